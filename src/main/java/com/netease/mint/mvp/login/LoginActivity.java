/*
 * Account-and-password login screen that hands every user action to a LoginPresenter and reacts to
 * its results through the ILoginView callbacks. The presenter comes from newPresenter() and is
 * cast back to LoginPresenter at each use, so an override of newPresenter must still return a
 * LoginPresenter. Views are prepared in onInitViews and listeners in onSetViewListeners, and
 * onUIReady asks the presenter to handle the login event. The third-party login icons are
 * rechecked on every resume. A successful login can promote a stored account and can open phone
 * binding, then it closes both this screen and LoginHomeActivity.
 */
package com.netease.mint.mvp.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.netease.mint.tools.IMEUtils;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.AccountChangeManager;
import com.netease.mint.util.AppNameManager;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.util.PackageUtils;
import com.netease.mint.view.ActivityTitleBar;
import com.netease.mint.view.AutoCompleteUserName;
import com.netease.oauth.URSOauth;
import com.orhanobut.logger.Logger;

public class LoginActivity extends BaseActivity implements LoginContract.ILoginView {
    private static final String TAG = "LoginActivity";

    @BindView(R.id.tv_forget_password) TextView tvForgetPassword;
    @BindView(R.id.btn_login) TextView btnLogin;
    @BindView(R.id.atb_top) ActivityTitleBar atbTop;
    @BindView(R.id.et_user) AutoCompleteUserName etUser;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.ib_delete) ImageButton ibDelete;
    @BindView(R.id.ib_delete_password) ImageButton ibDeletePassword;
    @BindView(R.id.iv_login_wechat) ImageView ivLoginWechat;
    @BindView(R.id.iv_login_weibo) ImageView ivLoginWeibo;
    @BindView(R.id.iv_login_qq) ImageView ivLoginQq;
    @BindView(R.id.iv_login_log) ImageView ivLoginLog;

    @Override
    protected IPresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter; the casts in
        // onInitViews, onUIReady and onClick assume the result is a LoginPresenter.
        return newPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so that an app installed or removed while this screen was in
        // the background shows or hides its icon when the user returns.
        hideNotInstallImageView();
    }

    protected LoginPresenter newPresenter() {
        // LoginHomeActivity builds the same presenter but passes 145 instead of 144.
        return new LoginPresenter(this,false,144);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    /**
     * The login SDK is initialised through the presenter before any other view setup, so it is
     * ready before any button can start a login.
     */
    @Override
    public void onInitViews() {
        ((LoginPresenter) getPresenter()).UrsSdkInit();
        atbTop.getActionView().setTextColor(getResources().getColor(R.color.mint_c999999));
        // The clear button starts hidden, and the watcher below shows it only while the field has
        // text: typing one character makes it VISIBLE, and deleting that character hides it again.
        ibDelete.setVisibility(View.GONE);
        // For channels that need a replaced name, the top logo is swapped for another drawable;
        // LoginHomeActivity runs the same check on its logo.
        boolean needReplaceName = AppNameManager.needReplaceName(MiscUtil.getChanel());
        if (needReplaceName) {
            ivLoginLog.setImageResource(R.drawable.icon_login_top_home_vedio);
        }
        etUser.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Only afterTextChanged reacts. A null Editable leaves the button as it was.
                if (s != null) {
                    if (s.length() > 0) {
                        ibDelete.setVisibility(View.VISIBLE);
                    } else {
                        ibDelete.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The password clear button follows the same rule as the user field: it is shown while the
        // field is non-empty and hidden when it is empty.
        ibDeletePassword.setVisibility(View.GONE);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() > 0) {
                        ibDeletePassword.setVisibility(View.VISIBLE);
                    } else {
                        ibDeletePassword.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onSetViewListeners() {
        // The title-bar action records a tracking event and then opens registration.
        atbTop.setAction(getResources().getString(R.string.register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaboTracker.onEvent("注册");
                IntentUtils.startRegisterActivity(LoginActivity.this);
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.d("onEditorAction() called with: v = ["
                        + v + "], actionId = [" + actionId + "], event = [" + event + "]");
                // Any editor action on the password field, such as the keyboard's done key, takes
                // the same path as tapping login. Returning false leaves the event unconsumed, so
                // the default editor action still runs.
                btnLogin.performClick();
                return false;
            }
        });
        // Posted through the title bar with a 100 ms delay, so the keyboard request runs after
        // this setup method returns rather than during it.
        atbTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                IMEUtils.requestInputUp(etUser);
            }
        }, 100);
    }

    @Override
    public void onUIReady() {
        ((LoginPresenter) getPresenter()).handleLoginEvent();
    }

    @Override
    protected ILoading createLoadingView() {
        // Supplies MintLoginLoadingView as the loading indicator; LoginHomeActivity uses the same
        // class.
        return new MintLoginLoadingView(this);
    }

    /**未安装的第三方登录取消图片显示**/
    private void hideNotInstallImageView(){
        // Each icon is set both ways rather than only hidden, so an icon hidden on an earlier
        // resume reappears once its app is installed.
        if(!PackageUtils.hasInstallMM(this)) {
            ivLoginWechat.setVisibility(View.GONE);
        } else {
            ivLoginWechat.setVisibility(View.VISIBLE);
        }
        if(!PackageUtils.hasInstallWeibo(this)) {
            ivLoginWeibo.setVisibility(View.GONE);
        } else {
            ivLoginWeibo.setVisibility(View.VISIBLE);
        }
        if(!PackageUtils.hasInstallQQ(this)) {
            ivLoginQq.setVisibility(View.GONE);
        } else {
            ivLoginQq.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to URSOauth after the base handling, whatever the request
        // code.
        URSOauth.obtain().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * One handler serves all seven views. Clearing a field with setText also fires that field's
     * watcher, which hides the clear button again.
     */
    @OnClick({R.id.ib_delete, R.id.ib_delete_password, R.id.tv_forget_password, R.id.btn_login, R.id.iv_login_wechat, R.id.iv_login_weibo, R.id.iv_login_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_delete:
                etUser.setText("");
                break;
            case R.id.ib_delete_password:
                etPassword.setText("");
                break;
            case R.id.tv_forget_password:
                ((LoginPresenter) getPresenter()).go2ForgetPassWordPage();
                break;
            case R.id.btn_login:
                // Both values are trimmed, so leading and trailing spaces never reach the
                // presenter; a password of only spaces arrives as an empty string.
                String username = etUser.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                ((LoginPresenter) getPresenter()).loginUrsSdk(username, password);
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
    public void onLoginSuccess(AccessTokenBean accessTokenBean) {
        // The user id is tracked first, before any account or screen change.
        HaboTracker.eventLoginUser(accessTokenBean.getUserId());
        // A locally stored account for this user is refreshed with the new token and moved to the
        // top, but only while AccountChangeActivity is not open.
        if (AccountChangeManager.getInstance().isExitInLocal(accessTokenBean.getUserId())
                && !ActivityRecordManager.getInstance().isActivityExist(AccountChangeActivity.class)) {
            AccountChangeBean updateData =
                    AccountChangeManager.getInstance().getUpdateData(accessTokenBean.getUserId());
            updateData.setTokenBean(accessTokenBean);
            AccountChangeManager.getInstance().updateAccountToTop(updateData);
        }

        ToastUtil.showToast("登录成功");
        // When no phone is bound, the bind screen is started. This screen still finishes below, so
        // the bind screen is what the user sees next.
        boolean hasAuth = MintSDKUserInfoManager.getInstance().validBindPhone();
        if (!hasAuth) {
            IntentUtils.startBindPhoneActivity(this,false);
            //触发位置一：登录时，若用户未绑定手机号，触发自动跳转到绑定手机号页面
            HaboTracker.onEvent("手机号认证", "触发位置", "登录");
        }
        // Finishes LoginHomeActivity through the record manager and then this activity, so the
        // user leaves both login screens after a success.
        ActivityRecordManager.getInstance().finishActivity(LoginHomeActivity.class);
        finish();

    }

    @Override
    public void onLoginFail(String errorMsg) {
        // The presenter's message is shown as it is, and neither field is cleared, so the user can
        // correct the input and retry.
        ToastUtil.showToast(errorMsg);
    }

}
