/*
 * Splash screen that leaves for the home page only after three independent events: the splash
 * processor has finished, the storage permission has been answered, and the token check is done.
 * Each asynchronous source reports through setStateGoNext. Two boolean flags and the persisted
 * KEY_TOKEN_ENABLE preference form the gate, and the event that completes the gate decides the
 * outcome: DenyPermission finishes the activity, and any other event opens home, plus login if
 * signed out. Alongside this it copies sticker folders on a background thread, logs a launch
 * event, registers push and stores the server's default home tab.
 */
package com.netease.mint.mvp.splash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.data.home.SelectedTab;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.mvp.anchorlive.beauty.FileUtils;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.push.PushServiceUtil;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.RefreshTokenBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.MintPermissionUtil;
import com.netease.mint.platform.utils.MiscUtil;
import com.netease.mint.platform.utils.PermissionUtil;
import com.netease.mint.platform.view.CustomAlertDialog;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.util.AccountChangeManager;
import com.netease.mint.util.AppNameManager;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.SplashProgressbar;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 启动画面
 */

public class SplashActivity extends BaseFragmentActivity implements Observer {

    public static final int Splash          = 0x1;
    public static final int AllowPermission = 0x2;
    public static final int DenyPermission  = 0x3;
    public static final int TokenCheck      = 0x4;
    public static final int MAX_PROGRESS    = 0x4;
    /**
     * Both flags only ever go from false to true; nothing resets them while the activity lives.
     */
    boolean splashFinished   = false;
    boolean permissionResolved = false;
    private MintPermissionUtil.PermissionRequestObject mRequestObject;
    /**
     * Set by the denied-permission callback and consumed in onResume, which shows the settings
     * dialog once and clears it.
     */
    private boolean mIsShowDialog;

