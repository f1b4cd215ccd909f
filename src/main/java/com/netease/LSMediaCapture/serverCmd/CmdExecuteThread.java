/*
 * Runs one batch of parsed server diagnostic commands on its own thread and uploads their outcomes
 * together. For each CmdItem it switches on the type and calls the HTTP GET, HTTP POST, ping or
 * traceroute helper. Each command becomes a JSON object holding cmdName, the echoed params, and
 * either cost/success/error or a result string. A continuous ping is not run inside the loop: it
 * is remembered and started only after the batch upload, with a ContinuousPingCallback that reads
 * this thread's pushUrl, sessionId and deviceId for its own later uploads. The callback's onFinish
 * runs when run exits, after any continuous ping task has been started, whether the batch
 * succeeded or not.
 */
package com.netease.LSMediaCapture.serverCmd;

import com.netease.LSMediaCapture.lsLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class CmdExecuteThread extends Thread {

    final CmdManager manager;
    final CmdItem[] cmds;
    /**
     * These identifiers are package-visible because ContinuousPingCallback reads them from this
     * worker when it uploads continuous ping results.
     */
    final String pushUrl;
    final String sessionId;
    final String deviceId;
    /**
     * May be null, because heartbeat-triggered batches pass none, so run checks it before calling
     * onFinish.
     */
    final CmdManager.CmdCallback callback;

    CmdExecuteThread(
            CmdManager manager,
            String threadName,
            CmdItem[] cmds,
            String pushUrl,
            String sessionId,
            String deviceId,
            CmdManager.CmdCallback callback) {
        super(threadName);
        this.manager = manager;
        this.cmds = cmds;
        this.pushUrl = pushUrl;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            JSONArray results = new JSONArray();
            // the last continuous ping command is started after the other results are uploaded
            CmdItem continuousPing = null;
            CmdItem[] items = this.cmds;
            int length = items.length;

            for (int index = 0; index < length; ++index) {
                CmdItem cmd = items[index];

                // Each command has its own try, so a command whose handling throws is logged and
                // left out of results while the later commands still run.
                try {
                    JSONObject cmdResult = new JSONObject();
                    cmdResult.put("cmdName", cmd.name);
                    JSONObject params = new JSONObject();
                    CmdResult httpResult;
                    String host;
                    String postUrl;
                    switch (cmd.type) {
                        case GET:
                            String getUrl = cmd.target;
                            int getTimeout = cmd.timeout;
                            lsLogUtil.instance().i("CmdManager", "excuteGet");
                            httpResult = HttpGetTask.httpGet(getUrl, getTimeout);
                            lsLogUtil.instance().i("CmdManager", "get result: \n" + httpResult);
                            params.put("url", cmd.target);
                            params.put("timeout", cmd.timeout);
                            // Cost is the helper's measured milliseconds, and it stays 0 when the
                            // request threw. Success is sent as 1 or 0 rather than a boolean, and
                            // error is an empty string on success because CmdResult defaults it
                            // that way.
                            cmdResult.put("cost", httpResult.costMillis);
                            cmdResult.put("success", httpResult.success ? 1 : 0);
                            cmdResult.put("error", httpResult.errorMessage);
                            break;
                        case POST:
                            postUrl = cmd.target;
                            int postTimeout = cmd.timeout;
                            int fileSize = cmd.fileSize;
                            int oneSize = cmd.oneSize;
                            lsLogUtil.instance().i("CmdManager", "excutePost");
                            httpResult = HttpPostTask.postFile(postUrl, postTimeout, fileSize, oneSize);
                            lsLogUtil.instance().i("CmdManager", "post result: \n" + httpResult);
                            params.put("url", cmd.target);
                            params.put("timeout", cmd.timeout);
                            params.put("fileSize", cmd.fileSize);
                            cmdResult.put("cost", httpResult.costMillis);
                            cmdResult.put("success", httpResult.success ? 1 : 0);
                            cmdResult.put("error", httpResult.errorMessage);
                            break;
                        case PING:
                            host = cmd.target;
                            double wait = cmd.wait;
                            int pingCount = cmd.count;
                            lsLogUtil.instance().i("CmdManager", "excutePing");
                            // Ping returns a JSON string, or an exception message on failure. It
                            // is stored as a string value, so the upload carries escaped JSON text
                            // rather than a nested object.
                            String ret = PingCmd.runPing(host, wait, pingCount);
                            lsLogUtil.instance().i("CmdManager", "ping result: \n" + ret);
                            params.put("host", cmd.target);
                            params.put("count", cmd.count);
                            params.put("wait", cmd.wait);
                            cmdResult.put("result", ret);
                            break;
                        case TRACEROUTE:
                            host = cmd.target;
                            lsLogUtil.instance().i("CmdManager", "excuteTraceroute");
                            // Traceroute output has the same form as the ping output, a JSON
                            // string or an exception message, and is stored the same way.
                            String traceResult = TracerouteCmd.traceroute(host);
                            lsLogUtil.instance().i("CmdManager", "traceroute result: \n" + traceResult);
                            params.put("host", cmd.target);
                            cmdResult.put("result", traceResult);
                            break;
                        // Only the last continuous_ping in the batch is kept, since later ones
                        // overwrite earlier ones. Each still gets an entry in the batch upload
                        // with cmdName and empty params, because the code after the switch runs
                        // for it too.
                        case CONTINUOUS_PING:
                            continuousPing = cmd;
                    }

                    cmdResult.put("params", params);
                    results.put(cmdResult);
                } catch (Exception e) {
                    lsLogUtil.instance().e("CmdManager", "excute cmd error", e);
                }
            }

            // The batch is uploaded exactly once, even when every command failed and results is an
            // empty array.
            ResultUploader.upload(this.pushUrl, this.sessionId, this.deviceId, results);
            // The continuous ping starts only after the batch upload returns; its reports are
            // uploaded separately through ContinuousPingCallback.
            if (continuousPing != null) {
                new ContinuousPingTask()
                        .start(continuousPing.target, continuousPing.wait, continuousPing.count, continuousPing.uploadPeriod, new ContinuousPingCallback(this, continuousPing));
            }
        } catch (Exception e) {
            lsLogUtil.instance().e("CmdManager", "build or send cmd result error", e);
        } finally {
            // The finally block makes sure a GSLB caller that got onStart also gets onFinish, even
            // if building or uploading the results throws.
            if (this.callback != null) {
                this.callback.onFinish();
            }

        }

    }
}
