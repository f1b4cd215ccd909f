/*
 * Gives the app's fragment activities a shared lifecycle. onCreate colors the status bar,
 * registers the activity with ActivityRecordManager and runs a fixed chain of empty hooks that
 * subclasses override, ending with loadSettings. onDestroy unregisters the activity. The
 * mintActivityRun flag is set at the start of onCreate and cleared in onDestroy, and
 * isBaseFragmentFinish reads it to tell whether such an activity is still alive. Overrides forward
 * touch, resume and pause to BugTagHelper, report start and stop to ApplicationStateMonitor and
 * log each step, while helpers cover network checks, fragment insertion and orientation switching.
 */
package com.netease.mint.platform.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.logutils.MintLog;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.component.biz.delegate.BugTagHelper;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.platform.R;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.tools.IMMLeaksUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.ViewUtil;

/**
 * Base for the app's fragment activities. Subclasses supply initLayout and loadSettings (or the older
 * hooks initView, initData ...), which run from onCreate unless handleTaskRoot returns true.
 */
@Instrumented
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set true at the very start of onCreate, before super.onCreate and even when handleTaskRoot
     * returns true, and set false in onDestroy.
     */
    boolean mintActivityRun = false;

    public boolean isMintActivityRun() {
        return mintActivityRun;
    }

    public void setMintActivityRun(boolean mintActivityRun) {
        this.mintActivityRun = mintActivityRun;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both branches of the if below call TraceMachine.exitMethod, so this enter is paired
        // whether or not the setup runs.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        mintActivityRun = true;
        super.onCreate(savedInstanceState);
        // When handleTaskRoot returns true, everything below is skipped: the activity is not added
        // to ActivityRecordManager and no hook runs, though mintActivityRun is already true.
        if (!handleTaskRoot()) {
            //状态栏的颜色
            try {
                // A failure to color the status bar is printed and ignored so the rest of the
                // setup still runs.
                ViewUtil.setWindowStatusBarColor(this, R.color.mint_c000000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityRecordManager.getInstance().addActivity(this);
            // initLayout runs first and loadSettings last, so when loadSettings runs, whatever the
            // overridden hooks in between prepare is already in place.
            initLayout();
            // 旧版子类的钩子：先布局，再控件，再监听，最后数据
            initContentView();
            initContent();
            setupContentView();
            setupContent();
            bindContentLayout();
            initView();
            initViews();
            initListeners();
            initListener();
            setupViewPager();
            selectDefaultPage();
            addTestEntries();
            initData();
            loadData();
            setupFromIntent();
            loadSettings();
            //解决全屏问题
            ViewUtil.fitWindow(this, true);
            MintLog.dTag(getClass().getSimpleName(), " :onCreate");
            TraceMachine.exitMethod();
        } else {
            TraceMachine.exitMethod();
        }
    }

    /**
     * Returns false by default; a subclass that returns true stops onCreate right after
     * super.onCreate.
     */
    public boolean handleTaskRoot() {
        return false;
    }

    protected void initLayout() {
    }

    protected void loadSettings() {
    }

    protected void initListeners() {

    }

    /**
     * 旧版子类的钩子，onCreate 中按布局、控件、监听、数据的顺序调用，默认什么都不做。
     */
    protected void initContentView() {
    }

    protected void initContent() {
    }

    protected void setupContentView() {
    }

    protected void setupContent() {
    }

    protected void bindContentLayout() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void setupViewPager() {
    }

    protected void selectDefaultPage() {
    }

    protected void addTestEntries() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void setupFromIntent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        BugTagHelper.onResume(this);
        MintLog.dTag(getClass().getSimpleName(), " :onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        BugTagHelper.onPause(this);
        MintLog.dTag(getClass().getSimpleName(), " :onPause");
    }

    @Override
    protected void onStop() {
        // The monitor is told of the stop before super.onStop, and the soft keyboard is hidden
        // after it.
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
        super.onStop();
        ViewUtil.hideSoftKeyboard(this);
        MintLog.dTag(getClass().getSimpleName(), " :onStop");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // BugTagHelper sees every touch before normal dispatch; its result is ignored, so it
        // cannot consume the event.
        BugTagHelper.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MintLog.dTag(getClass().getSimpleName(), " :onRestart");
    }

    @Override
    protected void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
        super.onStart();
        MintLog.dTag(getClass().getSimpleName(), " :onStart");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        super.finish();
        ViewUtil.backAnimation(this);
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy, and from here on isBaseFragmentFinish reports this
        // activity as finished.
        ActivityRecordManager.getInstance().removeActivity(this);
        mintActivityRun = false;
        //内存泄漏问题修复
        IMMLeaksUtil.fixInputMethodManagerLeak(this);
        MintLog.dTag(getClass().getSimpleName(), " :onDestroy");
        super.onDestroy();
    }

    protected View getContentView() {
        // Returns the first child of the decor view's first child; both casts throw
        // ClassCastException unless those two views are ViewGroups.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        ViewGroup content = (ViewGroup) view.getChildAt(0);
        return content.getChildAt(0);
    }

    /**
     * Returns false and shows the no-network toast when NetUtils reports no network; otherwise
     * returns true without a toast.
     */
    protected boolean checkNetworkAvailable() {
        boolean isAvailable = true;
        if (!NetUtils.isNetAvailable()) {
            isAvailable = false;
            ToastUtil.showToast(getString(R.string.mint_net_work_un_available_tips));
        }
        return isAvailable;
    }

    /**
     * Unlike checkNetworkAvailable, shows no toast.
     */
    protected boolean isNetworkAvailable() {
        return NetUtils.isNetAvailable();
    }

    /**
     * 播放前的环境检查：没有网络时提示并返回 false。
     */
    protected boolean checkPlayerEnvironment() {
        return checkNetworkAvailable();
    }

    /**
     * The view whose window token hides the soft keyboard: the focused view, or null.
     */
    protected View getSoftKeyTarget() {
        return getCurrentFocus();
    }

    /**
     * Whether a loading dialog may be shown now: not while the activity is finishing.
     */
    protected boolean canShowLoading() {
        return !isFinishing();
    }

    /**
     * Adds the fragment only when the view with layoutId is a FrameLayout; for any other view, or
     * when no view has that id, nothing is added. commit schedules the transaction rather than
     * running it at once.
     */
    public void initFragment(int layoutId, BaseFragment fragment) {
        View view = findViewById(layoutId);
        if (view instanceof FrameLayout) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(layoutId, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Null views are ignored; enabled and clickable are set together, so a disabled view also
     * stops taking clicks.
     */
    protected static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setClickable(enabled);
        }
    }

    /**
     * A null activity gives true, and an activity that is not a BaseFragmentActivity gives false
     * because it has no flag. Any other activity gives the inverse of mintActivityRun, for example
     * true once onDestroy has run.
     */
    public static boolean isBaseFragmentFinish(Activity activity) {
        boolean finish = true;
        if (activity != null) {
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                finish = !baseFragmentActivity.isMintActivityRun();
            } else {
                finish = false;
            }
        }
        return finish;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including an undefined one, goes to onLandscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait();
        } else {
            onLandscape();
        }
    }

    public void changeScreen() {
        // Only a requested landscape switches to portrait; any other request, such as unspecified,
        // switches to landscape, so repeated calls alternate between the two.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    protected void onPortrait() {
    }

    protected void onLandscape() {
    }
}
