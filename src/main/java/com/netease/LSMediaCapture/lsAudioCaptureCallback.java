/*
 * Declares no methods; implementing it adds only the type itself.
 */
package com.netease.LSMediaCapture;

public interface lsAudioCaptureCallback {
}
