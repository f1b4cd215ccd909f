// Stand-in for the video-editing SDK (com.meicam.sdk): a clip on an audio track. Nothing is decoded.
package com.meicam.sdk;

public class NvsAudioClip extends NvsClip {
    NvsAudioClip(NvsTrack track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration);
    }
}
