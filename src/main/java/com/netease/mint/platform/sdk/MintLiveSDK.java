/*
 * A static entry point that the host app uses to set up and drive the live SDK. The init methods
 * store the context and channel in PlatformConfig, force the online environment, and then start
 * the logger and the NIM SDK. initLogin and initCommon store the host's adapters in
 * PlatformConfig. The completion methods pass login, logout, share and recharge events through to
 * PlatformConfig. Lifecycle, window and web-view calls go to the MintLiveInterface registered
 * through initMintLiveInterface, and are ignored while none is registered.
 */
package com.netease.mint.platform.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.listener.MintCommonAdapter;
import com.netease.mint.platform.listener.MintUserLoginAdapter;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.utils.IntentUtil;

/**
 * 类描述：SDK对外提供的工具类
 */

public class MintLiveSDK {
    /**
     * Shared static state written only by initMintLiveInterface; every forwarding method
     * null-checks it, so calls made before registration are silently dropped.
     */
    public static MintLiveInterface mintLiveInterface = null;

    /**
     * 默认为线上环境
     *
     * @param context
     */
    public static void init(Application context) {
        // Context and channel are stored before the environment, logger and NIM setup; the channel
        // here is always MINT_NEWS_SDK.
        PlatformConfig.setContext(context, ChannelType.MINT_NEWS_SDK);
        // init always resets the environment to online, so a setEnvironment call made before init
        // is overwritten and must come after it.
        setEnvironment(EnvironmentType.online);
        PlatformConfig.initLogger();
        NIMUtil.initNIMSDK(context);
    }

    public static void init(Application context, ChannelType type) {
        // Same sequence as init(Application), except the channel comes from the caller.
        PlatformConfig.setContext(context, type);
        setEnvironment(EnvironmentType.online);
        PlatformConfig.initLogger();
        NIMUtil.initNIMSDK(context);
    }

    /**
     * 初始化登录接口，必须完成的初始化函数之一
     *
     * @param loginAdapter
     */
    public static void initLogin(MintUserLoginAdapter loginAdapter) {
        PlatformConfig.setMintSDKLoginAdapter(loginAdapter);
    }

    /**
     * 初始化分享、充值接口，课选择完成
     *
     * @param mintCommonAdapter
     */
    public static void initCommon(MintCommonAdapter mintCommonAdapter) {
        PlatformConfig.setMintCommonAdapter(mintCommonAdapter);
    }

    public static void initMintLiveInterface(MintLiveInterface mintLive) {
        // A later call replaces the earlier registration; passing null turns the forwarding
        // methods back into no-ops.
        mintLiveInterface = mintLive;
    }

    /**
     * 设置环境，默认为线上环境
     *
     * @param environmentType
     */
    public static void setEnvironment(EnvironmentType environmentType) {
        PlatformConfig.setEnvironmentType(environmentType);
    }

    /**
     * 进入直播间
     * 只能在Activity中使用，可以在其他页面再封装一层逻辑后即可
     *
     * @param activity
     * @param roomId
     */
    public static void enterLiveRoom(Activity activity, int roomId) {
        IntentUtil.startLiveRoomActivity(activity, roomId);
    }

    /**
     * 获取进入直播间的intent
     *
     * @param activity
     * @param roomId
     * @return 新闻端可以获取intent，进入二级页面后，再跳转进入直播间
     */
    public static Intent getEnterLiveRoomIntent(Activity activity, int roomId) {
        // Builds the intent without starting it, leaving the caller to launch it; the room id
        // travels as the "roomId" extra.
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        intent.putExtra("roomId", roomId);
        return intent;
    }


    /**
     * 登录成功后，需要对SDK内部进行通知
     *
     * @param params
     */
    public static void loginComplete(Object params) {
        notifyMintSDK(InvokerNotifyRouter.NotifyType.login_complete, params);
    }

    /**
     * 登出方法，对SDK内部进行通知
     *
     * @param params
     */
    public static void logoutComplete(Object params) {
        notifyMintSDK(InvokerNotifyRouter.NotifyType.logout_complete, params);
    }

    /**
     * 分享后，对SDK内部进行通知
     *
     * @param params
     */
    public static void shareComplete(Object params) {
        notifyMintSDK(InvokerNotifyRouter.NotifyType.share_complete, params);
    }

    /**
     * 充值成功后，对SDK内部进行通知
     *
     * @param params
     */
    public static void rechargeComplete(Object params) {
        notifyMintSDK(InvokerNotifyRouter.NotifyType.recharge_complete, params);
    }


    /**
     * All four completion methods end here and differ only in NotifyType; params is passed through
     * unchanged.
     */
    private static void notifyMintSDK(InvokerNotifyRouter.NotifyType notifyType, Object params) {
        PlatformConfig.InvokerNotify(notifyType, params);
    }

    /**
     * 和生命周期相关的函数，需要在每个Activity的onDestroy周期内调用
     */
    public static void onDestroy() {
        if (mintLiveInterface != null) {
            mintLiveInterface.onDestroy();
        }
    }

    /**
     * 和生命周期相关的函数，需要在每个Activity的onDestroy周期内调用
     *
     * @param roomId
     */
    public static void onDestroy(int roomId) {
        // isShowMintWindow acts as a one-shot flag: the window is requested once and the flag is
        // cleared. A second onDestroy(roomId) therefore does not start it again, and the flag is
        // cleared even when no interface is registered.
        if (PlatformConfig.isShowMintWindow) {
            startMintWindow();
            PlatformConfig.isShowMintWindow = false;
        }
        // Forwarding runs after the window step, so the registered interface sees
        // onDestroy(roomId) even when the window was just started.
        if (mintLiveInterface != null) {
            mintLiveInterface.onDestroy(roomId);
        }

    }

    /**
     * 和生命周期相关的函数，需要在每个Activity的onCreate周期内调用
     */
    public static void onCreate() {
        if (mintLiveInterface != null) {
            mintLiveInterface.onCreate();
        }
    }

    /**
     * 和生命周期相关的函数，需要在每个Activity的onCreate周期内调用
     *
     * @param roomId
     */
    public static void onCreate(int roomId) {
        if (mintLiveInterface != null) {
            mintLiveInterface.onCreate(roomId);
        }
    }

    private static void startMintWindow() {
        if (mintLiveInterface != null) {
            mintLiveInterface.startMintWindow();
        }
    }

    public static void startWebView(Context context, String data) {
        // The interface is checked first, so data is only examined when one is registered; only
        // strings starting with "http" are forwarded, which also admits "https" URLs. Anything
        // else is dropped without notice.
        if (mintLiveInterface != null && data.startsWith("http")) {
            mintLiveInterface.startWebView(context, data);
        }
    }
}
