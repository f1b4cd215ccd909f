/*
 * Declares a single callback that passes a LiveUserListData payload to its implementer.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.LiveUserListData;

public interface LiveUserListInterface {
    void liveUserList(LiveUserListData data);
}
