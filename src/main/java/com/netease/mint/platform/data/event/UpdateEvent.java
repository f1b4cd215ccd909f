/*
 * Event wrapping any Object, fixed at construction and returned untyped.
 */
package com.netease.mint.platform.data.event;

public class UpdateEvent {

    private Object object;

    public UpdateEvent(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
