/*
 * Throttles repeated taps by comparing the current wall-clock time with a static timestamp, and
 * each method keeps its own window of 500, 200, 800, 1000 or 1300 ms. isDoubleClick records every
 * tap, so a steady stream of taps stays blocked. The other checks record only a tap they let
 * through, so their window runs from the last accepted tap.
 */
package com.netease.mint.tools;

import android.os.Build;

/**
 * 防止高频点击
 *
 */
public class NoDoubleClickUtil {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;
    private static long lastClickTime2;
    private static long lastFastClickTime;
    private static long lastClickTime3;
    private static long lastClickTime4;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * Only this check is synchronized. initLastClickTime resets its timestamp, so the next call is
     * never reported as a double click.
     */
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        lastClickTime = currentTime;
        return doubleClick;
    }

    public static boolean isFastTochClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastFastClickTime;
        boolean ret;
        // A gap of zero or less, such as two calls in the same millisecond or a clock moved
        // backwards, counts as not fast and resets the timestamp.
        if (0 < timeD && timeD < 200) {
            ret = true;
        } else {
            lastFastClickTime = time;
            ret = false;
        }
        return ret;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        boolean ret;
        if (0 < timeD && timeD < 800) {
            ret = true;
        } else {
            lastClickTime2 = time;
            ret = false;
        }
        return ret;
    }

    public static boolean isFastSendGift() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime3;
        boolean ret;
        if (0 < timeD && timeD < 1000) {
            ret = true;
        } else {
            lastClickTime3 = time;
            ret = false;
        }
        return ret;
    }

    public static boolean isFastDoubleClick1300() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime4;
        boolean ret;
        if (0 < timeD && timeD < 1300) {
            ret = true;
        } else {
            lastClickTime4 = time;
            ret = false;
        }
        return ret;
    }

    /**
     * On Lollipop and later this shares lastClickTime2 and its 800 ms window with
     * isFastDoubleClick. Older versions use the separate 1300 ms timestamp.
     */
    public static boolean isFastDoubleClick4ShortVideoPlayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return isFastDoubleClick();
        } else {
            return isFastDoubleClick1300();
        }
    }
}
