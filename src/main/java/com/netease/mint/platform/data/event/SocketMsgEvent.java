/*
 * Wraps incoming socket data together with its CustomAttachmentType and a creation time. Events
 * are ordered by that time, so sorting a collection of them puts the earliest first.
 */
package com.netease.mint.platform.data.event;

import android.support.annotation.NonNull;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;

/**
 * socket事件接收bean
 *
 */
public class SocketMsgEvent  implements Comparable<SocketMsgEvent>{

    private BaseSocketData socketData;
    /**
     * Stays 0 when the two-argument constructor is used, so such events sort before any event with
     * a positive time.
     */
    private long createTime;
    private CustomAttachmentType socketMsgType;

    public SocketMsgEvent(BaseSocketData socketData,CustomAttachmentType type){
        this.socketData = socketData;
        this.socketMsgType = type;

    }

    public SocketMsgEvent(BaseSocketData socketData,CustomAttachmentType type,long createTime){
        this.socketData = socketData;
        this.createTime = createTime;
        this.socketMsgType = type;

    }

    public BaseSocketData getSocketData() {
        return socketData;
    }

    public void setSocketData(BaseSocketData socketData) {
        this.socketData = socketData;
    }

    public CustomAttachmentType getSocketMsgType() {
        return socketMsgType;
    }

    public void setSocketMsgType(CustomAttachmentType socketMsgType) {
        this.socketMsgType = socketMsgType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int compareTo(@NonNull SocketMsgEvent o) {
        // Long.compare avoids the overflow that subtracting and casting to int could cause. For
        // example, times 100 and 200 give -1, so the event at 100 comes first.
        return Long.compare(this.createTime, o.getCreateTime());
    }
}
