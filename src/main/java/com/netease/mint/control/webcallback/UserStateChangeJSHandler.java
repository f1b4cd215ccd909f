/*
 * Applies a follow or unfollow sent by a web page. The JSON is read as a UserStateChange, and its
 * follow flag picks focus or cancelFocus for the given user id.
 */
package com.netease.mint.control.webcallback;

import com.google.gson.Gson;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.view.WVJBWebViewClient;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class UserStateChangeJSHandler extends MintWVJBHandler {

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if(data != null){
            Logger.d("request() called with: data = [" + data + "], callback = [" + callback + "]");
            Gson gson = new Gson();
            UserStateChange userStateChange = gson.fromJson(data.toString(), UserStateChange.class);
            // The page is told true once the call returns. Null data gets no reply at all.
            if(userStateChange.follow){
                UserPageManager.focus(userStateChange.userId);
            } else {
                UserPageManager.cancelFocus(userStateChange.userId);
            }
            if(callback != null){
                JSONObject ret = buildRet(null,true);
                callback.callback(ret);
            }
        }
    }
}
