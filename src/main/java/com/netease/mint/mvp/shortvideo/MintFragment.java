/*
 * Wraps a subclass's content view in a FrameLayout that also holds a stub for state pages, and
 * offers helpers to show an error, server-error or empty page through a StateViewController. Error
 * pages send taps back to the subclass's retry, while the empty page clears its tap listener. The
 * controller is made in onCreateView before the content is added. Subclasses can replace it by
 * overriding createStateViewController.
 */
package com.netease.mint.mvp.shortvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.mvp.home.home.view.HomeBaseFragment;
import com.netease.mint.mvp.shortvideo.widget.empty.StateViewController;

public abstract class MintFragment extends HomeBaseFragment {

    /**
     * StateViewController
     */
    protected StateViewController    stateViewController;
    private   ViewStub               mErrorViewStub;

    /**
     * errorview and emptyView reload listener
     */
    private StateViewController.CommonStateViewListener mCommonStateViewListener = new StateViewController.CommonStateViewListener() {
        @Override
        public void onViewClick() {
            retry();
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.short_video_fragment_base, container, false);

        // The stub must be found before initLayout, since the controller is built from it.
        mErrorViewStub = (ViewStub) frameLayout.findViewById(R.id.error_view_stub);
        initLayout(frameLayout);

        View content = super.onCreateView(inflater, container, savedInstanceState);
        if (content != null) {
            // Inserted at index 0 so the content sits below the state view, because a FrameLayout
            // draws later children on top of earlier ones.
            frameLayout.addView(content, 0);
        }
        return frameLayout;
    }

    private void initLayout(View root) {
        initErrorErrorViewController();
    }

    /**
     * show error view
     * @param show whether to show
     */
    protected void showErrorView(boolean show) {
        // The hint text and listener are set again on every call because the error, server-error
        // and empty pages use the same controller view, so each call must overwrite what the last
        // one set.
        if (stateViewController != null) {
            stateViewController.showView(show);
            View emptyView = stateViewController.getView();
            if (emptyView != null) {
                TextView tips = (TextView) emptyView.findViewById(R.id.tip_tv);
                tips.setText(R.string.error_page_hint);
                stateViewController.setStateViewListener(mCommonStateViewListener);
            }
        }
    }

    /**
     * show server error view
     *
     * @param show whether to show
     */
    protected void showServerErrorView(boolean show) {
        if (stateViewController != null) {
            stateViewController.showView(show);
            View emptyView = stateViewController.getView();
            if (emptyView != null) {
                TextView tips = (TextView) emptyView.findViewById(R.id.tip_tv);
                tips.setText(R.string.server_error_page_hint);
                stateViewController.setStateViewListener(mCommonStateViewListener);
            }
        }
    }

    /**
     * 空页面
     *
     * @param show 是否显示
     */
    protected void showEmptyView(boolean show) {
        if (stateViewController != null) {
            stateViewController.showView(show);
            View emptyView = stateViewController.getView();
            if (emptyView != null) {
                TextView tips = (TextView) emptyView.findViewById(R.id.tip_tv);
                tips.setText(R.string.empty_page_hint);
                // A null listener keeps taps on the empty page from calling retry.
                stateViewController.setStateViewListener(null);
            }
        }
    }

    /**
     * set view visibility, if view == null , do nothing
     *
     * @param view view
     * @param show show or gone
     */
    public void setViewVisibility(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * show errorView or not
     *
     * @return whether the error view is visible
     */
    public boolean isShowErrorView() {
        // True only when a controller exists, getEmptyView returns a view, and that view is
        // VISIBLE; otherwise false.
        return stateViewController != null && stateViewController.getEmptyView() != null && stateViewController.getEmptyView().getVisibility() == View.VISIBLE;
    }

    protected abstract void retry();


    private void initErrorErrorViewController() {
        stateViewController = createStateViewController(mErrorViewStub);
    }

    /**
     * Builds the controller on the stub with the short_video_list_default layout and the shared
     * retry listener; override to supply a different controller.
     */
    protected StateViewController createStateViewController(ViewStub viewStubInRoot) {
        return new StateViewController(viewStubInRoot, R.layout.short_video_list_default,
                mCommonStateViewListener);
    }
}
