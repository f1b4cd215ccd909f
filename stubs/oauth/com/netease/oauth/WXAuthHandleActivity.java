// Stand-in for the URS OAuth SDK's WeChat callback screen (com.netease.oauth): there is no WeChat app, so a
// response carries no authorisation; the screen just closes.
package com.netease.oauth;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAuthHandleActivity extends Activity {

    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
        finish();
    }
}
