/*
 * Two message-management kinds, used by name, with no values or behaviour attached.
 */
package com.netease.mint.platform.nim.socketdata.base;

public enum MsgManageType {

    sys_message,
    delete_manager
}
