/*
 * Process-wide SDK logger. Messages are filtered by a level and handed to the native library,
 * which writes them into one timestamped file per initialisation, while a small SQLite table
 * records which files to upload. initLogFile must run first: it sets the context, level and
 * current file, then starts background upload of earlier records and cleanup of old files.
 * setPushUrl and changeLogLevel add or drop the current file's record, and unInit uploads it and
 * closes the database. Helper threads read the package-private json parameters, file name, record
 * id and database helper directly.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.netease.LSMediaCapture.db.DbHelper;
import com.netease.LSMediaCapture.db.LogRecord;
import com.netease.LSMediaCapture.http.LogPoster;
import com.netease.LSMediaCapture.http.ServerAddressConfig;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;
import com.netease.vcloud.video.AbstractLog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the VcloudLog callbacks so other code can log through it. Each call writes to the
 * file when the level allows and to logcat when debug is set.
 */
public class lsLogUtil implements AbstractLog.VcloudLog {
    private static final String TAG = "NeteaseLiveStream";

    /**
     * Static, so it applies to every caller, and initLogFile also passes it to the native side
     * when it sets up a new file.
     */
    public static boolean debug;     // 输出系统相关log，不会被上传到服务端

    // 日志最长保存时间，7天
    private final long mExpiration = 604800000;

    /**
     * The filters compare ordinals, ERROR 0 through DETAIL 4, and a message is written when the
     * current ordinal is at least the message's. At WARN (1), w and e are written while i, d and v
     * are not.
     */
    public enum LogLevel {
        ERROR, WARN, INFO, DEBUG, DETAIL
    }  // 日志等级

    private LogLevel mLogLevel = LogLevel.WARN;       // 当前pushsdk设置的日志等级，对应到c部分的日志等级
    private Context mContext;
    private boolean mUpload;       // 是否上传日志到服务器
    /**
     * Bit values for the native changeLogLevel; setNativeLogLevel maps each LogLevel to exactly
     * one of them.
     */
    private int NATIVE_LOG_ERROR = 1;
    private int NATIVE_LOG_WARNING = 2;
    private int NATIVE_LOG_INFO = 4;
    private int NATIVE_LOG_DEBUG = 8;
    private int NATIVE_LOG_DETAIL = 16;

    String mCurrentFileName; // 当前写入日志的文件名
    /**
     * Set after each insert, reset to -1 when upload is turned off, and handed over by
     * LogCloseThread so that a confirmed upload removes this record.
     */
    int mCurrentSqlId = -1; // 当前写入日志的上传SQL索引

    // 格式化日志名字格式
    DateFormat formatter_file_name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

    /**
     * Formats the per-line timestamp inside the synchronized printLog and the create_time header
     * line.
     */
    private DateFormat formatter_log = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    // 日志上传记录数据库
    DbHelper mDbHelper;

    // 日志上传需要校验的参数
    JSONObject jsonObject = new JSONObject();

    /**
     * Holder idiom: the singleton is built on the first call to instance(), and JVM class
     * initialisation runs that creation once even across threads.
     */
    private static final class InstanceHolder {
        public static lsLogUtil instance = new lsLogUtil();
    }

    public static lsLogUtil instance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so instance() is the only way to obtain the logger.
     */
    private lsLogUtil() {
    }

