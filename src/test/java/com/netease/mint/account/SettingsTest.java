/*
 * Drives the settings screens under Robolectric. Each test signs in a stored user and launches
 * SettingActivity. Results are read from switch states, shown texts, the test server's store and
 * SharedPreferenceUtils. Server answers arrive later, so tests poll with AppDriver.waitUntil
 * before asserting. A second launch of the same screen checks that switch states and the cleared
 * cache were kept. tearDown closes all launched screens.
 */
package com.netease.mint.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.im.ShieldIMActivity;
import com.netease.mint.mvp.login.LoginActivity;
import com.netease.mint.mvp.login.LoginHomeActivity;
import com.netease.mint.mvp.personal.AccountChangeActivity;
import com.netease.mint.mvp.personal.SettingActivity;
import com.netease.mint.mvp.testmvp.LoginTestActivity;
import com.netease.mint.mvp.testmvp.PlatformSettingActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mintserver.Store;

/** Settings — push and unread switches, cache, account switch, block list, developer settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Casts without a check, so the id must name a CompoundButton on the current screen.
     */
    private static boolean checked(AppDriver app, String idName) {
        return ((CompoundButton) app.find(idName)).isChecked();
    }

    /**
     * Scans user 10001's push settings for the row whose pushType equals the given type. Returns
     * null when no row has it.
     */
    private static JsonObject pushSetting(int type) {
        for (JsonObject row : RunApplication.server.store().findAll("pushSettings", "userId", "10001")) {
            if (Store.num(row, "pushType") == type) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void switchesAreKeptAndTheCacheIsCleared() throws IOException {
        Screens.signIn("urs-10001");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // Writes 2 MiB of zeros so the cache size is shown in MB before cleaning.
            out.write(new byte[2 * 1024 * 1024]);
        }
        AppDriver app = Screens.launch(SettingActivity.class);
        // Waits for both the server's switch states and the computed cache size, which arrive
        // separately.
        AppDriver.waitUntil(app, () -> checked(app, "switch_notify_replay") && Screens.text(app, "tv_cache_size").endsWith("MB"));
        assertTrue(checked(app, "switch_notify_replay"));
        assertFalse(checked(app, "switch_notify_shortvideo"));

        app.tap("switch_notify_shortvideo");
        assertTrue(Screens.toasted(app, "已开启短视频通知"));
        // The short-video switch is checked against the pushType 2 row on the server.
        assertTrue(Store.bool(pushSetting(2), "on"));
        // For this switch only the shown state is asserted here, and again after relaunch.
        app.tap("switch_setting");
        assertFalse(checked(app, "switch_setting"));

        assertTrue(Screens.text(app, "tv_cache_size").endsWith("MB"));
        app.tap("clean_pannel_setting");
        AppDriver.waitUntil(app, () -> "0KB".equals(Screens.text(app, "tv_cache_size")));
        assertEquals("0KB", Screens.text(app, "tv_cache_size"));
        // Cleaning must delete the file itself, not just reset the text.
        assertFalse(junk.exists());

        // A second SettingActivity reads the states again, so these asserts show what was kept.
        AppDriver again = Screens.launch(SettingActivity.class);
        AppDriver.waitUntil(again, () -> checked(again, "switch_notify_replay"));
        assertTrue(checked(again, "switch_notify_shortvideo"));
        assertFalse(checked(again, "switch_setting"));
        assertEquals("0KB", Screens.text(again, "tv_cache_size"));
    }

    @Test
    public void addsASecondAccountAndSwitchesBack() {
        Screens.signIn("urs-10002");
        AppDriver app = Screens.launch(SettingActivity.class);
        app.tap("local_account_change_switch").tap("account_change_setting");
        // The account list loads asynchronously, so the name is awaited before reading it.
        AppDriver.waitUntil(app, () -> Screens.text(app, "account_name") != null);
        assertEquals("路过的风", Screens.text(app, "account_name"));

        // add an account: the login home (with back), e-mail login as the second user
        app.tap("account_change_add");
        // Adding an account goes through the login home, then e-mail login.
        Screens.waitFor(app, LoginHomeActivity.class);
        app.tap("btn_email");
        Screens.waitFor(app, LoginActivity.class);
        app.type("et_user", "xiaolu@example.com").type("et_password", "mint1234").tap("btn_login");
        // After login the app returns to AccountChangeActivity. Waiting for the earlier user's
        // name ensures the list is drawn before tapping it. The current user is now the newly
        // added 10001.
        AppDriver.waitUntil(app, () -> app.activity() instanceof AccountChangeActivity && Screens.shows(app, "路过的风"));
        assertEquals("10001", MintSDKUserInfoManager.getInstance().getUserId());

        // Taps the whole list row: the text is found, then its parents are walked up to the view
        // with that id.
        Screens.tapRowOf(app, "路过的风", "account_change_parent");
        assertTrue(Screens.toasted(app, "切换账号成功"));
        AppDriver.waitUntil(app, () -> "10002".equals(MintSDKUserInfoManager.getInstance().getUserId()));
        assertEquals("10002", MintSDKUserInfoManager.getInstance().getUserId());
        // The restored account also carries its own urs token.
        assertEquals("urs-10002", MintSDKUserInfoManager.getInstance().getAccessTokenBean().getUrsToken());
    }

    @Test
    public void blockListShowsAndUnblocks() {
        Screens.signIn("urs-10002");
        AppDriver app = Screens.launch(SettingActivity.class);
        app.tap("rl_shield_private_message_manager");
        // The blocked user's row loads from the server, and tv_nick appears only then.
        AppDriver.waitUntil(app, () -> app.find("tv_nick") != null);
        assertTrue(app.activity() instanceof ShieldIMActivity);
        assertEquals("主播阿青", Screens.text(app, "tv_nick"));

        app.tap("tv_shield");
        assertTrue(Screens.toasted(app, "已解除屏蔽"));
        // Unblocking removes the row both on the server and from the list.
        assertTrue(RunApplication.server.store().findAll("shields", "userId", "10002").isEmpty());
        assertNull(app.find("tv_nick"));
    }

    @Test
    public void developerSettingsAndTestScreens() {
        Screens.signIn("urs-10001");
        AppDriver app = Screens.launch(SettingActivity.class);
        // The environment page opens with the test-environment button selected.
        app.tap("changeEnvironment_pannel_setting").waitFor(PlatformSettingActivity.class, 2000);
        assertTrue(checked(app, "rb_app_test"));

        // the performance box stores what it shows, on and off
        app.tap("cb_open_performance_test");
        // Each tap flips the stored flag. The defaults are the opposite of the expected values,
        // which proves the key was written.
        assertTrue(SharedPreferenceUtils.getInstance().getBoolean("performance", false));
        app.tap("cb_open_performance_test");
        assertFalse(SharedPreferenceUtils.getInstance().getBoolean("performance", true));
        app.tap("cb_danmu_setting");
        assertTrue(SharedPreferenceUtils.getInstance().getBoolean("danmuAllmessage", false));

        // Finishing the developer page returns to settings. settle lets that happen before the
        // next entry is tapped.
        app.activity().finish();
        app.settle(500).tap("test_pannel_setting").waitFor(LoginTestActivity.class, 2000);
        assertNotNull(app.find("tv_login"));
    }
}
