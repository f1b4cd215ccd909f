// Stand-in for the NetEase IM SDK (com.netease.nimlib): what a message holds.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    tip,
    /** an attachment the app parses with its MsgAttachmentParser */
    custom
}
