/*
 * Picks the best of several push servers by opening a TCP connection to each on port 1935 in
 * parallel. choose starts one TestRtmpThread per candidate, waits up to 5000 ms for the first
 * connection, then gives later ones windows of 200 ms each. The threads add each successful
 * candidate to availableList under availableLock and wake choose through firstLock or nextLock.
 * Among the accepted candidates the highest priority-over-latency score wins.
 */
package com.netease.LSMediaCapture.Proxy;

import com.netease.LSMediaCapture.lsLogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerChooser {

    private final String TAG = "ServerChoose";
    private final int RTMP_PORT = 1935;
    private final int CONNECT_TIMEOUT_MS = 5000;
    private final int NEXT_WAIT_MS = 200;
    /**
     * Start of the current choose call. Every connect time is measured from here, so it includes
     * thread start-up.
     */
    long startTimeMs = 0;

    /**
     * Time of the first accepted connection, used as the base for judging later ones.
     */
    volatile long firstConnectTimeMs = 0;

    private final byte[] availableLock = new byte[0];
    private final byte[] firstLock = new byte[0];
    private final byte[] nextLock = new byte[0];
    List<ServerCandidate> availableList;
    /**
     * Counts connections that returned within 5000 ms; it is written only under availableLock.
     */
    volatile int connectedCount = 0;

    public ServerChooser() {
    }

    /**
     * Returns null when no candidate connects in time. Its state lives in the instance fields, and
     * GslbManager creates a new instance for each call.
     */
    final ServerCandidate choose(List<ServerCandidate> candidates) {
        lsLogUtil.instance().i(TAG, "startChoose");
        this.availableList = new ArrayList<>();
        startTimeMs = System.currentTimeMillis();
        int count = candidates.size();

        for (ServerCandidate candidate : candidates) {
            TestRtmpThread task = new TestRtmpThread(candidate);
            task.start();
        }

        synchronized (firstLock) {
            try {
                lsLogUtil.instance().i(TAG, "wait first in: " + CONNECT_TIMEOUT_MS + " ms");
                firstLock.wait(CONNECT_TIMEOUT_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With n candidates, choose waits at most n - 1 further windows, and each later connection
        // notifies nextLock, ending its window early. Nothing is waited for when none connected.
        if (connectedCount != 0) {
            for (int i = 0; i < count - 1; i++) {
                synchronized (nextLock) {
                    try {
                        lsLogUtil.instance().i(TAG, "wait next in: " + NEXT_WAIT_MS + " ms");
                        nextLock.wait(NEXT_WAIT_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ServerCandidate best = null;
        synchronized (availableLock) {
            if(!availableList.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                for(ServerCandidate serverCandidate : availableList){
                    // higher priority and faster connects give a higher score
                    int score = serverCandidate.priority * CONNECT_TIMEOUT_MS / Math.max(1, serverCandidate.useTimeMs);
                    // Example: priority 1 at 100 ms scores 1 * 5000 / 100 = 50, and priority 2 at
                    // 250 ms scores 40, so the first wins. Integer division truncates, and ties
                    // keep the earlier candidate.
                    if (best == null) {
                        // Only the current best gets a score stored; other candidates keep 0.
                        serverCandidate.score = score;
                        best = serverCandidate;
                    } else if (score > best.score) {
                        serverCandidate.score = score;
                        best = serverCandidate;
                    }
                    try {
                        // Each accepted candidate's URL and connect time are recorded, and the
                        // table is attached to the winner as sourceInfo.
                        jsonObject.put(serverCandidate.url, serverCandidate.useTimeMs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(best != null){
                    best.sourceInfo = jsonObject;
                }
            }
        }
        lsLogUtil.instance().i(TAG, "finally choose: " + best + "  total useTime: " + (System.currentTimeMillis() - startTimeMs));
        return best;
    }

    private final class TestRtmpThread extends Thread {
        ServerCandidate mCandidate;

        TestRtmpThread(ServerCandidate serverCandidate) {
            this.mCandidate = serverCandidate;
            this.setName("TestRtmpThread_" + serverCandidate.url);
        }

        @Override
        public final void run() {
            lsLogUtil.instance().i(TAG, "start testrtmpUrl thread: " + getName());
            Socket socket = null;
            try {
                URI server = new URI(mCandidate.url);
                // The port in the URL is ignored; only the host is used, always with RTMP_PORT.
                InetSocketAddress address = new InetSocketAddress(server.getHost(), RTMP_PORT);
                socket = new Socket();
                socket.connect(address, CONNECT_TIMEOUT_MS);
                // All bookkeeping happens under availableLock, so connectedCount, availableList
                // and firstConnectTimeMs change together.
                synchronized (availableLock) {
                    if (socket.isConnected()) {
                        long connectTime = System.currentTimeMillis();
                        long useTime = connectTime - startTimeMs;
                        // A thread that starts late can finish its 5000 ms connect after choose's
                        // window has passed, so such results are dropped.
                        if(useTime > CONNECT_TIMEOUT_MS){
                            lsLogUtil.instance().i(TAG, "connect back : " + mCandidate.url + " after " + CONNECT_TIMEOUT_MS + "ms so drop it use time: " + useTime);
                        }else {
                            ++connectedCount;
                            if (availableList.isEmpty()) {
                                firstConnectTimeMs = connectTime;
                                mCandidate.useTimeMs = (int) useTime;
                                availableList.add(mCandidate);
                                lsLogUtil.instance().w(TAG, "first connect back : " + mCandidate.url + " add mAvailableList use time: " + useTime);
                                synchronized (firstLock) {
                                    lsLogUtil.instance().w(TAG, "first connect back notify");
                                    firstLock.notify();

                                }
                            } else {
                                lsLogUtil.instance().i(TAG, "connect back : " + mCandidate.url + " use time: " + useTime);
                                long afterFirst = connectTime - firstConnectTimeMs;
                                // The window grows with each arrival: the second connection must
                                // come within 200 ms of the first, the third within 400 ms, and so
                                // on.
                                if (afterFirst <= (connectedCount - 1) * NEXT_WAIT_MS) {
                                    mCandidate.useTimeMs = (int) (useTime);
                                    availableList.add(mCandidate);
                                    lsLogUtil.instance().i(TAG, "connect back after preOne in " + NEXT_WAIT_MS + "ms so add mAvailableList after first: " + afterFirst);
                                } else {
                                    lsLogUtil.instance().w(TAG, "connect back after preOne out off " + NEXT_WAIT_MS + "ms so drop it after first: " + afterFirst);
                                }
                                // Notified even when the candidate is dropped, so choose moves on
                                // to its next window.
                                synchronized (nextLock) {
                                    lsLogUtil.instance().i(TAG, "next connect back notify");
                                    nextLock.notify();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A bad URL, a refused connection or a timeout just leaves the candidate out.
                lsLogUtil.instance().w(TAG, "create testrtmpUrl thread: " + getName(), e);
            } finally {
                // The probe socket is only a reachability test and is closed on every path.
                if(socket != null){
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * url, priority and the types are filled by GslbManager before probing. useTimeMs and score
     * are set by the probe and the choice, and sourceInfo is set only on the winner.
     */
    static final class ServerCandidate {
        String url;
        int priority = 1;
        int useTimeMs;
        GslbOutParam.CND_TYPE cndType = GslbOutParam.CND_TYPE.NULL;
        GslbOutParam.SourceType sourceType = GslbOutParam.SourceType.unknown;
        int score;
        JSONObject sourceInfo;
        @Override
        public final String toString() {
            return String.format(Locale.getDefault(), "url:%s, priority:%d, useTime:%d, sn:%d,", url, priority, useTimeMs,score);
        }
    }

}
