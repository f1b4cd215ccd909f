/*
 * Bridge handler that posts a CLOSE_RN_TOPIC_SEARCH event on the default EventBus and replies
 * success when the page names the "topicSearch" page; any other page name, missing data or
 * unparseable JSON gets a failure reply.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.view.WVJBWebViewClient;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseOtherRNJSHandler extends MintWVJBHandler {
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        JSONObject ret = buildRet(false);
        if (data != null) {
            JSONObject jsonObject = null;
            try {
                // A parse error is swallowed and leaves jsonObject null; the resulting null page
                // fails the equals check, so the failure reply stands.
                jsonObject = new JSONObject(data.toString());
            } catch (JSONException e) {

            }
            String page = jsonObject == null ? null : jsonObject.optString("page");
            if ("topicSearch".equals(page)) {
                EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.CLOSE_RN_TOPIC_SEARCH));
                ret = buildRet(true);
            }
        }
        if(callback != null){
            callback.callback(ret);
        }
    }
}
