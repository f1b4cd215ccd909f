/*
 * Uploads earlier log records on a background thread. Each record's stored JSON becomes the upload
 * parameters and its file is sent. A record whose file no longer exists is removed from the
 * database instead.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.db.LogRecord;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

final class LogUploadThread extends Thread {
    final lsLogUtil logUtil;
    final List logs;

    LogUploadThread(lsLogUtil logUtil, String threadName, List logs) {
        super(threadName);
        this.logUtil = logUtil;
        this.logs = logs;
    }

    @Override
    public final void run() {
        JSONObject object = null;
        try {
            for (LogRecord log : (List<LogRecord>) logs) {
                // The catch inside the loop means a malformed JSON entry or a failed send skips
                // only that record, and the rest are still tried.
                try {
                    object = new JSONObject(log.sdkInfo);
                    if (new File(log.sdkLogPath).exists()) {
                        logUtil.sendSDKLog(object, log.sdkLogPath, log.id);
                    } else {
                        logUtil.deleteSql(log.id);
                    }
                } catch (Exception jsonEx) {
                    jsonEx.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
