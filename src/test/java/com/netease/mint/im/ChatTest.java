package com.netease.mint.im;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.nim.uikit.mint.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mintserver.Store;
import mintserver.im.Im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the message tab the user opens the chat with the anchor, sends a text and a gift
 * through the server, and the anchor's answer arrives and shows; in a live room the message list
 * opens the same chat as a dialog over the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A finger tap on the row of a list that shows this text (the list reads taps from its touch events). */
    static void tapRow(AppDriver driver, String listId, String text) {
        ViewGroup list = (ViewGroup) driver.find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && shows(row, text)) {
                float y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
                return;
            }
        }
        throw new AssertionError("no row '" + text + "' on screen:\n" + driver.screen());
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textAndGiftGoThroughTheServerAndTheReplyShows() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = AppDriver.launch(HomeActivity.class).settle(2000);
        driver.tap("tv_tab_message").settle(1500);
        tapRow(driver, "recycler_view", "主播阿青");
        driver.waitFor(ChatActivity.class, 3000).settle(1500);
        assertEquals("主播阿青", ((TextView) driver.find("mint_im_tv_username")).getText().toString());

        driver.type("mint_et_message", "今晚一定来");
        driver.tap("mint_tv_send").settle(1500);
        Im im = Im.of(RunApplication.server.store());
        List<JsonObject> history = im.history("10001", "10003");
        assertEquals("今晚一定来", Store.str(history.get(history.size() - 1), "content"));

        JsonObject data = new JsonObject();
        data.addProperty("message", "好的，等你哦");
        im.sendCustom("10003", "10001", "single_chat", data, "好的，等你哦", null);
        driver.settle(3000);
        String screen = driver.screen();
        assertTrue(screen, screen.lastIndexOf("今晚一定来") < screen.lastIndexOf("好的，等你哦"));

        // the gift panel opens with the first gift (a rose, 10 coins) chosen; a tap on a tile chooses
        // another (a lollipop, 20 coins); the server pays it
        Store store = RunApplication.server.store();
        long coins = Store.num(store.find("balances", "userId", "10001"), "cCurrency");
        driver.tap("mint_iv_gift_switch").settle(1500);
        AppDriver.tapText(driver, "棒棒糖");
        driver.tap("send_gift").settle(2000);
        assertEquals(coins - 20, Store.num(store.find("balances", "userId", "10001"), "cCurrency"));
        history = im.history("10001", "10003");
        assertTrue(Store.str(history.get(history.size() - 1), "attach").contains("single_gift_send"));
    }

    @Test
    public void liveRoomMessageListOpensTheChatInTheRoom() {
        AppDriver.signIn("urs-10001");
        AppDriver.grantAllPermissions();
        AppDriver driver = AppDriver.launch(IntentUtil.buildLiveIntent(RuntimeEnvironment.getApplication(), 4001)).settle(3000);
        driver.tap("mint_rl_private_chat").settle(1500);
        tapRow(driver, "recycler_view", "主播阿青");
        driver.settle(2000);
        assertEquals("主播阿青", ((TextView) driver.find("mint_im_tv_username")).getText().toString());
        driver.type("mint_et_message", "主播好");
        driver.tap("mint_tv_send").settle(1500);
        List<JsonObject> history = Im.of(RunApplication.server.store()).history("10001", "10003");
        assertEquals("主播好", Store.str(history.get(history.size() - 1), "content"));
        assertTrue(driver.screen(), driver.screen().contains("#nim_message_item_text_body '主播好'"));
    }
}
