// Stand-in for the NetEase IM SDK (com.netease.nimlib): turns the attach text of a custom message into the
// app's MsgAttachment (registered with MsgService.registerCustomAttachmentParser).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
