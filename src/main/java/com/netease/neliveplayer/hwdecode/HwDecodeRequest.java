/*
 * Builds a JSON string describing the device (brand, model, hardware and SDK level) and the app's
 * package name.
 */
package com.netease.neliveplayer.hwdecode;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硬解能力查询的请求体：机型与系统信息
 */
public class HwDecodeRequest {

    public static String buildBody(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("Brand", Build.BRAND);
            body.put("Model", Build.MODEL);
            body.put("Hardware", Build.HARDWARE);
            body.put("SdkInt", Build.VERSION.SDK_INT);
            // A null context gives an empty package name.
            body.put("Package", context == null ? "" : context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
