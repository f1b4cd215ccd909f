package com.netease.mint.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.netease.mint.R;
import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAnchorActivity;
import com.netease.mint.platform.mvp.hqgame.HQGameCacheManager;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import mintserver.Store;
import mintserver.im.Im;

/**
 * The in-room quiz of room 4001. As a viewer sees it: the anchor (10003, on his own phone) asks for a sponsor,
 * publishes, posts the questions and their answers; the viewer pays (Alipay first refuses), answers, is revived
 * once, then is out; the float's revive card shares the room and its time opens the quiz page. As the anchor runs it
 * in his live: he pays the prize, publishes, posts questions and answers while two viewers (on their phones) answer,
 * and ends the live with the result (each winner's prize on its card).
 */
@RunWith(RobolectricTestRunner.class)
public class InRoomQuizTest {

    private AppDriver app;

    /** No payment and no open room (its chat room and events) are left to later tests. */
    @After
    public void noPaymentNoRoom() {
        PayTask.setAnswer(null);
        if (app != null) {
            app.activity().finish();
            app.settle(1000);
        }
    }

    private static void anchor(String path, String... params) {
        JsonObject reply = Quiz.call("POST", path, "10003", params);
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
    }

    private static JsonObject mint(Store store) {
        return store.find("hqMints", "roomId", "4001");
    }

    /** The anchor posts the next question; the viewer taps an option; the anchor posts its answer. */
    private static void question(AppDriver app, String question, String option) {
        anchor("/api/hqmint/sendQuestion");
        AppDriver.waitUntil(app, 6000, () -> Quiz.shows(option));
        assertEquals(question, Quiz.text(app, "question_tv"));
        AppDriver.tapText(app, option);
        // the server takes the answer once the answering time is over
        AppDriver.waitUntil(app, 8000, () -> Quiz.call("POST", "/api/hqmint/sendAnswer", "10003").get("code").getAsInt() == 200);
        AppDriver.waitUntil(app, 6000, () -> app.find("status_iv") != null);
    }

    /** From now on Alipay pays (and tells the server, as it does). */
    private static void alipayPays(final Store store) {
        PayTask.setAnswer(orderInfo -> {
            String payNo = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
            store.find("hqPayOrders", "payNo", payNo).addProperty("status", "paid");
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        });
    }

    /** The anchor starts a round and pays its prize himself: the publish dialog comes up. */
    private static void anchorPays(AppDriver app) {
        app.tap("hqgame_entrance_view");
        app.type("amount_et", "100");
        app.tap("self_pay_btn");
        app.tap("cl_ali_pay");
        AppDriver.waitUntil(app, 5000, () -> app.find("publish_game_btn") != null);
    }

    /** Waits until the anchor's control offers this step; a refresh it offers meanwhile is tapped. */
    private static void offers(AppDriver app, String step, long refreshAfter) {
        app.settle(1000);
        if (!Quiz.shows(step) && refreshAfter > 0) {
            app.settle(refreshAfter);
            View control = app.activity().findViewById(AppDriver.id("operation_tv"));
            while (!control.isClickable()) {
                control = (View) control.getParent();
            }
            app.tap(control);
            AppDriver.waitUntil(app, 5000, () -> Quiz.shows(step));
        }
        assertTrue(app.screen(), Quiz.shows(step));
        // (the control drops a tap that follows the last one within half a second)
        AppDriver.waitReal(app, 600);
    }

    /** The anchor posts question no; the viewers answer; when their time is over he posts its answer. */
    private static void anchorQuestion(AppDriver app, Store store, int no, String answer10001, String answer10002) {
        assertEquals("第" + no + "题/共3题", Quiz.text(app, "number_tv"));
        AppDriver.tapText(app, "发布题目");
        AppDriver.waitUntil(app, 5000, () -> "answering".equals(Store.str(mint(store), "step")));
        String qId = Store.str(mint(store), "questionId");
        Quiz.call("POST", "/api/hqmint/answer", "10001", "roomId", "4001", "aqId", qId, "answerId", answer10001);
        Quiz.call("POST", "/api/hqmint/answer", "10002", "roomId", "4001", "aqId", qId, "answerId", answer10002);
        AppDriver.waitUntil(app, 10000, () -> System.currentTimeMillis() > Store.num(mint(store), "questionEnd"));
        offers(app, "公布答案", 35_000);
        AppDriver.tapText(app, "公布答案");
        offers(app, "发布题目", 20_000);
    }

