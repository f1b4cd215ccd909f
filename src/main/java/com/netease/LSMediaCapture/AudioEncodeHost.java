/*
 * Lets the audio encode thread report when it starts and when it stops.
 */
package com.netease.LSMediaCapture;

interface AudioEncodeHost {
    void onAudioEncodeThreadStart();

    void onAudioEncodeThreadStop();
}
