package com.netease.mint;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mintserver.Store;

/**
 * The start command (see README): runs the app from the launcher, or from the activity named by
 * -Drun.activity with -Drun.extras, signed in first when -Drun.user names a seeded login token,
 * with the apps named by -Drun.apps installed beside it,
 * lets it run, taps the views named in -Drun.taps in order ("id" taps, "text:WORD" taps the view
 * showing that text, "id=text" types), drawing the screen's frames after each step as a device draws, then
 * prints the visible screen and writes it as a PNG. The host is told the length of every replay
 * and short video the server stand-in serves, as a device would read it from the media.
 * Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long settle = Long.parseLong(System.getProperty("run.settle", "4000"));
        String activity = System.getProperty("run.activity", "");
        Intent intent;
        if (TextUtils.isEmpty(activity)) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, activity);
        }
        for (String extra : System.getProperty("run.extras", "").split(";")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (key.startsWith("int:")) {
                    intent.putExtra(key.substring(4), Integer.parseInt(value));
                } else if (key.startsWith("long:")) {
                    intent.putExtra(key.substring(5), Long.parseLong(value));
                } else if (key.startsWith("bool:")) {
                    intent.putExtra(key.substring(5), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        AppDriver.grantAllPermissions();
        tellMediaLengths();
        for (String packageName : System.getProperty("run.apps", "").split(",")) {
            if (!packageName.isEmpty()) {
                PackageInfo installed = new PackageInfo();
                installed.packageName = packageName;
                Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
            }
        }
        if (!System.getProperty("run.user", "").isEmpty()) {
            AppDriver.signIn(System.getProperty("run.user"));
        }
        AppDriver driver = AppDriver.launch(intent).settle(settle);
        for (String step : System.getProperty("run.taps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("text:")) {
                AppDriver.tapText(driver, step.substring(5));
            } else if (step.contains("=")) {
                driver.type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            } else {
                driver.tap(step);
            }
            tellMediaLengths();
            driver.frames().settle(settle);
        }
        String screen = "== screen: " + driver.activity().getClass().getName() + "\n" + driver.screen();
        File png = new File(System.getProperty("run.png", "target/screen.png"));
        driver.png(png);
        Files.write(new File(png.getPath().replaceAll("\\.png$", "") + ".txt").toPath(), screen.getBytes(StandardCharsets.UTF_8));
        System.out.println(screen + "== png: " + png.getAbsolutePath());
    }

    /**
     * Tells the host's media decoder (which the player stand-in asks) the length the server holds for each
     * replay (seconds) and short video (ms).
     */
    private static void tellMediaLengths() {
        Store store = RunApplication.server.store();
        for (JsonObject replay : store.all("replays")) {
            JsonObject video = replay.getAsJsonObject("video");
            tellLength(Store.str(video, "viedeoUrl"), Store.num(video, "duration") * 1000);
        }
        for (JsonObject video : store.all("shortVideos")) {
            tellLength(Store.str(video, "videoUrl"), Store.num(video, "duration"));
        }
    }

    private static void tellLength(String url, long millis) {
        if (url != null && millis > 0) {
            ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        }
    }
}
