/*
 * Base of the models: it holds the presenter's callback and the page context. setModelCallback
 * writes one object into both mCallback and callback, so the two stay equal as long as they are
 * set only through it.
 */
package com.netease.mint.component.mvp.m;

import android.content.Context;

import com.netease.mint.net.entity.IResponse;

/**
 * model 基类：持有回调和页面 context
 */
public abstract class BaseCoreModel<L extends IModelCallback<R>, R extends IResponse> {

    /**
     * 回调；mCallback 与 callback 是同一个对象（两种命名的子类都在用）
     */
    protected L mCallback;
    protected L callback;

    protected Context mContext;

    public void setModelCallback(L callback) {
        this.mCallback = callback;
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 释放资源
     */
    public abstract void releaseResource();
}
