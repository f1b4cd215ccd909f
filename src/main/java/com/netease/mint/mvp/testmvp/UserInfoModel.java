/*
 * Fetches test user info through MintNetWorkUtil.getTestUserInfo in two forms: one passes the
 * caller's parser straight through, the other adapts a BaseCallBack. Both skip the request when
 * accid is blank or the callback is null. The presenter stored by setPresenter is used only on the
 * adapted form's error path and is cleared by releaseResource.
 */
package com.netease.mint.mvp.testmvp;

import android.support.annotation.NonNull;

import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.data.bean.bussiness.TestUserInfo;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.base.BaseCallBack;

public class UserInfoModel implements UserInfoContract.IModel {
    /**
     * Set by UserInfoPresenter's constructor; null after releaseResource, which silences error
     * reports.
     */
    private UserInfoContract.IPresenter presenter;

    @Override
    public void setPresenter(@NonNull UserInfoContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void releaseResource() {
        this.presenter = null;
    }

    @Override
    public void getUserInfo(String accid, IJsonObjectParse<TestUserInfo> callBack) {
        // With a blank accid or a null callBack nothing is sent and nothing is ever called back,
        // not even an error.
        if (!StringUtil.isBlank(accid) && null != callBack) {
            MintNetWorkUtil.getTestUserInfo(accid, callBack);
        }
    }

    @Override
    public void getUserInfo(String accid, final BaseCallBack callBack) {
        if (!StringUtil.isBlank(accid) && null != callBack) {
            MintNetWorkUtil.getTestUserInfo(accid, new IJsonObjectParse<TestUserInfo>() {
                @Override
                public void parseObject(TestUserInfo testUserInfo) {
                    // Success passes the parsed object through untyped; the presenter checks it
                    // with instanceof, so a null here reaches the view as null.
                    callBack.callBack(testUserInfo);
                }

                @Override
                public void onError(String msg, int code) {
                    // Errors skip callBack and go to the presenter from setPresenter (if still set)
                    // with null, so the view keeps its current text.
                    if (presenter != null) {
                        presenter.updateUserInfo(null);
                    }
                }
            });
        }
    }
}
