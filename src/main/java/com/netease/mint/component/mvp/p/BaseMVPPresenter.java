/*
 * Base presenter that keeps its page from construction and builds its model on onAttachView
 * through createModel. onDetachView releases the model and drops both the page and the model. Each
 * one is mirrored in two fields.
 */
package com.netease.mint.component.mvp.p;

import com.netease.mint.component.mvp.m.BaseCoreModel;
import com.netease.mint.component.mvp.v.IView;

/**
 * presenter 基类：持有页面和 model；view/mView、model/mModel 是同一个对象（两种命名的子类都在用）
 */
public abstract class BaseMVPPresenter<V extends IView, M extends BaseCoreModel> implements IPresenter {

    protected V view;
    protected M model;
    protected V mView;
    protected M mModel;

    /**
     * 页面是否为 Fragment
     */
    protected boolean isFragment;

    public BaseMVPPresenter(V v, boolean isFragment) {
        this.view = v;
        this.mView = v;
        this.isFragment = isFragment;
    }

    /**
     * 创建 model，没有时返回 null
     */
    public abstract M createModel();

    @Override
    public void onAttachView() {
        model = createModel();
        mModel = model;
    }

    @Override
    public void onDetachView() {
        // createModel may return null; in that case there is nothing to release.
        if (model != null) {
            model.releaseResource();
        }
        // After detach, both the page and the model are null, so any later callback must check
        // them before use.
        view = null;
        mView = null;
        model = null;
        mModel = null;
    }
}
