/*
 * Receives a topic chosen on a web page, broadcasts it on the default EventBus as an
 * UPDATE_SELECTED_TOPIC event, then reports back to the page.
 */
package com.netease.mint.control.webcallback;

import com.google.gson.Gson;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.view.WVJBWebViewClient;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectTopicJSHandler extends MintWVJBHandler {

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Starts as failure, and only null data leaves it that way.
        JSONObject json = buildRet(false);
        if (data != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObjectTopic = jsonObject != null ? jsonObject.optJSONObject("topic") : null;
            Gson gson = new Gson();
            TopicBean topicBean = null;
            if (jsonObjectTopic != null) {
                topicBean = gson.fromJson(jsonObjectTopic.toString(), TopicBean.class);
            }
            // Posted even when parsing fails or the topic key is missing. In those cases listeners
            // get a null topic and the page is still told true.
            EventBus.getDefault().post(new MsgEvent<>(topicBean, MsgEventType.UPDATE_SELECTED_TOPIC));
            json = buildRet(true);
        }
        if(callback!=null){
            callback.callback(json);
        }
    }
}
