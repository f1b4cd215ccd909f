// Stand-in for the video-editing SDK (com.meicam.sdk): a plain value class, timeline audio format.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
