/*
 * Encodes device and network details into the sdkParas object of a GSLB request. Decodes the
 * sdkParasRet object of the reply into an SdkParam, returning null when the reply lacks usable
 * rules.
 */
package com.netease.LSMediaCapture.Proxy;

import android.os.Build;

import com.netease.LSMediaCapture.lsLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkParamCodec {
    public static JSONObject buildSdkParams(String network, String pushUrl) {
        JSONObject sdkParams = new JSONObject();
        try {
            sdkParams.put("domainUrl", pushUrl);
            sdkParams.put("sdk_type", 0);
            // Strips the dots and the v, so a string like v1.2.3 becomes 123.
            String version = "v2.9.0".replace(".", "").replace("v", "");
            sdkParams.put("sdk_version", version);
            // Network codes are WIFI 1, 2G 2, 3G 3, 4G 4 and anything else 0; platform is fixed at
            // 2.
            if (network.contentEquals("WIFI")) {
                sdkParams.put("network", 1);
            } else if (network.contentEquals("2G")) {
                sdkParams.put("network", 2);
            } else if (network.contentEquals("3G")) {
                sdkParams.put("network", 3);
            } else if (network.contentEquals("4G")) {
                sdkParams.put("network", 4);
            } else {
                sdkParams.put("network", 0);
            }
            sdkParams.put("platform", 2);
            sdkParams.put("sys_version", Build.VERSION.SDK_INT);
            sdkParams.put("device_id", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdkParams;
    }

    /**
     * The result is non-null only when code is 200, ret is present and rules holds a JSON object
     * string. Otherwise it is null, so callers must check.
     */
    public static SdkParam parseSdkParam(JSONObject sdkParasRet) {
        SdkParam sdkParam = null;
        if (sdkParasRet != null) {
            int code = sdkParasRet.optInt("code");
            if(code == 200){
                JSONObject ret = sdkParasRet.optJSONObject("ret");
                if(ret != null){
                    SdkParam parsed = new SdkParam();
                    try {
                        parsed.inBlackList = ret.optBoolean("inBlackList");
                        // getString throws when rules is missing, and the catch below turns that
                        // into a null result. The literal text null is also treated as absent.
                        String rulesJsonStr = ret.getString("rules");
                        JSONObject rulesJson = null;
                        if(rulesJsonStr != null && !"null".equals(rulesJsonStr)){
                            rulesJson = new JSONObject(rulesJsonStr);
                        }else{
                            lsLogUtil.instance().i("SDKParam", "server rules json null");
                        }

                        // only a fully parsed rule set yields a result
                        if(rulesJson != null){
                            parsed.uploadLogLevel = rulesJson.optInt("uploadLog");
                            parsed.speedTestEnabled = rulesJson.optBoolean("speedTest");
                            // Checked with has, so a missing key keeps the default false.
                            if(rulesJson.has("res_switch_v2_4_0")){
                                parsed.resSwitchV240 = rulesJson.optBoolean("res_switch_v2_4_0");
                            }
                            // qos_type defaults to 2 when missing, and cmds becomes an empty
                            // string when missing.
                            parsed.qosType = rulesJson.optInt("qos_type", 2);
                            parsed.cmds = rulesJson.optString("cmds");
                            sdkParam = parsed;
                        }
                    } catch (Exception e) {
                        lsLogUtil.instance().e("SDKParam", "parse server sdk param json failed on gslb");
                    }

                }
            }
        }
        return sdkParam;
    }
}
