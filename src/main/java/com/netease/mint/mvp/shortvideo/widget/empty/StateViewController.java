/*
 * Inflates a state view (such as an empty view) from a ViewStub the first time it is shown, then
 * switches it between VISIBLE and GONE. Right after inflation, a tap anywhere on the view is
 * routed to the listener, and the listener gets one chance to initialize and theme the view. The
 * listener can be swapped at any time. The tap handler reads the field when the tap happens, so
 * later taps reach the new listener, but initView and applyViewTheme are never run again for it.
 */
package com.netease.mint.mvp.shortvideo.widget.empty;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewStub;

public class StateViewController {
    private   View                 mView;
    private   IStateViewListener   mStateViewListener;
    private   ViewStub             mViewStub;
    private   @LayoutRes
    int mLayoutResId;
    private @StringRes  int                 mStateTitleRes;
    private @DrawableRes
    int mStateImgRes;
    private @StringRes  int                 mStateBtnTextRes;

    public StateViewController(ViewStub viewStub, @LayoutRes int layoutResId, IStateViewListener listener) {
        mViewStub = viewStub;
        mLayoutResId = layoutResId;
        mStateViewListener = listener;
    }
    public void setStateViewListener(IStateViewListener stateViewListener) {
        mStateViewListener = stateViewListener;
    }

    /**
     * Called only right after a successful inflate, so the click wiring and the initView then
     * applyViewTheme sequence run at most once per controller.
     */
    private void onInitView() {
        if (mView != null) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStateViewListener != null) {
                        mStateViewListener.onViewClick();
                    }
                }
            });

            if(mStateViewListener != null){
                mStateViewListener.initView(mView);
                mStateViewListener.applyViewTheme(mView);
            }
        }
    }

    /**
     * @param isShow 是否显示stateView
     */
    public void showView(boolean isShow){
        // Inflation happens only on a show request, only while nothing is inflated yet, and only
        // with a stub and a positive layout id. The mView check stops a second inflate of the same
        // stub. If showView(false) comes first, nothing is inflated and the visibility call below
        // does nothing on the null view.
        if(isShow && mView == null && mViewStub != null && mLayoutResId > 0){
            mViewStub.setLayoutResource(mLayoutResId);
            mView = mViewStub.inflate();
            if(mView != null){
                onInitView();
            }
        }
        setViewVisibility(mView, isShow?View.VISIBLE:View.GONE);
    }

    public View getView() {
        return mView;
    }

    private void setViewVisibility(View view, int visibility) {
        // Skips the setVisibility call when the view already has the requested state, for example
        // GONE to GONE on repeated hides.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public View getEmptyView() {
        return mView;
    }


    /**
     * False before the first inflation as well as while the view is GONE.
     */
    public boolean isEmptyViewVisible() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    /**
     * Lets callers fire the same callback a tap on the inflated view would, without a tap.
     */
    public void onViewClick() {
        if (mStateViewListener != null) {
            mStateViewListener.onViewClick();
        }
    }


    public interface IStateViewListener {
        void onViewClick();

        void initView(View stateView);

        void applyViewTheme(View stateView);
    }

    /**
     * View中包含title 图片和button 的Listener定义
     */
    public interface IMilkStateViewListener extends IStateViewListener {
        void onStateViewImgClick(View v);

        void onStateViewTitleClick(View v);

        void onStateViewBtnClick(View v);
    }

    /**
     * 通用的空视图Listener，一般不感兴趣onViewClick事件，只关心初始化和皮肤适配时使用。
     */
    public static class CommonStateViewListener implements IMilkStateViewListener {

        /**
         * Every callback of both interfaces is an empty no-op, so subclasses override only the
         * ones they need.
         */
        @Override
        public void onViewClick() {
        }

        @Override
        public void initView(View stateView) {

        }

        @Override
        public void applyViewTheme(View stateView) {

        }

        @Override
        public void onStateViewImgClick(View v) {

        }

        @Override
        public void onStateViewTitleClick(View v) {

        }

        @Override
        public void onStateViewBtnClick(View v) {

        }
    }

}
