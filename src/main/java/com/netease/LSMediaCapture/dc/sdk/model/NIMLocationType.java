/*
 * Location source tag; its one constant carries the integer code 1.
 */
package com.netease.LSMediaCapture.dc.sdk.model;

public enum NIMLocationType {
    Google(1);

    private final int value;

    NIMLocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
