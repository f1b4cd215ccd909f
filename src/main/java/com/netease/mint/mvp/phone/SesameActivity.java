/*
 * Web page for Sesame certification that launches the external certification app when the page
 * asks for it and confirms the result once the app comes back. initData registers a 'zhima'
 * JavaScript handler; each call requests certification parameters from the server and hands the
 * returned auth URL to AuthControl. A new intent flagged KEY_IS_ALIPAYS triggers the confirmation
 * request; on code 200 the cached user is marked as anchor, a Sesame update event is posted, and
 * the screen either returns home or finishes, depending on isHomeAuth.
 */
package com.netease.mint.mvp.phone;

import android.content.Intent;

import com.netease.mint.R;
import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.CertBean;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.WVJBWebViewClient;

import de.greenrobot.event.EventBus;

/**
 *
 * Function:芝麻认证Activity
 */
public class SesameActivity extends WebViewActivity {

    private boolean isHomeAuth;
    /**
     * Created in initData and used only to launch the external app.
     */
    private AuthControl zmCertification;

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected void initData() {
        super.initData();
        zmCertification = new AuthControl();
        Intent intent = getIntent();
        if(intent!=null){
            isHomeAuth = intent.getBooleanExtra("KEY_IS_HOME_AUTH",false);
        }
        registerZhiMa();
    }

    private void registerZhiMa() {
        // The request data and callback are not used; each call starts one verification round.
        registerJsHandler(webComponent.wvjbWebViewClient, "zhima", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                doVerification();
            }
        });
    }

    private void doVerification() {
        // The progress dialog is dismissed in both the success and error callbacks, so each
        // request opens and closes it once.
        webComponent.showDialog();
        IJsonObjectParse<CertBean> iJsonObjectParse = new IJsonObjectParse<CertBean>() {
            @Override
            public void parseObject(CertBean certBean) {
                webComponent.dismissDialog();
                if (certBean.getCode() == 200) {
                    // The app id is a fixed value; the server-issued auth URL is the string
                    // AuthControl encodes into the launch URI.
                    zmCertification.startCertification(SesameActivity.this,"20000067",certBean.getAuthUrl());
                } else {
                    ToastUtil.showToast(certBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
                webComponent.dismissDialog();
            }
        };
        NetRequestUtil.postCertInit(iJsonObjectParse);
    }

    @Override
    protected String getUrl2() {
        return MintNetWorkUtil.HTML_VERIFICATION;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null)
            handlerIntent(intent);
    }

    private void handlerIntent(Intent intent) {
        // Intents without the KEY_IS_ALIPAYS flag return early with no request and no dialog.
        boolean alipays = intent.getBooleanExtra("KEY_IS_ALIPAYS", false);
        if(!alipays){
            return;
        }
        webComponent.showDialog();
        IJsonObjectParse<CommonBean> iJsonObjectParse = new IJsonObjectParse<CommonBean>() {
            @Override
            public void parseObject(CommonBean commonBean) {
                webComponent.dismissDialog();
                if (commonBean.getCode() == 200) {
                    ToastUtil.showToast(R.string.authentication_success);
                    LoginUserInfo userInfo = MintSDKUserInfoManager.getInstance().getUserInfo();
                    // The in-memory user is marked as anchor before the update event, so
                    // subscribers see the new state.
                    if (userInfo != null) userInfo.getUser().setAnchor(true);

                    EventBus.getDefault().post(new MintUpdateEvent(null, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.Sesame));

                    if(isHomeAuth){
                        IntentUtils.backHomeActivity(SesameActivity.this, true);
                    }else{
                        SesameActivity.this.finish();
                    }
                } else {
                    ToastUtil.showToast(commonBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showToast(msg);
                webComponent.dismissDialog();
            }
        };
        NetRequestUtil.postAuth(iJsonObjectParse);

    }
}
