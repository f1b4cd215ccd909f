/*
 * Declares a single callback that hands an implementer an AnchorExitData payload.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;

public interface AnchorExitInterface {

    void anchorExit(AnchorExitData data);
}
