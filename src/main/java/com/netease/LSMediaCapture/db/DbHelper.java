/*
 * Opens a local SQLite file holding one table of log-upload rows and reads it back for the upload
 * code. open must run before the queries; if the file cannot be opened, database stays null and
 * the reads return an empty list or -1 instead of failing. close drops both the helper and the
 * handle, so after it every read takes the empty path again until open is called anew.
 */
package com.netease.LSMediaCapture.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 日志上传记录库. 上传线程、关闭线程和推流初始化都会用到, 方法之间互斥; 库已关闭时查询得到空结果.
 */
public class DbHelper {

    private static final String DB_NAME = "lsmediacapture_log.db";
    private static final int DB_VERSION = 1;

    public SQLiteDatabase database;
    private SQLiteOpenHelper openHelper;

    public synchronized void open(Context context) {
        openHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the file is first created; the sdkLog column holds a log file
                // path and is read back into sdkLogPath.
                db.execSQL("CREATE TABLE IF NOT EXISTS upload_log(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " sdkInfo TEXT, sdkLog TEXT, status INTEGER, createTime TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        try {
            // Any failure to open or create the file is swallowed, leaving database null for the
            // guards in the read methods.
            database = openHelper.getWritableDatabase();
        } catch (Exception e) {
            database = null;
        }
    }

    public synchronized List<LogRecord> queryAll() {
        List<LogRecord> records = new ArrayList<>();
        if (database == null || !database.isOpen()) {
            return records;
        }
        Cursor cursor = null;
        try {
            // Rows come back in ascending id order, so the list runs from the oldest insert to the
            // newest; column indexes 0 to 4 follow this select list.
            cursor = database.rawQuery("SELECT id, sdkInfo, sdkLog, status, createTime FROM upload_log ORDER BY id", null);
            while (cursor.moveToNext()) {
                LogRecord record = new LogRecord();
                record.id = cursor.getInt(0);
                record.sdkInfo = cursor.getString(1);
                record.sdkLogPath = cursor.getString(2);
                record.status = cursor.getInt(3);
                record.createTime = cursor.getString(4);
                records.add(record);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * 最新一行的 id, 没有记录时为 -1.
     */
    public synchronized int getLastId() {
        if (database == null || !database.isOpen()) {
            return -1;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT MAX(id) FROM upload_log", null);
            // MAX over an empty table still yields one row holding NULL, so the isNull check is
            // what turns no rows into -1.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        database = null;
    }
}
