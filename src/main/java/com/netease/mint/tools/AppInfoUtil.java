/*
 * Static helpers that read package metadata and device state, with no shared state except
 * MintToolsHelper.mContext in getMintLiveSDKVersion. When a package lookup fails, the version
 * getters return "" or 0 instead of throwing, and isRunningForeground returns false when the
 * process list is unavailable.
 */
package com.netease.mint.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.netease.mint.tools.base.ToolsBaseConstant;

import java.util.List;

/**
 * 应用信息工具
 */
public class AppInfoUtil {

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for basic info only. A NameNotFoundException becomes null, which the
            // version getters turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 版本名，如 2.10.0
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 直播 SDK 版本：manifest 中 meta-data MINT_SDK_VERSION，未配置时为应用版本名
     */
    public static String getMintLiveSDKVersion() {
        // Uses the shared context rather than a parameter; before that context is set, the result
        // is "".
        Context context = MintToolsHelper.mContext;
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // The value is read as an Object and converted with String.valueOf, so a numeric
            // meta-data entry still comes back as text. If the key is absent or the lookup fails,
            // the app's version name is used.
            if (metaData != null && metaData.get(ToolsBaseConstant.MINT_SDK_VERSION) != null) {
                return String.valueOf(metaData.get(ToolsBaseConstant.MINT_SDK_VERSION));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getVersion(context);
    }

    /**
     * 主 ABI 是否为 x86
     */
    public static boolean isX86Cpu() {
        // The first supported ABI is the preferred one, and CPU_ABI is the fallback when the list
        // is missing or empty. Lowercasing lets "X86" match, and "x86_64" also counts.
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        return abi != null && abi.toLowerCase().contains("x86");
    }

    /**
     * 应用进程是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name exactly equals the package name counts, so a separate
            // process with a ':' suffix is ignored even when it is in the foreground.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
