/*
 * Appends each hop to the caller's JSON array and text log in place, so both fill up as the trace
 * runs.
 */
package com.netease.LSMediaCapture.serverCmd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收集路由跟踪的每一跳: 写入 hops 并记到日志.
 */
final class TracerouteListener {

    private final Traceroute traceroute;
    private final JSONArray hops;
    private final StringBuilder log;

    TracerouteListener(Traceroute traceroute, JSONArray hops, StringBuilder log) {
        this.traceroute = traceroute;
        this.hops = hops;
        this.log = log;
    }

    void onHop(int ttl, String address) {
        try {
            JSONObject hop = new JSONObject();
            hop.put("ttl", ttl);
            hop.put("ip", address);
            // A JSON error drops only the array entry; the log line below is still written.
            hops.put(hop);
        } catch (Exception ignored) {
        }
        log.append(ttl).append(' ').append(address).append('\n');
    }
}
