/*
 * Finds the name of the running process by matching its pid in ActivityManager's list of running
 * app processes. It then uses that name to tell whether code runs in the app's main process, whose
 * name is the package name by default.
 */
package com.netease.mint.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class SystemUtil {
    private static final String TAG = "SystemUtil";
    /**
     * 获取当前进程名
     * @param context Context
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        String processName = null;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null && am.getRunningAppProcesses() != null) {
            // Scans up to five times with a 10 ms pause between scans. On the fifth miss, when i
            // reaches 4, it returns the package name, so a missing entry is treated as the main
            // process.
            for (int i = 0; ; i++) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                        Log.d(TAG, "processName is " + info.processName);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
                Log.e(TAG, "getProcessName count is: " + i);
                try {
                    if (i > 3) {
                        Log.e(TAG, "getProcessName count > 3 " + Thread.currentThread().getName());
                        return context.getPackageName();
                    }
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the ActivityManager or its process list is null, so null is returned.
        return processName;
    }

    /**
     * 判断当前进程是否为调用Application的进程
     * @param context Context
     * @return ture为是，false为否
     */
    public static boolean isMainProcess(Context context){
        boolean result = false;
        if(context != null) {
            String mainProcessName = context.getPackageName();
            String currentProcessName = SystemUtil.getProcessName(context);
            // A null process name compares as not equal, so the result is false.
            if (mainProcessName != null && mainProcessName.equals(currentProcessName)) {
                result = true;
            }
        }
        return result;
    }
}
