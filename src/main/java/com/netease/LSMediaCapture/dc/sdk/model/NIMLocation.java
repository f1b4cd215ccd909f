/*
 * Immutable record of one position fix: type and coordinate-system codes, latitude, longitude,
 * altitude, accuracy and time, all fixed at construction, with no accessors in this class.
 */
package com.netease.LSMediaCapture.dc.sdk.model;

public class NIMLocation {
    private final int type;
    private final int coordinateType;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float accuracy;
    private final long time;

    public NIMLocation(int type, int coordinateType, double latitude, double longitude, double altitude,
                       float accuracy, long time) {
        this.type = type;
        this.coordinateType = coordinateType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.time = time;
    }
}
