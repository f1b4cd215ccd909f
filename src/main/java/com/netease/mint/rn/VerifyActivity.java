/*
 * Runs both halves of the identity check in one activity. show submits the name and ID number and,
 * on success, hands the returned URL to AuthControl. The return trip arrives as a new intent, or a
 * fresh create, carrying KEY_IS_ALIPAYS, and handleIntent then asks the server for the outcome.
 * Each network call shows a dialog first and dismisses it in both of its callbacks, so the dialog
 * does not stay up after a reply.
 */
package com.netease.mint.rn;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mint.mvp.phone.AuthControl;
import com.netease.mint.platform.data.bean.bussiness.CertBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.ToastUtil;

/**
 * 主播认证（RN 页面 "verify"）。页面经 Bridge.zhima 交来姓名和身份证号，这里取得芝麻认证地址交给支付宝；
 * 从支付宝回来（mint://alipays/zhima，KEY_IS_ALIPAYS）后查询认证结果，结果以 zhimaResult 事件交给页面。
 */
public class VerifyActivity extends MintReactActivity implements IZhima {

    /**
     * One AuthControl for the activity's whole life, used only in show.
     */
    private final AuthControl authControl = new AuthControl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent, for example for
        // getLaunchOptions.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected String getMainComponentName() {
        return "verify";
    }

    /**
     * 页面据 isHomeAuth 决定认证后是否经 Bridge.beginLive 回首页开播
     */
    @Override
    protected Bundle getLaunchOptions() {
        Bundle initialProps = new Bundle();
        Intent intent = getIntent();
        // A missing intent or a missing extra counts as false.
        initialProps.putBoolean("isHomeAuth", intent != null && intent.getBooleanExtra("KEY_IS_HOME_AUTH", false));
        return initialProps;
    }

    @Override
    public void show(String realName, String idNumber) {
        showDialog();
        NetRequestUtil.postCertInitV3(realName, idNumber, new IJsonObjectParse<CertBean>() {
            @Override
            public void parseObject(CertBean certBean) {
                dismissDialog();
                // Only code 200 starts certification; any other code shows the server's msg and
                // stays on the page.
                if (certBean.getCode() == 200) {
                    authControl.startCertification(VerifyActivity.this, "20000067", certBean.getAuthUrl());
                } else {
                    ToastUtil.showToast(certBean.getMsg());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        });
    }

    private void handleIntent(Intent intent) {
        // Plain launches without the flag do nothing here; only the return path queries the
        // result.
        if (intent == null || !intent.getBooleanExtra("KEY_IS_ALIPAYS", false)) {
            return;
        }
        showDialog();
        NetRequestUtil.postAuth(new IJsonObjectParse<CommonBean>() {
            @Override
            public void parseObject(CommonBean commonBean) {
                dismissDialog();
                // The raw CommonBean is forwarded whatever its code, leaving success or failure to
                // zhimaResult and the page.
                zhimaResult(commonBean);
            }

            @Override
            public void onError(String msg, int errorCode) {
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        });
    }
}