    /**
     * ******日志文件操作*********
     */
    public void initLogFile(Context context, LogLevel logLevel, boolean upload) {
        // 1. 初始化存放日志目录
        if (logLevel != null) {
            // A null level keeps the previous one, which starts as WARN.
            mLogLevel = logLevel;
        }
        mUpload = upload;
        mContext = context;
        String date = formatter_file_name.format(new Date());
        // 日志目录：/sdcard/Netease/livelog/<包名路径>/log_android_push_<时间>.log
        String logDir = Environment.getExternalStorageDirectory().getPath() + "/Netease/livelog/" + context.getPackageName().replace(".", "/") + "/";
        // If the directory cannot be made, the failure shows up as an exception from createNewFile
        // below, which the catch only prints.
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name depends on the second of initialisation. OldLogCleaner parses the text after
        // this 17-character prefix with formatter_file_name, so the prefix and format must change
        // together.
        String fileName = "log_android_push_" + date + ".log";
        mCurrentFileName = logDir + fileName;

        try {

            File file = new File(mCurrentFileName);

            // An existing file, reached only by a repeat call within the same second, gets no new
            // header and no native path setup.
            if (file.exists()) {
            } else {
                boolean newFileSuccess = file.createNewFile();
                if (newFileSuccess) {
                    // Path and level go to the native side here, before the first writeLog, so the
                    // device header lands in the new file.
                    setNativeLogLevel(mLogLevel, mCurrentFileName); // 根据日志等级设置c部分日志等级
                    // 首先在日志中输出设备信息
                    String message = collectDeviceInfo(context);
                    lsMediaNative.writeLog(message);
                }
            }
            // Each init resets the url upload parameter; setPushUrl replaces it later.
            jsonObject.put("url", "no_push_url");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 先上传之前的日志
        upLoadPreLog();

        // 删除过期的日志文件
        deleteOldLog(logDir);
    }

    private void deleteOldLog(String logDir) {
        // initLogFile starts this right after the upload thread, so cleanup and upload of earlier
        // logs run side by side.
        new OldLogCleaner(this, logDir).start();
    }

    public void changeLogLevel(LogLevel logLevel, boolean upload) {
        // A null or unchanged level does nothing. A change is logged at WARN before switching, and
        // passing no file name updates only the native level.
        if (logLevel != null && logLevel != mLogLevel) {
            w(TAG, "changeLogLevel from " + mLogLevel + " to " + logLevel);
            mLogLevel = logLevel;
            setNativeLogLevel(logLevel, null);
        }

        // Turning upload on adds a record for the current file with the current json. Turning it
        // off removes that record and clears the id. An unchanged flag leaves the table alone.
        if (upload != mUpload) {
            if (upload) {
                insertSql(jsonObject, mCurrentFileName);
            } else {
                deleteSql(mCurrentSqlId);
                mCurrentSqlId = -1;
            }
        }
        mUpload = upload;
    }

    private void setNativeLogLevel(LogLevel logLevel, String fileName) {
        // Every current LogLevel has its own case below, so this default is overwritten in each
        // case.
        int level = NATIVE_LOG_WARNING;
        switch (logLevel) {
            case ERROR:
                level = NATIVE_LOG_ERROR;
                break;
            case WARN:
                level = NATIVE_LOG_WARNING;
                break;
            case INFO:
                level = NATIVE_LOG_INFO;
                break;
            case DEBUG:
                level = NATIVE_LOG_DEBUG;
                break;
            case DETAIL:
                level = NATIVE_LOG_DETAIL;
                break;
        }

        // With a file name this is first initialisation and gives the native side the path
        // before the level is set. Otherwise only the level changes.
        if (fileName != null) {     // 第一次初始化
            lsMediaNative.SetLogLevel(debug, fileName);
        }
        lsMediaNative.changeLogLevel(level);
    }

    /**
     * 设置推流地址，并记录到上传参数中
     */
    public void setPushUrl(String pushUrl) {
        try {
            // With upload on, each call inserts a new record; insertSql trims older ones, so
            // repeats leave at most five rows.
            jsonObject.put("url", pushUrl);
            if (mUpload) {
                insertSql(jsonObject, mCurrentFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送之前的SDK日志
     */
    private void upLoadPreLog() {
        // The query runs on the calling thread before the thread starts; only the sending happens
        // in the background.
        List<LogRecord> logs = selectSql();
        new LogUploadThread(this, "sendSDKLogThread", logs).start();
    }

    // 需要上传时在后台上传当前日志并关闭数据库，否则直接关闭数据库
    public void unInit() {
        // With upload on, sending and closing both happen on LogCloseThread, so unInit returns at
        // once.
        if (mUpload) {
            new LogCloseThread(this, "sendSDKLogThread").start();
        } else if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
        }
    }

    /**
     * ******日志上传操作*********
     */
    private DbHelper getDbHelper() {
        // Opened lazily, and reopened if unInit has cleared it. LogCloseThread may clear the field
        // meanwhile, so the helper is handed back from a local.
        DbHelper helper = mDbHelper;
        if (helper == null) {
            helper = new DbHelper();
            helper.open(mContext);
            mDbHelper = helper;
        }
        return helper;
    }

    private List<LogRecord> selectSql() {
        return getDbHelper().queryAll();
    }

    private int getLastSqlId() {
        return getDbHelper().getLastId();
    }

    private void insertSql(JSONObject sdkInfo, String sdkLog) {
        LogRecord log = new LogRecord();
        log.sdkInfo = sdkInfo.toString();
        log.sdkLogPath = sdkLog;
        log.status = 0;
        log.createTime = sdkInfo.optString("create_time");

        DbHelper dbHelper = getDbHelper();
        // With no open database nothing is inserted, but mCurrentSqlId is still read from
        // getLastId afterwards.
        if (dbHelper.database != null) {
            Cursor cursor = null;
            try {
                // 只保留最新的几条记录
                String sql = "SELECT id FROM upload_log ORDER BY id DESC";
                cursor = dbHelper.database.rawQuery(sql, null);
                // Trims the table to the newest four before inserting. With ids 10 to 15,
                // descending order is 15,14,13,12,11,10, and position 3 is 12. Deleting ids below
                // 12 leaves 12 to 15, and the insert makes five.
                if (cursor.getCount() > 4) {
                    cursor.moveToPosition(3);
                    int deleteId = cursor.getInt(0);
                    String deleteSql = "id < ?";
                    dbHelper.database.delete("upload_log", deleteSql, new String[]{String.valueOf(deleteId)});
                }
                dbHelper.database.execSQL("INSERT INTO upload_log(sdkInfo,sdkLog,status,createTime) VALUES(?,?,?,?)",
                        new Object[]{log.sdkInfo, log.sdkLogPath, log.status, log.createTime});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // The current record's id is taken from getLastId right after the insert.
        mCurrentSqlId = getLastSqlId();
    }

    /**
     * Package-private for LogUploadThread. Without an open database this does nothing, and an id
     * that matches no row deletes nothing.
     */
    final void deleteSql(int id) {
        DbHelper dbHelper = getDbHelper();
        if (dbHelper.database != null) {
            dbHelper.database.delete("upload_log", "id = ?", new String[]{String.valueOf(id)});
        }
    }


    /**
     * 上传SDK日志，成功后删除日志文件和对应的上传记录
     */
    final void sendSDKLog(JSONObject data, String filePath, int id) {
        final String url = ServerAddressConfig.uploadLogUrl;

        boolean logReset = false;
        // Every key of the json record becomes a string form field, so the fields set in
        // collectDeviceInfo and setPushUrl travel with the file.
        Map<String, String> params = new HashMap<String, String>(); // 日志基本信息
        Iterator<String> keys_sdk = data.keys();
        while (keys_sdk.hasNext()) {
            String key = keys_sdk.next();
            String value = data.opt(key).toString();
            params.put(key, value);
        }

        Map<String, String> files = new HashMap<String, String>();
        files.put("sdkLog", filePath);
        LogPoster task = new LogPoster(url, params, files);
        boolean _SdkLogSendSuccess = task.upload();
        boolean _StaticsLogSendSuccess = false;
        // A non-empty result list counts as a second success signal next to the boolean from
        // upload.
        if (task.results.size() > 0) {
            _StaticsLogSendSuccess = true;
        }

        // isUploadConfirmed decides only if at least one signal succeeded. If both failed, the
        // file and record stay, and the next initLogFile tries them again.
        if (_SdkLogSendSuccess || _StaticsLogSendSuccess) {
            logReset = task.isUploadConfirmed(_StaticsLogSendSuccess, _SdkLogSendSuccess);
        }

        if (logReset) {
            File file = new File(filePath);
            if (file.exists()) {
                boolean delete = file.delete();
                lsLogUtil.instance().i(TAG, "delete log file: " + delete + "  " + filePath);
            }

            // -1 means there is no record, as when upload was never on, so there is nothing to
            // delete.
            if (id != -1) {
                deleteSql(id); // 删除对应的上传记录
            }
        }
    }


    /**
     * ******文件写入操作*********
     */
    private String collectDeviceInfo(Context ctx) {
        // Builds a readable header for the log file and, at the same time, fills jsonObject with
        // fields that later become upload parameters.
        StringBuilder sb = new StringBuilder();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("platform", 0);
            AndroidDeviceUtil du = new AndroidDeviceUtil(ctx);
            sb.append("create_time = " + formatter_log.format(new Date()) + "\n");
            jsonObject.put("create_time", System.currentTimeMillis());
            sb.append("vendor = " + Build.MANUFACTURER + "\n");// 获取设备供应商
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            sb.append("model = " + Build.MODEL + "\n");// 获取设备型号
            sb.append("cpuABI = " + Build.CPU_ABI + "\n");
            sb.append("osVersion = " + Build.VERSION.RELEASE + "\n");// 获取系统版本
            String deviceId = du.getDeviceID(); // 手机ID
            sb.append("device_id = " + deviceId + "\n");
            jsonObject.put("device_id", deviceId);
            String networkType = du.getNetWorkType();
            sb.append("network = " + networkType + "\n"); // 设备网络类型
            jsonObject.put("network", networkType);
            String isp = du.getOperators();
            sb.append("isp = " + isp + "\n"); 			 // 运营商
            // Only an operator value that is neither null nor the text null becomes a parameter;
            // the header line shows whatever was returned.
            if (isp != null && !"null".equals(isp)) {
                jsonObject.put("isp", isp);
            }
            sb.append("sdk_version = v2.9.0\n");
            jsonObject.put("sdk_version", "v2.9.0-and");
            sb.append("\r\n");
        } catch (Exception e) {
        }
        // Any exception stops collection early, and the header built so far is returned.
        return sb.toString();
    }

    @Override
    public void v(String logTag, String msg) {
        // DETAIL is the highest level, so verbose lines reach the file only when every level is
        // enabled.
        if (mLogLevel.ordinal() >= LogLevel.DETAIL.ordinal()) {
            printLog(msg, "detail", null, logTag);
        }

        if (debug) {
            Log.v(TAG + "_" + logTag, msg);
        }
    }

    /**
     * The flag only decides logcat output; the file write still follows the level, and both frame
     * the message with dashes.
     */
    public void i(String logTag, String msg, boolean consoleOnly) {
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog("------------ " + msg + " ------------", "info", null, logTag);
        }

        if (consoleOnly) {
            Log.i(TAG + "_" + logTag, "------------ " + msg + " ------------");
        }
    }

    @Override
    public void i(String logTag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog(msg, "info", null, logTag);
        }

        if (debug) {
            Log.i(TAG + "_" + logTag, msg);
        }
    }

    @Override
    public void d(String logTag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.DEBUG.ordinal()) {
            printLog(msg, "debug", null, logTag);
        }

        if (debug) {
            Log.d(TAG + "_" + logTag, msg);
        }
    }

    @Override
    public void w(String logTag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, "warning", null, logTag);
        }

        if (debug) {
            Log.w(TAG + "_" + logTag, msg);
        }
    }

