package com.netease.LSMediaCapture;

public final class StreamSettings
{
    String userToken;
    String serverUrl;
    String userKey;
    MediaCaptureImpl media_Capture_impl;
    /**
     * Enabled by default; the other fields stay null until assigned.
     */
    boolean enabled = true;
}
