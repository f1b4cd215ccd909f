/*
 * Drives the splash screen: it shows a campaign image cached from an earlier launch or a bundled
 * fallback, runs a countdown of one-second ticks on a Handler, and checks the server for a newer
 * app version at the same time. Construction starts all of it: the handler is created, the first
 * tick is queued, the function config is fetched and cached for the next launch, and the version
 * check is sent. Ticks and version results arrive as messages on the same handler, so they are
 * handled one at a time. An update result stops the countdown and shows a dialog instead. Leaving
 * the splash is signalled by notifying the observing activity, and releaseData stops pending
 * messages and drops references.
 */
package com.netease.mint.mvp.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.mint.R;
import com.netease.mint.data.common.FunctionConfigInfoBean;
import com.netease.mint.data.common.SplashImageUrlBean;
import com.netease.mint.base.MintConstant;
import com.netease.mint.data.common.VersionUpdateInfoOriginBean;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.update.VersionUpdateService;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.MiscUtil;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.VersionUpdateUtil;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class SplashProcessor extends Observable implements View.OnClickListener {

    private static final String TAG = "SplashProcessor";

    /**
     * Number of ticks before leaving: the first runs at once and each later one a second after the
     * previous, so the fourth tick, about three seconds in, calls jumpToMainPage.
     */
    public final static int COUNT_LIMITED = 4;
    public static final int SPLASH_TIME_UNIT = 1000;
    /**
     * When set, getVersionUpdateInfo skips the network and posts a no-update result straight away.
     */
    public static boolean test = false;
    /**
     * Message codes for MyHandler; ticks and version results share one queue, so the codes must
     * stay distinct.
     */
    private static final int MSG_SPLASH_COUNT = 6;
    /**
     * Value of the server's isForce field that marks a mandatory update.
     */
    private static final int VERSION_FORCE_UPDATE = 1;
    private static final int VERSION_NO_NEED_UPDATE = 4;
    private static final int VERSION_NEED_UPDATE = 5;

    private static final String SP_KEY_VERSION = "sp_key_version";
    int screenWidth = UIUtil.getScreenWidth(PlatformConfig.getAppContext());
    int screenHeight = UIUtil.getScreenHeight(PlatformConfig.getAppContext());
    final  int fixedScreenHeight = screenHeight;
    /**
     * Chooses the tall image variant when height is at least twice the width: 1080x2160 gives 2.0
     * and counts as long, while 1080x1920 gives about 1.78 and does not.
     */
    final boolean isLongScreen = (fixedScreenHeight * 1.0f/ screenWidth) >= 2.0f;
    /**
     * Set only when a remote campaign image is shown. It is decided in loadSplashToImage before
     * onStart reports it, because the image is loaded first.
     */
    private boolean canSkip;

    private CustomDraweeView iv_ad;
    private final ImageView ivLogo;

    private String localVersion;
    /**
     * Once true, processCountEvent stops ticking, so the splash waits on the update dialog.
     */
    private boolean needUpdate;
    private boolean needForceUpdate;
    private String channel;

    private VersionUpdateInfoOriginBean mVersionInfo = null;
    private PopupWindow window;

    /**
     * Ticks handled so far; zero also tells sendHandlerCountMsg to post the first tick without
     * delay.
     */
    private int splashCount = 0;
    private OnCountListener mCountListener;
    private SplashActivity activity;
    private MyHandler myHandler;

    public SplashProcessor(SplashActivity activity, CustomDraweeView iv_ad, ImageView iv_logo, OnCountListener onCountListener) {
        this.mCountListener = onCountListener;
        this.activity = activity;
        this.iv_ad = iv_ad;
        this.ivLogo = iv_logo;
        // The activity is the one notified by jumpToMainPage, and it is registered before any tick
        // or callback can fire.
        addObserver(activity);
       initSplashData();


    }

    private void initSplashData() {
        // Must exist before getSplashImageUrl runs, because that method queues the first tick on
        // it.
        myHandler = new MyHandler(this);
        getSplashImageUrl();
        // 开发设置勾选了版本号时，用设置的版本号代替本机版本号做更新检查
        localVersion = SharedPreferenceUtils.getInstance().getBoolean("tempVersionBool", false)
                ? SharedPreferenceUtils.getInstance().getString("tempVersion", "") : AppInfoUtil.getVersion(activity);
        // localVersion is assigned before this call because the version callback compares against
        // it.
        getVersionUpdateInfo(MiscUtil.getChanel());
    }


    /**
     * Shows the image cached from an earlier launch, starts the countdown, then refreshes the
     * cache from the server, so new settings only take effect on a later launch.
     */
    public void getSplashImageUrl() {
        String jsonString = SharedPreferenceUtils.getInstance().getString("KEY_HOME_SCREEN", null);
        Logger.d("maoqis", "jsonString=" + jsonString);
        if (jsonString == null) {
            loadSplashToImage(null);
        } else {
            Gson gson = new Gson();
            try {
                SplashImageUrlBean splashImageUrlBean = gson.fromJson(jsonString, SplashImageUrlBean.class);
                loadSplashToImage(splashImageUrlBean);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A malformed entry is deleted so later reads here and in getGoToLink stop failing
                // on it.
                SharedPreferenceUtils.getInstance().removeByKey("KEY_HOME_SCREEN");
                loadSplashToImage(null);
            }


        }


        // splashCount is still zero here, so the first tick is posted immediately.
        sendHandlerCountMsg();
        if (mCountListener != null) {
            // Reports a fixed 3000 ms, matching four ticks a second apart; canSkip is already
            // settled because the image was loaded above.
            mCountListener.onStart(3000, this.canSkip);
        }

        MintNetWorkUtil.getFunctionConfigurationInfo(new IJsonObjectParse<FunctionConfigInfoBean>() {
            @Override
            public void parseObject(FunctionConfigInfoBean functionConfigInfoBean) {
                // A null result, like onError, leaves the cached values untouched.
                if (functionConfigInfoBean != null) {

                    Gson gson = new Gson();
                    String json = gson.toJson(functionConfigInfoBean.getScreen());
                    // Only the screen part goes under this key; getSplashImageUrl and getGoToLink
                    // parse it back into SplashImageUrlBean.
                    SharedPreferenceUtils.getInstance().putString("KEY_HOME_SCREEN", json);
                    SharedPreferenceUtils.getInstance().putBoolean("KEY_FREE_FLOW", functionConfigInfoBean.isFreeFlow());
                    SharedPreferenceUtils.getInstance().putBoolean("KEY_INTERACTIVE_SHOW", functionConfigInfoBean.isInteractiveShow());
                    String functionConfigJson = gson.toJson(functionConfigInfoBean);
                    SharedPreferenceUtils.getInstance().putString("KEY_FUNCTION_CONFIG", functionConfigJson);

                    // Preload the splash image into Glide's cache in the background
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                SplashImageUrlBean screen = functionConfigInfoBean.getScreen();
                                if (screen != null) {
                                    SplashImageUrlBean.ImgUrlMap imgUrlMap = screen.getImgUrlMap();
                                    if (imgUrlMap != null) {
                                        String url = "";
                                        if (isLongScreen) {
                                            url = imgUrlMap.getImgUrl2();
                                        } else {
                                            url = imgUrlMap.getImgUrl1();
                                        }
                                        Logger.d(TAG, "run: " + url);
                                        // get() blocks until the bitmap is loaded, which is why
                                        // this runs on its own thread; the bitmap is discarded, so
                                        // the call only fills Glide's cache.
                                        Glide.with(PlatformConfig.getAppContext().getApplicationContext()).load(url).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();


                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    thread.start();
                }
            }
            @Override
            public void onError(String msg, int errorCode) {
            }
        });


    }

    /**
     * Each path without a usable remote image falls back to the bundled drawable: no cached bean,
     * a campaign whose endTime has passed, no URL map, or an empty URL for this screen shape.
     */
    private void loadSplashToImage(final SplashImageUrlBean splashImageUrlBean) {
        Logger.d("maoqis", "jsonString=" + splashImageUrlBean);
        try {
            // Skips all drawing once the activity is null or finishing, as after releaseData.
            if (activity != null && !BaseFragmentActivity.isBaseFragmentFinish(activity)) {
                if (iv_ad != null) {

                    final int mint_splash_ad =  getMintDefaultSplashAd();
                    if (splashImageUrlBean == null) {
                        iv_ad.loadPicByResId(mint_splash_ad);
                        Logger.d("maoqis", "loadSplashToImage: mint_splash_ad");
                        return;
                    }

                    long endTime = splashImageUrlBean.getEndTime();
                    // endTime is compared with System.currentTimeMillis, so it is read as epoch
                    // milliseconds.
                    if(System.currentTimeMillis() > endTime){
                        iv_ad.loadPicByResId(mint_splash_ad);
                        return;
                    }
                    SplashImageUrlBean.ImgUrlMap imgUrlMap = splashImageUrlBean.getImgUrlMap();
                    if (imgUrlMap == null) {
                        iv_ad.loadPicByResId(mint_splash_ad);
                        return;
                    }
                    String imgUrl = "";
                    if (isLongScreen) {
                        imgUrl = imgUrlMap.getImgUrl2();
                    } else {
                        imgUrl = imgUrlMap.getImgUrl1();
                    }

                    if(TextUtils.isEmpty(imgUrl)){
                        iv_ad.loadPicByResId(mint_splash_ad);
                        return;
                    }

                    // Only this path enables skipping and hides the logo.
                    canSkip = true;
                    // The parsed URL, sized in dp from the screen, is only written to the log; the
                    // view loads imgUrl itself.
                    String parseImageUrl = CustomDraweeView.parseImageUrl(imgUrl,UIUtil.px2dip(PlatformConfig.getAppContext(),screenWidth),UIUtil.px2dip(PlatformConfig.getAppContext(),screenHeight));
                    ivLogo.clearAnimation();
                    iv_ad.loadPicByUrlCenterCrop(imgUrl);
                    ivLogo.setVisibility(View.GONE);
                    Logger.i(TAG, "loadSplashToImage: "+parseImageUrl);
                }
            }

        } catch (Exception e) {
            // Any failure leaves whatever the view already shows and is not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Picks the fallback drawable that matches isLongScreen.
     */
    @DrawableRes
    private int getMintDefaultSplashAd() {
        int ret;
        if (isLongScreen) {
            ret=R.drawable.mint_splash_ad_hscreen;
        }else{
            ret=R.drawable.mint_splash_ad;

        }
        return ret;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    /**
     * Returns the campaign link from the cached config, or null when nothing is cached, the JSON
     * parses to null, or it is malformed, in which case the entry is also removed.
     */
    public String getGoToLink(){
        String linkUri = null;
        String jsonString = SharedPreferenceUtils.getInstance().getString("KEY_HOME_SCREEN", null);
        if(jsonString == null)return null;

            Gson gson = new Gson();
            try {
                SplashImageUrlBean splashImageUrlBean = gson.fromJson(jsonString, SplashImageUrlBean.class);
                if(splashImageUrlBean != null){
                    linkUri = splashImageUrlBean.getLinkUri();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                SharedPreferenceUtils.getInstance().removeByKey("KEY_HOME_SCREEN");
            }

        return linkUri;
    }






    /**
     * Each outcome except a blank channel posts one result message; with a blank channel nothing
     * is posted and the countdown simply runs out.
     */
    public void getVersionUpdateInfo(String channel) {
        if (test) {
            myHandler.sendEmptyMessage(VERSION_NO_NEED_UPDATE);
            return;
        }

        if (StringUtil.isBlank(channel)) {
            return;
        }

        MintNetWorkUtil.getVersionUpdateInfoOrigin(new IJsonObjectParse<VersionUpdateInfoOriginBean>() {
            @Override
            public void parseObject(VersionUpdateInfoOriginBean versionInfo) {
                // An update is offered only if both versions are non-empty and differ as strings;
                // any other response, including an older remote version, counts as no update.
                if (versionInfo != null && !TextUtils.isEmpty(localVersion) && !TextUtils.isEmpty(versionInfo.getVersion())
                        && !localVersion.equals(versionInfo.getVersion())) {
                    // Example: local 1.2.0, remote 1.3.0, isForce not 1. If 1.3.0 was stored by an
                    // earlier decline, needShowTip is false and the countdown goes on; otherwise
                    // the dialog is offered.
                    if (versionInfo.getIsForce() == VERSION_FORCE_UPDATE || needShowTip(versionInfo.getVersion())) {
                        needUpdate = true;
                        // mVersionInfo is set before the message is posted, since
                        // processVersionUpdate reads it.
                        mVersionInfo = versionInfo;
                        needForceUpdate = versionInfo.getIsForce() == VERSION_FORCE_UPDATE;
                        myHandler.sendEmptyMessage(VERSION_NEED_UPDATE);
                    } else {
                        myHandler.sendEmptyMessage(VERSION_NO_NEED_UPDATE);
                    }
                } else {
                    myHandler.sendEmptyMessage(VERSION_NO_NEED_UPDATE);

                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                // A failed check is treated as no update, so it never holds the splash.
                myHandler.sendEmptyMessage(VERSION_NO_NEED_UPDATE);
            }
        });

    }

    /**
     * True when no declined version is stored or the stored one differs from remoteVersion;
     * showVersionInfoWindow stores the version the user declined.
     */
    public boolean needShowTip(String remoteVersion) {
        String localSaveVersion = SharedPreferenceUtils.getInstance().getString(SP_KEY_VERSION, "");
        if (TextUtils.isEmpty(localSaveVersion) || !remoteVersion.equals(localSaveVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each tick increments the count, reports the ticks left (3, 2, 1) and queues the next; the
     * fourth leaves the splash. The early return while needUpdate holds queues nothing, so the
     * countdown stops for good.
     */
    private void processCountEvent() {
        if (needUpdate) {
            return;
        }

        splashCount++;
        if (splashCount < COUNT_LIMITED) {
            if (mCountListener != null) {
                mCountListener.onCount(COUNT_LIMITED - splashCount);
            }

            sendHandlerCountMsg();
        } else {
            jumpToMainPage();
        }
    }

    public void setOnCountListener(OnCountListener countListener) {
        this.mCountListener = countListener;
    }

    /**
     * 发送handler message消息
     */
    private void sendHandlerCountMsg() {
        // Only the first tick is immediate; later ones wait one second.
        if (splashCount == 0) {
            myHandler.sendEmptyMessage(MSG_SPLASH_COUNT);
        } else {
            myHandler.sendEmptyMessageDelayed(MSG_SPLASH_COUNT, 1000);
        }
    }

    /**
     * Runs on the handler after VERSION_NEED_UPDATE, when mVersionInfo has already been set.
     */
    private void processVersionUpdate() {
        showVersionInfoWindow(activity, mVersionInfo.getVersion(), mVersionInfo.getDescription());

    }

    private void showVersionInfoWindow(final FragmentActivity context, final String title, String message) {
        // Not cancelable: the countdown has stopped, so only its buttons leave the splash.
        DialogUtil.showConfirmDialog(context, message, new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean confirm) {
                // Confirming starts the download; declining a forced update closes the activity,
                // while declining an optional one continues and records that version so it is not
                // offered again.
                if (confirm) {
                    processConfirmUpdate();
                } else {
                    if (needForceUpdate) {
                        activity.finish();
                    } else {
                        jumpToMainPage();
                        SharedPreferenceUtils.getInstance().putString(SP_KEY_VERSION, mVersionInfo.getVersion());
                    }
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {



    }

    private void processConfirmUpdate() {
        // Without a download URL the update cannot start, so the splash just continues.
        if (mVersionInfo == null || TextUtils.isEmpty(mVersionInfo.getUrl())) {
            jumpToMainPage();
            return;
        }
        // VersionUpdateService downloads the package with its progress over this splash screen (or
        // in a notification), then closes the screen and opens the installer.
        MintConstant.APKURL = mVersionInfo.getUrl();
        // The URL and the activity are handed over through static fields that are set before the
        // service starts.
        VersionUpdateUtil.sActivity = activity;
        activity.startService(new Intent(activity, VersionUpdateService.class));
    }

    /**
     * setChanged is required because Observable notifies only when its changed flag is set;
     * observers receive a null argument and the flag is cleared afterwards.
     */
    public void jumpToMainPage() {
        setChanged();
        notifyObservers();
    }

    /**
     * Dismisses only a showing window and drops the reference, so repeated calls do nothing.
     */
    private void dismissWindow() {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
            window = null;
        }
    }

    /**
     * Call when the splash closes: it removes every pending tick and version message and removes
     * all observers, so a later jumpToMainPage notifies no one.
     */
    public void releaseData() {
        dismissWindow();
        mCountListener = null;
        myHandler.removeCallbacksAndMessages(null);
        iv_ad = null;
        activity = null;
        mVersionInfo = null;
        deleteObservers();
    }

    /**
     * onStart receives the total duration in milliseconds and whether skipping is allowed; onCount
     * receives the number of ticks still to come.
     */
    interface OnCountListener {

        void onCount(int count);

        void onStart(int duration, boolean canSkip);

    }

    /**
     * Holds the processor weakly so queued messages do not keep it alive; once it has been
     * collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SplashProcessor> mController;

        public MyHandler(SplashProcessor controller) {
            mController = new WeakReference<SplashProcessor>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mController.get() != null) {
                switch (msg.what) {
                    case MSG_SPLASH_COUNT:
                        mController.get().processCountEvent();
                        break;
                    case VERSION_NO_NEED_UPDATE:
                        // A version result counts as a countdown tick only while no tick is
                        // pending, so it never starts a second countdown beside the running one.
                        if (!hasMessages(MSG_SPLASH_COUNT)) {
                            mController.get().processCountEvent();
                        }
                        break;
                    case VERSION_NEED_UPDATE:
                        mController.get().processVersionUpdate();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
