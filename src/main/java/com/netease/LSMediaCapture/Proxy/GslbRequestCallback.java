/*
 * Receives the outcome of one GSLB HTTP attempt for GslbManager. It keeps the attempt's arguments
 * so that a failed primary request can be sent again unchanged to the backup server.
 */
package com.netease.LSMediaCapture.Proxy;

import com.netease.LSMediaCapture.http.HttpRequest;
import com.netease.LSMediaCapture.lsLogUtil;

final class GslbRequestCallback implements HttpRequest.HttpCallback {
    private final GslbManager manager;

    GslbRequestCallback(GslbManager gslbManager, String gslbServer, boolean reConnect, String primaryUrl, String requestBody, long gslbStartTime) {
        this.manager = gslbManager;
        this.gslbServer = gslbServer;
        this.reConnect = reConnect;
        this.primaryUrl = primaryUrl;
        this.requestBody = requestBody;
        this.gslbStartTime = gslbStartTime;
    }

    private final String gslbServer;
    private final boolean reConnect;
    private final String primaryUrl;
    private final String requestBody;
    private final long gslbStartTime;

    @Override
    public final void onError(String msg) {
        lsLogUtil.instance().e("GslbManager", "gslb request error: " + msg);
        // A primary failure is retried on the backup within resolve's same wait. A backup failure
        // notifies without setting responded, so resolve wakes early and logs a timeout.
        if (gslbServer.equals(GslbManager.primaryGslbUrl)) {
            lsLogUtil.instance().e("GslbManager", "connect: " + GslbManager.primaryGslbUrl + " error so reConnect: " + GslbManager.backupGslbUrl);
            manager.sendRequest(reConnect, primaryUrl, GslbManager.backupGslbUrl, requestBody);
        } else {
            synchronized (manager.lock) {
                lsLogUtil.instance().i("GslbManager", "gslb onHttpError notify");
                manager.lock.notify();
            }
        }
    }

    @Override
    public final void onSuccess(String content) {
        // Stored before parsing because handleGslbResponse reads it to decide whether to keep the
        // server time.
        manager.result.costTimeMs = System.currentTimeMillis() - gslbStartTime;
        lsLogUtil.instance().i("GslbManager", "gslb use time: " + manager.result.costTimeMs);
        manager.handleGslbResponse(content);
    }
}
