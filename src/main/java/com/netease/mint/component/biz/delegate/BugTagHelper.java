/*
 * Static relay that forwards activity resume, pause and touch events to one shared
 * IBugTagsAdapter. Each call does nothing until setBugTagsAdapter supplies a non-null adapter.
 */
package com.netease.mint.component.biz.delegate;

import android.app.Activity;
import android.view.MotionEvent;

public class BugTagHelper {

    /**
     * Shared by every caller. A later setBugTagsAdapter call replaces it, and passing null turns
     * forwarding off again.
     */
    private static IBugTagsAdapter sBugTagsAdapter;

    public static void setBugTagsAdapter(IBugTagsAdapter bugTagsAdapter) {
        sBugTagsAdapter = bugTagsAdapter;
    }

    public static void onResume(Activity activity) {
        if (sBugTagsAdapter != null) {
            sBugTagsAdapter.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (sBugTagsAdapter != null) {
            sBugTagsAdapter.onPause(activity);
        }
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent motionEvent) {
        if (sBugTagsAdapter != null) {
            sBugTagsAdapter.dispatchTouchEvent(activity, motionEvent);
        }
    }
}
