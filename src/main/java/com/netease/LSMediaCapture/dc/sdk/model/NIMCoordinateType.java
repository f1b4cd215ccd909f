/*
 * Coordinate system tag for a location; its single constant carries the code 1.
 */
package com.netease.LSMediaCapture.dc.sdk.model;

public enum NIMCoordinateType {
    WGS84(1);

    private final int value;

    NIMCoordinateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
