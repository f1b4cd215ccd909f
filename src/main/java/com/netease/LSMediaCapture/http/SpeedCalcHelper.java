/*
 * Runs speed tests across candidate push servers and keeps the last result, so a later request for
 * the same URL can reuse it. Each startSpeedCalc installs a fresh SpeedCalcTaskBuilder and
 * SpeedCalcCallback on the SpeedCalcThread. The callback writes the results, time, network type
 * and session back into this object's package-private fields, which getCachedResult then checks.
 */
package com.netease.LSMediaCapture.http;

import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;

import java.util.List;

public final class SpeedCalcHelper {

    String tag = "SpeedCalcHelper";
    long lastSpeedCalcTime = 0;
    private String lastUrl = null;
    String networkType = null;
    List<SpeedCalcThread.SpeedCalcResult> speedResults = null;

    public lsMessageHandler messageHandler = null;
    AndroidDeviceUtil deviceUtil = null;

    // server session
    public String sessionId = null;

    // speedCalc module
    public SpeedCalcThread speedCalcThread;

    public SpeedCalcHelper(SpeedCalcThread.SpeedCalcFunc func, AndroidDeviceUtil util) {
        deviceUtil = util;
        speedCalcThread = new SpeedCalcThread(func);
    }

    /**
     * With bBlock true, the caller holds mutex while starting the thread and releases it only
     * inside wait(). The callback's notify therefore can't run before the wait begins and be lost.
     * With bBlock false, the call returns at once and the outcome arrives later as a handler
     * message.
     */
    public final void startSpeedCalc(final String iUrl, final long fileSize, final boolean bBlock) {

        final byte[] mutex = new byte[0];

        lastUrl = iUrl;
        speedCalcThread.taskProvider = new SpeedCalcTaskBuilder(this, fileSize);
        // The callback is swapped under the same lock SpeedCalcRunnable holds while invoking it,
        // so the swap can't land in the middle of a call to the previous callback.
        synchronized (speedCalcThread.lock) {
            speedCalcThread.resultCallback = new SpeedCalcCallback(this, bBlock, iUrl, mutex);
        }

        if (bBlock) {
            synchronized (mutex) {
                speedCalcThread.start(iUrl);
                try {
                    mutex.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            speedCalcThread.start(iUrl);
        }
    }

    /**
     * Returns null unless all of these hold: the URL matches the last start, under 300,000 ms have
     * passed since the last success, the network type is unchanged, and the result list is
     * non-empty. For example, a success at 1,000,000 ms checked at 1,400,000 ms is 400,000 ms old,
     * so the result is null. Otherwise the first stored result becomes a SERVER_AUTO GslbOutParam;
     * a CDN_TYPE_NONE result leaves sourceType unset.
     */
    public final GslbOutParam getCachedResult(final String iUrl) {

        long timeNow = System.currentTimeMillis();
        boolean bWifiDiff = networkType == null || !deviceUtil.getNetWorkType().equals(networkType);
        GslbOutParam newGo = null;

        if (!iUrl.equals(lastUrl) ||
                (timeNow - lastSpeedCalcTime) > 5 * 60 * 1000 ||
                bWifiDiff ||
                speedResults == null || speedResults.size() <= 0) {
            // need speedCalc for new result
            return null;
        } else {
            GslbOutParam go = new GslbOutParam();
            SpeedCalcThread.SpeedCalcResult gResult = speedResults.get(0);
            if (gResult.cdnType == SpeedCalcThread.CDNType.CDN_TYPE_WANGSU) {
                go.sourceType = GslbOutParam.SourceType.ws;
            } else if (gResult.cdnType == SpeedCalcThread.CDNType.CDN_TYPE_DILIAN) {
                go.sourceType = GslbOutParam.SourceType.dnlive;
            } else if (gResult.cdnType == SpeedCalcThread.CDNType.CDN_TYPE_SRS) {
                go.sourceType = GslbOutParam.SourceType.netease;
            }
            go.cndType = GslbOutParam.CND_TYPE.SERVER_AUTO;
            go.url = gResult.url;
            newGo = go;

            lsLogUtil.instance().i(tag, "using speed calc result");
        }

        return newGo;
    }
}
