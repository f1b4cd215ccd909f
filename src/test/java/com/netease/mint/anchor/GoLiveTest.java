/*
 * Runs the anchor side of a live show under Robolectric with user 10003. From HomeActivity, the
 * start tab opens the live preview, where a test either starts a new live or continues the open
 * one in room 4001. The first test follows one live through the store's lives, rooms and replays
 * collections. It uses waitUntil for server changes, waitReal for wall-clock time and settle for
 * scheduled time, then ends the live and deletes its replay. The second test opens each entry of
 * the more menu through the entry helper.
 */
package com.netease.mint.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.mint.R;
import com.netease.mint.mvp.anchorlive.liveroom.AnchorLiveStreamingActivity;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAnchorActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mintserver.Store;

/** The anchor goes live from the start sheet and ends the live on the end page. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    @Test
    public void anchorStartsANewLiveAndEndsItWithItsReplay() {
        // Grants permissions and signs in directly through AppDriver, not through Screens.
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10003");
        Store store = RunApplication.server.store();
        AppDriver app = AppDriver.launch(HomeActivity.class);
        app.tap("tv_tab_start").tap("ll_live_play");

        // the anchor's live in room 4001 is still open: the menu offers to start a new one
        String newLive = RuntimeEnvironment.getApplication().getString(R.string.mint_preview_live_new_start_tips);
        AppDriver.waitUntil(app, 5000, () -> app.screen().contains(newLive));
        AppDriver.tapText(app, newLive);
        AppDriver.waitUntil(app, 5000, () -> app.activity() instanceof AnchorLiveStreamingActivity);
        app.settle(1500);
        // The same liveSeq is first ended and later turns living once the new live starts.
        assertEquals("ended", Store.str(store.find("lives", "liveSeq", "L4001-1"), "status"));
        // The tip dialog may or may not show, so it is dismissed only when present.
        if (app.find("tv_known") != null) {
            app.tap("tv_known");
        }
        app.type("mint_preview_edit_subject_fullscreen", "今晚唱新歌");
        app.tap("mint_preview_tv_start_live");
        AppDriver.waitUntil(app, 8000, () -> "living".equals(Store.str(store.find("lives", "liveSeq", "L4001-1"), "status")));
        // Unlike settle, waitReal lets wall-clock time pass.
        AppDriver.waitReal(app, 3000);

        JsonObject live = store.find("lives", "liveSeq", "L4001-1");
        JsonObject room = store.find("rooms", "roomId", "4001");
        assertEquals("living", Store.str(live, "status"));
        assertEquals("今晚唱新歌", Store.str(room, "name"));
        assertTrue(Store.bool(room, "isLiving"));
        assertFalse(app.find("streming_rootview") != null);
        assertNull("the push started", app.find("mint_alert_message"));

        // on air past a minute: the push library's statistics (checked every second) show the stream flowing
        AppDriver.waitReal(app, 12_000);
        // Advances scheduled time by 45 s, so the per-second checks run many times without a real
        // wait.
        app.settle(45_000);
        assertNull("no stall dialog", app.find("mint_alert_message"));
        assertEquals("living", Store.str(live, "status"));

        // ten minutes on air, then the anchor leaves: the end page shows the server's figures
        live.addProperty("startTime", System.currentTimeMillis() - 600_000L);
        app.tap("leave_liveroom");
        AppDriver.tapText(app, RuntimeEnvironment.getApplication().getString(R.string.mint_yes));
        AppDriver.waitUntil(app, 5000, () -> app.activity() instanceof EndLiveAnchorActivity);
        app.settle(1500);
        assertTrue(app.activity() instanceof EndLiveAnchorActivity);
        assertEquals("ended", Store.str(live, "status"));
        // The replay id must be positive, because it is used below to find and delete the replay.
        long replayId = Store.num(live, "replayId");
        assertTrue(replayId > 0);
        // Only checks that the shown duration contains 10, whatever its format.
        assertTrue(((TextView) app.find("tv_live_time")).getText().toString().contains("10"));
        assertEquals(View.VISIBLE, app.find("tv_video_delete").getVisibility());

        app.tap("tv_video_delete");
        AppDriver.tapText(app, RuntimeEnvironment.getApplication().getString(R.string.mint_confirm_delete));
        // After the delete is confirmed, the server row disappears and then the delete button is
        // gone.
        AppDriver.waitUntil(app, 5000, () -> store.find("replays", "id", replayId) == null);
        assertNull(store.find("replays", "id", replayId));
        assertNull(app.find("tv_video_delete"));
    }

    /** In his live room the anchor's 更多 menu shows each entry's word, and each entry does its part. */
    @Test
    public void anchorsMoreMenuEntriesShowTheirWordAndWork() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10003");
        AppDriver app = AppDriver.launch(HomeActivity.class);
        app.tap("tv_tab_start").tap("ll_live_play");
        // Continuing keeps the open live instead of starting a new one.
        AppDriver.tapText(app, RuntimeEnvironment.getApplication().getString(R.string.mint_preview_live_continue_tips));
        AppDriver.waitUntil(app, 8000, () -> app.find("iv_more") != null);
        if (app.find("tv_known") != null) {
            app.tap("tv_known");
        }

        // iv_more is tapped again before every entry except tv_reversal, which follows the gift
        // entry directly.
        app.tap("iv_more");
        entry(app, "open_mirror_status", "镜像开");
        assertEquals("镜像已关闭", ShadowToast.getTextOfLatestToast());
        app.tap("iv_more");
        entry(app, "tv_gift_controlled", "礼物特效已开");
        assertEquals("已关闭礼物特效", ShadowToast.getTextOfLatestToast());
        // The gift entry's word switches to its off state after the tap.
        assertNotNull(AppDriver.withText(app.find("tv_gift_controlled"), "礼物特效已关"));
        entry(app, "tv_reversal", "翻转");
        app.tap("iv_more");
        // After flipping to the rear camera, the mirror entry is no longer clickable.
        assertFalse("the rear camera has no mirror", app.find("open_mirror_status").isClickable());
        entry(app, "tv_field_controlled", "场控");
        assertNotNull(app.find("mannager_list_rv"));
        app.tap("iv_more");
        entry(app, "tv_share", "分享");
        assertNotNull(app.find("ll_link_share"));
        app.tap("iv_more");
        entry(app, "tv_beauty_face", "美颜");
        assertNotNull(app.find("beauty_viewpager"));
        app.tap("iv_more");
        entry(app, "mint_rl_private_chat", "私信");
        assertNotNull(app.find("recycler_view"));

        // he ends the live
        app.tap("leave_liveroom");
        AppDriver.tapText(app, RuntimeEnvironment.getApplication().getString(R.string.mint_yes));
        AppDriver.waitUntil(app, 5000, () -> app.activity() instanceof EndLiveAnchorActivity);
    }

    /** The open menu's entry shows its word; a finger taps it. */
    private static void entry(AppDriver app, String id, String word) {
        // Looks for the word inside the view with that id and prints the screen on failure, then
        // taps that id.
        assertNotNull(app.screen(), AppDriver.withText(app.find(id), word));
        app.tap(id);
    }
}
