package com.netease.mint.replay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.netease.mint.base.MintConstant;
import com.netease.mint.mvp.splash.SplashActivity;
import com.netease.mint.mvp.update.VersionUpdateService;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.util.VersionUpdateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check compares the local version (or the one set in the developer settings) with the server's latest,
 * and a declined version is not offered again; with the notifications off the download shows its progress in a
 * dialog over the page that asked, and a failed download says so and leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

    @Test
    public void checkComparesVersionsAndRemembersDecline() {
        // the server's latest is this build's own version: nothing is offered
        AppDriver driver = AppDriver.launch(SplashActivity.class).settle(1500);
        assertNull(driver.screen(), driver.find("mint_alert_positive"));

        // developer settings pretend an older build: the update is offered, the user declines it
        SharedPreferenceUtils.getInstance().putBoolean("tempVersionBool", true);
        SharedPreferenceUtils.getInstance().putString("tempVersion", "2.9.0");
        driver = AppDriver.launch(SplashActivity.class).settle(1500);
        assertTrue(driver.screen(), driver.screen().contains("回放聊天随视频播放"));
        driver.tap("mint_alert_negative");
        assertEquals("2.10.0", SharedPreferenceUtils.getInstance().getString("sp_key_version", ""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        driver = AppDriver.launch(SplashActivity.class).settle(1500);
        assertNull(driver.screen(), driver.find("mint_alert_positive"));
    }

    @Test
    public void downloadProgressInDialogAndFailure() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        Activity page = start("http://files.example/download/apk/mint-2.10.0.apk");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(AppDriver.id("numberProgressBar_version_update")));
        Intent install = UpdateTest.awaitStartedActivity(app);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(progress.isShowing());
        assertTrue(page.isFinishing());

        // a package the server does not have
        page = start("http://files.example/download/apk/mint-9.9.9.apk");
        progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(VersionUpdateUtil.sActivity);
        assertFalse(page.isFinishing());
    }

    /** What the splash does when the user agrees: the package address, the asking page, the service. */
    private static Activity start(String apkUrl) {
        Activity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MintConstant.APKURL = apkUrl;
        VersionUpdateUtil.sActivity = page;
        Robolectric.buildService(VersionUpdateService.class).create().startCommand(0, 1);
        return page;
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }
}
