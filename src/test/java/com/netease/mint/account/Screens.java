package com.netease.mint.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.testing.AppDriver;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Opens and closes the test's screens, waits for the server's answers, finds shown texts. */
final class Screens {

    private static final List<AppDriver> OPENED = new ArrayList<>();

    private Screens() {
    }

    /** Starts a screen like AppDriver.launch and remembers it for {@link #closeAll()}. */
    static AppDriver launch(Class<? extends Activity> activity) {
        return launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), activity));
    }

    static AppDriver launch(Intent intent) {
        AppDriver.grantAllPermissions();
        AppDriver app = AppDriver.launch(intent);
        OPENED.add(app);
        return app;
    }

    /**
     * Finishes and destroys every screen the test opened, so that none of them still listens to the
     * app's event buses (they outlive the test) when the next test runs.
     */
    static void closeAll() {
        for (AppDriver app : OPENED) {
            for (int i = 0; i < 20; i++) {
                try {
                    app.activity().finish();
                } catch (IndexOutOfBoundsException empty) {
                    break;
                }
                app.settle(100);
            }
        }
        OPENED.clear();
    }

    /** Signs in and waits until the user's profile has come as well (screens show it). */
    static void signIn(String loginToken) {
        AppDriver.grantAllPermissions();
        AppDriver.signIn(loginToken);
        AppDriver.waitUntil(null, () -> MintSDKUserInfoManager.getInstance().getUser() != null);
    }

    static void waitFor(AppDriver app, Class<? extends Activity> activity) {
        AppDriver.waitUntil(app, () -> activity.isInstance(app.activity()));
    }

    /** Whether this test showed the toast (screens that earlier tests left open may toast later). */
    static boolean toasted(AppDriver app, String text) {
        AppDriver.waitUntil(app, () -> ShadowToast.showedToast(text));
        return ShadowToast.showedToast(text);
    }

    static void tapText(AppDriver app, String text) {
        tapRowOf(app, text, null);
    }

    /** Taps the shown text, or with a row id the enclosing view of that id (a list row). */
    static void tapRowOf(AppDriver app, String text, String rowIdName) {
        View v = null;
        List<View> windows = AppDriver.windows();
        for (int i = windows.size() - 1; i >= 0 && v == null; i--) {
            v = AppDriver.withText(windows.get(i), text);
        }
        while (rowIdName != null && v != null && v.getId() != AppDriver.id(rowIdName)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no '" + text + "' on screen:\n" + app.screen());
        }
        app.tap(v);
    }

    static String text(AppDriver app, String idName) {
        View v = app.find(idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static boolean shows(AppDriver app, String text) {
        for (View window : AppDriver.windows()) {
            if (AppDriver.withText(window, text) != null) {
                return true;
            }
        }
        return false;
    }

}