    @Override
    public void w(String logTag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, "warning", tr, logTag);
        }

        // With a throwable, warnings go to logcat at error priority.
        if (debug) {
            Log.e(TAG + "_" + logTag, msg, tr);
        }
    }

    @Override
    public void e(String logTag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", null, logTag);
        }

        if (debug) {
            Log.e(TAG + "_" + logTag, msg);
        }
    }

    /**
     * Same as e(logTag, msg), except logcat output follows the argument instead of debug.
     */
    public void e(String logTag, String msg, boolean console) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", null, logTag);
        }

        if (console) {
            Log.e(TAG + "_" + logTag, msg);
        }
    }

    @Override
    public void e(String logTag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", tr, logTag);
        }

        if (debug) {
            Log.e(TAG + "_" + logTag, msg, tr);
        }
    }

    /**
     * Being synchronized keeps concurrent callers from overlapping on formatter_log and on the
     * native write.
     */
    private synchronized void printLog(String msg, String logLevel, Throwable tr, String logTag) {
        String String_External_Storage_State = Environment.getExternalStorageState();
        // Without mounted external storage the line is dropped and only a notice goes to standard
        // output.
        if (!Environment.MEDIA_MOUNTED.equals(String_External_Storage_State)) {
            System.out.println("writeLogToFile not ready");
        } else {
            String logContent = "[" + logLevel + "] " + formatter_log.format(new Date()) + " " + Thread.currentThread().getId() + "/" + logTag + ": " + msg + "\n";
            if (tr == null) {
            } else {
                // With a throwable, the line carries only the message and stack trace, without the
                // level, time, thread id and tag prefix.
                logContent = msg + '\n' + Log.getStackTraceString(tr) + '\n';
            }

            lsMediaNative.writeLog(logContent);
        }
    }

}
