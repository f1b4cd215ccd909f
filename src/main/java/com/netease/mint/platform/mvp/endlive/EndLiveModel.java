/*
 * Implements the end-of-live model interface with empty bodies, so setting a presenter or
 * releasing resources has no effect.
 */
package com.netease.mint.platform.mvp.endlive;

import android.support.annotation.NonNull;

/**
 * 下播Model层
 */
public class EndLiveModel implements EndLiveContract.IModel {

    @Override
    public void setPresenter(@NonNull EndLiveContract.IPresenter presenter) {

    }

    @Override
    public void releaseResource() {

    }
}
