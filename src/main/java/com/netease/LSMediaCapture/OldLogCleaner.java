/*
 * Deletes log files older than seven days from one directory on a background thread. Each file's
 * age comes from the timestamp in its name, not from file metadata.
 */
package com.netease.LSMediaCapture;

import java.io.File;
import java.util.Date;

final class OldLogCleaner extends Thread {
    final lsLogUtil logUtil;
    final String logDir;

    OldLogCleaner(lsLogUtil logUtil, String logDir) {
        this.logUtil = logUtil;
        this.logDir = logDir;
    }

    @Override
    public final void run() {
        Date date = null;
        String dateText = null;
        File file = new File(this.logDir);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            long nowInMillis = System.currentTimeMillis();
            for (File f : listFiles) {
                try {
                    String name = f.getName();
                    // Names have the form log_android_push_<time>.log, and that prefix is 17
                    // characters long, so this cuts out the time text. The text must match
                    // formatter_file_name. A file without that shape throws and is only logged.
                    dateText = name.substring(17, name.indexOf(".log")); // 获取日期
                    date = this.logUtil.formatter_file_name.parse(dateText);
                    // Seven days is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
                    if (nowInMillis - date.getTime() > 7 * 24 * 60 * 60 * 1000) {
                        f.delete();
                    }
                } catch (Exception e) {
                    logUtil.w("NeteaseLiveStream", "deleteOldLog parse date failed", e);
                }
            }
        }
    }
}
