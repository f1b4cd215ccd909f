/*
 * Builds the header map sent with requests from the SDK configuration, escaping the free-text
 * user-agent and device-info values.
 */
package com.netease.mint.net;

import android.text.TextUtils;

import com.netease.mint.platform.network.MintNetSDK;

import java.util.HashMap;

public class ParamsFactory {

    public static final String HEADER_UA = "User-Agent";
    public static final String HEADER_SDK_VERSION = "MintSDKVersion";
    public static final String HEADER_DEVICE_ID = "deviceId";
    public static final String HEADER_CHANNEL = "channel";
    public static final String HEADER_DEVICE_INFO = "deviceInfo";
    public static final String HEADER_TOKEN = "token";

    public static HashMap<String, String> getCommonHeaders() {
        // An initial capacity of 5 matches the five headers put below.
        HashMap<String, String> map = new HashMap<>(5);
        // Only the user agent and device info go through formatHeaderInfo; the version, device ID
        // and channel are put in as the config returns them.
        map.put(HEADER_UA, formatHeaderInfo(MintNetSDK.getInstance().getSDKConfig().getUA()));
        map.put(HEADER_SDK_VERSION, MintNetSDK.getInstance().getSDKConfig().getMintLiveSDKVersion());
        map.put(HEADER_DEVICE_ID, MintNetSDK.getInstance().getSDKConfig().getDeviceId());
        map.put(HEADER_CHANNEL, MintNetSDK.getInstance().getSDKConfig().getChanel());
        map.put(HEADER_DEVICE_INFO, formatHeaderInfo(MintNetSDK.getInstance().getSDKConfig().getDeviceInfo()));
        return map;
    }

    /**
     * Escapes control and non-ASCII characters so the value is a valid header value.
     *
     * @param headInfo raw header value
     * @return escaped value, or an empty string if the input is empty
     */
    public static String formatHeaderInfo(String headInfo) {
        if (TextUtils.isEmpty(headInfo)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = headInfo.length(); i < len; i++) {
            char c = headInfo.charAt(i);
            if (c <= '\u001f' && c != '\t' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
