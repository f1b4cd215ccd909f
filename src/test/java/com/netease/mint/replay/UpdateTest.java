/*
 * Robolectric tests of the update flow, run against the in-process server. release() stores a
 * newer version, the splash offers it, and tapping agree records a start of VersionUpdateService.
 * Each test then builds and starts that service by hand with the recorded intent. The test watches
 * the download through FileLoadingBean events on RxBus, the notification count, and the install
 * intent that awaitStartedActivity waits for, a helper UpdateRulesTest also uses.
 */
package com.netease.mint.replay;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.splash.SplashActivity;
import com.netease.mint.mvp.update.FileLoadingBean;
import com.netease.mint.mvp.update.VersionUpdateService;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A newer version is released on the server; the splash screen asks, the user agrees, the package downloads
 * with its progress in a notification, and the installer is opened on the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void splashOffersNewVersionDownloadsAndOpensInstaller() {
        release();
        final List<FileLoadingBean> progress = new ArrayList<>();
        // Subscribing before the splash launches lets the list catch every progress event; the
        // last one is checked after the installer opens.
        RxBus.getDefault().toFlowable(FileLoadingBean.class).subscribe(new Consumer<FileLoadingBean>() {
            @Override
            public void accept(FileLoadingBean bean) {
                progress.add(bean);
            }
        });

        AppDriver driver = AppDriver.launch(SplashActivity.class).settle(1500);
        assertTrue(driver.screen(), driver.screen().contains("回放聊天与视频同步"));
        driver.tap("mint_alert_positive");

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        // The shadow application only records the service start, so the service is created and
        // started here with that same intent.
        Robolectric.buildService(VersionUpdateService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        Intent install = awaitStartedActivity(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.netease.mint.platform.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file's length has to equal the 300000-byte size the release stored, so the whole
        // package was written.
        assertEquals(300000, new File(app.getExternalCacheDir(), "mintLive.apk").length());
        FileLoadingBean last = progress.get(progress.size() - 1);
        assertEquals(300000, last.getTotal());
        assertEquals(300000, last.getProgress());
        // The single progress notification seen at the start must be gone once the download ends
        // and the installer opens.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aDownloadThatFailsToConnectTakesNoLaterProgress() {
        release();
        AppDriver.launch(SplashActivity.class).settle(1500).tap("mint_alert_positive");
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();

        // the network is gone when the download starts: the request fails and its notification goes
        RunApplication.server.stop();
        // With the server stopped, the request started here cannot connect; its notification
        // appears first and is then removed.
        Robolectric.buildService(VersionUpdateService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        AppDriver.waitUntil(null, () -> shadowOf(notifications).size() == 0);
        assertEquals(0, shadowOf(notifications).size());

        // the progress of a later download does not bring the failed one's notification back
        RxBus.getDefault().post(new FileLoadingBean(300000, 150000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    static Intent awaitStartedActivity(Application app) {
        // Each of the 200 rounds sleeps 20 ms of real time and advances the main looper by 50 ms,
        // so the wait lasts at most about 4 s real and 10 s looper time.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Started activities that are not ACTION_VIEW are taken off the queue and skipped, so
            // the loop only stops at the installer.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("the installer was not opened");
    }

    /** The server releases 2.11.0, not forced, a 300000-byte package. */
    private static void release() {
        JsonObject release = new JsonObject();
        release.addProperty("version", "2.11.0");
        release.addProperty("versionCode", 21100);
        release.addProperty("description", "回放聊天与视频同步");
        release.addProperty("isForce", 0);
        // The size, 300000, is the file length and progress total the first test expects.
        release.addProperty("size", 300000);
        RunApplication.server.store().insert("appVersions", release);
    }
}
