/*
 * Asks a GSLB server over HTTP POST which push address and SDK parameters to use, and blocks the
 * caller until an answer arrives or 6500 ms pass. resolve sends the request and waits on lock. The
 * HTTP callback thread runs handleGslbResponse, which fills result, or appends to candidates in
 * multi-address mode, then notifies. In single-address mode the returned servers are probed by
 * ServerChooser; the response's cdnserver entry or the caller's URL is the fallback.
 */
package com.netease.LSMediaCapture.Proxy;

import com.netease.LSMediaCapture.Proxy.ServerChooser.ServerCandidate;
import com.netease.LSMediaCapture.http.HttpRequest;
import com.netease.LSMediaCapture.http.HttpTask;
import com.netease.LSMediaCapture.http.ServerAddressConfig;
import com.netease.LSMediaCapture.lsLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GslbManager {

    /**
     * Monitor shared by resolve and the response and error callbacks. resolve waits on it and
     * every completion path notifies it.
     */
    final byte[] lock = new byte[0];
    static final String backupGslbUrl = ServerAddressConfig.gslbHzUrl;
    static final String primaryGslbUrl = ServerAddressConfig.gslbUrl;
    /**
     * Set true only by a completed response. resolve reads it after waking to tell an answer from
     * a timeout or a failed retry.
     */
    AtomicBoolean responded = new AtomicBoolean(false);

    GslbOutParam result;
    List<GslbOutParam> candidates = null;

    /**
     * 获取推流地址和推流音视频参数
     * @param candidates 支持多地址探测时候传入
     * @param network 网络类型
     */
    public final void resolve(boolean reConnect, String primaryUrl,
                        List<GslbOutParam> candidates, GslbOutParam result, String network) {
        this.result = result;
        this.candidates = candidates;
        // Preset to the caller's URL, so a timeout, a failed response or a missing backup entry
        // leaves that URL in place.
        this.result.url = primaryUrl;
        JSONObject data = new JSONObject();
        JSONObject sdkParas = SdkParamCodec.buildSdkParams(network, primaryUrl);
        try {
            data.put("pushUrl", primaryUrl);
            data.put("sdkParas", sdkParas);
            data.put("version", "v2.9.0-android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The request starts while lock is held, and the callback must take lock to notify. So
            // the notify cannot arrive before wait begins; wait releases lock in the meantime.
            synchronized (lock) {
                responded.set(false);
                sendRequest(reConnect, primaryUrl, primaryGslbUrl, data.toString());
                lsLogUtil.instance().i("GslbManager", "gslb request wait");
                // The wait also covers a retry against the backup server and, in single-address
                // mode, the server probing. For three candidates the probing alone can take up to
                // 5000 + 2 * 200 = 5400 ms.
                lock.wait(6500);
                // getAndSet leaves responded true afterwards. False here means no response was
                // parsed, either because the time ran out or because both servers failed.
                if (!responded.getAndSet(true)) {
                    lsLogUtil.instance().i("GslbManager", "gslb request wait timeout: 6500");
                } else {
                    lsLogUtil.instance().i("GslbManager", "gslb request success. " + " pushUrl: " + this.result.url);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送HTTP 请求
     */
    final void sendRequest(final boolean reConnect, final String primaryUrl, final String gslbServer, String requestBody) {
        // Runs the POST on a new thread so resolve can wait on lock. The callback keeps the
        // server, flags and body so that a failure on the primary can be retried on the backup.
        lsLogUtil.instance().i("GslbManager", "Connecting to gslb: " + gslbServer + "  source url: " + primaryUrl + " goDirect: " +reConnect);
        // Taken for each attempt, so costTimeMs for a retried request counts only the backup round
        // trip.
        final long gslbStartTime = System.currentTimeMillis();
        HttpRequest req = new HttpRequest("POST", gslbServer, requestBody,
                new GslbRequestCallback(this, gslbServer, reConnect, primaryUrl, requestBody, gslbStartTime));
        if (reConnect) {
            req.headers.put("GoDirect", "true");
        }
        HttpTask task = new HttpTask(req);
        new Thread(task).start();
    }

    /**
     * Called on the HTTP thread once a response body arrives. Every path, including a parse
     * exception, sets responded and notifies, so resolve wakes without waiting out its timeout.
     */
    void handleGslbResponse(String content) {
        lsLogUtil.instance().i("GslbManager", "gslb response: " + content);
        try {
            JSONObject resTable = new JSONObject(content);
            JSONObject cdnServer = resTable.optJSONObject("cdnserver");
            JSONArray rtmpServer = resTable.optJSONArray("rtmpservers");
            JSONObject jSdkParams = resTable.optJSONObject("sdkParasRet");
            // May be null when the server omits sdkParasRet or its code is not 200. Candidates
            // built below share this same object.
            result.sdkParam = SdkParamCodec.parseSdkParam(jSdkParams);
            // The server clock reading is kept only when the round trip took 200 ms or less, so it
            // is stale by at most that much. 0 is used when time is absent.
            if(result.costTimeMs <= 200){
                result.timestampMs = resTable.optLong("time", 0);
            }
            if(rtmpServer != null) {
                // Null candidates means single-address mode: the servers are probed here and one
                // winner is written into result.
                if(candidates == null) {
                    ServerCandidate outServerUrl = parseServers(rtmpServer);
                    // No server connected in time, so the cdnserver entry is used if present. An
                    // unrecognised type sets the URL but leaves cndType and sourceType as they
                    // were.
                    if (outServerUrl == null) {
                        if (cdnServer != null) {
                            String url = cdnServer.optString("url");
                            String type = cdnServer.optString("type");
                            result.url = url;
                            result.backupCdnUsed = true;
                            lsLogUtil.instance().w("GslbManager", "use back cdn: " + url);
                            if ("CNC".equals(type)) {
                                result.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                                result.sourceType = GslbOutParam.SourceType.ws;
                            } else if ("dnion".equals(type)) {
                                result.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                                result.sourceType = GslbOutParam.SourceType.dnlive;
                            } else if ("CNC_resolved".equals(type)) {
                                result.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                                result.sourceType = GslbOutParam.SourceType.ws;
                            } else if ("dnion_resolved".equals(type)) {
                                result.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                                result.sourceType = GslbOutParam.SourceType.dnlive;
                            } else if ("netease".equals(type)) {
                                result.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                                result.sourceType = GslbOutParam.SourceType.netease;
                            }
                        } else {
                            lsLogUtil.instance().w("GslbManager", "sdk choose null and back cdn is null so use app set url: " + result.url);
                        }

                    } else {
                        result.url = outServerUrl.url;
                        result.cndType = outServerUrl.cndType;
                        result.sourceType = outServerUrl.sourceType;
                        result.extraInfo = outServerUrl.sourceInfo;
                    }

                    synchronized (lock) {
                        responded.set(true);
                        lock.notify();
                    }
                }else{
                    // Multi-address mode: every entry is appended without probing. Types without
                    // the _resolved suffix set cdnFallback, except the one that maps to NETEASE,
                    // which gets a sourceType instead. Unknown types keep the defaults.
                    int count = rtmpServer.length();
                    for (int i = 0; i < count; i++) {
                        // A non-object entry makes gslbNode null and the next line throws. The
                        // catch below still notifies, and entries added before it remain.
                        JSONObject gslbNode = rtmpServer.optJSONObject(i);
                        String url = gslbNode.optString("url");
                        String type = gslbNode.optString("type");
                        String region = gslbNode.optString("region");
                        GslbOutParam candidateParam = new GslbOutParam();
                        candidateParam.url = url;
                        candidateParam.sdkParam = result.sdkParam;
                        candidateParam.region = region;
                        if(type.equals("CNC")){
                            candidateParam.cndType = GslbOutParam.CND_TYPE.WANGSU;
                            candidateParam.cdnFallback = true;
                        }else if(type.equals("dnion")){
                            candidateParam.cndType = GslbOutParam.CND_TYPE.DILIAN;
                            candidateParam.cdnFallback = true;
                        }else if(type.equals("netease")){
                            candidateParam.cndType = GslbOutParam.CND_TYPE.NETEASE;
                            candidateParam.sourceType = GslbOutParam.SourceType.netease;
                        }else if(type.equals("CNC_resolved")){
                            candidateParam.cndType = GslbOutParam.CND_TYPE.WANGSU;
                        }else if(type.equals("dnion_resolved")){
                            candidateParam.cndType = GslbOutParam.CND_TYPE.DILIAN;
                        }
                        candidates.add(candidateParam);
                    }
                    synchronized (lock) {
                        responded.set(true);
                        lock.notify();
                    }
                }
            }else{
                // Without rtmpservers no server is chosen, but the sdkParam and timestampMs set
                // above are kept.
                lsLogUtil.instance().e("GslbManager", "parse gslb error: rtmpservers null");
                synchronized (lock) {
                    lsLogUtil.instance().i("GslbManager", "gslb onHttpComplete notify");
                    responded.set(true);
                    lock.notify();
                }
            }

        } catch (Exception e) {
            lsLogUtil.instance().e("GslbManager", "parse gslb error: " + e.toString());
            synchronized (lock) {
                lsLogUtil.instance().i("GslbManager", "gslb onHttpComplete notify");
                responded.set(true);
                lock.notify();
            }
        }
    }

    /**
     * Maps each entry to a ServerCandidate, with priority defaulting to 1, then blocks while a new
     * ServerChooser probes them all. Returns null when none connect in time.
     */
    private static ServerCandidate parseServers(JSONArray gslbRtmpCandidates) {
        int rtmpUrlCount = gslbRtmpCandidates.length();
        List<ServerCandidate> candidateServers = new ArrayList<>();
        for (int i = 0; i < rtmpUrlCount; i++) {
            ServerCandidate serverCandidate = new ServerCandidate();
            JSONObject srvUrl = gslbRtmpCandidates.optJSONObject(i);
            String url = srvUrl.optString("url");
            String type = srvUrl.optString("type");
            int priority = srvUrl.optInt("priority", 1);
            serverCandidate.url = url;
            serverCandidate.priority = priority;
            if ("CNC".equals(type)) {
                serverCandidate.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                serverCandidate.sourceType = GslbOutParam.SourceType.ws;
            } else if ("dnion".equals(type)) {
                serverCandidate.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                serverCandidate.sourceType = GslbOutParam.SourceType.dnlive;
            } else if ("CNC_resolved".equals(type)) {
                serverCandidate.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                serverCandidate.sourceType = GslbOutParam.SourceType.ws;
            } else if ("dnion_resolved".equals(type)) {
                serverCandidate.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                serverCandidate.sourceType = GslbOutParam.SourceType.dnlive;
            } else if ("netease".equals(type)) {
                serverCandidate.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
                serverCandidate.sourceType = GslbOutParam.SourceType.netease;
            }
            candidateServers.add(serverCandidate);
        }
        return new ServerChooser().choose(candidateServers);
    }
}
