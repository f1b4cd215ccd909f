/*
 * Holds one GSLB answer: the push URL with its CDN and source classification, server SDK settings,
 * timing and probe details. The NULL and unknown defaults mean the response set no type.
 */
package com.netease.LSMediaCapture.Proxy;

import org.json.JSONObject;

public final class GslbOutParam {
    public String url;
    public CND_TYPE cndType = CND_TYPE.NULL;
    public SourceType sourceType = SourceType.unknown;
    public boolean cdnFallback = false;
    public boolean backupCdnUsed = false;
    public long costTimeMs;
    public SdkParam sdkParam;
    public String region;
    public long timestampMs = 0;
    public JSONObject extraInfo;

    public enum SourceType {
        ws, dnlive, webrtc, netease, unknown
    }

    public enum CND_TYPE {
        NULL,
        WANGSU,
        DILIAN,
        NETEASE,
        SERVER_AUTO
    }
}
