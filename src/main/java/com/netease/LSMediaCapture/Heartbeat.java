package com.netease.LSMediaCapture;

/**
 * Placeholder that holds MediaCaptureImpl.qosController while the close request runs.
 */
final class Heartbeat {
}
