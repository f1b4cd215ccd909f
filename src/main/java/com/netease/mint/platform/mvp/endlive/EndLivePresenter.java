/*
 * Implements the end-of-live presenter interface; init and releaseResource do nothing.
 */
package com.netease.mint.platform.mvp.endlive;

/**
 * 下播presenter层
 */

public class EndLivePresenter implements EndLiveContract.IPresenter {

    @Override
    public void init() {

    }

    @Override
    public void releaseResource() {

    }
}
