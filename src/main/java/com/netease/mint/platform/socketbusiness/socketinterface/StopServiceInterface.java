/*
 * Declares a single callback that passes a StopServiceData payload to its implementer.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.StopServiceData;

public interface StopServiceInterface {
    void stopService(StopServiceData data);
}
