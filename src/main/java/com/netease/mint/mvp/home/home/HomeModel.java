/*
 * Model side of the home contract. It keeps a back-reference to its presenter until
 * releaseResource drops it, and it branches on the requested HomeType.
 */
package com.netease.mint.mvp.home.home;

import android.support.annotation.NonNull;

public class HomeModel implements HomeContract.IModel {

    private HomeContract.IPresenter mPresenter;

    @Override
    public void setPresenter(@NonNull HomeContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void releaseResource() {
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override
    public void getLiveRoomData(HomeType type) {
        // A null type throws NullPointerException here, as any switch on a null enum does.
        switch (type) {
            case HOT:

                break;
            case NEWEST:

                break;
            case FOCUS:

                break;
            case SHORTVIDEO:

        }


    }
}
