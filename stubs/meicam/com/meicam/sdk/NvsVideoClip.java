// Stand-in for the video-editing SDK (com.meicam.sdk): a clip on a video track (file, trims,
// speed, extra rotation in quarter turns). Nothing is decoded.
package com.meicam.sdk;

public class NvsVideoClip extends NvsClip {
    int m_extraRotation;

    NvsVideoClip(NvsTrack track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration);
    }

    public void setExtraVideoRotation(int rotation) {
        m_extraRotation = ((rotation % 4) + 4) % 4;
    }

    public int getExtraVideoRotation() {
        return m_extraRotation;
    }
}
