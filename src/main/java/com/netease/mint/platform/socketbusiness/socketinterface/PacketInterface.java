/*
 * Declares three callbacks with distinct payloads: PacketSendData, PacketResultData and
 * PacketGetListData. An implementer must handle all three, since none has a default body.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.nim.socketdata.business.PacketGetListData;
import com.netease.mint.platform.nim.socketdata.business.PacketResultData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;

public interface PacketInterface {
    void packetSend(PacketSendData data);

    void packetResult(PacketResultData data);

    void packetGetList(PacketGetListData data);
}
