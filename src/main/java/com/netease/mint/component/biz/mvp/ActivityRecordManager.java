/*
 * Tracks open activities in a process-wide singleton map of weak references keyed by class name;
 * BaseActivity adds itself in onCreate and removes itself in onDestroy. Callers can finish every
 * tracked activity, or all but one. They can also finish or probe a single activity by its class,
 * or fetch any activity still alive. Separate methods ask the system ActivityManager whether a
 * fixed package has running tasks or the top task, and whether this app's process is in the
 * foreground.
 */
package com.netease.mint.component.biz.mvp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: activity管理类
 */
public class ActivityRecordManager {
    /**
     * The package that isAppRunning and isTopActivity compare against. It is fixed here, not taken
     * from the calling context.
     */
    public static final String MINT_PACKAGE_NAME = "com.netease.mint";

    private static ActivityRecordManager mInstance;

    /**
     * Weak references let tracked activities be garbage collected without being removed first. The
     * concurrent map keeps iteration in the finish methods from failing if entries change
     * meanwhile.
     */
    Map<String, WeakReference<Activity>> activityRecords;

    private ActivityRecordManager() {
        activityRecords = new ConcurrentHashMap<String, WeakReference<Activity>>();
    }

    public static ActivityRecordManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityRecordManager();
        }
        return mInstance;
    }

    public void clean() {
        if (mInstance != null) {
            activityRecords.clear();
        }
    }

    public void addActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        String activityIdStr = activity.toString();
        // The key is the text before '@' in toString, which for Object.toString is the class name.
        // For example, "a.b.MainActivity@1f" becomes "a.b.MainActivity". A second instance of the
        // same class therefore replaces the first entry. This expects a toString that contains
        // '@'.
        String key = activityIdStr.substring(0, activityIdStr.indexOf("@"));
        activityRecords.put(key, activityWeakReference);
    }

    public void removeActivity(Activity activity) {
        String activityIdStr = activity.toString();
        // Removal is by class name, so destroying an older instance also drops the entry of a
        // newer instance of the same class.
        activityRecords.remove(activityIdStr.substring(0, activityIdStr.indexOf("@")));
    }

    public void finishAll() {
        Set<Map.Entry<String, WeakReference<Activity>>> entries = activityRecords.entrySet();
        for (Map.Entry<String, WeakReference<Activity>> entry : entries) {
            WeakReference<Activity> activityWeakReference = entry.getValue();
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                // Entries whose activity was collected or is already finishing are skipped. The
                // map is then cleared as a whole rather than waiting for each onDestroy.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        activityRecords.clear();
    }

    public void finishAllButHome(Activity homeActivity) {
        Set<Map.Entry<String, WeakReference<Activity>>> entries = activityRecords.entrySet();
        for (Map.Entry<String, WeakReference<Activity>> entry : entries) {
            WeakReference<Activity> activityWeakReference = entry.getValue();
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                // The home activity is matched by identity, so another instance of the same class
                // is still finished. homeActivity must be non-null, because addActivity below
                // calls toString on it.
                if (activity != null && !activity.isFinishing() && homeActivity != activity) {
                    activity.finish();
                }
            }
        }

        activityRecords.clear();
        // Afterwards the map holds only the home activity's entry.
        addActivity(homeActivity);
    }

    public void finishActivity(Class<?> activity) {
        if (activity == null) {
            return;
        }

        String key = activity.getName();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        WeakReference<Activity> activityWeakReference = activityRecords.get(key);
        // A missing or collected entry returns early, and a collected entry is left in the map.
        if (activityWeakReference == null || activityWeakReference.get() == null) {
            return;
        }

        activityRecords.remove(key);
        Activity instance = activityWeakReference.get();
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
        }
    }

    public boolean isActivityExist(Class<?> activity) {
        boolean result = false;
        if (activity == null) {
            return result;
        }

        String key = activity.getName();
        if (TextUtils.isEmpty(key)) {
            return result;
        }

        WeakReference<Activity> activityWeakReference = activityRecords.get(key);
        // True only when an entry exists and its activity has not been collected.
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return true;
        }
        return result;
    }

    public int getRecordSize() {
        // Counts entries whose activities have already been collected as well.
        return activityRecords.size();
    }

    /**
     * 适用于只有一个activity的场景
     */
    public Activity getValidActivity() {
        Activity result = null;
        if (activityRecords == null || activityRecords.size() == 0) {
            return result;
        }
        Set<Map.Entry<String, WeakReference<Activity>>> entries = activityRecords.entrySet();
        // Returns the first live activity in the map's iteration order, which is unspecified. With
        // several entries, which one is returned is not defined.
        for (Map.Entry<String, WeakReference<Activity>> entry : entries) {
            WeakReference<Activity> activityWeakReference = entry.getValue();
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                continue;
            }
            result = activityWeakReference.get();
            break;
        }
        return result;
    }

    /**
     * 判断进程是否在运行
     */
    public boolean isAppRunning(Context context) {
        boolean result = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 tasks. A match on either the top or the base activity's package is
        // enough.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.topActivity.getPackageName().equals(MINT_PACKAGE_NAME) || info.baseActivity.getPackageName().equals(MINT_PACKAGE_NAME)) {
                return true;
            }
        }
        return result;
    }

    /**
     * 判断mint是否在任务栈的最前面
     */
    public boolean isTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        // Looks only at the most recent task. An empty list gives false.
        return tasksInfo.size() > 0 &&
                TextUtils.equals(
                        MINT_PACKAGE_NAME,
                        tasksInfo.get(0).topActivity.getPackageName());
    }

    /**
     * 判断app是否存活，activity不一定是最上层
     *
     * @return true:app is on the top , false : app is backgroud
     */
    public boolean isAppOnForeground(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return result;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return result;
    }

    /**
     * 检查指定APP是否在前台
     */
    public boolean isAppForeground(Context context) {
        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null || infos.size() == 0) {
            return result;
        }

        for (ActivityManager.RunningAppProcessInfo info : infos) {
            // Stops at the first foreground process in the list and returns true only if it is
            // this package's process. If another foreground process is listed first, the result is
            // false.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return info.processName.equals(context.getPackageName());
            }
        }
        return result;
    }
}
