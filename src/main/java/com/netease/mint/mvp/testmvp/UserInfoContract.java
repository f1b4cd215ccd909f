/*
 * Groups the three roles of the user-info MVP flow: the view shows a TestUserInfo, the presenter
 * requests it by accid and forwards results, and the model fetches it. The model offers a typed
 * IJsonObjectParse callback and an untyped BaseCallBack; UserInfoPresenter uses the untyped one.
 */
package com.netease.mint.mvp.testmvp;

import com.netease.mint.platform.base.BaseIModel;
import com.netease.mint.platform.base.BaseIPresenter;
import com.netease.mint.platform.base.BaseIView;
import com.netease.mint.platform.data.bean.bussiness.TestUserInfo;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.tools.base.BaseCallBack;

public interface UserInfoContract {
    interface IModel extends BaseIModel<IPresenter> {
        void getUserInfo(String accid, IJsonObjectParse<TestUserInfo> callBack);

        void getUserInfo(String accid, BaseCallBack callBack);
    }

    interface IPresenter extends BaseIPresenter {
        void getUserInfo(String accid);

        void updateUserInfo(TestUserInfo testUserInfo);
    }

    interface IView extends BaseIView<IPresenter> {
        void updateUserInfo(TestUserInfo testUserInfo);
    }
}
