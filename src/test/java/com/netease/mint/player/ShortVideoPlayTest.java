/*
 * Robolectric tests of the short-video player and the topic paging service, run against the
 * in-process server whose Store both seeds data and is read back for assertions. UI tests sign in,
 * launch an activity, act through AppDriver or raw touch events, and compare on-screen text with
 * store records. The paging test calls ShortVideoPlayInTopicService directly and drives the main
 * looper until its callback has delivered pages. Each helper asserts that the view it needs
 * exists, with a screen dump as the failure message.
 */
package com.netease.mint.player;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.shortvideo.ShortVideoDeletedActivity;
import com.netease.mint.shortvideo.player.ShortVideoPlayActivity;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.service.ShortVideoPlayInTopicService;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mintserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The deleted-video page recommends videos; one opens the player, where the user likes,
 * comments and rewards. Then the rules these rest on: the 128-character comment limit and the
 * comment count, the reward answer codes, and the de-duplication of topic pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayTest {

    /**
     * Every read and every seed goes through this one server store, so records inserted here are
     * what the app's requests see.
     */
    private static Store store() {
        return RunApplication.server.store();
    }

    /**
     * Opens the player on one video through the videoid extra, without a topic, and gives it 2000
     * ms to load.
     */
    private static AppDriver openPlayer(String videoId) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ShortVideoPlayActivity.class);
        intent.putExtra("videoid", videoId);
        return AppDriver.launch(intent).settle(2000);
    }

    /**
     * Touches the view with a raw down/up pair 50 ms apart at (1,1) in its own coordinates instead
     * of a tap, then waits four rounds.
     */
    private static void press(AppDriver driver, String idName) {
        View v = driver.find(idName);
        assertNotNull(driver.screen(), v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Each round advances the app clock 250 ms and sleeps 150 ms of real time, 1000 ms and 600
        // ms in all, so an answer computed off the main thread can arrive and be handled.
        for (int i = 0; i < 4; i++) {
            driver.settle(250);
            try {
                Thread.sleep(150);     // real time for the server's answer
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Reads a text view by its id name; a missing view fails with the screen dump rather than a
     * NullPointerException.
     */
    private static String text(AppDriver driver, String idName) {
        TextView v = (TextView) driver.find(idName);
        assertNotNull(driver.screen(), v);
        return v.getText().toString();
    }

    @Test
    public void recommendationOpensPlayerWhereUserLikesCommentsAndRewards() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = AppDriver.launch(ShortVideoDeletedActivity.class).settle(1500);
        // the most viewed video comes first
        assertEquals(driver.screen(), "一首歌送给大家", text(driver, "tv_video_name"));
        // The tap opens video 4, the video whose like and comment records are checked below.
        driver.tap("customview").waitFor(ShortVideoPlayActivity.class, 3000).settle(2000);
        assertEquals(driver.screen(), "主播阿青", text(driver, "tv_anchor_name_shortvideo"));
        // the player reports its first frame: the loading label goes
        assertFalse(driver.screen(), driver.screen().contains("视频加载中"));

        driver.tap("layout_like");
        // One like record for video 4 and user 10001 shows the tap stored it once; the label's 1
        // then means the video started with no likes.
        assertEquals(1, store().where("videoFuns", f -> "4".equals(Store.str(f, "videoId"))
                && "10001".equals(Store.str(f, "userId"))).size());
        assertEquals("1", text(driver, "tv_like"));

        driver.tap("tv_comment");
        driver.tap("tv_comment_edit");
        driver.type("et_dialog_send", "好听！");
        driver.tap("tv_dialog_send");
        // All of video 4's comments are fetched, so a size of 1 also shows that none were seeded
        // there, which is why the count label reads one.
        List<JsonObject> comments = store().findAll("videoComments", "videoId", "4");
        assertEquals(1, comments.size());
        assertEquals("好听！", Store.str(comments.get(0), "content"));
        assertEquals("1条评论", text(driver, "tv_comment_count"));
        assertEquals("好听！", text(driver, "tv_comment_item_content"));

        // The balance is read before the reward so the check below needs no seed value: one press
        // costs 10 coins, the same 10 the energy label shows.
        long coins = Store.num(store().find("balances", "userId", "10001"), "cCurrency");
        press(driver, "rl_tv_short_play_tour");
        assertEquals("视频能量：10", text(driver, "tv_video_reward_num"));
        assertEquals(coins - 10, Store.num(store().find("balances", "userId", "10001"), "cCurrency"));
    }

    @Test
    public void commentIsCutAt128WeightedCharactersAndCounted() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = openPlayer("1");
        driver.tap("tv_comment");
        assertEquals("2条评论", text(driver, "tv_comment_count"));      // the two seeded ones
        driver.tap("tv_comment_edit");
        // 70 CJK characters are cut to 64 and 130 ASCII letters to 128: the limit counts a CJK
        // character as 2, so 64 × 2 = 128.
        StringBuilder cjk = new StringBuilder();
        for (int i = 0; i < 70; i++) {
            cjk.append('好');
        }
        driver.type("et_dialog_send", cjk.toString());
        assertEquals(64, ((EditText) driver.find("et_dialog_send")).getText().length());
        StringBuilder ascii = new StringBuilder();
        for (int i = 0; i < 130; i++) {
            ascii.append('a');
        }
        // Typing replaces the field's text, since 128 letters could not follow 64 CJK characters
        // that already weigh 128.
        driver.type("et_dialog_send", ascii.toString());
        assertEquals(128, ((EditText) driver.find("et_dialog_send")).getText().length());
        driver.tap("tv_dialog_send");
        // Filtered to user 10001 so that the two seeded comments are left out; a size of 1 means
        // this send stored one record.
        List<JsonObject> mine = store().where("videoComments", c -> "1".equals(Store.str(c, "videoId"))
                && "10001".equals(Store.str(c, "userId")));
        assertEquals(1, mine.size());
        // The stored text is 128 letters long, so the cut made in the field is what reached the
        // server.
        assertEquals(128, Store.str(mine.get(0), "content").length());
        // The two seeded comments plus the one just sent.
        assertEquals("3条评论", text(driver, "tv_comment_count"));
    }

    @Test
    public void rewardWithoutEnoughCoinsOffersRechargeAndTapsInARowMakeACombo() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        // 5 coins is below the 10 a reward costs, so the press must end in the recharge offer with
        // no record and no charge.
        store().find("balances", "userId", "10001").addProperty("cCurrency", 5);
        AppDriver driver = openPlayer("2");
        press(driver, "rl_tv_short_play_tour");
        assertTrue(driver.screen(), driver.screen().contains("去充值"));
        assertTrue(store().findAll("videoRewards", "videoId", "2").isEmpty());
        assertEquals(5, Store.num(store().find("balances", "userId", "10001"), "cCurrency"));

        // 30 coins cover two rewards: 30 - 2 × 10 leaves the 10 asserted at the end.
        store().find("balances", "userId", "10001").addProperty("cCurrency", 30);
        AppDriver player = driver;
        // Two presses in a row; the second reward record carries combo 2, and the energy label
        // adds up to 20.
        press(player, "rl_tv_short_play_tour");
        press(player, "rl_tv_short_play_tour");
        List<JsonObject> rewards = store().findAll("videoRewards", "videoId", "2");
        assertEquals(2, rewards.size());
        assertEquals(2, Store.num(rewards.get(1), "combo"));
        assertEquals("视频能量：20", text(player, "tv_video_reward_num"));
        assertEquals(10, Store.num(store().find("balances", "userId", "10001"), "cCurrency"));
    }

    @Test
    public void aRewardMadeWhileTheLastCountFadesOutStaysShown() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = openPlayer("2");
        // The first reward starts the counter whose fade-out is then raced.
        press(driver, "rl_tv_short_play_tour");
        // the counter on the same page as the button
        View button = driver.find("rl_tv_short_play_tour");
        // Climbs from the button to the nearest ancestor holding the counter, so the counter and
        // digits are the ones on this video's page rather than the first in the window.
        View page = button;
        while (page.findViewById(AppDriver.id("shortvideo_playtoure_giftanimation_view")) == null) {
            page = (View) page.getParent();
        }
        final View counter = page.findViewById(AppDriver.id("shortvideo_playtoure_giftanimation_view"));
        ViewGroup digits = page.findViewById(AppDriver.id("ll_short_video_playtoure_praise_number"));
        // One digit view for the count 1.
        assertEquals(1, digits.getChildCount());
        // the count fades out when no reward follows
        AppDriver.waitUntil(driver, () -> counter.getAlpha() < 1f);
        // Alpha below 1 means the fade has begun while the counter is still shown.
        assertTrue(counter.isShown());

        // a second reward while it fades; the app's clock stands still until its answer is in
        long t = SystemClock.uptimeMillis();
        // Down and up share the time t, and the loop idles the main looper without advancing its
        // clock, so the fade stays frozen until the label reads 20 or 500 rounds of 20 ms real
        // time (10 s) have passed.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        for (int i = 0; i < 500 && !"视频能量：20".equals(text(driver, "tv_video_reward_num")); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("视频能量：20", text(driver, "tv_video_reward_num"));
        // Only now does the app clock run on; the counter must stay shown, still with one digit
        // view.
        driver.settle(1000);
        assertTrue(driver.screen(), counter.isShown());
        assertEquals(1, digits.getChildCount());
    }

    @Test
    public void aDragThatTurnsBackAboveTheTopicsFirstVideoDoesNotPage() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        // topic 1 from video 4 on: 4, 2, 1; nothing above the first
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ShortVideoPlayActivity.class);
        intent.putExtra("videoid", "4");
        // The topicId extra makes the pager list topic 1's videos, starting from video 4.
        intent.putExtra("topicId", "1");
        AppDriver driver = AppDriver.launch(intent).settle(2000).frames();
        // The pager is found by a depth-first search of the window's view tree.
        ViewPager pager = pager(driver.activity().getWindow().getDecorView());
        assertNotNull(driver.screen(), pager);
        // The starting index is kept rather than assumed to be 0, so both drags are judged
        // relative to it.
        int first = pager.getCurrentItem();
        int h = driver.activity().getWindow().getDecorView().getHeight();
        // the finger goes up a little, then turns and goes down, 4 px at a time
        drag(driver, h / 3, -80, h * 2 / 3);
        // That drag starts at h/3 and moves 80 px up in 20 moves, then 2h/3 down in 4 px moves;
        // ending below its start asks for the video above, which does not exist, so the index must
        // stay.
        assertEquals(first, pager.getCurrentItem());
        // up goes on to the next video
        drag(driver, h * 5 / 6, 0, -h * 2 / 3);
        // This drag has an empty first leg (0 / 4 = 0 moves) and goes 2h/3 up from 5h/6, which
        // must advance one video.
        assertEquals(first + 1, pager.getCurrentItem());
    }

    /** A finger from {@code y} by {@code first} px, then by {@code then} px, 4 px every 5 ms. */
    private static void drag(AppDriver driver, int y, int first, int then) {
        // The touches run along the vertical centre line and go to the activity, so its window
        // decides which view receives them.
        int x = driver.activity().getWindow().getDecorView().getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        driver.activity().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int leg : new int[]{first, then}) {
            // Integer division drops any remainder: a leg of -82 gives 20 moves of 4 px up, 80 px
            // in all, and a leg of 0 gives none.
            for (int i = 0; i < Math.abs(leg) / 4; i++) {
                y += Integer.signum(leg) * 4;
                t += 5;
                driver.activity().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The finger lifts 5 ms after the last move, at its final point; settle and frames then
        // let any paging finish before the caller checks the index.
        driver.activity().dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y, 0));
        driver.settle(1000).frames();
    }

    /**
     * Depth-first and pre-order: returns the first ViewPager met, the view itself included, or
     * null when the tree has none.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void topicPagesDropVideosAlreadyShownWhenTheTopicShiftsBetweenPages() {
        // topic 1 (seeded videos 1, 2, 4, 6) gets 30 newer ones, newest last
        List<String> ids = new ArrayList<>();
        // createTime rises by 1000 ms per video, so ids.get(29) is the newest and ids.get(26) the
        // 4th newest, the start used below.
        for (int i = 0; i < 30; i++) {
            JsonObject v = new JsonObject();
            // nextId gives each insert a fresh videoId for the shortVideos table.
            v.addProperty("videoId", store().nextId("shortVideos", "videoId"));
            v.addProperty("userId", "10003");
            v.addProperty("title", "话题视频" + i);
            v.addProperty("topicIds", "1");
            v.addProperty("createTime", 1600000000000L + i * 1000L);
            store().insert("shortVideos", v);
            ids.add(Store.str(v, "videoId"));
        }
        final List<List<ShortVideoItem>> pages = new ArrayList<>();
        // Collects each delivered page in order; an error fails the test through an AssertionError
        // thrown from the callback.
        ShortVideoPlayInTopicService.Callback collect = new ShortVideoPlayInTopicService.Callback() {
            @Override
            public void onSucess(List<ShortVideoItem> datas) {
                pages.add(datas);
            }

            @Override
            public void onError(String msg, int errorCode) {
                throw new AssertionError(msg);
            }
        };
        // The service keeps paging state between calls (hasNextPage and the follow-up request
        // without a video id), so one instance serves both pages.
        ShortVideoPlayInTopicService service = new ShortVideoPlayInTopicService();
        // the 4th newest: the first page holds offsets 3..22
        service.requestDataFromServer("1", ids.get(26), true, true, collect);
        // The first page holds 20 of the 34 topic videos, taken from offset 3, with more still to
        // come.
        waitForPages(pages, 1);
        assertEquals(1, pages.size());
        assertEquals(20, pages.get(0).size());
        assertTrue(service.hasNextPage());

        // a video published meanwhile pushes every offset one on: the next page starts with the last one shown
        JsonObject fresh = new JsonObject();
        // A createTime later than every other video makes this the newest, which shifts each older
        // video's offset by one.
        fresh.addProperty("videoId", store().nextId("shortVideos", "videoId"));
        fresh.addProperty("userId", "10001");
        fresh.addProperty("topicIds", "1");
        fresh.addProperty("createTime", 1700000000000L);
        store().insert("shortVideos", fresh);
        service.requestDataFromServer("1", null, false, true, collect);
        waitForPages(pages, 2);
        assertEquals(2, pages.size());
        // Set.add returns false on a repeat, so the loop below fails on any video shown twice,
        // whether within the second page or across both pages.
        Set<String> seen = new HashSet<>();
        for (ShortVideoItem item : pages.get(0)) {
            seen.add(item.getVideo().getVideoId());
        }
        // Before the insert the topic held 30 + 4 = 34 videos; without the 3 newer than the start,
        // that leaves the 31 the final count expects.
        for (ShortVideoItem item : pages.get(1)) {
            assertTrue(seen.add(item.getVideo().getVideoId()));
        }
        // the 31 videos from the 4th newest on, each once: 20, then 12 of which 1 was a repeat
        assertEquals(31, seen.size());
    }

    /**
     * Runs up to 200 rounds of 10 ms real sleep and 50 ms of main-looper time, about 2 s of wall
     * time; it returns quietly on timeout and leaves the page count to the caller's assertion.
     */
    private static void waitForPages(List<?> pages, int n) {
        for (int i = 0; i < 200 && pages.size() < n; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
