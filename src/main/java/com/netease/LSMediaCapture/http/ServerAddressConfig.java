/*
 * Holds the service endpoints as mutable static strings with built-in defaults, and lets
 * loadServerAddresses override them from a JSON asset bundled with the app. Other classes read the
 * fields directly at call time; SpeedCalcTaskBuilder, for example, reads wangsuUrl and dilianUrl
 * when it asks for backup servers. The load must therefore run before those requests for the new
 * values to take effect.
 */
package com.netease.LSMediaCapture.http;

import android.content.Context;

import com.netease.LSMediaCapture.lsLogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class ServerAddressConfig {

    public  static String gslbUrl = "http://gslb.media.example/getpushurl";
    public  static String gslbHzUrl = "http://gslbhz.media.example/getpushurl";
    public  static String wangsuUrl = "http://sdkoptedge.chinanetcenter.com";
    public  static String dilianUrl = "http://dnlive.fastcdn.com/wangyiget";
    public  static String heartBeatUrl = "http://sdkstats.media.example/sdkstats/report/type=1?version=1";
    public  static String closeChannelUrl = "http://sdkstats.media.example/closechannel";
    public  static String statsUrl = "http://statistic.media.example/sdkstats/report/type=2?version=1";
    public  static String statsHzUrl = "http://sdkstats.media.example/sdkstats/report/type=2?version=1";
    public  static String speedTestUrl = "http://statistic.media.example/statistic/speedtest";
    public  static String speedTestHzUrl = "http://sdkstats.media.example/statistic/speedtest";
    public  static String uploadLogUrl = "http://sdkstats.media.example/sdklog/uploadsdklog";
    public  static String serverCmdResultUrl = "http://statistic.media.example/statistic/cmds";

    /**
     * Reads the whole asset as UTF-8 text, parses it as one JSON object, then overwrites each
     * field whose key is present; a missing key keeps the current value through optString's
     * fallback. The JSON keys don't always match the field names: closeHeartBeat sets
     * closeChannelUrl and upLoadLog sets uploadLogUrl. If the asset is absent or the text is not
     * valid JSON, the exception comes before any assignment, so every field stays as it was and
     * only a warning is logged.
     */
    public static void loadServerAddresses(Context context) {
        BufferedReader reader = null;
        try {
            InputStream is = context.getAssets().open("netease_servers");
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // available() only sets the builder's starting capacity; the loop below grows it as
            // needed.
            StringBuilder buffer = new StringBuilder(is.available());
            String line;
            while((line = reader.readLine()) != null) {
                buffer.append(line).append('\n');
            }

            String uri = buffer.toString();
            JSONObject jo = new JSONObject(uri);

            gslbUrl = jo.optString("gslb", gslbUrl);
            gslbHzUrl = jo.optString("gslbHz", gslbHzUrl);
            wangsuUrl = jo.optString("wangsuNGB", wangsuUrl);
            dilianUrl = jo.optString("dilianNGB", dilianUrl);
            heartBeatUrl = jo.optString("sendHeartBeat", heartBeatUrl);
            closeChannelUrl = jo.optString("closeHeartBeat", closeChannelUrl);
            statsUrl = jo.optString("stats", statsUrl);
            statsHzUrl = jo.optString("statsHz", statsHzUrl);
            speedTestUrl = jo.optString("speedTest", speedTestUrl);
            speedTestHzUrl = jo.optString("speedTestHz", speedTestHzUrl);
            uploadLogUrl = jo.optString("upLoadLog", uploadLogUrl);
            serverCmdResultUrl = jo.optString("serverCmdResult", serverCmdResultUrl);

        } catch (Exception e) {
            lsLogUtil.instance().w("lsServerAddress", "load serverAddress failed so use default");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    } 
}
