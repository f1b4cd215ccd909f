/*
 * Asks a remote service, on an AsyncTask, whether the device can decode H.264 and H.265 in
 * hardware. It stores the answer in SharedPreferences through HwDecodePrefs and reports H.265
 * support through NESDKManager.notifySupportDecode. The singleton holds the shared context, flags
 * and request state. QueryTask writes these: it POSTs a body built by HwDecodeRequest.buildBody
 * from the context to the URL given as the first execute argument, then parses the reply on the
 * main thread.
 */
package com.netease.neliveplayer.hwdecode;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.netease.neliveplayer.NESDKManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HwDecodeChecker {
    private static HwDecodeChecker instance;
    private final String url = "http://hwdecode.example:8989/api/CanHWDecode/2017-01-01";
    /**
     * These flags only ever change from false to true, so a later failed query keeps the results
     * of an earlier success.
     */
    public boolean supportH264 = false;
    public boolean supportH265 = false;
    private String h264Name;
    private String h265Name;
    // 10: not requested yet, 12: request succeeded, 13: request failed
    public int state = 10;
    /**
     * Used to build the request body and to write the preferences; while it is null, HwDecodePrefs
     * skips every write.
     */
    public Context context;
    private HwDecodeChecker() {
    }

    /**
     * Creates the instance lazily and takes the class lock only while it is still unset.
     */
    public static HwDecodeChecker getInstance() {
        if (instance == null) {
            synchronized (HwDecodeChecker.class) {
                if (instance == null) {
                    instance = new HwDecodeChecker();
                }
            }
        }
        return instance;
    }

    public QueryTask queryTask = null;

    /**
     * The constructor is private, so only HwDecodeChecker can create this task. Being an inner
     * class, it writes the outer object's state and flags.
     */
    public final class QueryTask extends AsyncTask<String, Void, String> {
        private QueryTask() {
        }

        /**
         * Returns the response body only for status 200 and null otherwise; it also returns null
         * on any IO failure. Status 400 or above sets state 13 here. Other non-200 codes leave
         * state as it is, but onPostExecute then sets 13 because the result is null.
         */
        private String requestCapability(String... params) {
            String reslut = null;
            URL server = null;
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                server = new URL(params[0]);

                connection = (HttpURLConnection) HttpInstrumentation.openConnection(server);
                connection.setConnectTimeout(3 * 1000);
                connection.setReadTimeout(3 * 1000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                String jsonData = HwDecodeRequest.buildBody(context);

                OutputStream os = connection.getOutputStream();
                os.write(jsonData.getBytes());
                os.flush();

                // getResponseCode sends the request and waits for the reply, so the body must be
                // written first.
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    StringBuilder response = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without separators, which does not affect JSON parsing.
                        response.append(line);
                    }
                    reslut = response.toString();
                } else if (responseCode >= 400) {
                    state = 13;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
            return reslut;
        }

        @Override
        protected String doInBackground(String... params) {
            return requestCapability(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or empty result still falls through to the notify call, which reports the
            // current supportH265 value.
            if (TextUtils.isEmpty(result)) {
                state = 13;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "Data" holds JSON encoded as a string, so it is parsed a second time, for
                    // example {"Data":"{\"RetCode\":0,...}"}.
                    JSONObject data = new JSONObject(jsonObject.getString("Data"));
                    int retCode = data.getInt("RetCode");
                    if (retCode != 0) {
                        // Returning here also skips notifySupportDecode, so a nonzero RetCode
                        // leaves the listener uncalled.
                        state = 13;
                        return;
                    }
                    int tmpInterval = data.getInt("Intval");
                    // Intval is in seconds, so 3600 is stored as 3600000 ms; the long literal
                    // keeps the product from overflowing an int.
                    long interval = tmpInterval * 1000L;
                    h264Name = data.getString("HwDec264");
                    h265Name = data.getString("HwDec265");
                    // An empty decoder name leaves the flag and the stored name unchanged.
                    if (!TextUtils.isEmpty(h264Name)) {
                        supportH264 = true;
                        HwDecodePrefs.putString(context, "ksy_264_name", h264Name);
                    }

                    if (!TextUtils.isEmpty(h265Name)) {
                        supportH265 = true;
                        HwDecodePrefs.putString(context, "ksy_265_name", h265Name);
                    }

                    HwDecodePrefs.putBoolean(context, "ksy_support_h264", supportH264);
                    HwDecodePrefs.putBoolean(context, "ksy_support_h265", supportH265);
                    HwDecodePrefs.putLong(context, "ksy_interval", interval);
                    HwDecodePrefs.putLong(context, "ksy_update", System.currentTimeMillis());
                    state = 12;
                } catch (JSONException e) {
                    e.printStackTrace();
                    state = 13;
                }
            }

            // Only H.265 support is reported. This line runs after a null result, a JSON error or
            // a success, but not after a nonzero RetCode.
            NESDKManager.notifySupportDecode(supportH265);
        }
    }

}
