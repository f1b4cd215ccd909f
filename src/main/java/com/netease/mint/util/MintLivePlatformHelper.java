/*
 * Sets up the live platform SDK inside the host app. initEnvironment first stores the application
 * and channel in PlatformConfig and the environment type in MintConstant. It then registers a
 * network SDK config, derives the web and HTML hosts, and installs the login, web page, common and
 * bug-report adapters on PlatformConfig. Finally it starts the logger and NIM. The adapters are
 * anonymous classes that the SDK calls back later, so they read tokens, device data and
 * environment from PlatformConfig and the user managers at call time rather than copying them
 * during setup.
 */
package com.netease.mint.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.mint.R;
import com.netease.mint.activity.AppLinkActivity;
import com.netease.mint.base.MintApplication;
import com.netease.mint.base.MintConstant;
import com.netease.mint.component.biz.delegate.IBugTagsAdapter;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.mvp.share.ui.ShareHelper;
import com.netease.mint.mvp.web.WebDialogFragment;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.listener.MintCommonAdapter;
import com.netease.mint.platform.listener.MintUserLoginAdapter;
import com.netease.mint.platform.mvp.baselivefragment.AnchorMediaOperator;
import com.netease.mint.platform.mvp.endlive.EndLiveAudienceActivity;
import com.netease.mint.platform.mvp.share.ShareBean;
import com.netease.mint.platform.mvp.stopservice.StopServiceActivity;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.network.MintNetSDK;
import com.netease.mint.platform.network.impl.SDKConfig;
import com.netease.mint.platform.network.impl.SharedPreferenceUtilsI;
import com.netease.mint.platform.network.impl.ToastUtilI;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.MiscUtil;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.DeviceUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.tools.base.ToolsBaseConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 初始化直播平台（环境切换，网络SDK，登陆及通用适配器等）
 *
 */
public class MintLivePlatformHelper {

    /**
     * Runs the whole setup once at start-up. setContext comes first because the adapters and NIM
     * init read the app context from PlatformConfig. WEB_HOST and the HTML request host are
     * derived only after MintConstant.environmentType is assigned.
     */
    public static void initEnvironment(Application context, ChannelType channelType, EnvironmentType environmentType){
        PlatformConfig.setContext(context,channelType);
        MintConstant.environmentType = environmentType;
        initNetSDK();
        MintConstant.WEB_HOST = MintConstant.getWebHost();
        MintNetWorkUtil.setHtmlRequestHost();
        // This runs after initNetSDK, but the SDKConfig getter reads PlatformConfig on each call,
        // so the network SDK still sees this value and any later switch.
        switchSdkEnvironment(MintConstant.environmentType);
        PlatformConfig.setDebugTag("mint-live");
        initMintSDKLoginAdapter();
        initMintSDKCommonAdapter();
        PlatformConfig.initLogger();
        NIMUtil.initNIMSDK(context.getApplicationContext());
        initBugTags();
        // Lets the end-of-live audience screen open the host app's playback page for a video id
        // without depending on IntentUtils itself.
        EndLiveAudienceActivity.setOnAppCallBack(new EndLiveAudienceActivity.OnAppCallBack() {
            @Override
            public void startPlayBackActivity(Context context, String videoId) {
                IntentUtils.startPlayBackActivity(context, videoId);
            }
        });
    }

