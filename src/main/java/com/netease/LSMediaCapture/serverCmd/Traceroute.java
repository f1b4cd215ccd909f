/*
 * A lazily created shared instance walks the route by running one system ping per TTL from 1 to
 * 30, reporting each hop to the listener set through initListenter.
 */
package com.netease.LSMediaCapture.serverCmd;

import java.util.List;

/**
 * 路由跟踪: 以递增的 TTL 逐跳 ping 目标, 每一跳交给监听者, 到达目标或 30 跳后结束.
 */
final class Traceroute {

    private static final int MAX_HOPS = 30;
    private static Traceroute instance;

    /** 是否用 C 实现; 这里都用系统 ping */
    boolean isCTrace;
    private TracerouteListener listener;

    static synchronized Traceroute getInstance() {
        if (instance == null) {
            instance = new Traceroute();
        }
        return instance;
    }

    void initListenter(TracerouteListener listener) {
        this.listener = listener;
    }

    void startTraceRoute(String host) {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            // Sends one packet that waits at most a second, with the TTL capping how many routers
            // it may cross.
            List<String> lines = CommandRunner.run("ping -c 1 -W 1 -t " + ttl + " " + host);
            // Stays * when ping fails or prints neither kind of line, and the walk then goes on to
            // the next TTL.
            String hop = "*";
            boolean reached = false;
            if (lines != null) {
                for (String line : lines) {
                    // A From line is a router reporting the expired TTL, and the text up to the
                    // next space or colon is its address; a bytes from line is an answer from the
                    // target itself, which ends the walk.
                    if (line.startsWith("From ")) {
                        hop = line.substring(5).split("[ :]")[0];
                    } else if (line.contains("bytes from ")) {
                        hop = line.substring(line.indexOf("bytes from ") + 11).split("[ :]")[0];
                        reached = true;
                    }
                }
            }
            if (listener != null) {
                listener.onHop(ttl, hop);
            }
            if (reached) {
                break;
            }
        }
    }
}
