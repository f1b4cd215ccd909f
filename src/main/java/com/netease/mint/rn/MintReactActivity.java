/*
 * Base activity that hosts one React Native screen. onCreate builds a ReactInstanceManager from
 * the offline bundle path, registers the core, MintReactPackage and linear-gradient packages, and
 * starts the component named by the subclass's getMainComponentName with its getLaunchOptions.
 * Lifecycle and back-press events are forwarded to the manager. Login, user-state and zhima
 * callbacks are relayed to JavaScript through MintReactPackage, and showDialog/dismissDialog drive
 * the loading dialog that BridgeModule.upload uses. Subclasses override initContentView to place
 * rootView inside their own layout.
 */
package com.netease.mint.rn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.control.RNOfflineManager;
import com.netease.mint.mvp.testmvp.LoginDialogFragment;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.control.UpdateHandler;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.listener.MintUpdateListener;

@Instrumented
public abstract class MintReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler,MintUpdateListener {

    /**
     * Shared loading dialog. The isAdded checks in showDialog and dismissDialog keep it from being
     * shown twice or dismissed while not shown.
     */
    protected LoginDialogFragment loginDialog = new LoginDialogFragment();
    protected ReactRootView rootView;
    /**
     * Kept so that the listener callbacks below can reach the BridgeModule this package creates.
     */
    private MintReactPackage mintReactPackage;
    private ReactInstanceManager mReactInstanceManager;
    private UpdateHandler updateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with TraceMachine.exitMethod at the end of onCreate.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // The package passes this activity to BridgeModule, which casts it to MintReactActivity or
        // IZhima.
        mintReactPackage = new MintReactPackage(this);
        rootView = new ReactRootView(this);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Loads the bundle from RNOfflineManager's path with developer support off and an initial
        // lifecycle state of RESUMED.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSBundleFile(RNOfflineManager.getInstance().getBundlePath())
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(mintReactPackage)
                .addPackage(new LinearGradientPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // The React app starts before initContentView runs, so an override that adds rootView to a
        // layout receives a view that is already running.
        rootView.startReactApplication(mReactInstanceManager, getMainComponentName(), getLaunchOptions());
        // Created with this activity. It is refreshed in onRestart and released in onDestroy.
        updateHandler = new UpdateHandler(this);
        // Must come after rootView exists, since subclass overrides add rootView to their own
        // layout.
        initContentView();
        TraceMachine.exitMethod();
    }

    protected void initContentView() {
        setContentView(rootView);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JavaScript does not handle back, and it falls through to the
        // default back behaviour.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onRestart() {
        // Refreshes update data before the activity is shown again after being stopped.
        if (updateHandler != null) {
            updateHandler.updateData();
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            // Unmounts the React app before the manager is destroyed. After that, the update
            // handler is released and BridgeModule is detached from this activity.
            rootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
        }
        if (updateHandler != null) {
            updateHandler.release();
            updateHandler = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        mintReactPackage.onDestory();
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // Back goes to JavaScript first, which returns through invokeDefaultOnBackPressed when
            // it does not handle it.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        // With developer support on, the menu key opens the React developer options dialog instead
        // of the normal menu handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null
                && mReactInstanceManager.getDevSupportManager().getDevSupportEnabled()) {
            mReactInstanceManager.showDevOptionsDialog();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void loginUpdate(AccessTokenBean user) {
        // A visitor login counts as a failure, so the pending JS login promise resolves with
        // success false.
        if (MintSDKUserInfoManager.getInstance().isVisitor()) {
            mintReactPackage.loginResult(false);
        } else {
            mintReactPackage.loginResult(true);
        }
    }

    @Override
    public void loginCancel() {

        // Cancelling also settles the pending login promise, with false.
        mintReactPackage.loginResult(false);
    }

    @Override
    public void bindPhoneUpdate(String phoneNumber) {

    }

    @Override
    public void userStateChange(UserStateChange user) {

        // Forwarded to JavaScript as the "userStateChange" event.
        mintReactPackage.userStateChange(user);
    }

    /**
     * 芝麻认证回调
     *
     * @param zhimaResult
     */
    public void zhimaResult(CommonBean zhimaResult) {

        // Forwards the result to JavaScript as the "zhimaResult" event.
        mintReactPackage.zhimaResult(zhimaResult);
    }

    @Override
    public void sesameAuthUpdate() {

    }

    @Override
    public void onAuthenticationCard() {

    }

    @Override
    public void recharge(String coins) {

    }

    @Override
    public void guardBuy(SelfInfoBean selfInfoBean) {

    }

    @Override
    public void updateReplayLike(long postId) {

    }

    @Override
    public void updateReplayUnLike(long postId) {

    }

    @Override
    public void updateReplayNum(UpdateNum updateNum) {

    }

    @Override
    public void updateShortLike(String postId) {

    }

    @Override
    public void updateShortUnLike(String postId) {

    }

    @Override
    public void updateShortNum(UpdateNum updateNum) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void dismissDialog() {

        // Skipped while finishing, and when the dialog is not attached.
        if (!isFinishing() && loginDialog.isAdded()) {
            loginDialog.dismiss();
        }
    }

    public void showDialog() {
        if (!isFinishing() && !loginDialog.isAdded()) {
            loginDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    /**
     * No initial props by default; TopicCreateActivity overrides this.
     */
    protected Bundle getLaunchOptions() {
        return null;
    }

    /**
     * Name of the JavaScript component in the bundle that this activity starts.
     */
    protected abstract String getMainComponentName();

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start to ApplicationStateMonitor under this class's name.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to ApplicationStateMonitor, mirroring onStart.
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
