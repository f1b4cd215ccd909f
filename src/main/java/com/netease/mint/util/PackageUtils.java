/*
 * Checks whether certain apps are installed through PackageManager lookups, and builds the SDK
 * version string from the app version and streaming version.
 */
package com.netease.mint.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.netease.mint.mvp.anchorlive.liveroom.TransductiveHelper;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.AppInfoUtil;

import java.util.List;

public class PackageUtils {
	
	public static final String PACKAGE_QQ="com.tencent.mobileqq";
	public static final String PACKAGE_MM="com.tencent.mm";
	public static final String PACKAGE_WEIBO="com.sina.weibo";


	public static boolean hasInstallQQ(Context context){
		return isInstallApp(context,PACKAGE_QQ);
	}
	
	public static boolean hasInstallMM(Context context){
		return isInstallApp(context,PACKAGE_MM);
	}
	
	public static boolean hasInstallWeibo(Context context){
		return isInstallApp(context,PACKAGE_WEIBO);
	}

	public static boolean isInstallApp(Context context, String appPackageName) {
	    try {

			// getApplicationInfo throws NameNotFoundException for an unknown package, which
			// becomes false. The flag also matches apps that were uninstalled but kept their data.
			context.getPackageManager().getApplicationInfo(appPackageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}

	/**
	 * 判断是否安装支付宝
	 */
	public static boolean hasAliplay(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取中台SDK版本号
	 */
	public static String getSdkVersion() {
		// Builds "v<app version>|0|<streaming version>-android", for example
		// "v1.2.0|0|3.1-android".
		return "v" + AppInfoUtil.getVersion(PlatformConfig.getAppContext()) + "|0|" + TransductiveHelper.createTransductiveHelper().getStreamingVersion() + "-android";
	}

}