    /**
     * Hands MintNetSDK a config whose methods are called on demand. Each getter delegates to the
     * current PlatformConfig, user info or device utilities, so a token refreshed after login is
     * picked up by the next request.
     */
    private static void initNetSDK(){
        MintNetSDK.getInstance().init(new SDKConfig() {

            @Override
            public EnvironmentType getEnvironmentType() {
                return PlatformConfig.getEnvironmentType();
            }

            @Override
            public Context getAppContext() {
                return PlatformConfig.getAppContext();
            }

            @Override
            public String getToken() {
                return MintSDKUserInfoManager.getInstance().getToken();
            }

            @Override
            public String getMintLiveSDKVersion() {
                return AppInfoUtil.getMintLiveSDKVersion();
            }

            @Override
            public String getDeviceId() {
                return DeviceUtil.getDeviceId(PlatformConfig.getAppContext());
            }

            @Override
            public String getChanel() {
                return MiscUtil.getChanel();
            }

            @Override
            public String getAnchorMediaOperatorSdkVersion() {
                return AnchorMediaOperator.getSdkVersion();
            }

            @Override
            public String getUA() {
                // The prefix depends on the channel: with app version 1.2.0 and system version 9,
                // MINT_APP gives "MintLive/1.2.0 (Android9) mobile". Any channel type not listed
                // keeps the empty prefix and yields just "(Android9) mobile".
                String prefix = "";
                switch (PlatformConfig.getChannelType()) {
                    case MINT_APP:
                        prefix = "MintLive/" + AppInfoUtil.getVersion(PlatformConfig.getAppContext()) + " ";
                        break;
                    case MINT_NEWS_SDK:
                        prefix = "NewsApp/" + AppInfoUtil.getMintLiveSDKVersion() + " ";
                        break;
                }
                return prefix + "(Android" + DeviceUtil.getSystemVersionName() + ") mobile";
            }

            @Override
            public void goToLogin() {
                // Login is opened from whichever activity ActivityRecordManager reports as valid,
                // with no callback, so the network SDK is not told when login completes.
                MintSDKLoginHelper.goToLogin(ActivityRecordManager.getInstance().getValidActivity(),null);
            }

            @Override
            public void startStopServiceActivity(String publicServicePeriod) {
                // The landscape flag selects the overload that takes an extra argument of 0;
                // portrait uses the two-argument form.
                if(PlatformConfig.isScreenLandscape){
                    StopServiceActivity.startStopServiceActivity(PlatformConfig.getAppContext(),publicServicePeriod,0);
                }else {
                    StopServiceActivity.startStopServiceActivity(PlatformConfig.getAppContext(),publicServicePeriod);
                }
            }

            @Override
            public SharedPreferenceUtilsI getSharedPreferenceUtils() {
                // A new wrapper is built on each call, but every method delegates to the
                // SharedPreferenceUtils singleton, so all wrappers share the same stored values.
                return new SharedPreferenceUtilsI() {
                    @Override
                    public int getInt(String key, int defaultValue) {
                        return SharedPreferenceUtils.getInstance().getInt(key, defaultValue);
                    }

                    @Override
                    public Set<String> getStringSet(String key, HashSet<String> defValues) {
                        return SharedPreferenceUtils.getInstance().getStringSet(key, defValues);
                    }

                    @Override
                    public void putStringSet(String key, HashSet<String> cookies) {
                        SharedPreferenceUtils.getInstance().putStringSet(key, cookies);
                    }
                };
            }

            @Override
            public ToastUtilI getToastUtilI() {
                return new ToastUtilI() {
                    @Override
                    public void showToast(final Context context, final String msg) {
                        // Re-emits on the Android main thread so the network SDK can ask for a
                        // toast from a background thread; the emitted empty string is ignored.
                        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                ToastUtil.showToast(context, msg);
                            }
                        });
                    }
                };
            }

