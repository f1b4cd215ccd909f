/*
 * Declares one callback taking MsgManageData, the same payload type AnchorWarningInterface
 * receives.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.MsgManageData;

public interface AnchorNotifyInterface {
    void anchorNotify(MsgManageData data);
}
