/*
 * Declares a single callback that hands an implementer a NoviceTaskData payload to handle.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.NoviceTaskData;

public interface SingleNoviceTaskInterface {
    void singleNoviceTask(NoviceTaskData data);
}
