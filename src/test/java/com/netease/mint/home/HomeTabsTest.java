/*
 * Drives the home screen against the test server's store and checks its hot, interaction and
 * newest tabs, the tap that opens a room, and how the hot list pages. Rows are inserted into the
 * store before the home screen loads, because the first page is requested at launch. Viewer rows
 * from watch decide the hot order, and rooms from addLivingRoom make the total large enough for
 * two pages. HotFragment's private fields mRoomList, list and mPageNo are read through
 * Screens.field, so renaming them breaks these tests.
 */
package com.netease.mint.home;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.home.home.view.HotFragment;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.tools.SharedPreferenceUtils;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tabs show the server's rooms: hot (most watched first, banner, quiz entrance),
 * interaction and newest; a tap on a room opens it. Then the hot list's rules: pages of 20 up to
 * the total, de-duplicated by room id, the headline after the fourth room.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * A viewer row stamped with the current time; the tests expect rooms with such rows to come
     * first in the hot list.
     */
    private static void watch(Store store, int roomId, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("roomId", roomId);
        row.addProperty("userId", userId);
        row.addProperty("lastBeat", System.currentTimeMillis());
        store.insert("roomViewers", row);
    }

    /**
     * Every added room belongs to anchor 30001 and is marked as living; createTime sets its place
     * among rooms without viewers.
     */
    private static void addLivingRoom(Store store, int roomId, long createTime) {
        JsonObject room = new JsonObject();
        room.addProperty("roomId", roomId);
        room.addProperty("anchorId", "30001");
        room.addProperty("name", "房间" + roomId);
        room.addProperty("city", "杭州");
        room.addProperty("liveCoverUrl", "http://files.example/img/cover-" + roomId + ".png");
        room.addProperty("isLiving", true);
        room.addProperty("createTime", createTime);
        store.insert("rooms", room);
    }

    @Test
    public void tabsShowTheServerRoomsAndATapOpensTheRoom() {
        Store store = RunApplication.server.store();
        // Turns on the quiz entrance before the home screen loads; its view is checked below.
        store.all("homeSettings").get(0).addProperty("showHqRoom", true);
        // Two viewers for room 3002, so it must head the hot list.
        watch(store, 3002, "10002");
        watch(store, 3002, "30006");
        SharedPreferenceUtils.getInstance().putBoolean("KEY_INTERACTIVE_SHOW", true);
        AppDriver driver = Screens.home("urs-10001");

        HotFragment hot = Screens.fragment((FragmentActivity) driver.activity(), HotFragment.class);
        assertEquals(3002, Screens.<List<HomeData>>field(hot, "mRoomList").get(0).getRoomId());
        assertNotNull(driver.find("iv_hq_winner_entrance_home"));
        // Screens.row climbs from the title to the list row, so the tap lands on the row's own
        // click handler.
        driver.tap(Screens.row(Screens.text("夏夏的歌房")));
        assertEquals(LiveRoomActivity.class, driver.activity().getClass());
        assertEquals(3002, driver.activity().getIntent().getIntExtra("roomId", 0));
        // Closes the room and settles so the later tab taps reach the home screen again.
        driver.activity().finish();
        driver.settle(1000);

        Screens.tapText(driver, "互动");
        assertNotNull(driver.screen(), Screens.text("木木陪聊"));
        // Only one of the interaction rooms may show, so the tab filters the server's rooms rather
        // than listing all of them.
        assertNull(Screens.text("阿乐开黑"));

        Screens.tapText(driver, "新人");
        assertNotNull(driver.screen(), Screens.text("小鱼儿初次见面"));
        assertNotNull(driver.screen(), Screens.text("小鱼儿第一次直播"));
    }

    @Test
    public void hotListPagesToTheTotalWithoutDuplicatesAndPutsTheHeadlineFifth() {
        Store store = RunApplication.server.store();
        // 23 rooms with createTime 1000 down to 978, so room 7000 is the newest and room 7022 the
        // oldest.
        for (int i = 0; i < 23; i++) {
            addLivingRoom(store, 7000 + i, 1000 - i);
        }
        // Counted after the inserts: more than one page of 20 and at most two, so exactly two
        // pages cover it.
        int living = store.where("rooms", r -> Store.bool(r, "isLiving")).size();   // between 21 and 40
        AppDriver driver = Screens.home("urs-10001");
        HotFragment hot = Screens.fragment((FragmentActivity) driver.activity(), HotFragment.class);
        List<HomeData> rooms = Screens.field(hot, "mRoomList");
        List<Object> shown = Screens.field(hot, "list");
        assertEquals(20, rooms.size());
        // The headline is inserted as a nested List at shown index 4, so each room from index 4 on
        // sits one place later: room 4 is shown at 5.
        assertTrue("headline after the fourth room", shown.get(4) instanceof List);
        assertEquals(rooms.get(4), shown.get(5));

        // Room 7999 is added after page 1 was loaded; its viewer moves it to the top, shifting the
        // server's order by one so page 2 repeats page 1's last room.
        addLivingRoom(store, 7999, 1);     // watched, so first: page 2 now starts with a room of page 1
        watch(store, 7999, "10002");
        RecyclerView list = (RecyclerView) driver.find("recyclerview");
        Screens.scrollToEnd(driver, list);
        Set<Integer> ids = new HashSet<>();
        for (HomeData room : rooms) {
            // Set.add returns false on a repeat, which names the duplicated room id.
            assertTrue("room " + room.getRoomId() + " twice", ids.add(room.getRoomId()));
        }
        // The count taken before 7999 existed: page 2 added only the rooms not yet shown, and 7999
        // itself never arrives because page 1 was already loaded.
        assertEquals(living, rooms.size());
        assertFalse(ids.contains(7999));

        Screens.scrollToEnd(driver, list);     // 2 pages cover the total: no third request
        // mPageNo stays at 2 after the second scroll, so no request beyond the total was made.
        assertEquals(2, (int) Screens.<Integer>field(hot, "mPageNo"));
        assertEquals(living, rooms.size());
    }
}
