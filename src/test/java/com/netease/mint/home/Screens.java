/*
 * Shared screen helpers for the home tests: signing in and opening the home screen, finding a
 * TextView by its exact text, reaching the list row that holds a view, tapping, scrolling lists
 * until they load more, finding a fragment and reading private fields. Text lookups search every
 * window from the last to the first, depth-first through the views, and accept a match only where
 * it lies on the screen. Most helpers take the AppDriver so they can settle the main looper
 * between steps.
 */
package com.netease.mint.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.tools.SharedPreferenceUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** What the part-03 tests look up on the screen. */
final class Screens {

    /**
     * Switches off the home guide before launch so the home screen opens without the guide in
     * front of it.
     */
    static AppDriver home(String loginToken) {
        AppDriver.grantAllPermissions();
        AppDriver.signIn(loginToken);
        SharedPreferenceUtils.getInstance().putBoolean("KEY_HOME_GUIDE_ACTIVITY", false);
        return AppDriver.launch(HomeActivity.class).settle(2000);
    }

    /** The text view with this text within the top-most window that has one, or null. */
    static TextView text(String text) {
        return text(text, true);
    }

    /** The same, also when it is scrolled down out of the window. */
    static TextView onPage(String text) {
        return text(text, false);
    }

    /**
     * Searches windows from the end of the list backwards and returns the first match, so a
     * dialog's text wins over the same text beneath it.
     */
    private static TextView text(String text, boolean onScreenOnly) {
        List<View> roots = AppDriver.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = text(roots.get(i), text, onScreenOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView text(View v, String text, boolean onScreenOnly) {
        // contentEquals compares the whole CharSequence, so a longer text that merely contains the
        // string never matches.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);     // not on a pager's page beside the shown one
            View root = v.getRootView();
            // The x test rejects views on a pager page beside the shown one, for example at x
            // equal to the root width; the bottom limit applies only when onScreenOnly is set, so
            // onPage also finds views scrolled below the window.
            if (at[0] >= 0 && at[0] < root.getWidth() && at[1] >= 0 && (!onScreenOnly || at[1] < root.getHeight())) {
                return (TextView) v;
            }
        }
        // The loop runs only for ViewGroups, so a plain view ends the search on its own branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text, onScreenOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the direct child of the nearest RecyclerView above v, which is the item view whose
     * children share the row.
     */
    static View row(View v) {
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static View inRow(String text, String idName) {
        TextView t = onPage(text);
        // Null when the text is not found anywhere on the page, rather than an error.
        return t == null ? null : row(t).findViewById(AppDriver.id(idName));
    }

    /** Taps the text (the finger scrolls it into sight first), then draws frames: drawing moves smooth-scrolling pagers. */
    static void tapText(AppDriver driver, String text) {
        View v = onPage(text);
        if (v == null) {
            throw new AssertionError("no '" + text + "' on screen:\n" + driver.screen());
        }
        // Climbs to the first clickable ancestor, since a row's title usually does not handle the
        // click itself.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        driver.tap(v).frames();
    }

    /**
     * Stops as soon as the adapter's item count changes, so each call waits for at most one new
     * page; a list with nothing more to load runs all ten tries.
     */
    static void scrollToEnd(AppDriver driver, RecyclerView list) {
        int before = list.getAdapter().getItemCount();
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() == before; i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            driver.settle(1500);
            // The extra scroll by one list height pushes past the last item so the list's end is
            // reached even after a smooth scroll stops short.
            list.scrollBy(0, list.getHeight());
            driver.settle(100);
            try {
                Thread.sleep(300);     // real time for the server's answer
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    static TextView scrollTo(AppDriver driver, RecyclerView list, String text) {
        // At most 30 steps of 200 px, about 6000 px; it checks only on-screen text, so the found
        // view is tappable, and it returns null if the text never shows.
        for (int i = 0; i < 30 && text(text) == null; i++) {
            list.scrollBy(0, 200);
            driver.settle(100);
        }
        return text(text);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    // A tab page may sit in its tab fragment's child manager.
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first over the manager's fragments; only added fragments are searched through
        // their child managers.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The caller's declared type decides the cast, so a wrong type fails where the value is used,
     * not here.
     */
    static <T> T field(Object target, String name) {
        return ReflectionHelpers.getField(target, name);
    }
}
