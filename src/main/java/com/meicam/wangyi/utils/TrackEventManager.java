/*
 * Static event-tracking entry point; its method body is empty, so calls do nothing.
 */
package com.meicam.wangyi.utils;

import java.util.Map;

public class TrackEventManager {


    public static final String USEMUSIC = "USEMUSIC";

    public static void trackEvent(String eventKey, Map<String, Object> dicStickerEvent) {

    }
}
