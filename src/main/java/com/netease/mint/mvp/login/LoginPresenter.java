/*
 * Drives the login screen by starting account, SMS and third-party OAuth logins through the URS
 * SDK, then handing each returned token to LoginModel.loginMint. SDK results come back through
 * onSuccess and onError on this object, which is passed as the callback. The final outcome
 * reaching the view is handled by the RxBus subscription set up in handleLoginEvent. That
 * subscription lives in mDisposable until onDetachView disposes it. mPageType picks the analytics
 * event names and lets a home-type page stay silent while a LoginActivity exists.
 */
package com.netease.mint.mvp.login;

import android.text.TextUtils;
import android.util.Log;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.mint.R;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.component.biz.mvp.BasePresenter;
import com.netease.mint.mvp.push.PushServiceUtil;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.platform.utils.RxUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.FabricEventsUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.util.PackageUtils;
import com.netease.oauth.URSOauth;
import com.netease.oauth.alipay.AlipayAccessToken;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.tencent.QQOauthAccessToken;
import com.netease.oauth.tencent.WechatAccessToken;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 登录presenter
 */
public class LoginPresenter extends BasePresenter<LoginContract.ILoginView, LoginModel, AccessTokenBean> implements URSAPICallback, LoginContract.ILoginModelCallback {
    /**
     * Page types passed to the constructor; TYPE_LOGIN selects the "p2" analytics names, and any
     * other value, including TYPE_LOGIN_HOME, selects "p1".
     */
    public static final int TYPE_LOGIN = 0x90;
    public static final int TYPE_LOGIN_HOME = 0x91;
    private static final String TAG = "LoginPresenter";
    /**
     * Holds the bus subscription from handleLoginEvent so onDetachView can dispose it; it stays
     * null until handleLoginEvent runs.
     */
    private Disposable mDisposable;
    private int mPageType;

    /**
     * pageType is kept only for the tracking-name choice and the home-page check in the event
     * subscriber.
     */
    public LoginPresenter(LoginContract.ILoginView loginView, boolean isFragment, int pageType) {
        super(loginView, isFragment);
        this.mPageType = pageType;
    }

    /**
     * The ILoginModelCallback methods have empty bodies; the login result that reaches the view is
     * handled by the subscription in handleLoginEvent.
     */
    @Override
    public void onSuccess(AccessTokenBean bean) {

    }

    @Override
    public void onFail(Throwable throwable, String msg) {

    }

    @Override
    public void onNoResponseData() {

    }

    @Override
    public LoginModel createModel() {
        return new LoginModel();
    }

    /**
     * Called by the URS SDK for each successful request started with this presenter as callback,
     * both OAuth authorize calls and URSdk requests.
     */
    @Override
    public void onSuccess(URSAPI ursapi, Object data, Object tag) {
        Log.d(TAG, "onSuccess() called with: ursapi = [" + ursapi + "], o = [" + data + "], o1 = [" + tag + "]");
        // Once the view is destroyed or the model is gone, nothing is forwarded and no tracking is
        // recorded either.
        if (mView == null || mView.isViewDestroyed() || mModel == null) {
            return;
        }

        OauthToken oauthTokenResponse = null;
        // data holds an OauthToken only for OAuth channels; otherwise oauthTokenResponse stays null.
        if (data != null && data instanceof OauthToken) {
            oauthTokenResponse = (OauthToken) data;
        }

        // Every OAuth channel forwards only the SDK token to loginMint with null for the other two
        // arguments; if data carried no OauthToken, the case silently does nothing.
        switch (ursapi) {
            //第三方登陆
            case AUTH_QQ:
            case AUTH_QQ_UNIONID:
                if (oauthTokenResponse != null) {
                    QQOauthAccessToken qqOauthAccessToken = (QQOauthAccessToken) oauthTokenResponse.getOauthTokenObject();
                    mModel.loginMint(oauthTokenResponse.getToken(), null, null);
                }
                break;
            case AUTH_SINA_WEIBO:
                if (oauthTokenResponse != null) {
                    mModel.loginMint(oauthTokenResponse.getToken(), null, null);
                }
                break;
            case AUTH_ALIPAY:
                if (oauthTokenResponse != null) {
                    AlipayAccessToken alipayAccessToken = (AlipayAccessToken) oauthTokenResponse.getOauthTokenObject();
                    mModel.loginMint(oauthTokenResponse.getToken(), null, null);
                }
                break;
            case AUTH_WX:
                if (oauthTokenResponse != null) {
                    WechatAccessToken wechatAccessToken = (WechatAccessToken) oauthTokenResponse.getOauthTokenObject();
                    mModel.loginMint(oauthTokenResponse.getToken(), null, null);
                }
                break;
            //手机号验证码登陆
            case AQUIRE_SMS_CODE:
                ToastUtil.showToast("服务器已成功发出短信");
                break;
            case VERTIFY_SMS_CODE:
                ToastUtil.showToast("短信验证通过");
                break;
            // Account login takes the token and username from NEConfig instead of from data, and
            // passes them to loginMint.
            case LOGIN:
                String id = NEConfig.getId();
                String token = NEConfig.getToken();
                String username = NEConfig.getUserName();
                mModel.loginMint(token, username, null);
                break;
        }

        // Tracking runs after every case above; handleHaboTrack itself ignores the APIs it has no
        // attribute for.
        handleHaboTrack(ursapi);

    }

