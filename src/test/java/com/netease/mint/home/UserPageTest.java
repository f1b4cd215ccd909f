/*
 * Checks another user's page, the fans list and an anchor's own room against the test server's
 * store. Each action is checked twice, in the store through has() and in the views, for example
 * the follow button's text. The fans test inserts extra users and follows before launch, then
 * switches the network off for the Robolectric shadow to make page 2 fail and back on to let it
 * load. The own-room test reads the room fragment's anchorInfo before and after a follow made from
 * a card, and spaces its taps with real waits.
 */
package com.netease.mint.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.mvp.userpage.UserPageAnchorActivity;
import com.netease.mint.mvp.userpage.UserPageFansActivity;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomBaseFragment;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import mintserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's page (header, follow and unfollow, block, their videos and replays), the
 * fans list, paged by 20 until the total, and the own follow count an anchor's own room takes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /**
     * True if any row of the table links this user to this target; both fields are read as
     * strings, so rows must store them that way.
     */
    private static boolean has(String table, String userId, String targetUserId) {
        return !RunApplication.server.store().where(table, r -> userId.equals(r.get("userId").getAsString())
                && targetUserId.equals(r.get("targetUserId").getAsString())).isEmpty();
    }

    @Test
    public void followUnfollowBlockAndTheUsersVideosAndReplays() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        Application app = RuntimeEnvironment.getApplication();
        // Opens the page directly with the target's id, without passing through the home screen.
        AppDriver driver = AppDriver.launch(new Intent(app, UserPageAnchorActivity.class)
                .putExtra("targetUserId", "30001")).settle(2000);

        assertNotNull(driver.screen(), Screens.text("夏夏"));
        TextView focus = (TextView) driver.find("focus_btn_userpage");
        assertEquals("关注", focus.getText().toString());
        // The first tap adds a follows row and changes the button text; the second tap removes the
        // row and restores the first text.
        driver.tap("ll_focus_user");
        assertTrue(has("follows", "10001", "30001"));
        assertEquals("已关注", focus.getText().toString());
        driver.tap("ll_focus_user");
        assertTrue(!has("follows", "10001", "30001"));
        assertEquals("关注", focus.getText().toString());

        // Blocking sits in the more panel; the item is tapped by its text once the panel shows it.
        driver.tap("more_panel_userpage");
        Screens.tapText(driver, "屏蔽私信");
        assertTrue(has("shields", "10001", "30001"));

        // The videos tab comes first, so its titles are on the page before any tab tap.
        assertNotNull(driver.screen(), Screens.onPage("夏夏唱一段"));      // their videos
        Screens.tapText(driver, "回放");
        assertNotNull(driver.screen(), Screens.onPage("夏夏生日会"));      // their replays

        driver.tap("ll_contribution").waitFor(WebViewActivity.class, 3000);      // the room's contribution list, a web page the link opens
        assertTrue(driver.activity() instanceof WebViewActivity);
        // The intent is decoded so the query can be matched in plain form; room 3002 is this
        // user's room.
        String opened = Uri.decode(driver.activity().getIntent().toUri(0));
        assertTrue(opened, opened.contains("/profile/contribution?roomId=3002"));
    }

    @Test
    public void fansListPagesByTwentyUntilTheTotal() {
        Store store = RunApplication.server.store();
        // 25 new fans plus the 3 already following 10003 make 28: a full page of 20 and a second
        // page of 8.
        for (int i = 0; i < 25; i++) {      // 28 fans of 10003 in all
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(41000 + i));
            user.addProperty("userNum", 41000 + i);
            user.addProperty("nick", "粉丝" + i);
            store.insert("users", user);
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", String.valueOf(41000 + i));
            follow.addProperty("targetUserId", "10003");
            store.insert("follows", follow);
        }
        AppDriver driver = Screens.home("urs-10003");
        driver.tap("tv_tab_personal").settle(1000).tap("ll_fans");
        driver.waitFor(UserPageFansActivity.class, 3000).settle(1000);
        assertTrue(driver.activity() instanceof UserPageFansActivity);

        List<User> fans = Screens.field(driver.activity(), "mUserList");
        assertEquals(20, fans.size());
        // The last inserted fan, number 24, comes first, so the list is ordered newest first.
        assertEquals("粉丝24", fans.get(0).getNick());             // newest fan first
        RecyclerView list = (RecyclerView) driver.find("recylerview_fanseuserpage");
        // page 2 fails (no network while scrolling): the 20 rows stay, no error page, page 2 is asked again later
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the page-2 request fails; the original info is kept to restore
        // later.
        shadowOf(net).setActiveNetworkInfo(null);
        // A scroll of ten list heights reaches the end and triggers the page-2 request.
        list.scrollBy(0, 10 * list.getHeight());
        driver.settle(500);
        assertEquals(20, fans.size());
        // No error page replaces the 20 loaded rows.
        assertNull(driver.screen(), driver.find("nsv_fans"));
        // mPageNo stays at 1, so the failed page is the one asked for again.
        assertEquals(1, (int) Screens.field(driver.activity(), "mPageNo"));
        shadowOf(net).setActiveNetworkInfo(online);
        // Scrolling back up a little lets the next scroll to the end trigger loading again.
        list.scrollBy(0, -list.getHeight());      // a little back up, then to the end again
        Screens.scrollToEnd(driver, list);
        // 20 + 8 = 28, the total; a further scroll to the end must add nothing.
        assertEquals(28, fans.size());
        Screens.scrollToEnd(driver, list);
        assertEquals(28, fans.size());
    }

    @Test
    public void ownRoomShowsTheFollowCountChangedOnTheWay() {
        // anchor 10003 (follows 1) watches their own room, follows their guard from the card,
        // opens the card's report page and comes back
        AppDriver driver = Screens.home("urs-10003");
        // Opens room 4001, this anchor's own room, from the home activity.
        driver.activity().startActivity(IntentUtil.buildLiveIntent(driver.activity(), 4001));
        driver.settle(3000);
        LiveRoomBaseFragment room = Screens.fragment((FragmentActivity) driver.activity(), LiveRoomBaseFragment.class);
        // The count is read from the room fragment's field before any follow.
        assertEquals(1, room.anchorInfo.getFollowCount());

        // Opens the guard list, then waits until the user's name has loaded before tapping it.
        driver.tap("tv_guard_num");
        AppDriver.waitUntil(driver, () -> Screens.text("路人甲") != null);
        AppDriver.waitReal(driver, 1000);      // each tap a second after the last: the room drops a second tap within 800 ms
        Screens.tapText(driver, "路人甲");
        AppDriver.waitUntil(driver, () -> driver.find("tv_subscript") != null);
        // tv_subscript on the user's card follows them; the store row proves the follow reached
        // the server.
        driver.tap("tv_subscript");
        AppDriver.waitUntil(driver, () -> has("follows", "10003", "40011"));
        AppDriver.waitReal(driver, 1000);
        // Opening the report page and coming back checks that the count survives leaving the room.
        driver.tap("mint_tv_report").waitFor(WebViewActivity.class, 3000);
        assertTrue(driver.screen(), driver.activity() instanceof WebViewActivity);
        driver.activity().finish();
        driver.settle(1000);

        // The count went from 1 to 2 without reopening the room, so the follow made from the card
        // updated anchorInfo.
        assertEquals(2, room.anchorInfo.getFollowCount());
    }
}
