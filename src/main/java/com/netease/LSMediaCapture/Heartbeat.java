package com.netease.LSMediaCapture;

/**
 * Placeholder that holds MediaCaptureImpl.closeHeartbeat while the close request runs.
 */
final class Heartbeat {
}
