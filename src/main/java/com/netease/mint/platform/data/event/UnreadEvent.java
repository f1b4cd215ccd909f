/*
 * Event carrying one int type, fixed at construction.
 */
package com.netease.mint.platform.data.event;

public class UnreadEvent {

    private int type;

    public UnreadEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