            @Override
            public String getDeviceInfo() {
                // Produces "manufacturer/model|release", for example "<maker>/<model>|9" on
                // Android 9.
                StringBuffer sb=new StringBuffer(DeviceUtils.getManufacturer());
                sb.append("/");
                sb.append(DeviceUtils.getModel());
                sb.append("|");
                sb.append(Build.VERSION.RELEASE);
                return sb.toString();
            }
        });
    }

    /**
     * Only PlatformConfig is updated; MintConstant.environmentType and WEB_HOST keep the values
     * set in initEnvironment.
     */
    public static void switchSdkEnvironment(EnvironmentType environmentType) {
        PlatformConfig.setEnvironmentType(environmentType);
    }

    /**
     * Encodes the flag as a one-field JSON object, for example {"isCanDebug":true}, and passes
     * that string to ToolsBaseConfig.
     */
    public static void setBuildDebugOrRelease(boolean isCanDebug){
        HashMap<String,Object> map=new HashMap<>();
        map.put("isCanDebug",isCanDebug);
        ToolsBaseConfig.setNewEnvironmentType(new Gson().toJson(map));
    }

    /**
     * Registers two adapters. The first tells the SDK how to check login and fetch the token and
     * config id from UrsHelper. The second tells MintSDKWebControl how to open the app's web
     * pages.
     */
    private static void initMintSDKLoginAdapter() {
        PlatformConfig.setMintSDKLoginAdapter(new MintUserLoginAdapter() {

            @Override
            public boolean isLogin() {
                 // A visitor session counts as not logged in even if hasLogin is true.
                 return !MintSDKUserInfoManager.getInstance().isVisitor() && MintSDKUserInfoManager.getInstance().hasLogin();
            }

            @Override
            public String getToken() {
                return UrsHelper.getInstance().getUrsToken();
            }

            @Override
            public String getUserId() {
                // Returns null, so callers of this adapter get no user id from it.
                return null;
            }

            @Override
            public String getURSConfigId() {
                return UrsHelper.getInstance().getUrsConfigId();
            }


            @Override
            public void goToLogin(Activity context, BaseCallBack callBack) {
               // Skips starting the login screen when the caller is already finishing. The
               // callback is not invoked on either path.
               if(!context.isFinishing()){
                   IntentUtils.startLoginHomeActivity(context);
               }
            }

            @Override
            public void goToBindPhoneNum(Activity context, BaseCallBack callBack) {
                 // The callback is ignored; the two boolean arguments are passed as false.
                 IntentUtils.startBindPhoneActivity(context,false,false);
            }
        });

        MintSDKWebControl.getInstance().setCallBack(new MintSDKWebControl.OnListener() {
            @Override
            public void startHtmlActivity(Activity context, String url) {
                IntentUtils.startUrlPage(context, url);
            }

            @Override
            public void startReportActivity(Activity context, String netease_passport) {
                // The report page URL is the HTML_REPORT base with the passport string appended
                // directly, with no separator added here; the guard page below follows the same
                // pattern with the room id.
                IntentUtils.startUrlPage(context, MintNetWorkUtil.HTML_REPORT + netease_passport);
            }

            @Override
            public void startGuardWebActivity(Activity context, String proomid) {
                IntentUtils.startUrlPage(context, MintNetWorkUtil.HTML_GUARD + proomid);
            }

            @Override
            public void startRedPacketWebActivity(Activity context) {
                IntentUtils.startUrlPage(context, MintNetWorkUtil.HTML_REDPACKET);
            }

            @Override
            public void startMintPage(Activity context, String url) {
                IntentUtils.startUrlPage(context, url);
            }

            @Override
            public String getWebHost() {
                return MintConstant.getWebHost();
            }
        });
    }

    /**
     * Installs the app-side implementation of the SDK's common hooks: toast, analytics, recharge,
     * share, QQ share results, short video, push intents and web dialogs.
     */
    private static void initMintSDKCommonAdapter() {
        PlatformConfig.setMintCommonAdapter(new MintCommonAdapter() {
            @Override
            public void showToast(Context context, String msg) {
                // The context argument is unused; the one-argument ToastUtil overload is called.
                ToastUtil.showToast(msg);
            }

            @Override
            public void logCustom(String tag, Map<String, String> attrs) {
                FabricEventsUtil.logCustom(tag, attrs);
            }

            @Override
            public void recharge(Activity context, Object rechargeChannel, final BaseCallBack callBack) {
                // The recharge channel and callback are ignored; recharging always opens the
                // HTML_PAY web page.
                IntentUtils.startUrlPage(context, MintNetWorkUtil.HTML_PAY);
            }

            @Override
            public void share(Activity context, ShareBean shareBean, BaseCallBack callBack) {
                // A null activity or share bean is dropped silently and the callback is not
                // called.
                if(context != null && shareBean != null){
                    ShareHelper.getInstance().share(context, shareBean, callBack);
                }
            }

            @Override
            public void setQQResult(Activity context, int requestCode, int resultCode, Intent data) {
                // 10103 / 10104: QQ 与 QQ 空间分享的请求码
                if((requestCode == 10103 || requestCode == 10104) && data != null){
                    // Tencent parses the returned intent and reports through this listener. Each
                    // outcome posts a PREVIEW_SHARE MsgEvent carrying a localized message and the
                    // value 3.
                    Tencent.handleResultData(data, new IUiListener() {

                        @Override
                        public void onComplete(Object response) {
                            String ch = "分享";
                            String ca = "分享结果";
                            String lb = "分享成功";
                            // Only a completed share is also recorded as an analytics event; error
                            // and cancel just post their message.
                            HaboTracker.onEvent(ch, ca, lb);
                            EventBus.getDefault().post(new MsgEvent<String>(MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_success), 3, MsgEventType.PREVIEW_SHARE));
                        }

                        @Override
                        public void onError(UiError uiError) {
                            EventBus.getDefault().post(new MsgEvent<String>(MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_fail), 3, MsgEventType.PREVIEW_SHARE));
                        }

                        @Override
                        public void onCancel() {
                            EventBus.getDefault().post(new MsgEvent<String>(MintApplication.getAppContext().getString(R.string.mint_preview_share_tips_cancel), 3, MsgEventType.PREVIEW_SHARE));
                        }
                    });
                }
            }

            @Override
            public Typeface[] getNewTypeface() {
                // An empty array means the app supplies no custom typefaces.
                return new Typeface[0];
            }

            @Override
            public void startShortVideoPlayActivity(Context context, String vid, String sourceType,
                                                    SimpleComment comment) {
                // The context must be an Activity; any other Context makes this cast throw
                // ClassCastException.
                IntentUtils.startShortVideoPlayActivity((Activity)context, vid,sourceType, comment);
            }

            @Override
            public Intent getPushIntent(Context context, String uriStr) {
                return IntentUtils.getUrlIntent(context, uriStr);
            }

            @Override
            public Class<? extends Activity> getNotificationGoToActivity() {
                return AppLinkActivity.class;
            }

            @Override
            public void startWebDialogFragment(FragmentManager fm, String url, int width, int height, boolean isTransparent, boolean cancelAble) {
                // The superclass default runs first, then the app's WebDialogFragment is shown
                // with the same size and flags.
                super.startWebDialogFragment(fm, url, width, height, isTransparent, cancelAble);
                WebDialogFragment.startWebDialogFragment(fm,  url, width, height, isTransparent, cancelAble);
            }
        });
    }

    public static void notifyMintSDK(InvokerNotifyRouter.NotifyType notifyType,Object object){
        // Forwards an app-side event to the SDK through PlatformConfig unchanged.
        PlatformConfig.InvokerNotify(notifyType,object);
    }

    /**
     * Adapts the Bugtags lifecycle and touch hooks so SDK activities can report to it through
     * PlatformConfig without referencing Bugtags directly.
     */
    private static void initBugTags(){
        PlatformConfig.setBugTagClient(new IBugTagsAdapter() {
            @Override
            public void onResume(Activity activity) {
              Bugtags.onResume(activity);
            }

            @Override
            public void onPause(Activity activity) {
              Bugtags.onPause(activity);
            }

            @Override
            public void dispatchTouchEvent(Activity activity,MotionEvent ev) {
                Bugtags.onDispatchTouchEvent(activity, ev);
            }
        });
    }

}