    /**
     * Turns any SDK failure into a toast: a message chosen by code, with the numeric code
     * appended. The loading dialog is also closed here.
     */
    @Override
    public void onError(URSAPI ursapi, int errorType, int code, Object errorDescription, Object tag) {
        String errorMsg;

        Logger.d("onError() called with: ursapi = [" + ursapi + "], errorType = [" + errorType + "], code = [" + code + "], errorDescription = [" + errorDescription + "], tag = [" + tag + "]");
        //统一处理码值
        switch (code) {
            //用户取消登陆
            case -2:
            case 302:
                errorMsg = "用户取消操作";
                break;
            case 300:
                errorMsg = "QQ Session不可用";
                break;
            case 301:
                errorMsg = "QQ Token不可用";
                break;
            case 400:
                errorMsg = "未安装微信";
                break;
            //URLSDK
            case 401:
                errorMsg = "URL语法错误或参数值非法";
                break;
            case 407:
            case 427:
                errorMsg = "登录异常，请重启薄荷直播APP";
                break;
            case 409:
                errorMsg = "微信内部请求异常";
                break;
            case 410:
                errorMsg = "Token不合法";
                break;
            case 411:
                errorMsg = "请求微信accessToken失败";
                break;
            case 412:
                errorMsg = "不存在用户，同一地址验证口令失败次数超过6次";
                break;
            case 412414:
                errorMsg = "10分钟内，同一个地址，不同的存在帐号，连续失败1000次，锁定10分钟";
                break;
            case 412415:
                errorMsg = "同一个存在的帐号，不同地址，一天内登录失败超过100次，后续登录被限制，次数限制第二天凌晨5点自动清空";
                break;
            case 420:
                errorMsg = "账号不存在，请重新输入";
                break;
            case 422:
                errorMsg = "账号被锁定，请联系薄荷客服";
                break;
            case 423:
                errorMsg = "VIP或188帐号被冻结";
                break;
            case 460:
                errorMsg = "密码错误，请重新输入";
                break;
            case 444:
                errorMsg = "登录异常，请重启薄荷直播APP";
                break;
            case 460416:
                errorMsg = "同一个ip不同帐号，两次登录时间间隔小于100毫秒";
                break;
            case 460417:
                errorMsg = "同一个ip每天登录成功次数超过60000次";
                break;
            case 460418:
                errorMsg = "同一ip和帐号，一天内登录成功次数超过300次";
                break;
            case 460419:
                errorMsg = "同一ip和帐号，两次登录请求间隔小于500毫秒";
                break;
            case 499:
                errorMsg = "请升级薄荷直播APP";
                break;
            case 500:
                errorMsg = "请升级薄荷直播APP";
                // For example, code 500 from the Weibo API gets the configuration message, while
                // 500 from any other API keeps the upgrade message.
                if (ursapi == URSAPI.AUTH_SINA_WEIBO) {
                    errorMsg = "无法执行所需请求，这个错误的原因可能是微博的appid和key配置有问题或签名有问题";
                }
                break;
            case 501:
                errorMsg = "微博返回的token不合法";
                break;
            case 502:
                errorMsg = "操作被取消";
                break;
            case 503:
                errorMsg = "服务器正在升级，请稍后重试";
                break;
            case 601:
                errorMsg = "解析阿里返回数据时发生异常";
                break;
            default:
                // Codes without a case fall back to the SDK's own description text.
                errorMsg = errorDescription.toString();
                break;
        }
        // The code is always appended, so for example code 460 yields the wrong-password text
        // followed by "[460]".
        errorMsg += "[" + code + "]";

        // Closes the dialog opened by showLoading in the auth methods, since a failed authorize
        // never reaches the bus subscriber.
        dismissLoading();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = PlatformConfig.getAppContext().getString(R.string.request_fail);
        }
        ToastUtil.showToast(errorMsg);
    }

    /**
     * 处理登陆事件
     */
    public void handleLoginEvent() {

        String id = NEConfig.getId();
        Log.i(TAG, "initData: id=" + id);

        // Subscribes to every MsgEvent on the bus, delivered on the schedulers set by
        // RxUtil.fixScheduler; only the two action types below cause a view callback.
        mDisposable = RxBus.getDefault().toFlowable(MsgEvent.class)
                .compose(RxUtil.fixScheduler())
                .subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(MsgEvent pMsgEvent) throws Exception {
                        //首页类型且已存在LoginActivity时，本页面不执行任何操作
                        if (mPageType == TYPE_LOGIN_HOME && ActivityRecordManager.getInstance().isActivityExist(LoginActivity.class)) {
                            return;
                        }

                        // The loading dialog is dismissed for every event that passes the check,
                        // including action types the switch ignores.
                        dismissLoading();
                        Object result = pMsgEvent.getT();
                        switch (pMsgEvent.getActionType()) {
                            case YX_LOGIN_SUCCESS:
                                // Success is reported to the view only when the payload is an
                                // AccessTokenBean; any other payload is dropped.
                                if (result instanceof AccessTokenBean) {
                                    AccessTokenBean loginBean = (AccessTokenBean) result;
                                    String pushSignature = PushServiceUtil.getPushSignature();

                                    if (mView != null) {
                                        mView.onLoginSuccess(loginBean);
                                    }
                                }
                                break;
                            case LOGIN_FAILED:
                                if (mView != null) {
                                    String msg;
                                    // A BaseBean payload supplies the server message; any other
                                    // payload falls back to the generic login_fail string.
                                    if (result instanceof BaseBean) {
                                        BaseBean baseBean = (BaseBean) result;
                                        msg = baseBean.getMsg();
                                    } else {
                                        msg = mView.getActivity().getResources().getString(R.string.login_fail);
                                    }
                                    mView.onLoginFail(msg);
                                }
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable pThrowable) throws Exception {
                        // Errors in the stream are only logged, so the view gets no callback for
                        // them.
                        Logger.e("LoginActivity", pThrowable.getMessage());
                    }
                });
    }

    /**
     * Records a user attribute naming the login channel; Alipay, SMS steps and any other API
     * record nothing.
     */
    public void handleHaboTrack(URSAPI ursapi) {
        switch (ursapi) {
            case AUTH_QQ:
            case AUTH_QQ_UNIONID:
                HaboTracker.eventPeopleAttr("用户属性", "QQ");
                break;
            case AUTH_SINA_WEIBO:
                HaboTracker.eventPeopleAttr("用户属性", "微博");
                break;
            case AUTH_WX:
                HaboTracker.eventPeopleAttr("用户属性", "微信");
                break;
            case LOGIN:
                HaboTracker.eventPeopleAttr("用户属性", "邮箱");
                break;
            case MOBILE_LOGIN:
                HaboTracker.eventPeopleAttr("用户属性", "手机");
                break;
        }
    }

    /**
     * URSSdk 初始化
     */
    public void UrsSdkInit() {
        //需要时初始化SDK
        if (NEConfig.needMobInit()) {
            Logger.d("need Init");
            URSdk.customize(LoginPresenter.this).build().requestInitMobAppOld();
            URSdk.customize(LoginPresenter.this).build().requestInitMobApp();
        }
    }

    /**
     * 忘记密码
     */
    public void go2ForgetPassWordPage() {
        IntentUtils.startForgetPassWordActivity(mView.getActivity());
    }

    /**
     * URS账号登录
     *
     * @param username
     * @param password
     */
    public void loginUrsSdk(String username, String password) {
        // The password is checked before the username, so when both are empty only the
        // password-empty toast appears.
        if (!TextUtils.isEmpty(password)) {
            if (!TextUtils.isEmpty(username)) {
                URSdk.customize(LoginPresenter.this)
                        .build()
                        .requestURSLogin(username, password, true);
            } else {
                ToastUtil.showToast(mView.getActivity().getResources().getString(R.string.username_not_null));
            }
        } else {
            ToastUtil.showToast(mView.getActivity().getResources().getString(R.string.password_not_null));
        }
    }

    /**
     * 微信授权登录
     */
    public void wxAuth() {
        // The loading dialog opens only when the app is installed; the analytics event below is
        // logged either way.
        if (PackageUtils.hasInstallMM(mView.getActivity())) {
            showLoading();
            URSOauth.obtain().authorize(mView.getActivity(), AuthConfig.AuthChannel.WEIXIN, LoginPresenter.this);
        } else {
            ToastUtil.showToast(mView.getActivity().getResources().getString(R.string.not_install_wx));
        }
        // On a TYPE_LOGIN page this logs p2Wechatlog, and on any other page type p1Wechatlog.
        if (mPageType == TYPE_LOGIN) {
            FabricEventsUtil.logCustom("p2Wechatlog");
        } else {
            FabricEventsUtil.logCustom("p1Wechatlog");
        }
    }

    /**
     * 新浪微博授权登录
     */
    public void sinaAuth() {
        // Follows the same pattern as wxAuth: loading and authorize only when installed, then a
        // page-dependent event name.
        if (PackageUtils.hasInstallWeibo(mView.getActivity())) {
            showLoading();
            URSOauth.obtain().authorize(mView.getActivity(), AuthConfig.AuthChannel.SINAWEIBO, LoginPresenter.this);
        } else {
            ToastUtil.showToast(mView.getActivity().getResources().getString(R.string.not_install_wb));
        }
        if (mPageType == TYPE_LOGIN) {
            FabricEventsUtil.logCustom("p2Weibolog");
        } else {
            FabricEventsUtil.logCustom("p1Weibolog");
        }
    }

    /**
     * QQ授权登录
     */
    public void qqAuth() {
        // Follows the same pattern as wxAuth, but authorizes through the QQ_UNIONID channel.
        if (PackageUtils.hasInstallQQ(mView.getActivity())) {
            showLoading();
            URSOauth.obtain().authorize(mView.getActivity(), AuthConfig.AuthChannel.QQ_UNIONID, LoginPresenter.this);
        } else {
            ToastUtil.showToast(mView.getActivity().getResources().getString(R.string.not_install_qq));
        }
        if (mPageType == TYPE_LOGIN) {
            FabricEventsUtil.logCustom("p2QQlog");
        } else {
            FabricEventsUtil.logCustom("p1QQlog");
        }
    }

    /**
     * 游客登录
     */
    public void visitorLogin() {
        // Visitor mode logs the user out through LoginManager and then closes the current
        // activity.
        LoginManager.getInstance().outLogin();
        mView.getActivity().finish();
    }

    /**
     * 跳转到登录页面
     */
    public void go2LoginPage() {
        IntentUtils.startLoginActivity(mView.getActivity());
    }

    @Override
    public void onDetachView() {
        // Disposing stops bus events from reaching a detached view; it runs before the base class
        // detaches.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDetachView();
    }
}
