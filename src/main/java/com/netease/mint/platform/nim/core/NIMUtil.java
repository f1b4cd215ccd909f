/*
 * Stores the IM account id, token, user id and nick in shared preferences, and reads them back to
 * build the IM login info. It initializes the MintIMSDK wrapper with a config that connects IM
 * screens to platform services such as image loading, web pages, dialogs, analytics and recharge.
 * doLoginIm logs in to NIMClient, retries failures on a timer, refreshes the token on code 302,
 * and reports each outcome over EventBus and RxBus. All state is static and shared by every
 * caller: the init flag, the retry counter and the stored credentials. Process-name helpers keep
 * main-process-only registrations out of secondary processes.
 */
package com.netease.mint.platform.nim.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.im.MintIMSDK;
import com.netease.mint.im.NimSDKOptionConfig;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintDataBusController;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.YxRefreshBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.listener.MintCommonAdapter;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.platform.view.ChatGiftView;
import com.netease.mint.platform.view.IMFocusView;
import com.netease.mint.platform.view.MenuDialog;
import com.netease.mint.tools.NoDoubleClickUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.mint.IMRequestUtils;
import com.netease.nim.uikit.mint.bean.SendMsgResponse;
import com.netease.nim.uikit.mint.view.MintInputPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NIMUtil {

    /**
     * Shared-preference keys for the four IM credential values; saveYXInfo writes them and the
     * getters below read them.
     */
    private static final String YX_ACCID = "YX_ACCID";
    private static final String YX_TOKEN = "YX_TOKEN";
    private static final String YX_USER_ID = "YX_USER_ID";
    private static final String YX_NICK = "YX_NICK";

    private static Observer<StatusCode> mStatusCodeObserver;
    /**
     * Set by initNIMSDK; once true, a later initNIMSDK call logs out the current session before
     * initializing again.
     */
    public static boolean hasInitNIMSdk = false;
    /**
     * Failed-login retry counter shared by every doLoginIm chain. It is reset to 0 on success and
     * after the retries run out.
     */
    private static int retryCount = 0;
    /**
     * Delay in milliseconds before a failed login is retried.
     */
    private static int RETRY_TIME = 500;

    /**
     * Each login path in this class passes null for nick. Call this before login so that
     * getNIMLoginInfo and the config's getAccount read the new account.
     */
    public static void saveYXInfo(String accid, String token, String userId, String nick) {
        SharedPreferenceUtils.getInstance().putString(YX_ACCID, accid);
        SharedPreferenceUtils.getInstance().putString(YX_TOKEN, token);
        SharedPreferenceUtils.getInstance().putString(YX_USER_ID, userId);
        SharedPreferenceUtils.getInstance().putString(YX_NICK, nick);
    }

    public static String getYXAccid() {
        // Missing keys come back as "", and getNIMLoginInfo treats a blank value as having no
        // credentials.
        return SharedPreferenceUtils.getInstance().getString(YX_ACCID, "");
    }

    public static String getYXToken() {
        return SharedPreferenceUtils.getInstance().getString(YX_TOKEN, "");
    }

    public static String getYNNick() {
        return SharedPreferenceUtils.getInstance().getString(YX_NICK, "");
    }

    public static String getYNUserId() {
        return SharedPreferenceUtils.getInstance().getString(YX_USER_ID, "");
    }

    /**
     * Order matters: the old session is logged out before the SDK is configured again, and the
     * flag is set only after initIMSDK returns.
     */
    public static void initNIMSDK(Context context) {
        if (hasInitNIMSdk) {
            // 首先登出 已经登入的
            NIMLogout();
        }
        initIMSDK();
        hasInitNIMSdk = true;
        // The chat-room message listener is registered only in the process whose name equals the
        // package name, so secondary processes skip it.
        if (inMainProcess(context)) {
            // 注册聊天室消息监听
            NIMDispatcher.getInstance().registerChatRoomMsg(true);
        }
    }

    /**
     * Builds the config adapter and hands it to MintIMSDK, then sets the account and the session
     * listener. The account is read from preferences at this point and may be "" before the first
     * login, which is why doLoginIm sets it again.
     */
    private static void initIMSDK() {
        MintIMSDK.getInstance().init(new MintIMSDK.Config() {
            @Override
            public Context getContent() {
                return PlatformConfig.getAppContext();
            }

            @Override
            public LoginInfo getLoginInfo() {
                // Returns null when the stored accid or token is blank.
                return getNIMLoginInfo();
            }

            @Override
            public boolean getMsgIgnore() {
                return false;
            }

            @Override
            public SimpleUser getUserInfo() {
                return MintSDKUserInfoManager.getInstance().getUser();
            }

            @Override
            public StatusBarNotificationConfig getStatusConfig() {
                return null;
            }

            @Override
            public void showToast(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void setStatusConfig(StatusBarNotificationConfig config) {

            }

            @Override
            public Class<? extends Activity> getNotificationGoToActivity() {
                return MintDataBusController.getCommonAdapter().getNotificationGoToActivity();
            }

            @Override
            public long getOnlineStateSubsTime() {
                // Defaults to 0 when nothing has been stored yet. It uses the same key as
                // setOnlineStateSubsTime below.
                return SharedPreferenceUtils.getInstance().getLong("OnlineStateSubsTime", 0);
            }

            @Override
            public void setOnlineStateSubsTime(long subsTime) {
                SharedPreferenceUtils.getInstance().putLong("OnlineStateSubsTime", subsTime);
            }

            @Override
            public String getAccount() {
                return NIMUtil.getYXAccid();
            }

            @Override
            public void handleSDKOptions(SDKOptions options) {
                NIMNotificationManager.getSDKOptions(options);

                // These assignments run after NIMNotificationManager has filled the options, so
                // they replace whatever it set for these two fields.
                options.serverConfig = null;
                options.databaseEncryptKey = "YOUR_DB_ENCRYPT_KEY";
            }

            @Override
            public void loadImage(String url, int width, int height, ImageView imageView) {
                // The URL is rewritten for a size only when it is non-null and both dimensions are
                // non-zero. For example, width 0 with height 100 loads the original URL unchanged.
                if(url != null && width != 0 && height != 0) {
                    url = CustomDraweeView.parseImageUrl(url, width, height);
                }
                // A null URL loads the default avatar drawable instead of making a network
                // request.
                if(url == null){
                    ImageLoaderUtil.getInstance().loadPicByResId(R.drawable.nim_avatar_default, imageView);
                }else{
                    ImageLoaderUtil.getInstance().loadPicByUrl(url, imageView);
                }
            }

            /**
             * 专门为头像加载的函数
             */
            @Override
            public void loadUserIcon(String url, int maxWidth, int maxHeight,
                                       ImageView view) {

                // Same sizing rule as loadImage. The difference is below: the URL load also passes
                // the default avatar as its fallback image.
                if(url != null && maxWidth != 0 && maxHeight != 0) {
                    url = CustomDraweeView.parseImageUrl(url, maxWidth, maxHeight);
                }
                if(url == null){
                    ImageLoaderUtil.getInstance().loadPicByResId(R.drawable.nim_avatar_default, view);
                }else{
                    ImageLoaderUtil.getInstance().loadPicByUrl(url, view, R.drawable.nim_avatar_default);
                }
            }

            @Override
            public View createFocusView(Context context, SimpleUser anchorInfo, boolean isMint) {
                IMFocusView mFocusView=new IMFocusView(context);
                mFocusView.fillData(anchorInfo,isMint);
                return mFocusView;
            }

            @Override
            public View createGiftListView(Context context, String accid, MintInputPanel.GiftSendListener listener) {
                ChatGiftView mChatGiftView=new ChatGiftView(context);
                mChatGiftView.setSesssionId(accid);
                mChatGiftView.setGiftSendListener(listener);
                mChatGiftView.fillData();
                return mChatGiftView;
            }

            @Override
            public void startUrlPage(Context context,String url) {
                // Only an Activity context opens the web page; any other context, or null, is
                // ignored without notice.
                if (context != null && (context instanceof Activity)) {
                    MintSDKWebControl.getInstance().startMintPage((Activity) context, url);
                }
            }

            @Override
            public void startShortVideoPlayActivity(Context context, String shortVideoId, String watchWay, SimpleComment simpleComment) {
                MintCommonAdapter commonAdapter = MintDataBusController.getCommonAdapter();
                // If no common adapter is registered, the call does nothing.
                if (commonAdapter != null) {
                    commonAdapter.startShortVideoPlayActivity(context, shortVideoId, watchWay, simpleComment);
                }
            }

            @Override
            public void onEvent(String eventId, Map<String, Object> map) {
                GalaxyEventManager.onEvent(eventId, map);
            }

            @Override
            public int getUserNum() {
                User user = MintSDKUserInfoManager.getInstance().getUser();
                // Reports 0 when no user is logged in.
                return user == null ? 0 : user.getUserNum();
            }

            @Override
            public Intent getPushIntent(Context content, String dataString) {
                // An empty or null payload returns null without asking the adapter.
                if(!TextUtils.isEmpty(dataString)){
                    return MintDataBusController.getCommonAdapter().getPushIntent(content, dataString);
                }
                return null;
            }

            @Override
            public void showCashDialog(final Activity activity, String msg) {
                // The cast requires activity to be a FragmentActivity; any other Activity throws
                // ClassCastException. The callback receives true when the user picks the recharge
                // button ("去充值"), and only then is recharge started.
                DialogUtil.showCashInfo((FragmentActivity) activity,"",msg,false, "去充值", "取消",new BaseCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean msg) {
                        if (msg) {
                            MintDataBusController.recharge(activity,null,new BaseCallBack() {
                                @Override
                                public void callBack(Object result) {

                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void goBindPhoneNunpage(Activity context) {
                MintSDKLoginHelper.goToBindPhoneNum(context,new BaseCallBack() {
                    @Override
                    public void callBack(Object result) {
                    }
                });
            }

            @Override
            public boolean validBindPhone() {
                return MintSDKUserInfoManager.getInstance().validBindPhone();
            }

            @Override
            public void showImThankDialog(FragmentManager fragmentManager, final String sessionId, List<String> msgDatas) {
                // Guards the dialog from opening twice on rapid taps; the item click below uses
                // the same guard.
                if(NoDoubleClickUtil.isDoubleClick())
                {
                    return;
                }
                MenuDialog dialog = new MenuDialog();
                dialog.setTitle("用以下消息感谢：");
                List<MenuDialog.Item> list = new ArrayList<>();
                // Builds one menu item per message string, in list order.
                for (int i = 0;i<msgDatas.size();i++) {
                    MenuDialog.Item itemData = new MenuDialog.Item();
                    final String title = msgDatas.get(i);
                    itemData.setTitle(title);
                    // thanksitem is 1-based for analytics. For example, choosing the third message
                    // reports thanksitem 3.
                    final int thanksitem = i+1;
                    itemData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(NoDoubleClickUtil.isDoubleClick())
                            {
                                return;
                            }
                            // The local custom message is built only to get a UUID; the text is
                            // sent through IMRequestUtils.sendPrivateMsg with that UUID, not
                            // through the NIM message service.
                            CustomMessageConfig config = new CustomMessageConfig();
                            IMMessage msg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, title, null, config);
                            IMRequestUtils.sendPrivateMsg(sessionId, title, msg.getUuid(), new IJsonObjectParse<SendMsgResponse>() {
                                @Override
                                public void parseObject(SendMsgResponse response) {
                                    // A null response is treated as an error with message "请求出错"
                                    // and code 0. A non-success response passes its own message
                                    // and code to onError.
                                    if (response != null) {
                                        if (response.isSuccess()) {
                                            ToastUtil.showToast(PlatformConfig.getAppContext(), "成功发送感谢~");
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("saythanksid", MintSDKUserInfoManager.getInstance().getUserId());
                                            map.put("thankstoid",sessionId);
                                            map.put("thanksitem",thanksitem);
                                            // The thank-you analytics event is logged only after
                                            // the server reports success.
                                            GalaxyEventManager.onEvent("MINTTHANKSLETTER",map);
                                        } else {
                                            onError(response.getMsg(), response.getCode());
                                        }
                                    } else {
                                        onError("请求出错", 0);
                                    }
                                }

                                @Override
                                public void onError(String msg, int code) {
                                    // Codes 5012 and 5013 have their text replaced with fixed
                                    // messages saying the sender has blocked the recipient, or has
                                    // been blocked by them. Any other code shows the server's
                                    // message.
                                    if (code == 5012) {
                                        msg = "您已屏蔽对方，无法通过私信感谢对方";
                                    }else if (code == 5013) {
                                        msg = "您已被对方屏蔽，无法通过私信感谢对方";
                                    }
                                    ToastUtil.showToast(PlatformConfig.getAppContext(), msg);
                                }
                            });
                        }
                    });
                    list.add(itemData);
                }
                dialog.setData(list);
                dialog.show(fragmentManager,"menuDialog-thank");
            }


        });

        // May set "" here if no credentials have been stored yet.
        MintIMSDK.getInstance().setAccount(getYXAccid());
        MintIMSDK.getInstance().setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                Intent intent;
                // Only avatars on incoming messages open a user page, using the session id as
                // targetUserId; clicks on outgoing messages do nothing. The activity is resolved
                // by action string and started from the application context, not the passed
                // context.
                if(message.getDirect() == MsgDirectionEnum.In){
                    intent = new Intent();
                    intent.setAction("com.netease.mint.mvp.userpage.UserPageAnchorActivity");
                    intent.putExtra("targetUserId", message.getSessionId());
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(PlatformConfig.getAppContext() instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    PlatformConfig.getAppContext().startActivity(intent);
                }
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }
        });

    }

    /**
     * 为直播间登录Im的login函数
     */
    public static void loginImForLiveRoom() {
        // Login starts only when userId, accid and yunxinToken are all non-empty. Otherwise
        // nothing happens and no failure event is posted.
        AccessTokenBean bean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
        if (bean != null && !TextUtils.isEmpty(bean.getUserId()) && !TextUtils.isEmpty(bean.getAccid()) && !TextUtils.isEmpty(bean.getYunxinToken())) {
            doLoginIm(bean);
        }
    }

    /**
     * The credentials are saved before login so that getNIMLoginInfo sees them, and any live
     * session is logged out first. The callback then either broadcasts success, refreshes the
     * token, schedules a retry, or clears the stored token bean and broadcasts failure.
     */
    public static void doLoginIm(final AccessTokenBean bean) {
        saveYXInfo(bean.getAccid(), bean.getYunxinToken(), bean.getUserId(), null);
        String account = bean.getAccid();
        String token = bean.getYunxinToken();
        if (isNIMClientLogin()) {
            NIMLogout();
        }
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // A success ends the retry chain, so a later failure starts again with three
                // retries.
                retryCount = 0;
                saveYXInfo(bean.getAccid(), bean.getYunxinToken(), bean.getUserId(), null);
                if (param != null) {
                    Logger.i("yd", "IM登录onSuccess     AppKey = " + param.getAppKey() + "    YXAccid = " + bean.getAccid());
                }
                MintSDKUserInfoManager.getInstance().saveAccessTokenBean(bean);
                MintSDKUserInfoManager.getInstance().requestLoginUserInfo();
                // 再次设置帐号，初始化时如果没有帐号，功能无法使用
                MintIMSDK.setAccount(bean.getAccid());
                StatusBarNotificationConfig config = NimSDKOptionConfig.loadStatusBarNotificationConfig();
                NIMClient.updateStatusBarNotificationConfig(config);
                MintIMSDK.reloadRecentManager();
                // Success is broadcast in a fixed order: the login update event and the
                // exchange-login event on EventBus, then YX_LOGIN_SUCCESS on RxBus, then the
                // live-room notification.
                MintUpdateEvent event=new MintUpdateEvent(bean, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.Login);
                EventBus.getDefault().post(event);

                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.LIVE_EXCHANGE_YX_LOGIN_INFO));
                MsgEvent<AccessTokenBean> msgEvent = new MsgEvent<>(bean, MsgEventType.YX_LOGIN_SUCCESS);
                RxBus.getDefault().post(msgEvent);

                //直播间通知登录成功
                mintSdkEnterLiveRoomNotify(true);
            }

            @Override
            public void onFailed(int code) {
                // Code 302 goes to the token-refresh path, which does not touch retryCount.
                if (code == 302) {
                    refreshYxToken(bean);
                } else {
                    Logger.e("yd", "IM登录onFailed   " + code);
                    // With the counter starting at 0, the 1st, 2nd and 3rd failures raise it to 1,
                    // 2 and 3 and each schedules a retry. The 4th failure sees 3 and gives up, so
                    // four login attempts are made in total.
                    if(retryCount<3){
                        retryCount++;
                        // The timer emits on the main thread after RETRY_TIME. doLoginIm then
                        // saves the credentials again and logs out a live session before the next
                        // attempt.
                        Flowable.timer(RETRY_TIME, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long value) throws Exception {
                                        doLoginIm(bean);
                                    }
                                });
                    }else{
                        // After the retries run out, an empty AccessTokenBean replaces the stored
                        // one, the counter is reset, and failure is broadcast on RxBus and to the
                        // live room.
                        AccessTokenBean bean = new AccessTokenBean();
                        MintSDKUserInfoManager.getInstance().saveAccessTokenBean(bean);
                        retryCount = 0;
                        MsgEvent<String> msgEvent = new MsgEvent<>("", MsgEventType.YX_LOGIN_FAILED);
                        RxBus.getDefault().post(msgEvent);
                        //直播间通知登录失败
                        mintSdkEnterLiveRoomNotify(false);
                    }
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception skips the retry logic and goes straight to the same failure
                // handling used when the retries run out.
                AccessTokenBean bean = new AccessTokenBean();
                MintSDKUserInfoManager.getInstance().saveAccessTokenBean(bean);
                MsgEvent<String> msgEvent = new MsgEvent<>("", MsgEventType.YX_LOGIN_FAILED);
                RxBus.getDefault().post(msgEvent);
                //直播间通知登录失败
                mintSdkEnterLiveRoomNotify(false);
            }
        };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * Asks the server for a new accid and token. On code 200 it mutates the caller's bean, saves
     * the new values and logs in again through doLoginIm.
     */
    public static void refreshYxToken(final AccessTokenBean bean) {
        NetRequestUtil.refreshYxToken(new IJsonObjectParse<YxRefreshBean>() {
            @Override
            public void parseObject(YxRefreshBean yxRefreshBean) {
                if(yxRefreshBean.getCode()==200){
                    bean.setAccid(yxRefreshBean.getAccid());
                    bean.setYunxinToken(yxRefreshBean.getYunxinToken());
                    saveYXInfo(yxRefreshBean.getAccid(), yxRefreshBean.getYunxinToken(), bean.getUserId(), null);
                    doLoginIm(bean);
                }else {
                    // On any other code the stored token bean is cleared. The failure event
                    // carries the refresh response itself, while the other failure paths send "".
                    AccessTokenBean bean = new AccessTokenBean();
                    MintSDKUserInfoManager.getInstance().saveAccessTokenBean(bean);
                    MsgEvent<YxRefreshBean> msgEvent = new MsgEvent<>(yxRefreshBean, MsgEventType.YX_LOGIN_FAILED);
                    RxBus.getDefault().post(msgEvent);
                    //直播间通知登录失败
                    mintSdkEnterLiveRoomNotify(false);
                }
            }

            @Override
            public void onError(String msg, int code) {
                AccessTokenBean bean = new AccessTokenBean();
                MintSDKUserInfoManager.getInstance().saveAccessTokenBean(bean);
                MsgEvent<String> msgEvent = new MsgEvent<>("", MsgEventType.YX_LOGIN_FAILED);
                RxBus.getDefault().post(msgEvent);
                //直播间通知登录失败
                mintSdkEnterLiveRoomNotify(false);
            }
        });

    }

    /**
     * 云信登录完成之后，通知直播间登录结果
     *
     * @param isYxLoginSuccess true为登录成功，false为登录失败
     */
    public static void mintSdkEnterLiveRoomNotify(boolean isYxLoginSuccess) {
        // Only the MINT_NEWS_SDK channel posts a live-room event; every other channel type does
        // nothing.
        switch (PlatformConfig.getChannelType()){
            case MINT_NEWS_SDK:
                if (isYxLoginSuccess) {
                    EventBus.getDefault().post(new MsgEvent("", MsgEventType.LIVE_ROOM_YX_LOGIN_SUCCESS));
                } else {
                    EventBus.getDefault().post(new MsgEvent("", MsgEventType.LIVE_ROOM_YX_LOGIN_FAIL));
                }
        }
    }

    /**
     * 消息接收观察者
     */
    public static void registerMsgObserver() {
        // The observer is registered only in the main process, and it only logs message contents.
        if (inMainProcess(PlatformConfig.getAppContext())) {
            Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.size() == 0) {
                        Logger.i("消息为空");
                    } else {
                        for (IMMessage message : messages) {
                            Logger.i(message.getContent().toString());
                        }
                    }
                }
            };
            // Passing true registers the observer.
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        }
    }

    public static void NIMLogout() {
        // Logout runs only when the status is LOGINED. The MintIMSDK wrapper is logged out before
        // the NIM auth service.
        if (isNIMClientLogin()) {
            MintIMSDK.logout();
            NIMClient.getService(AuthService.class).logout();
        }
    }

    public static void releaseStatusCodeObserver() {
        mStatusCodeObserver = null;
    }

    public static boolean isNIMClientLogin() {
        // Logs the current status on every call, including the checks made by doLoginIm and
        // NIMLogout.
        Logger.i("devtag：isNIMClientLogin:登录状态：" + NIMClient.getStatus().name());
        // Only LOGINED counts as logged in; every other status returns false.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public static void loggerNIMStatus() {
        boolean loggedIn = isNIMClientLogin();
        Logger.i("云信登录状态：" + loggedIn);
    }

    /**
     * 获取云信的登录信息，如果信息不全则无法登录
     *
     * @return 登录信息，如果返回为空则无法进行登录操作
     */
    private static LoginInfo getNIMLoginInfo() {
        String accid = getYXAccid();
        String token = getYXToken();
        Log.i("yd", "userId==" + MintSDKUserInfoManager.getInstance().getAccId() + "==accid==" + accid);
        // A blank accid or a blank token gives null, which the config's getLoginInfo passes on to
        // the SDK.
        if (StringUtil.isBlank(accid) || StringUtil.isBlank(token)) {
            return null;
        }
        return new LoginInfo(accid, token);
    }

    /**
     * 开启在线状态观察
     */
    public static void observerNIMStatus() {
        // The observer only logs the new status. The wontAutoLogin branch takes no action.
        Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                Logger.i("tag", "User status changed to: " + statusCode);
                if (statusCode.wontAutoLogin()) {
                    // 被踢出、被禁用、密码错误等情况，需要与用户沟通，避免频繁登录
                }
            }
        };
        // Passing true registers the observer; each call adds another observer instance.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    /**
     * 发送消息
     */
    public static void sendNIMsg(String Accid,
                                 SessionTypeEnum SessionTypeEnum,
                                 String str) {
        // The parameter named SessionTypeEnum hides the enum type inside this method, so the name
        // here refers to the argument value.
        IMMessage textMessage = MessageBuilder.createTextMessage(Accid, SessionTypeEnum, str);
        //发消息到云信
        NIMClient.getService(MsgService.class).sendMessage(textMessage, true);
    }


    /**
     * 通过包名与进程名判断是否处于主进程
     */
    public static boolean inMainProcess(Context context) {
        // A null context is treated as not being in the main process.
        if (context == null) {
            return false;
        }
        String packageName = context.getApplicationContext().getPackageName();
        String processName = getProcessName(context);
        // The default process runs under the package name, while extra processes carry a suffix
        // such as "pkg:remote", so only the main process matches.
        return packageName.equals(processName);
    }

    /**
     * 获取进程名
     * @param context
     * @return processName
     */
    public static String getProcessName(Context context) {
        // Reads the name from /proc first and falls back to ActivityManager when that returns
        // null.
        String processName = getProcessFromFile();
        if (processName == null) {
            processName = getProcessNameByAM(context);
        }
        return processName;
    }

    private static String getProcessFromFile() {
        BufferedReader reader = null;
        try {
            int pId = android.os.Process.myPid();
            String cmdLine = "/proc/" + pId + "/cmdline";
            // ISO-8859-1 maps each byte to exactly one char, so the bytes from cmdline come
            // through unchanged.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdLine), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline holds NUL-separated arguments. The loop stops at the first NUL (read returns
            // 0) or at end of file (-1), so only the first argument, the process name, is kept.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // The reader is closed in finally on both the success path and the failure path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getProcessNameByAM(Context context) {
        String processName=null;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Polls the running-process list until an entry with this process's pid and a non-empty
        // name is found, sleeping 100 ms between passes. The method returns only from inside this
        // loop.
        while (true) {
            List processes = am.getRunningAppProcesses();
            if(processes!=null){
                Iterator i = processes.iterator();
                while (i.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                    // Matches on this process's own pid and stops scanning at the first match.
                    if (info.pid == android.os.Process.myPid()) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
