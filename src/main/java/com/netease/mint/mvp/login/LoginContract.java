/*
 * Pairs the login view callbacks with a model callback whose result type is fixed to
 * AccessTokenBean. This lets a token result pass from the model through the presenter to either
 * screen that implements ILoginView.
 */
package com.netease.mint.mvp.login;

import com.netease.mint.component.mvp.m.IModelCallback;
import com.netease.mint.component.mvp.v.IView;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;

/**
 * Email登录Contract对象
 */
public interface LoginContract {
    interface ILoginView extends IView{
        /**
         * 登录成功，已经获取到token
         * @param accessTokenBean
         */
        void onLoginSuccess(AccessTokenBean accessTokenBean);

        /**
         * 登录失败
         * @param errorMsg 错误信息
         */
        void onLoginFail(String errorMsg);
    }

    interface ILoginModelCallback extends IModelCallback<AccessTokenBean> {
    }
}
