// Stand-in for the NetEase IM SDK (com.netease.nimlib): the app's own payload of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The payload as JSON text (send: for sending). */
    String toJson(boolean send);
}
