/*
 * Starts a token login. It shows the loading state through the callback, saves the token against
 * the current config id, and notifies the platform SDK with a login or logout type chosen from
 * that token.
 */
package com.netease.mint.mvp.login;

import com.netease.loginapi.NEConfig;
import com.netease.mint.component.biz.mvp.BaseModel;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.mint.util.MintLivePlatformHelper;
import com.netease.mint.util.UrsHelper;

public class LoginModel extends BaseModel<LoginContract.ILoginModelCallback,AccessTokenBean> {

    /**
     * 最终获取的是用户的token字符串
     * @param token
     */

    public void loginMint(final String token, String displayName, String avatar) {
        loginMint(token, displayName, avatar, "token");
    }

    private void loginMint(final String token ,String displayName, String avatar, String tokenType) {

        // The callback may not be attached, so loading is shown only when one is present.
        if (callback != null) {
            callback.showLoading();
        }

        UrsHelper.getInstance().saveUrsInfo(NEConfig.getId(), token);

        MintLivePlatformHelper.notifyMintSDK(
                getLoginType(token),
                new BaseCallBack<AccessTokenBean>() {
                    @Override
                    public void callBack(AccessTokenBean accessTokenBean) {

                    }
                }
        );

    }

    /**
     * A token that StringUtil.isBlank reports as blank selects logout_complete; any other token
     * selects login_complete.
     */
    public InvokerNotifyRouter.NotifyType getLoginType(String token) {
        return StringUtil.isBlank(token)
                ? InvokerNotifyRouter.NotifyType.logout_complete
                : InvokerNotifyRouter.NotifyType.login_complete;
    }


}
