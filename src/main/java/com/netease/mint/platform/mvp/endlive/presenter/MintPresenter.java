/*
 * Shared base for presenters: it holds the model m and the current view v. attachView must come
 * before callbacks can reach the view, and detachView ends that link.
 */
package com.netease.mint.platform.mvp.endlive.presenter;

import com.netease.mint.platform.mvp.endlive.model.MintMode;
import com.netease.mint.platform.mvp.endlive.view.MintView;

/**
 * 基类Presenter
 */

public abstract class MintPresenter<T extends MintView, M extends MintMode>{
    public M m;
    public T v;

    public void attachView(T view){
        this.v = view;
    }
    /**
     * Clears v whatever view is passed in. Subclass callbacks that check v for null then skip the
     * UI.
     */
    public void detachView(T view){
        v = null;
    }

}
