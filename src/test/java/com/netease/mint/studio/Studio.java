package com.netease.mint.studio;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.testing.AppDriver;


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

}
