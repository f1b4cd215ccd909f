/*
 * Contract for reacting to a business error code and its server message.
 */
package com.netease.mint.net;

public interface ICommonBizHandler {
    void handleBizErrorCode(int bizErrorCode, String bizMsg);
}
