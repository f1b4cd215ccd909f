/*
 * Entry login screen that offers account login, visitor login and third-party sign-in, each handed
 * to a LoginPresenter. The KEY_ADD_NEW_ACCOUNT intent extra, read in onInitViews into
 * isVisitorFailed, switches it between two modes. With the extra, the visitor button is hidden,
 * the back arrow shows and the back key works. Without it, the back key does nothing. A successful
 * login follows the same steps as in LoginActivity, except that no user-id tracking event is sent
 * and only this screen is finished.
 */
package com.netease.mint.mvp.login;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.component.biz.mvp.BaseActivity;
import com.netease.mint.component.mvp.p.IPresenter;
import com.netease.mint.component.ui.view.base.ILoading;
import com.netease.mint.data.user.AccountChangeBean;
import com.netease.mint.mvp.personal.AccountChangeActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.MiscUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.util.AccountChangeManager;
import com.netease.mint.util.AppNameManager;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.util.PackageUtils;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.oauth.URSOauth;

/**
 * 登录首页
 */

public class LoginHomeActivity extends BaseActivity implements LoginContract.ILoginView {

    private static final String TAG = "LoginActivity";

    @BindView(R.id.iv_login_wechat) ImageView ivLoginWechat;
    @BindView(R.id.iv_login_weibo) ImageView ivLoginWeibo;
    @BindView(R.id.iv_login_qq) ImageView ivLoginQq;
    @BindView(R.id.atb_top) ActivityTitleBar atbTop;
    @BindView(R.id.btn_email) TextView btnEmail;
    @BindView(R.id.btn_visitor) TextView btnVisitor;
    @BindView(R.id.iv_login_log) ImageView ivEmail;
    @BindView(R.id.login_home_fl) FrameLayout loginHomeFl;

    /**
     * Set only from the KEY_ADD_NEW_ACCOUNT extra in onInitViews. It defaults to false, which
     * keeps the back key disabled.
     */
    private boolean isVisitorFailed = false;

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Shows or hides each third-party icon according to whether its app is installed. It is called
     * on every resume, so the icons follow installs made while the screen was away.
     */
    private void hideNotInstallImageView(){
        if(!PackageUtils.hasInstallMM(this)) {
            ivLoginWechat.setVisibility(View.GONE);
        }else {
            ivLoginWechat.setVisibility(View.VISIBLE);
        }
        if(!PackageUtils.hasInstallWeibo(this)) {
            ivLoginWeibo.setVisibility(View.GONE);
        }else {
            ivLoginWeibo.setVisibility(View.VISIBLE);
        }
        if(!PackageUtils.hasInstallQQ(this)) {
            ivLoginQq.setVisibility(View.GONE);
        }else {
            ivLoginQq.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        hideNotInstallImageView();
    }

    protected LoginPresenter newPresenter() {
        // Differs from LoginActivity's presenter only in the number passed, 145 here.
        return new LoginPresenter(this,false,145);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to URSOauth, whatever the request code.
        URSOauth.obtain().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the flag is false, the press is swallowed, so the user cannot leave this screen
        // with the back key.
        if (isVisitorFailed) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btn_email, R.id.btn_visitor, R.id.iv_login_wechat, R.id.iv_login_weibo, R.id.iv_login_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_email:
                ((LoginPresenter) getPresenter()).go2LoginPage();
                break;
            case R.id.btn_visitor:
                ((LoginPresenter) getPresenter()).visitorLogin();
                break;
            case R.id.iv_login_wechat:
                ((LoginPresenter) getPresenter()).wxAuth();
                break;
            case R.id.iv_login_weibo:
                ((LoginPresenter) getPresenter()).sinaAuth();
                break;
            case R.id.iv_login_qq:
                ((LoginPresenter) getPresenter()).qqAuth();
                break;
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login_home;
    }

    @Override
    public void onInitViews() {
        ((LoginPresenter) getPresenter()).UrsSdkInit();
        Intent intent = getIntent();
        if (intent != null) {
            // A null intent or a missing extra leaves the flag false.
            isVisitorFailed = intent.getBooleanExtra("KEY_ADD_NEW_ACCOUNT", false);
        }
        if (isVisitorFailed) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, and the frame
            // gets an extra 30 dp of bottom padding in this mode.
            btnVisitor.setVisibility(View.INVISIBLE);
            atbTop.getBackView().setVisibility(View.VISIBLE);
            loginHomeFl.setPadding(0, 0, 0, UIUtil.dip2px(this, 30.0F));
        } else {
            // The back arrow is hidden to match the disabled back key.
            atbTop.getBackView().setVisibility(View.GONE);
        }
        atbTop.getActionView().setTextColor(getResources().getColor(R.color.mint_c999999));
        boolean needReplaceName = AppNameManager.needReplaceName(MiscUtil.getChanel());
        if (needReplaceName) {
            ivEmail.setImageResource(R.drawable.icon_login_top_home_vedio);
        }
    }

    @Override
    public void onSetViewListeners() {
        atbTop.setAction(getResources().getString(R.string.register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike LoginActivity, this register action sends no tracking event.
                IntentUtils.startRegisterActivity(LoginHomeActivity.this);
            }
        });

    }

    @Override
    public void onUIReady() {
        ((LoginPresenter) getPresenter()).handleLoginEvent();
    }

    @Override
    protected ILoading createLoadingView() {
        return new MintLoginLoadingView(this);
    }

    @Override
    public void onLoginSuccess(AccessTokenBean accessTokenBean) {
        // A stored account for this user gets the new token and moves to the top only when
        // AccountChangeActivity is not open.
        if (AccountChangeManager.getInstance().isExitInLocal(accessTokenBean.getUserId())
                && !ActivityRecordManager.getInstance().isActivityExist(AccountChangeActivity.class)) {
            AccountChangeBean updateData = AccountChangeManager.getInstance().getUpdateData(accessTokenBean.getUserId());
            updateData.setTokenBean(accessTokenBean);
            AccountChangeManager.getInstance().updateAccountToTop(updateData);
        }
        ToastUtil.showToast("登录成功");
        boolean hasAuthentication = MintSDKUserInfoManager.getInstance().validBindPhone();
        if (!hasAuthentication) {
            IntentUtils.startBindPhoneActivity(this,false);
            //触发位置一：登录时，若用户未绑定手机号，触发自动跳转到绑定手机号页面
            HaboTracker.onEvent("手机号认证", "触发位置", "登录");
        }
        // Only this screen is finished here; a bind-phone screen started just above is not
        // affected.
        finish();

    }

    @Override
    public void onLoginFail(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }
}
