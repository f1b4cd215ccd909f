package com.netease.mint.start;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.netease.cm.core.Core;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.login.LoginHomeActivity;
import com.netease.mint.mvp.splash.SplashActivity;
import com.netease.mint.mvp.splash.SplashProcessor;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.tools.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher opens the splash, which counts down and opens home (with the login home on top
 * when nobody is logged in); a stored token is refreshed by the server first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashCountsDownThenHomeWithLoginOnTopWhenNobodyLoggedIn() {
        AppDriver.grantAllPermissions();
        AppDriver driver = AppDriver.launch(launcher());
        assertTrue(driver.activity() instanceof SplashActivity);
        TextView time = (TextView) driver.find("tv_time");
        String first = time.getText().toString();
        driver.settle(1100);
        assertNotEquals(first, time.getText().toString());

        driver.settle(4000);
        assertTrue(driver.screen(), driver.activity() instanceof LoginHomeActivity);
        // A page is on screen as soon as it opens, also when the next step follows at once (-Drun.settle=0).
        driver.find("btn_email").performClick();
        assertNotNull(driver.screen(), driver.settle(0).find("et_user"));
        driver.activity().finish();
        driver.settle(500).tap("btn_visitor");
        assertTrue(driver.screen(), driver.activity() instanceof HomeActivity);
        assertNotNull(driver.find("tv_tab_home"));
    }

    @Test
    public void theVersionAnswerLeavesTheCountdownAtItsThreeSeconds() {
        AppDriver.grantAllPermissions();
        // The version check answers "no update needed" at once (the splash's own switch), while the countdown runs.
        SplashProcessor.test = true;
        try {
            AppDriver driver = AppDriver.launch(launcher()).settle(2500);
            assertTrue(driver.screen(), driver.activity() instanceof SplashActivity);
            assertEquals("1", ((TextView) driver.find("tv_time")).getText().toString());
        } finally {
            SplashProcessor.test = false;
        }
    }

    @Test
    public void theUpdateOfferStaysOverTheSplashUntilItIsAnswered() {
        AppDriver.grantAllPermissions();
        // the developer settings pretend an older build, so the server's latest is offered
        SharedPreferenceUtils.getInstance().putBoolean("tempVersionBool", true);
        SharedPreferenceUtils.getInstance().putString("tempVersion", "2.9.0");
        AppDriver driver = AppDriver.launch(launcher()).settle(1500);
        View dialog = driver.find("mint_alert_message").getRootView();
        // the back key goes to the dialog; the splash waits for its answer
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        driver.settle(4000).tap("mint_alert_negative");
        assertTrue(driver.screen(), driver.activity() instanceof LoginHomeActivity);
    }

    @Test
    public void theSessionTheLastRunLeftOpenIsClosedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The analytics keep the last run's session: its id, start and pause times.
        app.getSharedPreferences("galaxy_pref", Context.MODE_PRIVATE).edit().putString("galaxy_pref_key_1", "abcdef1000")
                .putLong("galaxy_pref_key_2", 1000L).putLong("galaxy_pref_key_3", 4000L).commit();
        AppDriver.grantAllPermissions();
        AppDriver driver = AppDriver.launch(launcher());
        // The splash's event opens a new session; the last one's closing entry goes out with it, once.
        File sent = app.getFileStreamPath("galaxy_galaxy_ps_body");
        AppDriver.waitUntil(driver, () -> read(sent).contains("MINTLV"));
        String data = read(sent);
        assertEquals(data, 1, data.split("\\{\"n\":\"\\$\",\"ts\":4000,\"du\":3000}", -1).length - 1);
    }

    @Test
    public void storedTokenIsRefreshedByTheServerBeforeHome() {
        AppDriver.signIn("urs-10001");
        SharedPreferenceUtils.getInstance().putBoolean("KEY_TOKEN_ENABLE", false);
        String oldToken = MintSDKUserInfoManager.getInstance().getToken();
        AppDriver.grantAllPermissions();

        AppDriver driver = AppDriver.launch(launcher()).settle(5000);

        assertTrue(driver.screen(), driver.activity() instanceof HomeActivity);
        String newToken = MintSDKUserInfoManager.getInstance().getToken();
        assertNotEquals(oldToken, newToken);
        assertEquals("10001", RunApplication.server.store().find("tokens", "token", newToken).get("userId").getAsString());
    }

    @Test
    public void aTokenReplyAfterTheCountdownStillOpensHome() {
        AppDriver.signIn("urs-10001");
        SharedPreferenceUtils.getInstance().putBoolean("KEY_TOKEN_ENABLE", false);
        AppDriver.grantAllPermissions();
        // The version check answers at once (the splash's own switch): a late version answer is one more
        // countdown tick, which would open home by itself after the token reply.
        SplashProcessor.test = true;
        try {
            AppDriver driver;
            // The server answers nothing while the test holds its store: the token reply comes after the countdown.
            synchronized (RunApplication.server.store()) {
                driver = AppDriver.launch(launcher()).settle(4000);
                assertTrue(driver.screen(), driver.activity() instanceof SplashActivity);
            }
            AppDriver.waitUntil(driver, () -> driver.activity() instanceof HomeActivity);
            assertTrue(driver.screen(), driver.activity() instanceof HomeActivity);
        } finally {
            SplashProcessor.test = false;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageTakesTheDecodeFormatItsOptionAsks() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Core.image().load(photo).size(64, 64).decodeFormat(DecodeFormat.PREFER_RGB_565).useAsViewTarget(true).display(view);
        AppDriver.waitUntil(null, () -> view.getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(Bitmap.Config.RGB_565, ((GlideBitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void anImageViewTakesTheHeightOfTheRatioItIsGiven() {
        AppDriver.grantAllPermissions();
        AppDriver driver = AppDriver.launch(launcher());
        LinearLayout column = new LinearLayout(driver.activity());
        column.setOrientation(LinearLayout.VERTICAL);
        ImageView plain = new ImageView(driver.activity());
        ImageView another = new ImageView(driver.activity());
        CustomDraweeView custom = new CustomDraweeView(driver.activity());
        column.addView(plain, new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(another, new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(custom, new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) driver.activity().findViewById(android.R.id.content)).addView(column);
        // 600x900 and 400x600 are 1.5 times as high as wide; 600x1500 is 2.5, held at 2
        ImageLoaderUtil.getInstance().setWidthAndHeight(plain, 600, 900);
        ImageLoaderUtil.getInstance().setWidthAndHeight(another, 400, 600);
        custom.setWidthAndHeight(600, 1500);
        driver.settle(200);
        assertEquals(450, plain.getHeight());
        assertEquals(300, another.getHeight());
        assertEquals(600, custom.getHeight());
    }
}
