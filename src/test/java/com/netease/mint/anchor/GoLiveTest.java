package com.netease.mint.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import mintserver.Store;

/** J22: the anchor goes live from the start sheet and ends the live on the end page. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    @Test
    public void anchorStartsANewLiveAndEndsItWithItsReplay() {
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
        assertEquals("ended", Store.str(store.find("lives", "liveSeq", "L4001-1"), "status"));
        if (app.find("tv_known") != null) {
            app.tap("tv_known");
        }
        app.type("mint_preview_edit_subject_fullscreen", "今晚唱新歌");
        app.tap("mint_preview_tv_start_live");
        AppDriver.waitUntil(app, 8000, () -> "living".equals(Store.str(store.find("lives", "liveSeq", "L4001-1"), "status")));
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
        long replayId = Store.num(live, "replayId");
        assertTrue(replayId > 0);
        assertTrue(((TextView) app.find("tv_live_time")).getText().toString().contains("10"));
        assertEquals(View.VISIBLE, app.find("tv_video_delete").getVisibility());

        app.tap("tv_video_delete");
        AppDriver.tapText(app, RuntimeEnvironment.getApplication().getString(R.string.mint_confirm_delete));
        AppDriver.waitUntil(app, 5000, () -> store.find("replays", "id", replayId) == null);
        assertNull(store.find("replays", "id", replayId));
        assertNull(app.find("tv_video_delete"));
    }
}
