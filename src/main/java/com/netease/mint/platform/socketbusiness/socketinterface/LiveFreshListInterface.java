/*
 * Declares a single callback that hands an implementer a LiveFreshListData payload to handle.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.LiveFreshListData;

public interface LiveFreshListInterface {
    void liveFreshList(LiveFreshListData data);
}
