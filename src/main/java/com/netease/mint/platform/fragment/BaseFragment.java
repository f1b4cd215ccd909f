/*
 * Base for app fragments that inflates its layout once, keeps that view when the view is
 * recreated, and runs subclass setup through a fixed series of empty hooks. onCreateView reuses
 * contentView until onDestroy clears it. The hidden flag saved in onSaveInstanceState is reapplied
 * in onCreate through a hide or show transaction. Visibility changes are passed to onHide, onShow
 * and onUserVisibleChanged, and orientation changes update isLand through setPortrait and
 * setLandscape.
 */
package com.netease.mint.platform.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.logutils.MintLog;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.R;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.ViewUtil;

@Instrumented
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept through onDestroyView; it is cleared only in onDestroy, so a fragment
     * kept by its manager gets back the same view when it is shown again.
     */
    protected View contentView;

    /**
     * Thirteen background drawables, so valid indices run from 0 to 12.
     */
    public static final int[] bgResourceID = {R.drawable.shape_bg_1, R.drawable.shape_bg_2, R.drawable.shape_bg_3, R.drawable.shape_bg_4, R.drawable.shape_bg_5,
            R.drawable.shape_bg_6, R.drawable.shape_bg_7, R.drawable.shape_bg_8, R.drawable.shape_bg_9, R.drawable.shape_bg_10,
            R.drawable.shape_bg_11, R.drawable.shape_bg_12, R.drawable.shape_bg_13};
    //fragment 是否被hide了
    protected boolean hidden = false;
    /**
     * Bundle key shared by onSaveInstanceState and onCreate for the hidden flag.
     */
    private String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Set from the device orientation in onCreate and afterwards by onConfigurationChanged;
     * volatile, so other threads see the latest write.
     */
    public volatile boolean isLand = false;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the exitMethod call before the return; every path through this method
        // reaches it.
        TraceMachine.enterMethod(getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        super.onCreateView(inflater, container, savedInstanceState);
        MintLog.dTag(getClass().getSimpleName(), " :onCreateView");
        // The hooks run only on first inflation, in this order: onViewReady, initView2, initViews,
        // initData, initListener(view), initListeners, loadData2. A reused view does not run them
        // again.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            onViewReady(contentView);
            initView2(contentView);
            initViews(contentView);
            initData();
            initListener(contentView);
            initListeners();
            loadData2();
        }
        // A reused view may still be attached to its previous container, and Android rejects
        // adding a view that already has a parent, so it is removed first.
        ViewGroup p = (ViewGroup) contentView.getParent();
        if (p != null) {
            p.removeView(contentView);
        }
        TraceMachine.exitMethod();
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        MintLog.dTag(getClass().getSimpleName(), " :onCreate");
        this.isLand = UIUtil.isLandscape(getContext());
        // Runs only on restore and reapplies the saved hidden state. Committing with state loss
        // allowed keeps the commit from throwing if state has already been saved.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commitAllowingStateLoss();
        }
        TraceMachine.exitMethod();
    }

    @Override
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
        super.onStart();
        MintLog.dTag(getClass().getSimpleName(), " :onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        MintLog.dTag(getClass().getSimpleName(), " :onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MintLog.dTag(getClass().getSimpleName(), " :onDestroyView");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MintLog.dTag(getClass().getSimpleName(), " :onAttach");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        MintLog.dTag(getClass().getSimpleName(), " :onDetach");
    }


    @Override
    public void onPause() {
        super.onPause();
        MintLog.dTag(getClass().getSimpleName(), " :onPause");
    }

    @Override
    public void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
        super.onStop();
        MintLog.dTag(getClass().getSimpleName(), " :onStop");
        // The keyboard is hidden only while an activity is attached, because getActivity returns
        // null otherwise.
        if (getActivity() != null) {
            ViewUtil.hideSoftKeyboard(getActivity());
        }
    }

    /**
     * Runs first, right after the layout is inflated.
     */
    protected void onViewReady(View view) {

    }

    protected void initView2(View view) {

    }

    protected void initViews(View view) {

    }

    protected void initListeners() {

    }

    protected void initData() {

    }

    protected void initListener(View view) {

    }

    protected void loadData2() {

    }


    /**
     * Stores whether the fragment is hidden right now, for onCreate to read back on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 当前fragment是否被detach了
     */
    public boolean isFragmentDetach() {
        // True when there is no host activity or the fragment has been detached.
        return getActivity() == null || isDetached();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before the update, so onUserVisibleChanged fires only on a real
        // change and not when the same value is set again.
        boolean oldVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser != oldVisible) {
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    protected void onShow() {

    }

    protected void onHide() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the network-unavailable toast and returns false when NetUtils reports no network;
     * otherwise returns true with no UI.
     */
    protected boolean checkNetAvailable() {
        if (!NetUtils.isNetAvailable()) {
            ToastUtil.showToast(getString(R.string.mint_net_work_un_available_tips));

            return false;
        } else {
            return true;
        }
    }

    /**
     * 销毁contentView，下次进入fragment的时候会重新加载view
     */
    @Override
    public void onDestroy() {
        // Clearing the view makes the next onCreateView inflate it again and rerun every setup
        // hook.
        this.contentView = null;
        MintLog.dTag(getClass().getSimpleName(), " :onDestroy");
        super.onDestroy();
    }

    /**
     * 填充主界面的fragment
     */
    public void initFragment(int containerID, BaseFragment fragment) {
        // Adds the fragment through the activity's manager, not this fragment's child manager, and
        // only when the container exists and is a FrameLayout. commit is asynchronous, so the
        // fragment is not yet attached when this returns.
        if (getActivity() != null) {
            View view = getActivity().findViewById(containerID);
            if (view instanceof FrameLayout) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(containerID, fragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("", "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
        super.onConfigurationChanged(newConfig);
        // Every orientation other than portrait, including undefined, is treated as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            setPortrait();
        } else {
            setLandscape();
        }
    }

    /**
     * 切换横竖屏
     */
    public void changeScreen() {
        // Checks the requested orientation, not the current one, so any request other than exact
        // landscape, such as unspecified, switches to landscape.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //如果此时手机是横屏状态，则将手机屏幕设为竖屏显示。
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            //否则就设为横屏显示
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * An override that skips super leaves isLand out of step with the orientation.
     */
    protected void setPortrait() {
        isLand = false;
    }

    protected void setLandscape() {
        isLand = true;
    }
}
