/*
 * Bridge handler that parses the page's share request with Gson into a ShareFromNetInfoWeb and
 * hands it to the IWebJs container to share; it replies success once the request is handed over,
 * or failure when no data is sent.
 */
package com.netease.mint.control.webcallback;

import com.google.gson.Gson;
import com.netease.mint.platform.data.bean.bussiness.ShareFromNetInfoWeb;
import com.netease.mint.view.WVJBWebViewClient;

public class CallShareActionHandler extends MintWVJBHandler {
    IWebJs webJs;
    public CallShareActionHandler(IWebJs webJs){
        this.webJs=webJs;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data != null) {
            Gson gson = new Gson();
            ShareFromNetInfoWeb shareBean = gson.fromJson(data.toString(), ShareFromNetInfoWeb.class);
            webJs.shareWebPage(shareBean);
            if(callback != null){
                callback.callback(buildRet(true));
            }
        } else {
            if(callback != null){
                callback.callback(buildRet(false));
            }
        }
    }
}
