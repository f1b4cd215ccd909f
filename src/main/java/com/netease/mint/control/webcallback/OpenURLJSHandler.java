/*
 * Bridge handler that opens a url requested by the page through IntentUtils.startUrlPage; if the
 * page sets needLogin and MintSDKLoginHelper reports no login, it instead replies failure with a
 * message and code 401.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenURLJSHandler extends MintWVJBHandler {
    IWebJs webJs;
    public OpenURLJSHandler(IWebJs webJs){
        this.webJs=webJs;
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if(data != null){
            // Failure is the default reply, and the finally block sends whatever ret holds, so a
            // missing "url" key or bad JSON still gets a failure reply; null data gets no reply.
            JSONObject ret = buildRet(false);
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String url = jsonObject.getString("url");
                boolean needLogin = jsonObject.optBoolean("needLogin");
                if(needLogin && !MintSDKLoginHelper.isLogin()){
                    ret = buildRet(new JSONObject("{\"msg\":\"请登陆后继续操作\",\"code\":401}"),false);
                }else {
                    if (url != null) {
                        IntentUtils.startUrlPage(webJs.getActivity(), url);
                        ret = buildRet(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                callback.callback(ret);
            }
        }
    }
}
