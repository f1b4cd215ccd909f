/*
 * Presenter base that is itself the model's callback. On attach it registers with the model and
 * gives the model the view's activity as context. Loading show and dismiss go to the view only
 * while it is set, and onAbnormal does nothing by default.
 */
package com.netease.mint.component.biz.mvp;

import com.netease.mint.component.mvp.m.BaseCoreModel;
import com.netease.mint.component.mvp.m.IModelCallback;
import com.netease.mint.component.mvp.p.BaseMVPPresenter;
import com.netease.mint.component.mvp.v.IView;
import com.netease.mint.net.entity.IResponse;

public abstract class BasePresenter<V extends IView, M extends BaseCoreModel, R extends IResponse> extends BaseMVPPresenter<V, M> implements
        IModelCallback<R> {

    public BasePresenter(V v, boolean isFragment) {
        super(v, isFragment);
    }

    /**
     * 绑定IView
     */
    @Override
    public void onAttachView() {
        super.onAttachView();
        if (model != null) {
            model.setModelCallback(this);
            // Without a view, the model's context is not set here.
            if (view != null) {
                model.setContext(view.getActivity());
            }
        }
    }

    /**
     * 操作之前请求
     */
    @Override
    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * 操作之后请求，无论成功和失败
     */
    @Override
    public void dismissLoading() {
        if (view != null) {
            view.dismissLoading();
        }
    }

    @Override
    public void onAbnormal(int errorCode, String errorMsg) {

    }

}
