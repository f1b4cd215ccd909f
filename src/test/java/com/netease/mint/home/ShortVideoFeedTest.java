package com.netease.mint.home;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.shortvideo.ShortVideoListForMintFragment;
import com.netease.mint.mvp.shortvideo.adapter.ShortVideoListAdapter;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import mintserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The short-video tab shows the server's videos newest first with the topic among them, the
 * shown videos are reported two seconds after the list stops, a tap opens the player as the feed
 * (199). Then the feed's rules: the next page drops repeats and other kinds (a live room) and tells
 * the list exactly how many rows it added.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest {

    private static void addVideo(Store store, String videoId, long createTime) {
        JsonObject video = new JsonObject();
        video.addProperty("videoId", videoId);
        video.addProperty("userId", "30002");
        video.addProperty("title", "视频" + videoId);
        video.addProperty("coverUrl", "http://files.example/img/video-" + videoId + ".png");
        video.addProperty("coverWidth", 720);
        video.addProperty("coverHeight", 1280);
        video.addProperty("createTime", createTime);
        store.insert("shortVideos", video);
    }

    @Test
    public void feedShowsVideosReportsExposureAndOpensThePlayer() throws InterruptedException {
        AppDriver driver = Screens.home("urs-10001");
        Screens.tapText(driver, "短视频");
        driver.settle(2000);

        assertNotNull(driver.screen(), Screens.text("新人报到"));          // newest video first
        driver.tap(Screens.inRow("夏夏唱一段", "cdv_background"));
        assertEquals(199, driver.activity().getIntent().getIntExtra(ShortVideoHelper.KEY_FROM_WHERE, 0));
        driver.activity().finish();
        driver.settle(1000);

        RecyclerView list = (RecyclerView) driver.find("rv_list");
        assertNotNull(driver.screen(), Screens.scrollTo(driver, list, "晒晒你的日落"));   // the topic
        list.smoothScrollBy(0, 10);
        driver.settle(500);
        Thread.sleep(2500);   // the exposure report waits two seconds of real time
        driver.settle(500);
        Set<String> reported = new HashSet<>();
        for (JsonObject e : RunApplication.server.store().all("videoExposures")) {
            reported.add(e.get("videoId").getAsString());
        }
        assertTrue(reported.toString(), reported.contains("3105"));
    }

    @Test
    public void nextPageDropsRepeatsAndOtherKindsAndCountsWhatItAdds() {
        Store store = RunApplication.server.store();
        for (int i = 0; i < 25; i++) {
            addVideo(store, String.valueOf(5000 + i), 1000 + i);
        }
        int videos = store.all("shortVideos").size();                  // between 21 and 39
        store.find("rooms", "roomId", 3002).addProperty("feedIndex", 22);   // a live room on page 2
        AppDriver driver = Screens.home("urs-10001");
        Screens.tapText(driver, "短视频");
        driver.settle(2000);
        ShortVideoListForMintFragment feed = Screens.fragment((FragmentActivity) driver.activity(),
                ShortVideoListForMintFragment.class);
        ShortVideoListAdapter adapter = Screens.field(feed, "mAdapter");
        assertEquals(20, adapter.getShortVideoCount());

        final int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        int before = adapter.getItemCount();
        addVideo(store, "5999", System.currentTimeMillis());   // shifts page 2 by one
        Screens.scrollToEnd(driver, (RecyclerView) driver.find("rv_list"));

        assertEquals(videos, adapter.getShortVideoCount());     // all but the new one, the repeat dropped
        assertEquals(adapter.getItemCount() - before, inserted[0]);
        List<String> ids = Screens.field(adapter, "mIds");
        assertEquals(ids.size(), new HashSet<>(ids).size());
        assertFalse(ids.contains("5999"));
    }
}
