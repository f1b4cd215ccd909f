package com.netease.mint.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.liveroom.HQLiveRoomActivity;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mintserver.Store;
import mintserver.im.Im;
import mintserver.routes.QuizRoutes;

/**
 * The winner quiz, from the preheat page (an invite code, its rule page, share panel and withdraw page) into the quiz room, three
 * questions, a revive card and the reward, then out of the room and the preheat page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")     // the start command's screen: the preheat page's revive card row fits on it
public class WinnerQuizTest {

    private static JsonObject player(Store store) {
        for (JsonObject p : store.findAll("hqPlayers", "userId", "10001")) {
            return p;
        }
        return null;
    }

    /** The server posts question no; the player taps an option; the server posts its answer. */
    private static void question(AppDriver app, Store store, int no, String question, String option) {
        QuizRoutes.hqPostQuestion(store, "5201", no);
        AppDriver.waitUntil(app, 6000, () -> Quiz.shows(option));
        assertEquals(question, Quiz.text(app, "tv_question_qa"));
        AppDriver.tapText(app, option);
        AppDriver.waitUntil(app, 4000, () -> store.findAll("hqAnswers", "userId", "10001").size() >= no);
        QuizRoutes.hqPostAnswer(store, "5201", no);
        AppDriver.waitReal(app, 2500);
    }

    @Test
    public void preheatPageThenQuestionsAReviveCardAndTheReward() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        Store store = RunApplication.server.store();
        Intent intent = IntentUtil.buildLiveIntent(RuntimeEnvironment.getApplication(), 48556701, true);
        AppDriver app = AppDriver.launch(intent);
        AppDriver.waitUntil(app, 5000, () -> "MINT10001".equals(Quiz.text(app, "mint_hqgame_preheat_code")));

        // the preheat page: the player's revive cards and invite code
        assertTrue(app.activity() instanceof HQGamePreheatActivity);
        assertEquals("1", Quiz.text(app, "mint_hqgame_preheat_resurrection_count"));
        assertEquals("MINT10001", Quiz.text(app, "mint_hqgame_preheat_code"));

        // another player's invite code, typed in the dialog and confirmed, gives him a second revive card
        AppDriver.waitUntil(app, 5000, () -> !Quiz.text(app, "mint_hqgame_preheat_resurrection_tv").isEmpty());
        app.tap("mint_hqgame_preheat_resurrection_tv");
        app.type("mint_hqgame_preheat_float_et", "MINT10002");
        app.tap("mint_hqgame_preheat_float_btn");
        AppDriver.waitUntil(app, 5000, () -> "2".equals(Quiz.text(app, "mint_hqgame_preheat_resurrection_count")));
        assertEquals("2", Quiz.text(app, "mint_hqgame_preheat_resurrection_count"));
        assertEquals(2, Store.num(store.find("hqAccounts", "userId", "10001"), "cardNum"));

        // its rule page, its share panel (the link is copied) and its withdraw page (12.5 left, 10 is enough)
        opensPage(app, "mint_hqgame_preheat_rule", "/hq/info");
        app.tap("mint_hqgame_preheat_share");
        AppDriver.waitUntil(app, () -> app.find("ll_link_share") != null);
        AppDriver.waitReal(app, 600);     // (taps within half a second count as one)
        app.tap("ll_link_share");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://web.example/live/48556701", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        opensPage(app, "mint_hqgame_preheat_account_remain", "/hq/withdraw");

        // the session starts (once the page is in the chat room): its start message takes the player into the quiz room
        AppDriver.waitUntil(app, 5000, () -> Im.of(store).onlineCount("948556701") > 0);
        QuizRoutes.hqStartLive(store, "5201");
        AppDriver.waitUntil(app, 8000, () -> app.activity() instanceof HQLiveRoomActivity);
        app.settle(1500);
        AppDriver.waitUntil(app, 5000, () -> Im.of(store).onlineCount("948556701") > 0);
        assertTrue(app.activity() instanceof HQLiveRoomActivity);
        assertTrue(app.screen(), !app.screen().contains("登录后才能参与答题"));     // he is signed in

        // a wrong answer: the revive card keeps him in, on the server and on screen
        question(app, store, 1, "“春眠不觉晓”的下一句是？", "夜来风雨声");
        assertEquals(2, Store.num(store.find("hqAnswers", "qId", 5301), "answerId"));
        assertEquals(1, Store.num(store.find("hqAccounts", "userId", "10001"), "cardNum"));
        assertEquals(1, Store.num(player(store), "status"));
        assertEquals("1", Quiz.text(app, "tv_hq_revive_num"));

        question(app, store, 2, "中国的首都是哪座城市？", "北京");
        question(app, store, 3, "一周有几天？", "七天");
        assertEquals(1, Store.num(player(store), "status"));

        // the result: the only winner takes the whole reward, no other won
        QuizRoutes.hqPostResult(store, "5201");
        AppDriver.waitUntil(app, 6000, () -> Quiz.text(app, "tv_money_per_user").startsWith("10000"));
        assertTrue(app.screen(), Quiz.text(app, "tv_money_per_user").startsWith("10000"));
        assertEquals("其他获奖者0人", Quiz.text(app, "tv_total_user"));
        assertEquals(10012.5, store.find("hqAccounts", "userId", "10001").get("currencyTotal").getAsDouble(), 0.001);

        // he closes the result, leaves the quiz room and then the preheat page
        app.tap("iv_hq_close");
        assertNull(app.screen(), app.find("tv_money_per_user"));
        app.activity().onBackPressed();
        app.waitFor(HQGamePreheatActivity.class, 3000);
        Activity preheat = app.activity();
        app.tap("mint_hqgame_preheat_back");
        assertTrue(preheat.isFinishing());
    }

    @Test
    public void theQuizRoomCountsItsViewersInTenThousands() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        HQLiveRoomInfoBean info = new Gson().fromJson(
                "{\"room\":{\"roomId\":48556701,\"yxRoomId\":948556701,\"onlineUserCount\":16999}}", HQLiveRoomInfoBean.class);
        AppDriver app = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), HQLiveRoomActivity.class)
                .putExtra("mHQLiveRoomInfoBean", info));
        // 16999 in the room, and the player who comes in
        AppDriver.waitUntil(app, 3000, () -> !Quiz.text(app, "anchor_watch_number").isEmpty());
        assertEquals("1.7万", Quiz.text(app, "anchor_watch_number"));
    }

    /** The control opens the web page at this path; the user comes back to the preheat page. */
    private static void opensPage(AppDriver app, String id, String path) {
        app.tap(id).waitFor(WebViewActivity.class, 5000);
        assertTrue(app.screen(), app.activity() instanceof WebViewActivity);
        String url = app.activity().getIntent().getStringExtra("KEY_URL");
        assertTrue(url, url.contains(path));
        while (!(app.activity() instanceof HQGamePreheatActivity)) {
            app.activity().finish();
            app.settle(300);
        }
    }
}
