/*
 * Screen for the user-info MVP flow. initView inflates the layout and binds the text view and the
 * button, and initData creates a UserInfoPresenter with this activity as its view. A button tap
 * asks the presenter for user info; the result comes back through updateUserInfo and is shown as
 * toString.
 */
package com.netease.mint.mvp.testmvp;

import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.bussiness.TestUserInfo;

public class UserInfoActivity extends BaseFragmentActivity implements UserInfoContract.IView {
    @BindView(R.id.userInfo_tv)
    TextView userInfoTv;
    @BindView(R.id.userInfo_bt)
    Button userInfoBt;
    private UserInfoContract.IPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        presenter = new UserInfoPresenter(this);
    }

    @Override
    public void setPresenter(@NonNull UserInfoContract.IPresenter presenter) {

    }

    @Override
    public void releaseResource() {
        // The null check makes a repeat release a no-op, and dropping the presenter also releases
        // its model.
        if (presenter != null) {
            presenter.releaseResource();
            presenter = null;
        }
    }

    @Override
    public void updateUserInfo(TestUserInfo testUserInfo) {
        // Null arrives on failure or on a result that is not TestUserInfo; the text is left
        // unchanged rather than cleared.
        if (testUserInfo != null) {
            userInfoTv.setText(testUserInfo.toString());
        }
    }

    @OnClick(R.id.userInfo_bt)
    public void onClick() {
        presenter.getUserInfo("-3390248379154552706");
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so presenter and model are torn down while the activity
        // is still intact.
        releaseResource();
        super.onDestroy();
    }
}
