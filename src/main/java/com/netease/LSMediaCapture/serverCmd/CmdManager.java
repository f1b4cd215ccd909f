/*
 * Turns server-sent command lists into CmdItem arrays and hands them to a single background
 * CmdExecuteThread. A GSLB response is a bare JSON array, and its caller is notified through a
 * CmdCallback. A heartbeat response is an object with code and cmds, and it runs with no callback.
 * Both paths parse each element with parseCmd and then call startWorker, which refuses a new batch
 * while the previous worker thread is still alive. The private constructor leaves
 * CmdManagerHolder.instance as the way to reach the manager.
 */
package com.netease.LSMediaCapture.serverCmd;

import com.netease.LSMediaCapture.lsLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CmdManager {

    private final String tag = "CmdManager";

    /**
     * The most recent worker thread; startWorker checks it so that only one batch runs at a time.
     */
    private Thread worker;

    private CmdManager() {
    }

    /**
     * The callback must be non-null here, unlike on the heartbeat path. It receives onStart
     * followed later by onFinish when a worker is launched or rejected, or onFinish alone when the
     * response is not a JSON array.
     */
    public final void parseGslbCmds(String response, String sessionId, String deviceId, String pushUrl, CmdCallback callback) {
        lsLogUtil.instance().i(tag, "parseCmdByGslb: " + response);
        CmdItem[] cmds = null;
        try {
            JSONArray array = new JSONArray(response);
            int length = array.length();
            cmds = new CmdItem[length];

            for (int index = 0; index < length; ++index) {
                CmdItem cmd = parseCmd(array.getJSONObject(index));
                // If an element fails to parse, the loop stops but cmds stays allocated. The
                // earlier entries then run, and the rest of the array stays null.
                cmds[index] = cmd;
            }
        } catch (Exception e) {
            lsLogUtil.instance().e(tag, "parseCmdByGslb error: ", e);
        }

        // Cmds is null only when the JSON array itself could not be read. An empty array still
        // starts a worker, which uploads an empty result list.
        if (cmds != null) {
            callback.onStart();
            this.startWorker(cmds, sessionId, deviceId, pushUrl, callback);
        } else {
            callback.onFinish();
        }

    }

    public final void handleHeartbeatResponse(String response, String sessionId, String deviceId, String pushUrl) {
        try {
            // A plain text check skips heartbeat replies that carry no commands without paying for
            // JSON parsing.
            if (!response.contains("cmds")) {
                return;
            }
        } catch (Exception e) {
        }

        lsLogUtil.instance().i(tag, "heart response: " + response);
        CmdItem[] cmds = null;

        try {
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            // Only code 200 runs commands; a missing or non-integer code throws and is logged as a
            // parse error.
            if (code == 200) {
                JSONArray array = object.optJSONArray("cmds");
                // OptJSONArray returns null when the key is absent or not an array, and the call
                // then ends silently.
                if (array == null) {
                    return;
                }

                int length = array.length();
                cmds = new CmdItem[length];

                for (int index = 0; index < length; ++index) {
                    CmdItem cmd = parseCmd(array.getJSONObject(index));
                    cmds[index] = cmd;
                }
            } else {
                lsLogUtil.instance().w(tag, "cmd response error code: " + code);
            }
        } catch (Exception e) {
            lsLogUtil.instance().e(tag, "parse cmd error: ", e);
        }

        // commands parsed before an error are still executed
        if (cmds != null) {
            this.startWorker(cmds, sessionId, deviceId, pushUrl, (CmdCallback) null);
        }

    }

    /**
     * CmdName and params are required, and each type reads its own keys with getX calls that throw
     * if a key is missing; only oneSize falls back to 1024. For example,
     * {"cmdName":"ping","params":{"host":"h","wait":0.5,"count":3}} gives type PING, target h,
     * wait 0.5 and count 3. An unrecognised name returns an item with only name set.
     */
    private static CmdItem parseCmd(JSONObject object) throws JSONException {
        CmdItem cmd = new CmdItem();
        String cmdName = object.getString("cmdName");
        JSONObject params = object.getJSONObject("params");
        cmd.name = cmdName;
        if ("httpGet".equals(cmdName)) {
            cmd.type = CmdType.GET;
            cmd.target = params.getString("url");
            cmd.timeout = params.getInt("timeout");
        } else if ("httpPost".equals(cmdName)) {
            cmd.type = CmdType.POST;
            cmd.target = params.getString("url");
            cmd.timeout = params.getInt("timeout");
            cmd.fileSize = params.getInt("fileSize");
            cmd.oneSize = params.optInt("oneSize", 1024);
        } else if ("ping".equals(cmdName)) {
            cmd.type = CmdType.PING;
            cmd.target = params.getString("host");
            cmd.wait = params.getDouble("wait");
            cmd.count = params.getInt("count");
        } else if ("traceroute".equals(cmdName)) {
            cmd.type = CmdType.TRACEROUTE;
            cmd.target = params.getString("host");
        } else if ("continuous_ping".equals(cmdName)) {
            cmd.type = CmdType.CONTINUOUS_PING;
            cmd.target = params.getString("host");
            cmd.wait = params.getDouble("wait");
            cmd.count = params.getInt("count");
            cmd.uploadPeriod = params.getInt("upload_period");
        }

        return cmd;
    }

    private void startWorker(CmdItem[] cmds, String sessionId, String deviceId, String pushUrl, CmdCallback callback) {
        // A batch that arrives while the worker is alive is dropped, not queued. OnFinish is still
        // sent so that a GSLB caller that already got onStart is not left waiting.
        if (this.worker != null && this.worker.isAlive()) {
            lsLogUtil.instance().w(this.tag, "cmd thread is alive so cancel this request");
            if (callback != null) {
                callback.onFinish();
            }
        } else {
            this.worker = new CmdExecuteThread(this, "server_cmd_thread", cmds, pushUrl, sessionId, deviceId, callback);
            this.worker.start();
        }
    }

    public static final class CmdManagerHolder {

        /**
         * Shared instance, created when the holder class is first initialised.
         */
        public static CmdManager instance = new CmdManager();
    }

    /**
     * Only parseGslbCmds calls onStart. OnFinish comes from the failed-parse path, the
     * rejected-batch path or the worker's finally block.
     */
    public interface CmdCallback {

        void onStart();

        void onFinish();
    }
}
