/*
 * Declares a single callback that passes a FunctionData payload to its implementer.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.FunctionData;

public interface FunctionUpdateInterface {
    void functionUpdate(FunctionData data);
}
