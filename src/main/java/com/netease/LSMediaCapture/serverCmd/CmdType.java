/*
 * The five diagnostic command kinds a CmdItem can carry.
 */
package com.netease.LSMediaCapture.serverCmd;

enum CmdType {
    GET, POST, PING, TRACEROUTE, CONTINUOUS_PING
}
