/*
 * Gives BaseFragment subclasses an UpdateHandler that receives this fragment as its
 * MintUpdateListener, along with empty defaults for every listener callback. The handler is built
 * once the superclass has made or reused the content view, released and dropped in onDestroyView,
 * and asked for fresh data in each onResume while it exists.
 */
package com.netease.mint.platform.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.platform.control.UpdateHandler;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.listener.MintUpdateListener;
import com.orhanobut.logger.Logger;

/**
 * <p>
 * UI页面数据更新实现
 */

public abstract class UpdateFragment extends BaseFragment implements MintUpdateListener {

    private UpdateHandler updateHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // BaseFragment may return a reused view without rerunning its setup hooks, but a new
        // handler is still made each time the view is created.
        updateHandler = new UpdateHandler(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Release happens before super, so the handler is gone before the view is torn down;
        // setting it to null lets onResume skip it.
        if (updateHandler != null) {
            updateHandler.release();
            updateHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null between onDestroyView and the next onCreateView, so no refresh is asked for then.
        if (updateHandler != null) {
            updateHandler.updateData();
        }
    }

    @Override
    public void bindPhoneUpdate(String phone) {
    }

    @Override
    public void sesameAuthUpdate() {
    }

    @Override
    public void onAuthenticationCard() {
    }

    @Override
    public void loginUpdate(AccessTokenBean accessTokenBean) {
    }

    @Override
    public void loginCancel() {
    }

    @Override
    public void userStateChange(UserStateChange userStateChange) {
    }

    @Override
    public void recharge(String numberGold) {
        // Only logs the call; the amount is not used.
        Logger.d("recharge() called with: ");
    }

    @Override
    public void guardBuy(SelfInfoBean selfInfoBean) {

    }

    @Override
    public void updateReplayLike(long replayID) {

    }

    @Override
    public void updateReplayUnLike(long replayID) {

    }

    @Override
    public void updateReplayNum(UpdateNum updateNum) {

    }

    @Override
    public void updateShortLike(String shortVideoID) {

    }

    @Override
    public void updateShortUnLike(String shortVideoID) {

    }

    @Override
    public void updateShortNum(UpdateNum updateNum) {

    }
}
