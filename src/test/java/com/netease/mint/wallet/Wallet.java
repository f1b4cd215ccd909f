package com.netease.mint.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.Photos;
import com.netease.mint.testing.RunApplication;


import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mintserver.Store;

/** What the wallet tests share: signing in as a user the screens know, reading and tapping shown texts, the server rows. */
final class Wallet {

    private Wallet() {
    }

    /** Signs in and loads the user's own info, as the personal centre does before it opens these screens. */
    static void signIn(String loginToken) {
        AppDriver.grantAllPermissions();
        AppDriver.signIn(loginToken);
        MintSDKUserInfoManager.getInstance().requestLoginUserInfo();
        idle(1000);
    }

    static JsonObject wallet(String userId) {
        return RunApplication.server.store().find("wallets", "userId", userId);
    }

    /** The last withdrawal code the server sent to the user. */
    static String sentCode(String userId) {
        List<JsonObject> codes = RunApplication.server.store().findAll("cashCodes", "userId", userId);
        return codes.isEmpty() ? null : Store.str(codes.get(codes.size() - 1), "code");
    }

    static String text(AppDriver app, String idName) {
        View v = app.find(idName);
        if (!(v instanceof TextView)) {
            throw new AssertionError("no text '" + idName + "' on screen:\n" + app.screen());
        }
        return ((TextView) v).getText().toString();
    }

    static boolean shows(String text) {
        List<View> windows = AppDriver.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (AppDriver.withText(windows.get(i), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The drawable resource a view's background was made from. */
    static int background(AppDriver app, String idName) {
        return shadowOf(app.find(idName).getBackground()).getCreatedFromResId();
    }

    static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Puts one picture in the device's photo library (what the gallery lists). */
    static void onePhoto() throws IOException {
        Photos.add("IMG_ID.png");
    }

}
