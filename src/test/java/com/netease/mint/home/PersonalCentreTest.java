/*
 * Walks the personal tab of a signed-in anchor from the launcher to the own zone and back, and
 * checks that charging asks for a phone first. Preferences are set before launch: the home guide
 * is switched off and a failed short-video upload is recorded, and the draft row checked later
 * depends on that flag. The zone steps change the server's store, adding a replay like and
 * deleting a replay, and the test checks both the store and the screen after each step.
 * Screens.onPage is used where an item may sit below the visible part of a page.
 */
package com.netease.mint.home;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.personal.PersonZoneActivity;
import com.netease.mint.mvp.personal.PersonZoneFragment;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.tools.SharedPreferenceUtils;

import mintserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The personal centre's menu (local items, the server's web items), the own zone with its
 * replays (delete one), its short videos and the draft of a failed upload.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void menuAndOwnZoneWithReplaysVideosAndDraft() {
        // Permissions and sign-in come before the launcher intent so the app opens straight to the
        // home screen.
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10003");
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();
        prefs.putBoolean("KEY_HOME_GUIDE_ACTIVITY", false);
        // Records a failed short-video upload; the draft row on the short-video tab depends on it.
        prefs.putBoolean("SHORT_VIDEO_PUBLISH_FAIL", true);
        Application app = RuntimeEnvironment.getApplication();
        // The package's own launcher intent is used, so the app starts through its real start path
        // rather than at HomeActivity directly.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppDriver driver = AppDriver.launch(launcher).waitFor(HomeActivity.class, 6000);
        assertTrue(driver.screen(), driver.activity() instanceof HomeActivity);
        driver.tap("tv_tab_personal").settle(1000);
        assertNotNull(driver.screen(), Screens.text("个人空间"));
        assertNotNull(Screens.onPage("设置"));
        // Menu items below the fold are found with onPage; this one is expected only because the
        // server's startup config supplies it.
        assertNotNull(Screens.onPage("帮助与反馈"));    // from the server's startup config
        assertNull(Screens.onPage("免流量看"));

        Screens.tapText(driver, "个人空间");
        driver.waitFor(PersonZoneActivity.class, 3000).settle(1000);
        assertTrue(driver.activity() instanceof PersonZoneActivity);
        assertNotNull(driver.screen(), Screens.onPage("昨晚的电台"));   // replays tab first
        PersonZoneFragment replays = Screens.fragment((FragmentActivity) driver.activity(), PersonZoneFragment.class);
        // The list is looked up inside the replays fragment's own view, since another page of the
        // zone may hold a list with the same id.
        RecyclerView list = (RecyclerView) replays.getView().findViewById(AppDriver.id("rv_guard_list"));
        assertNotNull(driver.screen(), Screens.scrollTo(driver, list, "周末点歌"));
        Store store = RunApplication.server.store();
        driver.tap(Screens.inRow("周末点歌", "ll_like"));
        // The like reaches the store asynchronously, so the test waits for the row before checking
        // there is exactly one.
        AppDriver.waitUntil(driver, () -> !store.findAll("replayLikes", "replayId", "502").isEmpty());
        assertEquals(1, store.findAll("replayLikes", "replayId", "502").size());
        // Deleting takes the more button and then two confirmations, each answered with
        // mint_alert_positive.
        driver.tap(Screens.inRow("周末点歌", "iv_more")).tap("mint_alert_positive").tap("mint_alert_positive");
        // The replay is gone from the server's store and from the page.
        assertNull(store.find("replays", "id", "502"));
        assertNull(driver.screen(), Screens.onPage("周末点歌"));

        Screens.tapText(driver, "短视频");
        assertNotNull(driver.screen(), Screens.onPage("晚安曲"));
        assertNotNull(Screens.onPage("电台花絮"));
        // The re-upload view appears only because of the flag set before launch.
        assertNotNull(driver.find("tv_re_upload_short_video"));       // the draft comes first
        driver.tap("back_iv");
        assertTrue(driver.activity() instanceof HomeActivity);
    }

    @Test
    public void chargeOpensThePayPageOnlyWithABoundPhone() {
        // User 10002 has no bound phone, so charging must detour to phone binding.
        AppDriver driver = Screens.home("urs-10002").tap("tv_tab_personal").settle(1000);   // no phone
        Screens.tapText(driver, "充值中心");
        // Only the simple name is checked for "BindPhone", so any binding activity satisfies it.
        assertTrue(driver.activity().getClass().getSimpleName(), driver.activity().getClass().getSimpleName().contains("BindPhone"));
    }
}
