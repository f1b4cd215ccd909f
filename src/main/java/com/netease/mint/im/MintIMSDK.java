/*
 * Provides one shared entry point through which the host app starts and drives the IM SDK. init
 * stores the host's Config callback object, builds SDKOptions from it, lets the host adjust them,
 * and starts NIMClient. Only in the main process does it then register the push handler, set up
 * the UI kit and turn on notifications. Other classes in the document read the stored Config
 * through getInstance().getConfig(), so init must run before any of them. The static helpers wrap
 * logout, clearing unread counts, reloading the recent-contact list and setting the session
 * listener.
 */
package com.netease.mint.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.im.event.DemoOnlineStateContentProvider;
import com.netease.mint.im.login.LogoutHelper;
import com.netease.mint.im.mixpush.MintMixPushMessageHandler;
import com.netease.mint.im.session.SessionHelper;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.network.MintNetSDK;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.recent.IMRecentContactManager;
import com.netease.nim.uikit.mint.view.MintInputPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.List;
import java.util.Map;

/**
 * 对外入口类
 */
public class MintIMSDK {
    /**
     * The private constructor, together with the holder class below, keeps the single instance the
     * only one.
     */
    private MintIMSDK() {
    }

    /**
     * Holder-class idiom: the JVM builds INSTANCE when the holder class is first initialized, on
     * the first getInstance call, and class initialization is thread-safe without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final MintIMSDK INSTANCE = new MintIMSDK();
    }

    /**
     * Always returns the same instance; its config stays null until init has run.
     */
    public static final MintIMSDK getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //配置的参数回调
    public interface Config {
        /**
         * 处理未绑定手机号的情况，跳到绑定手机号的界面
         *
         * @param context activity
         */
        void goBindPhoneNunpage(Activity context);

        /**
         * 是否已绑定手机
         *
         * @return true 绑定过，false 未正确绑定
         */
        boolean validBindPhone();


        String getAccount();


        /**
         * 获取Context
         *
         * @return context
         */
        Context getContent();


        /**
         * 登陆信息
         *
         * @return loginInfo
         */
        LoginInfo getLoginInfo();

        /**
         * 处理SDK初始化参数
         *
         * @param sdkOptions
         */
        void handleSDKOptions(SDKOptions sdkOptions);

        boolean getMsgIgnore();


        /**
         * 加载图片
         *
         * @param url
         * @param imageView
         */
        void loadImage(String url, int width, int height, ImageView imageView);

        /**
         * 获取推送跳转的Intent
         *
         * @param roomId
         * @return
         */
        Intent getPushIntent(Context context, String roomId);

        /**
         * loadUserIcon用户头像公用加载方法
         *
         * @param url   图片url
         * @param icon1 默认1
         * @param icon2 默认2
         * @param view  显示的imageview
         */
        void loadUserIcon(String url, int icon1, int icon2, ImageView view);

        /**
         * 获取通知栏配置
         */
        StatusBarNotificationConfig getStatusConfig();

        /**
         * 保存通知栏配置
         */
        void setStatusConfig(StatusBarNotificationConfig ssbc);

        /**
         * 点击通知跳转的Activity
         */
        Class<? extends Activity> getNotificationGoToActivity();

        /**
         * 获取userInfo
         */
        SimpleUser getUserInfo();

        /**
         * 获取用户号
         */
        int getUserNum();

        /**
         * setOnlineStateSubsTime 有效期
         */
        void setOnlineStateSubsTime(long time);

        /**
         * getOnlineStateSubsTime
         */
        long getOnlineStateSubsTime();

        /**
         * startShortVideoPlayActivity
         */
        void startShortVideoPlayActivity(Context context, String videoId, String anchorId, SimpleComment comment);

        void startUrlPage(Context context, String url);

        /**
         * showToast
         */
        void showToast(String err);

        /**
         * createFocusView  关注视图
         */
        View createFocusView(Context context, SimpleUser user, boolean isAnimat);

        /**
         * createGiftListView  礼物列表
         */
        View createGiftListView(Context context, String roomId, MintInputPanel.GiftSendListener callback);

        /**
         * RecentListDialogFragment calls this with "ENTERMSGLIST" and a map holding the keys
         * "fromwhere", "userid" and, when present, "roomid".
         */
        void onEvent(String eventID, Map<String, Object> map);

        void showCashDialog(Activity context,String userId);

