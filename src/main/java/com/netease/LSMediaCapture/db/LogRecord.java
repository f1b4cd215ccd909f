package com.netease.LSMediaCapture.db;

/**
 * upload_log 表的一行: 一个待上传的 SDK 日志文件.
 */
public class LogRecord {
    public int id = -1;
    public String sdkInfo;
    public String sdkLogPath;
    public int status;
    public String createTime;
}
