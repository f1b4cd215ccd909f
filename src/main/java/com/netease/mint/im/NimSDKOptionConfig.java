/*
 * Builds the SDKOptions that MintIMSDK.init hands to NIMClient.init. The storage root comes from
 * the external cache directory, with a package-named folder as fallback; the SDK data goes under
 * "/nim" and the UI kit cache under "/app". The notification config merges the host's saved config
 * with freshly built defaults and writes the result back to the host. Private appKey and server
 * settings override the options only when PrivatizationConfig supplies them. Every method here
 * expects MintIMSDK's Config and DemoCache's context to be set already.
 */
package com.netease.mint.im;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

/**
 * SDK启动时的配置
 */

public class NimSDKOptionConfig {

    /**
     * Each of the three hooks returns null, which the inline notes say makes the SDK use its own
     * default text for notifications, tickers and revoke tips.
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            // 采取SDK默认文案
            return null;
        }
    };

    /**
     * 配置 APP 保存图片/语音/文件/log等数据的目录
     * 这里用SD卡的应用扩展存储目录
     */
    static String getStorageRootPath(Context context) {
        // 使用SD卡上的应用扩展缓存目录
        String storageRootPath = null;
        // getExternalCacheDir can return null when external storage is not available, so it is
        // checked before the canonical path is resolved.
        try {
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            // On an IOException the path stays null, which leads to the fallback below.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(storageRootPath)) {  //缓存目录不可用时，使用外部存储根目录下以包名命名的目录
            // The fallback uses DemoCache's context rather than the context parameter; with
            // package "a.b" it gives "<external storage root>/a.b".
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName();
        }
        return storageRootPath;
    }

    /**
     * 初始化NIMClient时传入init的SDKOptions参数。
     */
    static SDKOptions createSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置（详细配置见下⾯方法）
        initStatusBarNotificationConfig(options);

        // 配置 APP 保存图片/语音/文件/log等数据的目录
        // 若不指定目录，则所有数据默认保存在 SDK 目录，数据无法完全清空
        options.sdkStorageRootPath = getStorageRootPath(context) + "/nim";

        // 如果需要对数据库加密，需要配置这个参数
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置开发者自己的 UserInfoProvider
        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

        // 配置消息提醒定制
        options.messageNotifierCustomization = messageNotifierCustomization;

        // Turns on session read receipts in the SDK.
        options.sessionReadAck = true;

        options.animatedImageThumbnailEnabled = true;
        options.asyncInitSDK = true;
        options.reducedIM = false;
        options.checkManifestConfig = false;

        //私有化配置类
        configServerAddress(options);
        // configServerAddress runs last, so its appKey and serverConfig take precedence over any
        // values set earlier.
        return options;
    }

    private static void configServerAddress(SDKOptions options) {
        // An empty or null appKey leaves options.appKey at its default.
        String tempAppKey = PrivatizationConfig.getAppKey();
        if (!TextUtils.isEmpty(tempAppKey)) {
            options.appKey = tempAppKey;
        }
        ServerAddresses temp_serverConfig = PrivatizationConfig.getServerAddresses();
        // Without a private server config, the SDK keeps its default server addresses.
        if (temp_serverConfig != null) {
            options.serverConfig = temp_serverConfig;
        }

    }

    /**
     * If the host has no saved config, the fresh defaults are used. Otherwise the host's saved
     * config is kept, and only its entrance, folded flag and color are replaced from the defaults,
     * so the host's sound, LED and badge settings survive. The result is saved back to the host
     * and placed in the options.
     */
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // 不管是否托管给SDK，都需要提供默认配置
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        // Requires MintIMSDK.init to have stored the Config already, which it does before calling
        // createSDKOptions.
        StatusBarNotificationConfig statusBarNotificationConfig = MintIMSDK.getInstance().getConfig().getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = config;
        } else {
            statusBarNotificationConfig.notificationEntrance = config.notificationEntrance;//暂时只会改这3个
            statusBarNotificationConfig.notificationFolded = config.notificationFolded;
            statusBarNotificationConfig.notificationColor = config.notificationColor;
        }
        // Writes the merged config back, so the next init starts from it.
        MintIMSDK.getInstance().getConfig().setStatusConfig(statusBarNotificationConfig);
        options.statusBarNotificationConfig = statusBarNotificationConfig;

    }


    /**
     * Besides returning new defaults, this stores them in DemoCache. DemoCache therefore holds
     * these defaults even when the host's merged config is what goes into the SDK options.
     */
    public static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        statusBarNotificationConfig.notificationEntrance = MintIMSDK.getInstance().getConfig().getNotificationGoToActivity();
        statusBarNotificationConfig.notificationSmallIconId = R.drawable.mint_logo;
        statusBarNotificationConfig.notificationColor = DemoCache.getContext().getResources().getColor(R.color.color_blue_3a9efb);

        // 通知铃声的uri字符串
        statusBarNotificationConfig.notificationSound = "android.resource://" + DemoCache.getContext().getPackageName() + "/raw/msg";
        statusBarNotificationConfig.notificationFolded = false;
        // 呼吸灯的状态配置
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        // The LED blinks green, on for 1000 ms and off for 1500 ms.
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        // 是否需要显示未读消息数
        statusBarNotificationConfig.showBadge = true;
        // 保存到缓存中
        DemoCache.setNotificationConfig(statusBarNotificationConfig);
        return statusBarNotificationConfig;
    }


}
