/*
 * Sends extra content for an existing feedback id and maps the outcome to an Integer code: 200
 * when the server's "s" field is "ok", 203 for any other value, 201 for a non-200 HTTP status, and
 * 0 when the body isn't JSON or the request itself fails.
 */
package com.netease.galaxy.net.requester;

import com.netease.cm.core.log.NTLog;
import com.netease.galaxy.RequestUtil;
import com.netease.galaxy.net.RequestData;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责上传补充的反馈信息
 */
public class SendAddedFeedbackRequester extends AbstractGalaxyRequester {
    private static final String TAG = "SendAddedFeedbackRequester";
    private String mFeedbackId;
    private String mStatus;
    private String mFeedbackContent;
    
    public SendAddedFeedbackRequester(String feedbackId, String feedbackContent, String status) {
        mFeedbackId = feedbackId;
        mFeedbackContent = feedbackContent;
        mStatus = status;
    }

    @Override
    RequestData buildRequestData() {
        return RequestUtil.sendAddedFeedbackRequestData(mFeedbackId, mFeedbackContent, mStatus);
    }

    @Override
    Object parseResponse(int code, String jsonResult) {
        return parseAddResult(code, jsonResult);
    }

    @Override
    Object defaultResult() {
        return failureCode();
    }

    Integer parseAddResult(int code, String jsonResult) {
        int resultCode = failureCode();
        if (code == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jobject = new JSONObject(jsonResult);
                String status = jobject.optString("s");
                // optString returns "" for a missing "s", so that case also gives 203.
                if (status.equals("ok")) {
                    resultCode = HttpURLConnection.HTTP_OK;
                } else {
                    resultCode = 203;
                }
            } catch (JSONException e) {
                NTLog.e(TAG, e.getMessage());
            }
        } else {
            // E.g. HTTP 500 gives 201, not the status itself.
            resultCode = 201;
        }
        return resultCode;
    }
    
    /**
     * 0 is also the default result when doHttpRequest catches an error.
     */
    Integer failureCode() {
        return 0;
    }

}
