/*
 * Adds no fields to BaseSocketData, so its class alone identifies the message.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class SuspensionUnshowData extends BaseSocketData {

}
