/*
 * Shows a toast with the title sent by a web page, and mutes it on pay pages when the page's toast
 * setting is off.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.tools.ToastUtil;
import com.netease.mint.view.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastJSHandler extends MintWVJBHandler{
    IWebJs webJs;
    public ToastJSHandler(IWebJs webJs){
        this.webJs = webJs;
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        JSONObject jsonObject = null;
        try {
            // If this does not yield a JSON object, the callback below receives null rather than a
            // failure result.
            jsonObject = new JSONObject(String.valueOf(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json = null;
        if(jsonObject != null){
            try {
                // A missing title throws here, and the page gets false.
                String title = jsonObject.getString("title");
                // On a pay-host URL the toast depends on isShowToast; on any other URL it always
                // shows.
                if(webJs.isPayHost(webJs.getWebView().getUrl())){
                    if(webJs.isShowToast()){
                        ToastUtil.showToast(title);
                    }
                }else{
                    ToastUtil.showToast(title);
                }
                json = buildRet(true);
            } catch (JSONException e) {
                e.printStackTrace();
                json = buildRet(false);
            }
        }
        if(callback!=null){
            callback.callback(json);
        }
    }


}