    @Test
    public void anchorPublishesPostsQuestionsAndAnswersThenEndsHisLiveWithTheResult() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10003");
        final Store store = RunApplication.server.store();
        store.all("hqMintConfig").get(0).addProperty("answerSeconds", 6);
        alipayPays(store);
        // the anchor continues his live in room 4001
        app = AppDriver.launch(HomeActivity.class);
        app.tap("tv_tab_start").tap("ll_live_play");
        AppDriver.tapText(app, "继续上次直播");
        AppDriver.waitUntil(app, 8000, () -> app.find("hqgame_entrance_view") != null);
        if (app.find("tv_known") != null) {
            app.tap("tv_known");
        }

        // a round with a preheat: of the two times the one tapped last counts; he ends the round before it starts
        anchorPays(app);
        app.tap("publish_time_1").tap("publish_time_2").tap("publish_game_btn");
        assertEquals(3 * 60_000, Store.num(mint(store), "startTime") - Store.num(mint(store), "prepareTime"));
        app.tap("leave_liveroom");
        AppDriver.tapText(app, "结束活动");
        assertEquals("able", Store.str(mint(store), "phase"));

        // a round at once: the control offers the first question; one viewer is wrong (his revive card saves him)
        anchorPays(app);
        app.tap("publish_game_btn");
        assertEquals(Store.num(mint(store), "prepareTime"), Store.num(mint(store), "startTime"));
        offers(app, "发布题目", 0);
        anchorQuestion(app, store, 1, "2", "1");
        assertEquals(0, Store.num(store.find("hqAccounts", "userId", "10001"), "cardNum"));
        anchorQuestion(app, store, 2, "2", "2");

