/*
 * Holds process-wide SDK configuration in static fields and forwards setup calls to the helpers
 * that own each concern. The host app sets the context, channel, paths, cookie key and environment
 * here, and setEnvironmentType also reconfigures Logger for that environment. The login,
 * common-function and bug-tag adapters are passed straight to their helper classes.
 * initMintSdkNIMInfo starts the NIM SDK with the stored context, so setContext must come first,
 * and it later fires a login-complete notification through InvokerNotifyRouter.
 */
package com.netease.mint.platform.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.netease.mint.component.biz.delegate.BugTagHelper;
import com.netease.mint.component.biz.delegate.IBugTagsAdapter;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.listener.MintCommonAdapter;
import com.netease.mint.platform.listener.MintUserLoginAdapter;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class PlatformConfig {
    /**
     * Starts as test. Assigning the field directly skips the logger reconfiguration that
     * setEnvironmentType performs.
     */
    public static EnvironmentType environmentType = EnvironmentType.test;

    public static String DEBUG_TAG = "mint_live";

    /**
     * Null until one of the setContext overloads runs; getAppContext and initMintSdkNIMInfo both
     * read it.
     */
    private static Application mContext;
    private static ChannelType channelType;

    public static String packageName = "com.netease.mint";

    public static String prefCookies = "PREF_COOKIES";
    /**data目录*/
    public static String dataDir = "DATA_DIR";
    public static boolean isFirstVisitor=true;


    public static boolean isFirstEnter = true;

    public static boolean showToastNonWifi = true;

    public static boolean isScreenLandscape = false;

    public static boolean isShowMintWindow = false;
    /**channelUA信息 */
    public static String channelUA = "";


    /*
    * 设置登录适配器
    * */
    public static void setMintSDKLoginAdapter(MintUserLoginAdapter mintUserLoginAdapter){
        // Reset to true whenever a new login adapter is installed.
        isFirstVisitor=true;
        MintSDKLoginHelper.setLoginAdapter(mintUserLoginAdapter);
    }
    /*
    * 设置公共方法的适配器
    * */
    public static void setMintCommonAdapter(MintCommonAdapter mintCommonAdapter) {
        MintDataBusController.setCommonAdapter(mintCommonAdapter);
    }

    public static ChannelType getChannelType() {
        return channelType;
    }

    /**
     * Activity request codes (104–107) and result codes (204–206) are kept in separate ranges,
     * alongside two intent extra keys.
     */
    public interface FileType {
        //相册
        int REQUEST_IMAGE = 107;
        //编辑用户信息中，更换头像发起的请求
        int REQUEST_EDITAVATAR = 104;
        int REQUEST_AUDIO = 106;
        int REQUEST_VIDEO = 105;

        int RESULT_EDITAVATAR = 204;

        int RESULT_AUTH_PATH = 205;

        int RESULT_IMAGE_PATH = 206;

        String KEY_PHONE_PATH = "KEY_PHONE_PATH";
        String KEY_IS_CORP = "KEY_IS_CORP";


    }

    /**
     * 数字联盟相关的渠道号
     */
    public static String shuzilmChannels[] = {"a60002", "a60006", "bohe_guangdiantong_01", "bohe_guangdiantong_02", "bohe_guangdiantong_03",
            "bohe_guangdiantong_04", "bohe_guangdiantong_05", "bohe_yingyongbaofufei"};

    /**需要替换app名字的渠道号*/
    public static String needReplaceAppNameChannels[] = {"a60002", "a60006", "bohe_guangdiantong_01", "bohe_guangdiantong_02", "bohe_guangdiantong_03",
            "bohe_guangdiantong_04", "bohe_guangdiantong_05", "bohe_yingyongbaofufei"};

    public static String getPackageName() {
        return packageName;
    }

    /**
     * Only updates this field; BaseConstant.APP_PACKAGE_NAME comes from the application context
     * and is unaffected.
     */
    public static void setPackageName(String pName) {
        packageName = pName;
    }

    public static String getPrefCookies() {
        return prefCookies;
    }

    /**
     * Must be called before BaseConstant is first loaded, because BaseConstant.PREF_COOKIES copies
     * this value only once.
     */
    public static void setPrefCookies(String pref) {
        prefCookies = pref;
    }

    public static String getChannelUA() {
        return channelUA;
    }

    public static void setChannelUA(String channelUA) {
        PlatformConfig.channelUA = channelUA;
    }

    public static String getDataDir() {
        return dataDir;
    }

    /**
     * Affects BaseConstant.DATA_DIR and the paths derived from it only if called before
     * BaseConstant is first loaded.
     */
    public static void setDataDir(String dataDirPath) {
        dataDir = dataDirPath;
    }

    public static EnvironmentType getEnvironmentType() {
        return environmentType;
    }

    public static void setEnvironmentType(EnvironmentType environmentType) {
        PlatformConfig.environmentType = environmentType;
        // Reapplies the Logger settings so the log level matches the new environment.
        initLogger();
    }

    public static String getDebugTag() {
        return DEBUG_TAG;
    }

    /**
     * Only sets the tag used by later initLogger calls; the Logger is not re-initialized here.
     */
    public static void setDebugTag(String debugTag) {
        DEBUG_TAG = debugTag;
    }

    public static void setContext(Application context, ChannelType chType) {
        mContext = context;
        channelType = chType;
    }

    /**
     * Leaves any channel type set earlier unchanged.
     */
    public static void setContext(Application context) {
        mContext = context;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static void setBugTagClient(IBugTagsAdapter iBugTagsAdapter) {
        BugTagHelper.setBugTagsAdapter(iBugTagsAdapter);
    }


    public static void initLoginNIMSDK(AccessTokenBean accessTokenBean) {
        NIMUtil.doLoginIm(accessTokenBean);
    }
    // test/preview keep logging with one method line, online disables logging
    public static void initLogger() {
        switch (getEnvironmentType()) {
            case preview:
            case test:
                Logger.init(getDebugTag()).methodCount(1);
                break;
            case online:
                Logger.init(getDebugTag()).logLevel(LogLevel.NONE);
                break;
        }
    }

    public static void getNIMStatus() {
        // Logs the NIM client's current login status at info level and returns nothing.
        StatusCode statusCode = NIMClient.getStatus();
        Logger.i("statusCode = " + statusCode);
    }

    public static void initMintSdkNIMInfo() {
        NIMUtil.initNIMSDK(getAppContext());
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 2000 ms delay, sends login_complete through the router with a callback
                // that only logs a non-null token.
                InvokerNotify(InvokerNotifyRouter.NotifyType.login_complete, new BaseCallBack<AccessTokenBean>() {
                    @Override
                    public void callBack(AccessTokenBean accessTokenBean) {
                        if (accessTokenBean != null) {
                            Logger.i("accessTokenBean===" + accessTokenBean.toString());
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * A thin forwarder to InvokerNotifyRouter; obj is passed unchanged, whether it is a callback
     * or data.
     */
    public static void InvokerNotify(final InvokerNotifyRouter.NotifyType notifyType, Object obj) {
        InvokerNotifyRouter.notifyRouter(notifyType,obj);
    }
}
