/*
 * Ties a base activity to an UpdateHandler created with this activity as its MintUpdateListener,
 * so the handler can call the update callbacks below. The handler is asked to refresh in onRestart
 * and is released in onDestroy. Every callback is an empty default, and recharge only logs, so
 * subclasses override only the callbacks they need.
 */
package com.netease.mint.platform.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.netease.mint.platform.control.UpdateHandler;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.listener.MintUpdateListener;
import com.orhanobut.logger.Logger;

public abstract class UpdateActivity extends BaseFragmentActivity implements MintUpdateListener {
    private UpdateHandler updateHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so it is still null while the base onCreate hooks run;
        // onRestart and onDestroy check for null.
        updateHandler = new UpdateHandler(this);
    }

    @Override
    protected void onRestart() {
        if (updateHandler != null) {
            // Refreshes before super.onRestart each time the activity comes back from being
            // stopped.
            updateHandler.updateData();
        }
        super.onRestart();
    }


    /**
     * View被销毁，释放资源
     */
    @Override
    protected void onDestroy() {
        // Released and dropped before the base class's destroy cleanup runs.
        if (updateHandler != null) {
            updateHandler.release();
            updateHandler = null;
        }
        super.onDestroy();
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
    public void loginUpdate(AccessTokenBean tokenBean) {

    }

    @Override
    public void loginCancel() {

    }


    @Override
    public void userStateChange(UserStateChange msg) {

    }

    @Override
    public void recharge(String msg) {
        Logger.d("recharge() called with: ");
    }

    @Override
    public void guardBuy(SelfInfoBean msg) {

    }

    @Override
    public void updateReplayLike(long msg) {

    }

    @Override
    public void updateReplayUnLike(long msg) {

    }

    @Override
    public void updateReplayNum(UpdateNum msg) {

    }

    @Override
    public void updateShortLike(String url) {

    }

    @Override
    public void updateShortUnLike(String url) {

    }

    @Override
    public void updateShortNum(UpdateNum num) {

    }

}
