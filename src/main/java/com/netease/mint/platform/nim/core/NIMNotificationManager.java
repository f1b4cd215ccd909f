/*
 * Builds the option object for initialising the NetEase IM SDK. getSDKOptions raises the SDK
 * process priority, turns off back-off reconnects, and then picks the app key and the Xiaomi push
 * certificate name from the platform environment type, where only test uses the test values. It
 * also logs which key was chosen and sets the storage root for SDK images, files and logs on
 * external storage.
 */
package com.netease.mint.platform.nim.core;

import android.os.Environment;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.orhanobut.logger.Logger;

public class NIMNotificationManager {

    public final static String NIM_APP_KEY_ONLINE = "YOUR_NIM_ONLINE_APP_KEY";
    public final static String NIM_APP_KEY_Test = "YOUR_NIM_TEST_APP_KEY";
    public final static String NIM_XM_CERTIFICATE_ONLINE = "mintAndroidOnline";
    public final static String NIM_XM_CERTIFICATE_TEST = "mintAndroidTest";

    public static SDKOptions getSDKOptions() {
        SDKOptions options = new SDKOptions();
        return getSDKOptions(options);
    }

    /**
     * Changes and returns the options object it was given, so callers must pass a non-null
     * instance.
     */
    public static SDKOptions getSDKOptions(SDKOptions options) {

        // 设置成强制提高Client进程优先级，这样会保证极端情况下SDK的Client进程不会被杀死，但可能会更耗电
        options.improveSDKProcessPriority = true;
        // 关闭退避重连模式
        options.enableBackOffReconnectStrategy = false;

        String xmCertificateName;
        // appKey
        switch (PlatformConfig.getEnvironmentType()) {
            // Only the test environment selects the test key and certificate; preview, online and
            // any other value all use the online pair.
            case test:
                options.appKey = NIM_APP_KEY_Test;
                xmCertificateName = NIM_XM_CERTIFICATE_TEST;
                break;
            case preview:
                options.appKey = NIM_APP_KEY_ONLINE;
                xmCertificateName = NIM_XM_CERTIFICATE_ONLINE;
                break;
            case online:
                options.appKey = NIM_APP_KEY_ONLINE;
                xmCertificateName = NIM_XM_CERTIFICATE_ONLINE;
                break;

            default:
                options.appKey = NIM_APP_KEY_ONLINE;
                xmCertificateName = NIM_XM_CERTIFICATE_ONLINE;
                break;
        }

        loggerKeyPrint(options);

        // MiPush push certificate name
        options.mixPushConfig = buildMixPushConfig(xmCertificateName);

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = Environment.getExternalStorageDirectory() + "/" + PlatformConfig.getPackageName() + "/nim";
        // For a package name of com.example the root becomes the external storage directory
        // followed by /com.example/nim.
        options.sdkStorageRootPath = sdkPath;

        return options;
    }


    /**
     * 日志所需 打印key
     */

    private static void loggerKeyPrint(SDKOptions sdkOptions) {
        if (sdkOptions != null) {
            String keyResult = "云信key是：";

            // The key is matched against the two constants; if it matches neither, only the prefix
            // is logged.
            if (NIM_APP_KEY_Test.equals(sdkOptions.appKey)) {
                keyResult += "测试环境key";
            } else if (NIM_APP_KEY_ONLINE.equals(sdkOptions.appKey)) {
                keyResult += "正式环境key";
            }
            Logger.i(keyResult);
        }
    }

    /**
     * 配置 MIPush 推送
     */
    private static MixPushConfig buildMixPushConfig(String xmCertificateName) {
        // 小米推送
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "YOUR_XM_APP_ID";
        config.xmAppKey = "YOUR_XM_APP_KEY";
        config.xmCertificateName = xmCertificateName;

        return config;
    }

}
