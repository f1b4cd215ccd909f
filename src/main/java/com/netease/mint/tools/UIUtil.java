/*
 * Converts between dp and pixels and switches an Activity between landscape and portrait. It also
 * reads screen, status bar and navigation bar sizes from the display metrics and from the
 * platform's "android" dimen and bool resources. Lookups by resource name give 0 when the platform
 * has no such resource. getNavBarHeight first asks checkDeviceHasNavigationBar;
 * getNavigationBarHeight then picks the landscape or portrait dimen from the current orientation.
 */
package com.netease.mint.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 界面尺寸、横竖屏相关工具
 */
public class UIUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5, cast to 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 28px at density 2.75 gives 10.18 + 0.5, cast to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then
        // reported as 0.
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isLandscape(Context context) {
        // A null context counts as not landscape.
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 切换横竖屏
     *
     * @param type 1 横屏，其他竖屏
     */
    public static void changeConfiguration(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // Any type other than 1, including 0 and negative values, requests portrait.
        activity.setRequestedOrientation(type == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // When the platform declares config_showNavigationBar, its value decides; otherwise a
        // device without a permanent menu key is taken to have an on-screen navigation bar.
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * 导航栏高度，没有导航栏时为 0
     */
    public static int getNavBarHeight(Context context) {
        if (context == null || !checkDeviceHasNavigationBar(context)) {
            return 0;
        }
        return getNavigationBarHeight(context);
    }

    /**
     * 导航栏资源高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // The dimen name follows isLandscape, so the result can change after rotation.
        int resourceId = res.getIdentifier(isLandscape(context) ? "navigation_bar_height_landscape"
                : "navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕真实高度（包含虚拟按键）
     */
    public static int getHasVirtualKeyHeight(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics covers the whole display, including system decoration areas that the
        // plain display metrics used by getScreenHeight may leave out.
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
