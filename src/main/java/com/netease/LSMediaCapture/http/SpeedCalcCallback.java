/*
 * Receives the outcome of one speed-test run and records it on the shared SpeedCalcHelper. It then
 * either posts a message to the helper's handler or wakes the caller blocked in startSpeedCalc.
 * SpeedCalcRunnable calls it at most once per run, while holding the thread's lock.
 */
package com.netease.LSMediaCapture.http;

import com.netease.LSMediaCapture.StaticsReporter;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMessageHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

final class SpeedCalcCallback implements SpeedCalcThread.ResultCallback {
    private final SpeedCalcHelper helper;
    final boolean isSync;
    final String url;
    /**
     * Monitor owned by the caller blocked in startSpeedCalc; it is notified only when isSync is
     * true.
     */
    final byte[] waitLock;

    SpeedCalcCallback(final SpeedCalcHelper speedCalcHelper, final boolean isSync, final String url, final byte[] waitLock) {
        this.helper = speedCalcHelper;
        this.isSync = isSync;
        this.url = url;
        this.waitLock = waitLock;
    }

    @Override
    public final void onSpeedCalcResult(final List<SpeedCalcThread.SpeedCalcResult> results) {
        // A null list means the run failed. Clearing sessionId and speedResults makes
        // getCachedResult return null, so the next request tests again.
        if (results == null) {
            lsLogUtil.instance().e(this.helper.tag, "MSG_SPEED_CALC_FAIL");
            this.helper.sessionId = null;
            this.helper.speedResults = null;
            if (!this.isSync && this.helper.messageHandler != null) {
                this.helper.messageHandler.handleMessage(lsMessageHandler.MSG_SPEED_CALC_FAIL, null);
            }
        }
        else {
            lsLogUtil.instance().i(this.helper.tag, "MSG_SPEED_CALC_SUCCESS");
            this.helper.speedResults = results;
            String log = "";
            // An entry whose URL can't be parsed is left out of the log text but stays in the
            // stored results.
            for (SpeedCalcThread.SpeedCalcResult result : results) {
                try {
                    log = log + new URI(result.url).getHost() + ": speed: " + result.speed + " kb/s, dns: " + result.dnsTime + "\n";
                }
                catch (URISyntaxException ex) {
                    ex.printStackTrace();
                }
            }
            // The time and network type are saved with the results because getCachedResult keys
            // its five-minute reuse on them.
            this.helper.lastSpeedCalcTime = System.currentTimeMillis();
            this.helper.networkType = this.helper.deviceUtil.getNetWorkType();
            StaticsReporter staticsReporter = new StaticsReporter();
            staticsReporter.serverIp = "255.255.255.255";
            this.helper.sessionId = this.helper.deviceUtil.getSessionID();
            staticsReporter.setReportInfo("v2.9.0", this.url, this.helper.deviceUtil.getOperators(), this.helper.deviceUtil.getDeviceID(), this.helper.deviceUtil.getNetWorkType(), this.helper.sessionId, false);
            staticsReporter.reportSpeedResults(this.helper.speedResults);
            if (!this.isSync && this.helper.messageHandler != null) {
                this.helper.messageHandler.handleMessage(lsMessageHandler.MSG_SPEED_CALC_SUCCESS, log);
            }
        }
        // Runs after both branches, so a blocked startSpeedCalc wakes on failure as well as on
        // success.
        if (this.isSync) {
            synchronized (this.waitLock) {
                this.waitLock.notify();
            }
        }
    }
}
