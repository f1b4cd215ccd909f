/*
 * Declares a single callback that passes a GlobalData payload to its implementer.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.GlobalData;

public interface MsgGlobalInterface {
    void msgGlobal(GlobalData data);
}
