package com.netease.mint.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import mintserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The focus tab shows the followed anchor that is live and the trends (replays, videos) of
 * the followed users; liking a replay is stored and its count goes up.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusTabTest {

    @Test
    public void followedLiveAnchorAndTrendsAndLikingAReplay() {
        AppDriver driver = Screens.home("urs-10001");   // follows 10003
        driver.tap("tv_tab_focus").settle(2000);

        assertNotNull(driver.screen(), Screens.text("阿青的歌房"));       // live now
        RecyclerView list = (RecyclerView) driver.find("rv_guard_list");
        TextView replay = Screens.scrollTo(driver, list, "昨晚的电台");
        assertNotNull(driver.screen(), replay);
        TextView likes = (TextView) Screens.row(replay).findViewById(AppDriver.id("tv_like_num"));
        assertEquals("0", likes.getText().toString());

        View like = Screens.row(replay).findViewById(AppDriver.id("iv_like"));
        driver.tap(like);

        Store store = RunApplication.server.store();
        assertEquals(1, store.findAll("replayLikes", "replayId", "501").size());
        likes = (TextView) Screens.inRow("昨晚的电台", "tv_like_num");
        assertEquals("1", likes.getText().toString());
    }
}
