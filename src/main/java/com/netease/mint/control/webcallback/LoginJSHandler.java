/*
 * Bridge handler that stores the page's callback on the IWebJs container and starts the login home
 * activity through IntentUtils; it sends no reply itself and leaves the stored callback to be
 * answered later.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.util.IntentUtils;
import com.netease.mint.view.WVJBWebViewClient;

public class LoginJSHandler extends MintWVJBHandler {
    IWebJs webJs;
    public LoginJSHandler(IWebJs webJs){
        this.webJs=webJs;
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        webJs.setLoginWVJBResponseCallback(callback);
        IntentUtils.startLoginHomeActivity(webJs.getActivity());
    }
}
