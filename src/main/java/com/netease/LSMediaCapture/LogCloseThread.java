/*
 * Finishes log shutdown on a background thread: it uploads the current log file under its record
 * id when the json holds a non-empty url, then closes the shared database helper and clears it.
 */
package com.netease.LSMediaCapture;

final class LogCloseThread extends Thread {
    final lsLogUtil logUtil;

    LogCloseThread(lsLogUtil logUtil, String threadName) {
        super(threadName);
        this.logUtil = logUtil;
    }

    @Override
    public final void run() {
        if (!"".equals(this.logUtil.jsonObject.optString("url"))) {
            this.logUtil.sendSDKLog(this.logUtil.jsonObject, this.logUtil.mCurrentFileName, this.logUtil.mCurrentSqlId);
        }
        if (this.logUtil.mDbHelper != null) {
            this.logUtil.mDbHelper.close();
            this.logUtil.mDbHelper = null;
        }
    }
}
