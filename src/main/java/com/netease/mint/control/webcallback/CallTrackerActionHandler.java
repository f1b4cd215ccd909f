/*
 * Bridge handler that forwards a tracking event from the page to IWebJs.trackWebPage: it reads an
 * eventId and copies the optional "dict" object into a HashMap, then replies success after
 * forwarding or failure when data is missing or unparseable.
 */
package com.netease.mint.control.webcallback;

import com.netease.mint.view.WVJBWebViewClient;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CallTrackerActionHandler  extends MintWVJBHandler {
    IWebJs webJs;
    public CallTrackerActionHandler(IWebJs webJs){
        this.webJs=webJs;
    }
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                if (jsonObject != null) {
                    // optString yields an empty string when eventId is absent, so a missing id is
                    // still forwarded rather than rejected.
                    String eventId = jsonObject.optString("eventId");
                    HashMap<String, Object> map = new HashMap<>();
                    JSONObject dictJsonObject = jsonObject.optJSONObject("dict");
                    // A missing or non-object "dict" leaves the iterator null, so the loop is
                    // skipped and an empty map is sent; values are copied as org.json types, so a
                    // nested object stays a JSONObject.
                    Iterator<String> keysItr = dictJsonObject == null ? null : dictJsonObject.keys();
                    while (keysItr != null && keysItr.hasNext()) {
                        String key = keysItr.next();
                        Object value = dictJsonObject.get(key);
                        map.put(key, value);
                    }
                    webJs.trackWebPage(eventId, map);
                    if (callback != null) {
                        callback.callback(buildRet(true));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.callback(buildRet(false));
                }
            }
        } else {
            if (callback != null) {
                callback.callback(buildRet(false));
            }
        }
    }
}
