/*
 * Tells the server which feedback replies were received; the result is null in every case, so
 * callers learn nothing about success and JSON problems are only logged.
 */
package com.netease.galaxy.net.requester;

import com.netease.cm.core.log.NTLog;
import com.netease.galaxy.RequestUtil;
import com.netease.galaxy.net.RequestData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责上传收到新回复的确认
 */
public class SendReceiveFeedbackRequester extends AbstractGalaxyRequester {
    private static final String TAG = "SendReceiveFeedbackRequester";
    private List<String> mFeedbackIds = new ArrayList<String>();

    /**
     * Ids are copied at construction; a null list throws.
     */
    public SendReceiveFeedbackRequester(List<String> feedbackIds) {
        mFeedbackIds.addAll(feedbackIds);
    }

    @Override
    RequestData buildRequestData() {
        return RequestUtil.sendReceiveFeedbackRequestData(mFeedbackIds);
    }

    @Override
    Object parseResponse(int code, String jsonResult) {
        return parseReceiveResult(code, jsonResult);
    }

    @Override
    Object defaultResult() {
        return nullResult();
    }

    Void parseReceiveResult(int code, String jsonResult) {
        if (code == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jobject = new JSONObject(jsonResult);
                // getString, unlike optString, throws when "s" is missing, so that case is logged
                // as a JSONException.
                String status = jobject.getString("s");
                // An "ok" status and any other value both end in null.
                if (status.equals("ok")) {
                    return null;
                }
            } catch (JSONException e) {
                NTLog.e(TAG, e.getMessage());
            }
        }
        return null;
    }

    Void nullResult() {
        return null;
    }
}
