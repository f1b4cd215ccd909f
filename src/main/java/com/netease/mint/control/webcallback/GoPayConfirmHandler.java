/*
 * Bridge handler that reads a ConfirmBean from the page and passes only its title to
 * DialogUtil.showGoRechargeDialog on the container activity; it replies success right away without
 * waiting for the dialog, or failure when no data arrives.
 */
package com.netease.mint.control.webcallback;

import com.google.gson.Gson;
import com.netease.mint.data.web.ConfirmBean;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.view.WVJBWebViewClient;

public class GoPayConfirmHandler extends MintWVJBHandler {
    IWebJs webJs;
    public GoPayConfirmHandler(IWebJs webJs){
        this.webJs=webJs;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data != null) {
            Gson gson = new Gson();
            ConfirmBean confirmBean = gson.fromJson(data.toString(), ConfirmBean.class);
            String title = confirmBean.getTitle();
            DialogUtil.showGoRechargeDialog(webJs.getActivity(), title);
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
