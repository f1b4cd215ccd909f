/*
 * Fetches the replies for a list of feedback ids and turns the JSON array in the reply into
 * FeedbackReplyBean objects; a failed request or non-200 status yields an empty list.
 */
package com.netease.galaxy.net.requester;

import com.netease.cm.core.log.NTLog;
import com.netease.galaxy.FeedbackReplyBean;
import com.netease.galaxy.RequestUtil;
import com.netease.galaxy.net.RequestData;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责请求已经回复的反馈详细信息
 */
public class GetReplyFeedbackRequester extends AbstractGalaxyRequester {
    private static final String TAG = "GetReplyFeedbackRequester";
    private List<String> mFeedbackIds = new ArrayList<String>();
    
    /**
     * The ids are copied, so later changes to the caller's list don't alter the request; a null
     * list throws.
     */
    public GetReplyFeedbackRequester(List<String> feedbackIds) {
        mFeedbackIds.addAll(feedbackIds);
    }

    @Override
    RequestData buildRequestData() {
        return RequestUtil.getReplyFeedbackRequestData(mFeedbackIds);
    }

    @Override
    Object parseResponse(int code, String jsonResult) {
        return parseReplies(code, jsonResult);
    }

    @Override
    Object defaultResult() {
        return emptyList();
    }

    List<FeedbackReplyBean> parseReplies(int code, String jsonResult) {
        List<FeedbackReplyBean> result = emptyList();
        if (code == HttpURLConnection.HTTP_OK) {
            // Created per call, so no formatter is shared between threads; reply times must match
            // this pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                JSONArray ja = new JSONArray(jsonResult);
                int n = ja.length();
                for (int i = 0; i < n; i++) {
                    JSONObject jb = ja.getJSONObject(i);
                    FeedbackReplyBean rm = new FeedbackReplyBean();
                    // A missing or malformed "t" throws ParseException, which ends the loop:
                    // replies added before it are returned, later ones dropped.
                    rm.setTime(sdf.parse(jb.optString("t")));
                    rm.setFid(jb.optString("fid"));
                    rm.setContent(jb.optString("c"));
                    result.add(rm);
                }
            } catch (JSONException e) {
                // Reached when the body is not a JSON array or an element is not an object; the
                // list keeps what was added so far.
                NTLog.e(TAG, e.getMessage());
            } catch (ParseException e) {
                NTLog.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    List<FeedbackReplyBean> emptyList() {
        return new ArrayList<FeedbackReplyBean>();
    }

}
