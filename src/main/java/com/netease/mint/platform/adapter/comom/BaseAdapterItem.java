/*
 * Gives AdapterItem default behaviour: setViews does nothing, and the attach and detach callbacks
 * log the item and record in isAttach whether the row is on screen, starting from true. The owning
 * PrRcvAdapter is set through a setter and can be read back through the getter.
 */
package com.netease.mint.platform.adapter.comom;

import com.orhanobut.logger.Logger;

/**
 * 基础的基类
 */
public abstract class BaseAdapterItem<T> implements AdapterItem<T> {
    PrRcvAdapter adapter;
    public boolean isAttach=true;

    public void setBaseBeanCommonRcvAdapter(PrRcvAdapter baseBeanCommonRcvAdapter) {
        this.adapter = baseBeanCommonRcvAdapter;
    }

    public PrRcvAdapter getBaseBeanCommonRcvAdapter() {
        return adapter;
    }

    @Override
    public void setViews() {

    }

    @Override
    public void onViewAttachedToWindow(T t, int position) {
        isAttach=true;
        Logger.d("onViewAttachedToWindow() called with: t = [" + t + "], position = [" + position + "]");
    }

    @Override
    public void onViewDetachedFromWindow(T t, int position) {
        isAttach=false;
        Logger.d("onViewDetachedFromWindow() called with: t = [" + t + "], position = [" + position + "]");
    }
}
