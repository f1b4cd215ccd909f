package com.netease.mint.studio;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.testing.AppDriver;


import java.util.List;

/** Helpers of the studio tests. */
final class Studio {

    private Studio() {
    }

    /** Signs in user 10001 (phone bound) and opens the studio from the start sheet of the home page. */
    static AppDriver openCapture() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver app = AppDriver.launch(HomeActivity.class);
        app.tap("tv_tab_start").tap("ll_short_video");
        return app.settle(6000);
    }

    /** Holds the record button for {@code millis} of app time. */
    static void hold(AppDriver app, long millis) throws InterruptedException {
        View button = app.find("recordButton");
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.settle(millis);
        // the camera also times the segment by the wall clock
        Thread.sleep(Math.min(millis, 400));
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        app.settle(500);
    }

    /** Taps the shown view whose text is {@code text}. */
    static void tapText(AppDriver app, String text) {
        List<View> roots = AppDriver.windows();
        View found = find(roots.get(roots.size() - 1), text);
        if (found == null) {
            throw new AssertionError("no '" + text + "' on screen:\n" + app.screen());
        }
        // a text inside a list row: the row takes the tap
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        app.settle(1000);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
