/*
 * Declares a single callback that hands an implementer a MsgOnLiveGiftData payload to handle.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.MsgOnLiveGiftData;

public interface MsgOnlineGiftInterface {
    void msgOnlineGift(MsgOnLiveGiftData data);
}
