package com.netease.mint.anchor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.testing.AppDriver;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the anchor tests. */
final class Anchor {

    private Anchor() {
    }

    /** Taps the top-most shown view whose text is {@code text}. */
    static void tapText(AppDriver app, String text) {
        List<View> roots = AppDriver.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), text);
            if (v != null) {
                v.performClick();
                app.settle(1000);
                return;
            }
        }
        throw new AssertionError("no '" + text + "' on screen:\n" + app.screen());
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets real time pass (timers of the app run on their own threads) while the main looper keeps up. */
    static void waitReal(AppDriver app, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            app.settle(100);
        }
    }

    /** Lets real time pass until {@code done} holds or {@code maxMillis} is over (server answers come on other threads). */
    static void waitFor(AppDriver app, long maxMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            waitReal(app, 100);
        }
    }
}