    private CustomDraweeView      iv_ad;//广告
    private ImageView             iv_logo;
    private RelativeLayout        mRlSkip;
    private TextView              mTvTime;
    private SplashProcessor       splashProcessor;
    private SplashProgressbar     mSpbProgress;
    private CustomAlertDialog     customAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the background sticker copy; navigation does not wait for it to finish.
        startCameraActivity();
        startEvent();
    }

    private void startEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("lv", "0");
        GalaxyEventManager.onEvent("MINTLV", params);
    }

    @Override
    public boolean handleTaskRoot() {
        Logger.d("handleTaskRoot() called with: " + getIntent());
        // Android launched another instance of the root activity into an existing task
        //  so just quietly finish and go away, dropping the user back into the activity
        //  at the top of the stack (ie: the last state of this task)
        Logger.d("handleTaskRoot: " + isTaskRoot());
        // Only a launcher MAIN intent arriving when this activity is not the task root is finished
        // here; other intents fall through to the base handling.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction()
                    .equals(Intent.ACTION_MAIN)) {
                Logger.d("handleTaskRoot() called with: LAUNCHER");
                finish();
                return true;
            }
        }
        return super.handleTaskRoot();
    }

    @Override
    protected void initLayout() {
        // 全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initListeners() {
        iv_ad = (CustomDraweeView) findViewById(R.id.mint_splash_ad);
        iv_logo = (ImageView) findViewById(R.id.mint_splash_logo);
        mRlSkip = (RelativeLayout) findViewById(R.id.rl_skip);
        mSpbProgress = (SplashProgressbar) findViewById(R.id.spb_progress);
        mTvTime = (TextView) findViewById(R.id.tv_time);

        // The logo drawable is picked from the install channel.
        boolean isInsta = AppNameManager.needReplaceName(MiscUtil.getChanel());
        if(isInsta){
            iv_logo.setImageResource(R.drawable.mint_splash_logo_video);
        }else{
            iv_logo.setImageResource(R.drawable.mint_splash_logo);
        }

        // Both image taps go to this activity's onClick, which acts only on ad taps.
        iv_ad.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
    }


    @Override
    protected void loadSettings() {
        //初始化账户列表
        AccountChangeManager.getInstance().getAccountList();

        // splash广告或者开场动画控制类
        splashProcessor = new SplashProcessor(this, iv_ad, iv_logo, new SplashProcessor.OnCountListener() {
            @Override
            public void onCount(int count) {
                mTvTime.setText(count + "");
            }

            @Override
            public void onStart(int maxProgress, boolean canSkip) {
                if (mSpbProgress == null) {
                    return;
                }
                // A non-skippable splash hides the skip container. A skippable one resets the
                // progress bar to 0 of maxProgress and starts it. The guard checks only the
                // progress bar, not the skip container.
                if (!canSkip) {
                    mRlSkip.setVisibility(View.GONE);
                } else {
                    mSpbProgress.setMax(maxProgress);
                    mSpbProgress.setProgress(0);
                    mSpbProgress.start();
                }
            }
        });

        mRlSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashProcessor != null) {
                    // Skipping is delegated to the processor's own jumpToMainPage, not this
                    // activity's private method.
                    splashProcessor.jumpToMainPage();
                }
            }
        });

        //-----------------开场动画-----------------
        splashAnimation(iv_ad);
        //-----------------注册推送接收广播-----------------
        PushServiceUtil.initAndRegisterServiceManager(getApplication());

        //获取首页默认tab
        MintNetWorkUtil.getHomeLabel(new IJsonObjectParse<SelectedTab>() {

            @Override
            public void onError(String message, int errorCode) {

            }

            @Override
            public void parseObject(SelectedTab label) {
                // Only a response code of 200 overwrites the stored tab; errors leave the previous
                // KEY_TOKEN_ENABLE-independent tab value in place.
                if (label.getCode() == 200) {
                    SharedPreferenceUtils.getInstance().putInt("KEY_SELECTED_TAB", label.getLabel());
                }
            }
        });

        //token 校验
        boolean isTokenEnable = SharedPreferenceUtils.getInstance().getBoolean("KEY_TOKEN_ENABLE", false);
        // setStateGoNext reads KEY_TOKEN_ENABLE from preferences, so every branch below writes
        // true before reporting TokenCheck. Otherwise the gate would stay closed. Once the flag is
        // stored, later launches skip the refresh entirely.
        if(isTokenEnable){
            setStateGoNext(TokenCheck);
        }else{
            String oldToken = MintSDKUserInfoManager.getInstance().getToken();
            Logger.d("initData: isTokenEnable="+isTokenEnable+" token = " +oldToken);
            // With no stored token there is nothing to refresh, so the check is marked done at
            // once.
            if(oldToken == null){
                SharedPreferenceUtils.getInstance().putBoolean("KEY_TOKEN_ENABLE", true);
                setStateGoNext(TokenCheck);
            }else{
                IJsonObjectParse<RefreshTokenBean> parse = new IJsonObjectParse<RefreshTokenBean>() {

                    @Override
                    public void onError(String message, int errorCode) {
                        // A failed refresh still opens the gate, so the splash is not stuck
                        // waiting on the network.
                        SharedPreferenceUtils.getInstance().putBoolean("KEY_TOKEN_ENABLE", true);
                        setStateGoNext(TokenCheck);
                    }

                    @Override
                    public void parseObject(RefreshTokenBean refreshToken) {
                        // A successful refresh writes the new token into the stored access-token
                        // bean before the flag is set.
                        AccessTokenBean bean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
                        bean.setToken(refreshToken.getToken());
                        MintSDKUserInfoManager.getInstance().saveAccessTokenBean(bean);
                        SharedPreferenceUtils.getInstance().putBoolean("KEY_TOKEN_ENABLE", true);
                        setStateGoNext(TokenCheck);
                    }
                };
                NetRequestUtil.postRefreshToken(MintSDKUserInfoManager.getInstance().getUserId(),MintSDKUserInfoManager.getInstance().getToken(),parse);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the push service manager when the activity comes back from the stopped state.
        PushServiceUtil.startServiceManager();
    }

    //--------------开场动画--------------
    public void splashAnimation(View v) {
        // Fades the ad view from 30% to full opacity over 2000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(2000);
        v.startAnimation(alphaAnimation);
    }


    //override Observer
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof SplashProcessor) {
            setStateGoNext(Splash);
        }
    }

    //======================自定义===========================
    private void jumpToMainPage() {
        // Guards against a second navigation. Once finish() has run, a later call, for example
        // from an ad tap after the processor finished, returns here.
        if(isFinishing()){
            return;
        }
        Intent intent = getIntent();
        boolean hasLogin = MintSDKUserInfoManager.getInstance().hasLogin();
        // A push link reuses the launching intent, extras included, retargeted to HomeActivity in
        // a new task. Otherwise a plain home start is used. In both cases login opens on top when
        // the user is signed out.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("push_uri_link"))){
            intent.setClass(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (!hasLogin) {
                IntentUtils.startLoginHomeActivity(this);
            }
        } else {
            IntentUtils.startHomeActivity(this);
            if (!hasLogin) {
                IntentUtils.startLoginHomeActivity(this);
            }
        }
        finish();
    }


    @IntDef({Splash, AllowPermission, DenyPermission, TokenCheck})
    public @interface State{
    }


    /**
     * 跳转主页条件
     *
     * @param nextState
     */
    public boolean setStateGoNext(@State int nextState) {
        // Trace: granted permission first sets permissionResolved but splashFinished is false, so
        // nothing happens. When the splash ends, Splash sets splashFinished, and with the token
        // flag true the jump runs. TokenCheck sets no flag and relies on the preference read here.
        // If the gate completes, DenyPermission finishes without opening home, but a
        // DenyPermission that arrives earlier is followed by a jump from the later event. The
        // result is always false.
        boolean isTokenEnable = SharedPreferenceUtils.getInstance().getBoolean("KEY_TOKEN_ENABLE", false);
        switch (nextState) {
            case Splash:
                splashFinished = true;
                break;
            case AllowPermission:
                permissionResolved = true;
                break;
            case DenyPermission:
                permissionResolved = true;
                break;
        }
        if (splashFinished && permissionResolved && isTokenEnable) {
            switch (nextState) {
                case Splash:
                case AllowPermission:
                case TokenCheck:
                    jumpToMainPage();
                    break;
                case DenyPermission:
                    finish();
                    break;
            }
        }

        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built here rather than in the denied callback. Only the first built dialog
        // is kept and reshown; later builders are discarded. Cancel reports DenyPermission, and
        // confirm opens the system settings page.
        if (mIsShowDialog) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.please_goto_setting_page_for_permission));
            builder.setPositiveButton(getString(R.string.mint_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionUtil.goToSetting(SplashActivity.this);
                }
            });
            builder.setNegativeButton(getString(R.string.mint_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setStateGoNext(DenyPermission);
                }
            });
            if(customAlertDialog == null){
                customAlertDialog = builder.create();
            }
            customAlertDialog.show(getSupportFragmentManager(), "dialog_permission");
            mIsShowDialog = false;
        }
    }

    //override: BaseFragmentActivity
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The storage permission is requested on every onStart. Granting reports AllowPermission,
        // while denial only arms the dialog for the next onResume.
        mRequestObject = MintPermissionUtil.with(this)
                                           .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                           .onAllGranted(new MintPermissionUtil.Func() {
                                               @Override
                                               protected void call() {
                                                   Logger.d("call() called with: AllowPermission");
                                                   setStateGoNext(AllowPermission);
                                               }
                                           })
                                           .onAnyDenied(new MintPermissionUtil.Func() {
                                               @Override
                                               protected void call() {
                                                   Logger.d("call() called with: DenyPermission");
                                                   mIsShowDialog = true;
                                               }
                                           })
                                           .ask(1);
    }

    //override: Activity
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            // Forwarding the raw results is what lets the request object fire its granted or
            // denied callbacks.
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //override: View.OnClickListener
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == iv_ad) {
            // An ad tap counts only when the ad can be skipped and has a link. The link is stored
            // as push_uri_link and the tap ends the splash like the processor would. The jump still
            // waits in setStateGoNext for the permission result and the token, and jumpToMainPage
            // then routes the link through HomeActivity.
            if (splashProcessor != null && splashProcessor.isCanSkip()) {
                String goToLink = splashProcessor.getGoToLink();
                if (!TextUtils.isEmpty(goToLink)) {
                    getIntent().putExtra("push_uri_link", goToLink);
                    setStateGoNext(Splash);
                }
            }
        } else if (v == iv_logo) {
        }
    }

    //override: BaseFragmentActivity
    @Override
    protected void onDestroy() {
        // Releases the processor and clears the field, so a later skip click sees null and does
        // nothing.
        if (splashProcessor != null) {
            splashProcessor.releaseData();
            splashProcessor = null;
        }
        ActivityRecordManager.getInstance().removeActivity(this);
        super.onDestroy();
        // Runs after super.onDestroy to drop the fullscreen and no-limits window flags set for the
        // splash.
        quitFullScreen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //KEYCODE_BACK
        // The back key is consumed, so the splash cannot be left with back; other keys get default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFullScreen() {
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit. For example, flags 0x400 | 0x200 become 0x200, and other
        // bits are kept.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private View getRootView(){
        return (ViewGroup)findViewById(android.R.id.content);
    }

    private void startCameraActivity() {
        // Copies five sticker folders one after another on a plain thread that is never joined or
        // cancelled, so it can outlive the activity.
        new Thread() {
            @Override
            public void run() {
                FileUtils.copyStickerFiles(SplashActivity.this, "2D");
                FileUtils.copyStickerFiles(SplashActivity.this, "3D");
                FileUtils.copyStickerFiles(SplashActivity.this, "hand_action");
                FileUtils.copyStickerFiles(SplashActivity.this, "segment");
                FileUtils.copyStickerFiles(SplashActivity.this, "deformation");
            }
        }.start();
    }
}
