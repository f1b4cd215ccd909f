package com.netease.mint.replay;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.mint.mvp.playback.PlayBackActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import mintserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A replay opens with its anchor and view count, the recorded room chat appears in step with the player's
 * position, and after a seek the chat starts again from the new position.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    @Test
    public void chatFollowsThePlayerAndTheSeek() {
        // the one-hour video of replay 501 (the player stand-in learns its length from the media)
        ShadowMediaMetadataRetriever.addMetadata("http://live.example/vod/501.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3600000");
        AppDriver driver = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), PlayBackActivity.class)
                .putExtra("replayId", "501")).settle(1000);

        assertEquals("主播阿青", text(driver, "tv_anchor_name"));
        assertEquals("01:00:00", text(driver, "tv_video_time_end"));
        assertEquals(301, Store.num(RunApplication.server.store().find("replays", "id", "501"), "viewCount"));

        driver.settle(7000);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("晚上好，阿青") && screen.contains("这首歌好听"));
        assertFalse(screen, screen.contains("再来一首"));
        driver.settle(3000);
        assertTrue(driver.screen(), driver.screen().contains("再来一首"));

        // the user drags the bar to 2:00 (progress 1000 = the whole hour)
        SeekBar bar = (SeekBar) driver.find("seekbar_pregress");
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        bar.setProgress(34);
        seek.onStopTrackingTouch(bar);
        driver.settle(300);
        assertFalse(driver.screen(), driver.screen().contains("晚上好，阿青"));
        driver.settle(4000);
        screen = driver.screen();
        assertTrue(screen, screen.contains("第三分钟的留言"));
        assertFalse(screen, screen.contains("第二分钟开始"));
    }

    private static String text(AppDriver driver, String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }
}
