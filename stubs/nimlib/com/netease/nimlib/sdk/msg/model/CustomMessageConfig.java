// Stand-in for the NetEase IM SDK (com.netease.nimlib): per-message switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** false: the message does not add to the receiver's unread count */
    public boolean enableUnreadCount = true;
}