        /**
         * 私聊里显示感谢列表
         * @param fragmentManager
         */
        void showImThankDialog(FragmentManager fragmentManager,String uid,List<String> msgList);
    }

    /**
     * Set only by init and read by NimSDKOptionConfig, ImTestActivity and RecentListDialogFragment
     * through getConfig.
     */
    private Config config;

    /**
     * Returns null before init, so callers that chain calls on the result need init to have run
     * first.
     */
    public Config getConfig() {
        return config;
    }

    /**
     * 初始化云信SDK及UIKit
     *
     * @param config 配置回调
     */

    public void init(Config config) {
        // The assignment must come before createSDKOptions, because that path reads
        // MintIMSDK.getInstance().getConfig() to get and save the notification config; moving it
        // later would make those reads return null.
        this.config = config;
        // SDK 初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        DemoCache.setContext(config.getContent());
        // The options already carry the storage path, the merged notification config and any
        // private appKey or server settings from NimSDKOptionConfig.
        SDKOptions sdkOptions = NimSDKOptionConfig.createSDKOptions(config.getContent());
        if (config != null) {
            // Gives the host a last chance to change the options before NIMClient.init receives
            // them.
            config.handleSDKOptions(sdkOptions);
        }
        // Starts the client with the host's login info and the options prepared above.
        NIMClient.init(config.getContent(), config.getLoginInfo(), sdkOptions);

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(config.getContent())) {
            // The steps below run only in the main process; other processes of the app stop after
            // NIMClient.init.
            Log.i("Mintpush", "*********** 初始化了");
            // 注册自定义推送消息处理
            NIMPushClient.registerMixPushMessageHandler(new MintMixPushMessageHandler());
            // 初始化UIKit模块
            initUIKit();
            // Notifications are switched on only after the UI kit is set up, and before
            // NIMInitManager runs its own init.
            NIMClient.toggleNotification(true);
            // 初始化消息提醒
            NIMInitManager.getInstance().init(true);
        }
    }


    /**
     * 初始化云信UIKit模块
     */
    private void initUIKit() {
        // 初始化，需要传入用户信息提供者
        NimUIKit.init(DemoCache.getContext(), buildUIKitOptions(DemoCache.getContext()));
        // IM 会话窗口的定制初始化。
        SessionHelper.init();

        // 在线状态内容提供者
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }

    /**
     * Places the UI kit cache beside the SDK's "/nim" folder; for example, a storage root of
     * "/ext/cache" gives "/ext/cache/app".
     */
    private UIKitOptions buildUIKitOptions(Context context) {
        UIKitOptions options = new UIKitOptions();
        options.appCacheDir = NimSDKOptionConfig.getStorageRootPath(context) + "/app";
        return options;
    }

    /**
     * 设置当前登录用户
     * account
     */
    public static void setAccount(String account) {
        // Stores the current account in DemoCache, where other IM code can read it.
        DemoCache.setAccount(account);
    }

    /**
     * Delegates to LogoutHelper.logout.
     */
    public static void logout() {
        LogoutHelper.logout();
    }

    //清除所有未读消息
    public static int clearAllUnreadCount() {
        // Reads the total before clearing so the return value is the number cleared; for example,
        // 3 unread shows the toast, clears them and returns 3, while 0 unread skips the toast and
        // returns 0.
        int count =  NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (count > 0) {
            //添加toast 提示
            Context context = DemoCache.getContext().getApplicationContext();
            // The toast text comes from a string resource and is shown through MintNetSDK's toast
            // utility, not through Config.showToast.
            String toastTxt = context.getResources().getString(R.string.mint_im_ignored_all_unread_msg);
            MintNetSDK.getInstance().getSDKConfig().getToastUtilI().showToast(context,toastTxt);
        }
        // Runs whatever the count was, so calling this with nothing unread is harmless.
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
        return count;
    }

    /**
     * A null or empty account does nothing; otherwise only that account's P2P session is cleared.
     */
    public static void clearUnreadCount(String account) {
        if(!TextUtils.isEmpty(account)){
            NIMClient.getService(MsgService.class).clearUnreadCount(account,SessionTypeEnum.P2P);
        }
    }

    public static void reloadRecentManager(){
        // Makes IMRecentContactManager load its data again.
        IMRecentContactManager.getInstance().loadData();
    }

    //设置点击session回调
    public static void setSessionListener(SessionEventListener listener){
        // Passes the listener straight to NimUIKit, which uses it when a session is clicked.
        NimUIKit.setSessionListener(listener);
    }

}
