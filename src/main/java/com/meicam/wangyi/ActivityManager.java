package com.meicam.wangyi;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The studio screens that asked to be tracked, so a later screen can close one of them.
 */
public class ActivityManager {
    private static ActivityManager sInstance;
    private final Stack<Activity> mActivities = new Stack<>();

    public static synchronized ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every tracked screen of that class. */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
