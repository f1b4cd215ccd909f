package com.netease.mint.live;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The room's switchboard shows its running task and the task list (with its about and report
 * pages), the PK bar (with its rules page) and the activity carousel; the free gift is ready after its
 * countdown and lands in the backpack, and the day's last one ends the countdown; the floating ball opens its page. A room without PK shows no PK
 * icon; its share panel copies the room's link and its screenshot opens the picture share dialog, which
 * closes or saves the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomComponentsTest {

    @Test
    public void taskPkActivitiesAndFreeGift() {
        Room.store().removeWhere("packages", "userId", "10001");
        // one free gift a day: its claim ends the timer
        Room.store().find("giftTimings", "roomId", 4001).addProperty("dailyLimit", 1);
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.settle(1500);

        assertEquals(View.VISIBLE, driver.find("assist_and_pk").getVisibility());
        assertNotNull(driver.screen(), driver.find("activity_list"));
        assertNotNull(driver.screen(), driver.find("gift_timing_view"));

        driver.tap("rl_task_status");
        Room.until(driver, () -> Room.text("跑车巡游") != null);
        assertNotNull(driver.screen(), Room.text("跑车巡游"));
        assertEquals("点亮小星星", ((TextView) driver.find("tv_tasking_name")).getText().toString());
        assertNotNull(driver.screen(), Room.textWith("时长: 15分钟"));
        opensPage(driver, "iv_task_about", "/help/task");
        opensPage(driver, "iv_task_report", "/special/feedback/");

        driver.settle(61000);
        driver.tap("gift_timing_view");
        Room.until(driver, () -> !Room.store().findAll("giftTimingClaims", "userId", "10001").isEmpty());
        assertEquals(1, Room.store().findAll("giftTimingClaims", "userId", "10001").size());
        assertEquals(1, Room.store().find("packages", "userId", "10001").get("num").getAsInt());
        driver.tap("sendgift_bottom");
        Room.until(driver, () -> driver.find("tv_head_package") != null);
        driver.tap("tv_head_package");
        Room.until(driver, () -> Room.text("免费礼物") != null);
        assertNotNull(driver.screen(), Room.text("免费礼物"));

        // the ball asks for its data 150 s after the room opened; the ended timer counted no further
        driver.settle(80000);
        assertEquals(View.GONE, driver.activity().findViewById(AppDriver.id("tv_can_get")).getVisibility());
        driver.tap("view_suspension").waitFor(WebViewActivity.class, 3000);
        assertTrue(driver.screen(), driver.activity() instanceof WebViewActivity);
        assertTrue(driver.activity().getIntent().toUri(0), driver.activity().getIntent().toUri(0).contains("4401"));

        // back in the room, the PK bar opens its rules page
        backToRoom(driver);
        opensPage(driver, "pk_goto_h5_view", "/pk/intro?roomId=4001");
    }

    @Test
    public void roomWithoutPkSharesAndScreenshots() {
        AppDriver driver = Room.open("urs-10001", 4002);
        assertNull(driver.screen(), driver.find("rl_mint_icon_pk_start"));

        driver.tap("ic_screen_capture");
        Room.until(driver, () -> driver.find("iv_capture") != null);
        assertNotNull(driver.screen(), driver.find("iv_capture"));
        driver.tap("iv_pic_share_close");
        Room.later();
        driver.tap("ic_screen_capture");
        Room.until(driver, () -> driver.find("iv_save_pic_share") != null);
        driver.tap("iv_save_pic_share");
        Room.until(driver, () -> ShadowToast.showedToast("已保存到手机相册"));
        assertTrue(ShadowToast.showedToast("已保存到手机相册"));

        Room.later();
        driver.tap("share_live");
        Room.until(driver, () -> driver.find("ll_link_share") != null);
        Room.later();
        driver.tap("ll_link_share");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://web.example/live/4002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pkWonAfterALostOneShowsItsResult() {
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.settle(1500);

        // the room's PK is lost; its result fades in and out again
        Room.push(4001, "pk_update", "{\"msgType\":11,\"msg\":\"PK失败\"}");
        driver.settle(6000);
        // the room's next PK is won
        Room.push(4001, "pk_update", "{\"msgType\":10,\"msg\":\"PK胜利\"}");
        Room.until(driver, () -> driver.find("fl_status_after_pk") != null);
        driver.settle(500);

        View result = driver.find("fl_status_after_pk");
        assertNotNull(driver.screen(), result);
        assertEquals(1f, result.getAlpha(), 0f);
        assertNotNull(driver.screen(), driver.find("iv_light_after_pk"));
    }

    /** The control opens the web page at this path; the user comes back to the room. */
    private static void opensPage(AppDriver driver, String id, String path) {
        Room.later();
        driver.tap(id).waitFor(WebViewActivity.class, 3000);
        assertTrue(driver.screen(), driver.activity() instanceof WebViewActivity);
        String url = driver.activity().getIntent().getStringExtra("KEY_URL");
        assertTrue(url, url.contains(path));
        backToRoom(driver);
    }

    /** Back until the room (a page opened from the room sits on the home screen when the app started in the room). */
    private static void backToRoom(AppDriver driver) {
        while (!(driver.activity() instanceof LiveRoomActivity)) {
            driver.activity().finish();
            driver.settle(300);
        }
    }
}
