/*
 * Measures one HTTP GET. It opens the URL through the instrumentation wrapper, uses the same
 * timeout for connect and read, and counts only status 200 as success, timing from before the URL
 * is parsed.
 */
package com.netease.LSMediaCapture.serverCmd;

import android.util.Log;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpGetTask {

    private static String tag = "CmdGet";

    public static CmdResult httpGet(String urlPath, int timeout) {
        long startTime = System.currentTimeMillis();
        CmdResult result = new CmdResult();
        HttpURLConnection connection = null;

        try {
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(url);
            // The timeout is in milliseconds, as HttpURLConnection expects, and 0 means no limit.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                result.success = true;
            } else {
                result.success = false;
                result.errorMessage = "error code: " + responseCode;
            }

            // Cost is set only once a status has arrived. On an exception it stays 0 and
            // errorMessage holds the full stack trace.
            result.costMillis = System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            result.success = false;
            result.errorMessage = Log.getStackTraceString(e);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

}
