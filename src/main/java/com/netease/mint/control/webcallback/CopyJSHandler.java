/*
 * Bridge handler that passes the page's "content" string to ViewUtil.copyTextToClip and replies
 * success; malformed JSON or a missing "content" key gets a failure reply, and null data gets no
 * reply at all.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.tools.ViewUtil;
import com.netease.mint.view.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyJSHandler extends MintWVJBHandler {
    IWebJs webJs;
    public CopyJSHandler(IWebJs webJs){
        this.webJs=webJs;
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                // getString throws JSONException when "content" is absent, which sends that case
                // to the failure reply below.
                String content = jsonObject.getString("content");
                if (content == null) {
                    return;
                }
                ViewUtil.copyTextToClip(webJs.getActivity(), content, null);
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.callback(buildRet(null, false));
                }
                return;
            }
            if (callback != null) {
                JSONObject jsonObject = buildRet(null, true);
                callback.callback(jsonObject);
            }
        }
    }
}
