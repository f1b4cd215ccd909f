/*
 * Generic event that pairs a MsgEventType with a String, a payload of type T, or both. The four
 * constructors decide which of these are set and leave the rest null.
 */
package com.netease.mint.platform.data.event;

/**
 * 业务消息通知
 *
 */
public class MsgEvent<T> implements BaseEvent{
    private String msg;
    private T t;
    private MsgEventType actionType;
    /**
     * Set only by the String, int, MsgEventType constructor and otherwise 0. No accessor reads or
     * writes it.
     */
    private int shareType;

    /**
     * Leaves msg null, so getMsg returns null for payload-only events.
     */
    public MsgEvent(T t, MsgEventType actionType) {
        this.t = t;
        this.actionType = actionType;
    }

    public MsgEvent(String msg, int shareType, MsgEventType actionType) {
        this.msg = msg;
        this.actionType = actionType;
        this.shareType = shareType;
    }

    public MsgEvent(String msg, MsgEventType actionType) {
        this.msg = msg;
        this.actionType = actionType;
    }

    public MsgEvent(String msg, T t, MsgEventType actionType){
        this.msg = msg;
        this.t = t;
        this.actionType = actionType;
    }

    public T getT() {
        return t;
    }
    public void setT(T t) {
        this.t = t;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public MsgEventType getActionType() {
        return actionType;
    }
    public void setActionType(MsgEventType actionType) {
        this.actionType = actionType;
    }
}
