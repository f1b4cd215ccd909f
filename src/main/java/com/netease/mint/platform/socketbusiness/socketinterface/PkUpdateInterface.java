/*
 * Declares a single callback that passes a PkMatchUpData payload to its implementer.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.PkMatchUpData;

public interface PkUpdateInterface {
    void pkUpdate(PkMatchUpData data);
}
