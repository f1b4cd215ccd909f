/*
 * Bridge handler that asks the IWebJs container to close its window, then replies {"success":true}
 * through a callback that must be non-null.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.view.WVJBWebViewClient;

public class CloseJSHandler extends MintWVJBHandler{
    IWebJs webJs;
    public CloseJSHandler(IWebJs webJs){
        this.webJs=webJs;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        webJs.closeWindow();
        callback.callback(buildRet(true));
    }
}