        // he ends his live: the result is out first (both viewers share the prize), then the end page
        app.tap("leave_liveroom");
        AppDriver.tapText(app, "结束并公布结果");
        AppDriver.waitUntil(app, 6000, () -> "本场共2人获奖".equals(winners(app)));
        assertEquals("本场共2人获奖", winners(app));
        // each winner's prize counts up on the card once it has slid in
        app.settle(1500);
        assertEquals("50.00", ((TextView) app.activity().findViewById(AppDriver.id("tv_hq_bonus"))).getText().toString());
        assertEquals(62.5, store.find("hqAccounts", "userId", "10001").get("currencyTotal").getAsDouble(), 0.001);
        assertEquals(50, store.find("hqAccounts", "userId", "10002").get("currencyTotal").getAsDouble(), 0.001);
        app.settle(11_000);
        app.tap("leave_liveroom");
        AppDriver.tapText(app, RuntimeEnvironment.getApplication().getString(R.string.mint_yes));
        AppDriver.waitUntil(app, 5000, () -> app.activity() instanceof EndLiveAnchorActivity);
        assertTrue(app.activity() instanceof EndLiveAnchorActivity);
    }

    /** The winners line of the result card (it slides out again on its own). */
    private static String winners(AppDriver app) {
        TextView winners = (TextView) app.activity().findViewById(AppDriver.id("tv_hq_win_prize_num"));
        return winners == null ? "" : winners.getText().toString();
    }

    private static String rewardFrom(AppDriver app) {
        TextView from = (TextView) app.activity().findViewById(AppDriver.id("tv_hqgame_reward_from_desc"));
        return from == null ? "" : from.getText().toString();
    }

    @Test
    public void viewerSponsorsAnswersIsRevivedOnceThenOut() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        final Store store = RunApplication.server.store();
        store.all("hqMintConfig").get(0).addProperty("answerSeconds", 6);
        app = AppDriver.launch(IntentUtil.buildLiveIntent(RuntimeEnvironment.getApplication(), 4001)).settle(2000);
        AppDriver.waitUntil(app, 5000, () -> Im.of(store).onlineUsers("94001").contains("mint10001"));

        // the anchor asks for a sponsor: the viewer opens the sponsor sheet and pays, Alipay says cancelled
        anchor("/api/hqmint/pullSponsor", "allCurrency", "100");
        AppDriver.waitUntil(app, 5000, () -> app.find("sponsor_anim_view") != null);
        app.tap((View) app.find("sponsor_anim_view").getParent());
        assertTrue(app.screen(), Quiz.text(app, "amount_tv").contains("100"));
        app.tap("sponsor_btn");
        app.tap("cl_ali_pay");
        AppDriver.waitUntil(app, 5000, () -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        JsonObject first = store.find("hqPayOrders", "kind", "sponsor");
        assertEquals("cancelled", Store.str(first, "status"));
        assertEquals("sponsoring", Store.str(mint(store), "phase"));

        // the second time Alipay pays (and tells the server, as it does)
        alipayPays(store);
        app.tap("sponsor_btn");
        app.tap("cl_ali_pay");
        AppDriver.waitUntil(app, 5000, () -> Quiz.shows("支付成功"));
        assertEquals("sponsored", Store.str(mint(store), "phase"));
        assertEquals("10001", Store.str(mint(store), "sponsorId"));
        assertTrue(Quiz.shows("支付成功"));
        AppDriver.tapText(app, "我知道了");

        // the anchor publishes (no preheat) and posts question 1: a wrong answer spends the revive card
        anchor("/api/hqmint/publishActivity", "time", "0");
        question(app, "薄荷的花通常是什么颜色？", "大红色");
        assertEquals(2, Store.num(store.find("hqMintAnswers", "qId", 5101), "answerId"));
        assertEquals(View.VISIBLE, app.find("ll_resurgence_layout").getVisibility());
        assertEquals(0, HQGameCacheManager.getInstance().getCardNum());
        assertEquals(0, Store.num(store.find("hqAccounts", "userId", "10001"), "cardNum"));

        // question 2 wrong again: no second card, he is out
        question(app, "一年有几个季度？", "三个");
        assertEquals(3, HQGameCacheManager.getInstance().getHqMintStatus());
        assertEquals(3, Store.num(store.find("hqMintPlayers", "userId", "10001"), "status"));
        assertTrue(app.screen(), Quiz.shows("很遗憾！您止步到第 2 关"));

        // the float: its revive card shares the room (the link is copied), its time opens the quiz page
        AppDriver.waitReal(app, 600);
        app.tap("float_revive_layout");
        AppDriver.waitUntil(app, () -> app.find("ll_link_share") != null);
        AppDriver.waitReal(app, 600);
        app.tap("ll_link_share");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://web.example/live/4001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        app.tap("float_time_layout").waitFor(WebViewActivity.class, 5000);
        String url = app.activity().getIntent().getStringExtra("KEY_URL");
        assertTrue(url, url.contains("/hq/mint/activity?roomId=4001"));
        while (!(app.activity() instanceof LiveRoomActivity)) {
            app.activity().finish();
            app.settle(300);
        }

        // the anchor ends early: nobody is left, the prize's giver is named
        anchor("/api/hqmint/endAndPublishResult");
        // (the card slides in and out)
        AppDriver.waitUntil(app, 6000, () -> rewardFrom(app).length() > 0);
        assertEquals("本场奖金由薄荷小鹿提供", rewardFrom(app));
        assertEquals("able", Store.str(mint(store), "phase"));
        assertNull(store.find("hqMintPlayers", "status", 1));
        assertFalse(Quiz.shows("薄荷的花通常是什么颜色？"));
    }
}
