/*
 * Submits a new feedback with the user's email, content and status, and returns the feedback id
 * the server assigns, or an empty string when the request fails, the status isn't 200, or the body
 * carries no usable id.
 */
package com.netease.galaxy.net.requester;

import com.netease.cm.core.log.NTLog;
import com.netease.galaxy.RequestUtil;
import com.netease.galaxy.net.RequestData;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责请求发送新的反馈信息
 */
public class SendNewFeedbackRequester extends AbstractGalaxyRequester {
    private static final String TAG = "SendNewFeedbackRequester";
    private String mUserEmail;
    private String mFeedbackContent;
    private String mStatus;
    
    public SendNewFeedbackRequester(String userEmail, String feedbackContent, String status) {
        mUserEmail = userEmail;
        mFeedbackContent = feedbackContent;
        mStatus = status;
    }

    @Override
    RequestData buildRequestData() {
        return RequestUtil.sendNewFeedbackRequestData(mUserEmail, mFeedbackContent, mStatus);
    }

    @Override
    Object parseResponse(int code, String jsonResult) {
        return parseFeedbackId(code, jsonResult);
    }

    @Override
    Object defaultResult() {
        return emptyString();
    }

    String parseFeedbackId(int code, String jsonResult) {
        String fid = emptyString();
        if (code == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jobject = new JSONObject(jsonResult);
                // optString gives "" when "fid" is missing, and the literal "err" is also turned
                // into "", so callers only need to test for empty. E.g. {"fid":"err"} returns "".
                fid = jobject.optString("fid");
                if (fid.equals("err")) {
                    fid = "";
                }
            } catch (JSONException e) {
                NTLog.e(TAG, e.getMessage());
            }
        }
        return fid;
    }
    
    String emptyString() {
        return "";
    }

}
