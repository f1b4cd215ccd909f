/*
 * Mutable fields for one command, left at Java defaults until something assigns them.
 */
package com.netease.LSMediaCapture.serverCmd;

/**
 * 服务器下发的一条诊断命令及其参数.
 */
final class CmdItem {
    String name;
    CmdType type;
    String target;
    int timeout;
    int fileSize;
    int oneSize;
    double wait;
    int count;
    int uploadPeriod;
}
