/*
 * Declares one callback taking MsgManageData, the same payload type AnchorNotifyInterface
 * receives.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.MsgManageData;

public interface AnchorWarningInterface {
   void anchorWarning(MsgManageData data);
}
