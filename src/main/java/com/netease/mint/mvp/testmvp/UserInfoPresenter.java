/*
 * Connects UserInfoActivity to UserInfoModel. The constructor creates the model and registers
 * itself so the model can report errors back. getUserInfo asks the model with a callback that
 * forwards the result to the view, and releaseResource releases and drops the model.
 */
package com.netease.mint.mvp.testmvp;

import com.netease.mint.platform.data.bean.bussiness.TestUserInfo;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

public class UserInfoPresenter implements UserInfoContract.IPresenter {
    private UserInfoContract.IView view;
    private UserInfoContract.IModel model;

    public UserInfoPresenter(UserInfoContract.IView view) {
        this.view = view;
        model = new UserInfoModel();
        model.setPresenter(this);
    }

    @Override
    public void init() {
        Logger.i("init presenter");
    }

    @Override
    public void releaseResource() {

        // The null check makes a repeat release a no-op.
        if (null != model) {
            model.releaseResource();
            model = null;
        }
    }

    @Override
    public void getUserInfo(String accid) {
        model.getUserInfo(accid, new BaseCallBack() {
            @Override
            public void callBack(Object o) {
                // Any result that is not a TestUserInfo, including null, reaches the view as null,
                // and UserInfoActivity then keeps its current text.
                if (o instanceof TestUserInfo) {
                    view.updateUserInfo((TestUserInfo) o);
                } else {
                    view.updateUserInfo(null);
                }

            }
        });
    }

    @Override
    public void updateUserInfo(TestUserInfo testUserInfo) {
        view.updateUserInfo(testUserInfo);
    }
}
