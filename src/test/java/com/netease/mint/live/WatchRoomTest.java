/*
 * Robolectric tests of the audience side of live rooms, driven through AppDriver and the Room
 * helpers, with the test server's Store as the record of what happened. Room 4002 is opened as
 * user 10001 and checked against the player, the store's records and a second user's requests sent
 * straight to the server. Room 4003 leads to the end page. A launch without sign-in enters the
 * chat room through NIMDispatcher and waits on its callback.
 */
package com.netease.mint.live;

import android.widget.TextView;

import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAudienceActivity;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.testing.AppDriver;
import com.netease.nimlib.sdk.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mintserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A viewer enters a living room (server and IM chat room), the stream goes to the player,
 * others' chat and bullet comments show, the viewer follows the anchor; a room no longer living
 * leads to the end-of-live page with recommendations, which its close button leaves. A visitor's
 * entry into the chat room answers the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomTest {

    @Test
    public void watchChatAndFollow() {
        AppDriver driver = Room.open("urs-10001", 4002);

        assertTrue(driver.screen(), driver.activity() instanceof LiveRoomActivity);
        assertEquals("夏天的风", ((TextView) driver.find("anchor_name")).getText().toString());
        // The player is fetched by its type; its path and playing state show that the stream
        // address reached it.
        MintVideoView video = Room.view(MintVideoView.class);
        assertEquals("http://stream.example/live/4002.flv", video.getVideoPath());
        assertTrue(video.isPlaying());
        // The viewer record is keyed roomId:userId, so finding 4002:10001 shows the entry request
        // for this user reached the server.
        assertNotNull(Room.store().find("roomViewers", "key", "4002:10001"));

        // another viewer comes in, chats and sends a bullet comment (1 coin)
        Room.as("40011", "POST", "/api/liveroom/user/enter", "roomId", "4002");
        // Room.as sends these requests as user 40011 directly to the server, so the app under test
        // only sees the other viewer's messages arrive.
        Room.as("40011", "POST", "/api/chat/roomChat", "roomId", "4002", "message", "主播好", "msgType", "0");
        Room.as("40011", "POST", "/api/chat/roomChat", "roomId", "4002", "message", "弹幕来了", "msgType", "1");
        Room.until(driver, () -> driver.screen().contains("主播好"));
        assertTrue(driver.screen(), driver.screen().contains("主播好"));
        assertEquals(4999, Room.coins("40011"));

        driver.tap("followed_anchor");
        // Waits on any follow of 40002; the count below then pins it to one record for 10001, so a
        // tap stored twice also fails.
        Room.until(driver, () -> Room.store().find("follows", "targetUserId", "40002") != null);
        assertEquals(1, Room.store().where("follows",
                f -> "10001".equals(Store.str(f, "userId")) && "40002".equals(Store.str(f, "targetUserId"))).size());
    }

    @Test
    public void endedRoomShowsEndPageWithRecommendations() {
        AppDriver driver = Room.open("urs-10001", 4003);
        // settle(1500) after the page appears gives its data time to fill in before the name and
        // the recommendations are read.
        driver.waitFor(EndLiveAudienceActivity.class, 4000).settle(1500);

        assertTrue(driver.screen(), driver.activity() instanceof EndLiveAudienceActivity);
        assertEquals("小满", ((TextView) driver.find("tv_nick")).getText().toString());
        // find yields one living room's name; with several living rooms only that one is checked
        // on the screen.
        String living = Store.str(Room.store().find("rooms", "isLiving", true), "name");
        assertTrue(driver.screen(), driver.screen().contains(living));

        // Held before the tap, because driver.activity() may point at another screen once this
        // page finishes.
        android.app.Activity endPage = driver.activity();
        driver.tap("mint_iv_close");
        assertTrue(endPage.isFinishing());
    }

    @Test
    public void visitorEntryAnswersTheCallersCallback() {
        // No sign-in precedes this launch, so the room is entered as a visitor; settle(3000) lets
        // that entry finish before the direct entry below.
        AppDriver driver = AppDriver.launch(IntentUtil.buildLiveIntent(RuntimeEnvironment.getApplication(), 4002)).settle(3000);
        String yxRoomId = Store.str(Room.store().find("rooms", "roomId", 4002), "yxRoomId");
        // A one-element array, since the anonymous callback can only write through an effectively
        // final local; null means no answer yet, which the wait below polls on.
        final String[] answer = {null};
        NIMDispatcher.getInstance().enterIntoChatRoom(yxRoomId, new RequestCallback<Object>() {
            public void onSuccess(Object result) { answer[0] = "success"; }
            public void onFailed(int code) { answer[0] = "failed " + code; }
            public void onException(Throwable e) { answer[0] = "exception " + e; }
        });
        Room.until(driver, () -> answer[0] != null);
        assertEquals("success", answer[0]);
    }
}
