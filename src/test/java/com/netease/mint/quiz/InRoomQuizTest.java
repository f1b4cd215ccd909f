package com.netease.mint.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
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
 * J20: the in-room quiz as a viewer of room 4001 sees it. The anchor (10003, on his own phone) asks for a sponsor,
 * publishes, posts the questions and their answers; the viewer pays (Alipay first refuses), answers, is revived
 * once, then is out.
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
        ((View) app.find("sponsor_anim_view").getParent()).performClick();
        app.settle(1000);
        assertTrue(app.screen(), Quiz.text(app, "amount_tv").contains("100"));
        app.tap("sponsor_btn");
        app.tap("cl_ali_pay");
        AppDriver.waitUntil(app, 5000, () -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        JsonObject first = store.find("hqPayOrders", "kind", "sponsor");
        assertEquals("cancelled", Store.str(first, "status"));
        assertEquals("sponsoring", Store.str(mint(store), "phase"));

        // the second time Alipay pays (and tells the server, as it does)
        PayTask.setAnswer(orderInfo -> {
            String payNo = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
            store.find("hqPayOrders", "payNo", payNo).addProperty("status", "paid");
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        });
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
