/*
 * Bridge handler that asks the IWebJs container to go back, then replies {"success":true}; the
 * callback is used without a null check, so it must be non-null.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.view.WVJBWebViewClient;

public class BackJSHandler extends MintWVJBHandler {
    IWebJs webJs;
    public BackJSHandler(IWebJs webJs){
        this.webJs=webJs;
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        webJs.javaGoBack();
        callback.callback(buildRet(true));
    }
}
