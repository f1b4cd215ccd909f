/*
 * Builds RequestData objects for a statistics and feedback service: new and follow-up feedback
 * posts, reply queries, receipt acknowledgements and a raw data upload. Each builder checks its
 * inputs and the shared Galaxy context and returns null instead of a request when any check fails,
 * so callers must test for null before sending. All URLs hang off one base address fixed when the
 * class loads.
 */
package com.netease.galaxy;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.galaxy.net.RequestData;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestUtil {


    /**
     * isHttpsHost is read once at class initialisation; changing it later does not alter these
     * final URLs.
     */
    final static String baseUrl = GalaxyImpl.isHttpsHost() ? "https://stats.example/" : "http://stats.example/";
    final static String newsUrl = baseUrl + "news/c";
    final static String feedbackUrl = baseUrl +  "fb/feedback";
    final static String replyUrl = baseUrl + "fb/reply";
    final static String receiveUrl = baseUrl + "fb/receive";


    public static RequestData sendNewFeedbackRequestData(String email, String content, String status) {
        RequestData rd = null;
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(content)) {
            return null;
        }

        Context context = Galaxy.getContext();
        if (context == null) {
            return null;
        }

        String id = Tools.getAppId(context);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // Any status other than "0" or "1", including null, is sent as "0"; e.g. "2" becomes "0".
        if (!"0".equals(status) && !"1".equals(status)) {
            status = "0";
        }

        // The first-post body combines device and app details from Tools and GalaxyImpl with the
        // user's email under n and the text under c.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("u", Tools.getDeviceId(context));
        params.put("p", GalaxyImpl.getPassport());
        params.put("v", Tools.getAppVersionName(context));
        params.put("o", Build.VERSION.RELEASE);
        params.put("chl", Tools.getChannel(context));
        params.put("n", email);
        params.put("c", content);
        params.put("m", Build.MODEL);
        params.put("status", status);

        rd = new RequestData();
        rd.setUrl(feedbackUrl);
        rd.setParams(params);


        return rd;
    }

    public static RequestData sendAddedFeedbackRequestData(String feedbackId, String content, String status) {
        RequestData rd = null;
        // A follow-up needs the existing feedback id, which must be exactly 16 characters; shorter
        // or longer ids give null.
        if (TextUtils.isEmpty(feedbackId) || feedbackId.length() != 16 || TextUtils.isEmpty(content)) {
            return null;
        }

        Context context = Galaxy.getContext();
        if (context == null) {
            return null;
        }

        String id = Tools.getAppId(context);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        if (!"0".equals(status) && !"1".equals(status)) {
            status = "0";
        }

        // Follow-ups send only the app id, feedback id, text and status, posting to the same
        // address as new feedback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("fid", feedbackId);
        params.put("c", content);
        params.put("status", status);

        rd = new RequestData();
        rd.setUrl(feedbackUrl);
        rd.setParams(params);


        return rd;
    }

    public static RequestData getReplyFeedbackRequestData(List<String> fids) {
        RequestData rd = null;

        if (fids == null || fids.isEmpty()) {
            return null;
        }

        Context context = Galaxy.getContext();
        if (context == null) {
            return null;
        }

        // Joins the ids with commas and no trailing separator, e.g. [a, b, c] becomes "a,b,c".
        StringBuffer sbf = new StringBuffer();
        final int n = fids.size();
        for (int i = 0; i < n; i++) {
            sbf.append(fids.get(i));
            if (i != n - 1) {
                sbf.append(",");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("fids", sbf.toString());

        rd = new RequestData();
        rd.setUrl(replyUrl);
        // Only the reply query and the data upload set a timeout in this class; the other builders
        // set none.
        rd.setTimeout(5000);
        rd.setParams(params);

        return rd;
    }

    public static RequestData sendReceiveFeedbackRequestData(List<String> fids) {
        RequestData rd = null;

        if (fids == null || fids.isEmpty()) {
            return null;
        }

        Context context = Galaxy.getContext();
        if (context == null) {
            return null;
        }

        // Same comma joining as the reply query, but sent to the receive address.
        StringBuffer sbf = new StringBuffer();
        final int n = fids.size();
        for (int i = 0; i < n; i++) {
            sbf.append(fids.get(i));
            if (i != n - 1) {
                sbf.append(",");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("fids", sbf.toString());

        rd = new RequestData();
        rd.setUrl(receiveUrl);
        rd.setParams(params);

        return rd;
    }

    public static RequestData getGzipPostRequestData(String data, boolean doGzip) {
        RequestData rd = null;
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        Context context = Galaxy.getContext();
        if (context == null) {
            return null;
        }

        rd = new RequestData();
        rd.setUrl(newsUrl);
        rd.setTimeout(5000);
        rd.setDoGzip(doGzip);
        // The payload is sent as UTF-8 bytes, with compression left to the doGzip flag passed on
        // to RequestData.
        rd.setData(data.getBytes(Charset.forName("UTF-8")));

        return rd;
    }

}
