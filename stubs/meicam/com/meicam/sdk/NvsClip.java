// Stand-in for the video-editing SDK (com.meicam.sdk): a clip on a track. It keeps the file, the
// trim points, the speed, the gain and the effect names; its place on the timeline follows the
// clips before it on the track. Nothing is decoded.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds trims, speed, gain and effect names in memory and decodes nothing; affectSibling and
 * keepAudioPitch are ignored. Timeline length is the trimmed span over speed, rounded: trim
 * 0..3000000 at speed 2 gives 1500000. A trim crossing the other trim point, or a speed of zero or
 * less, keeps the old value.
 */
public class NvsClip {
    NvsTrack m_track;
    String m_filePath;
    long m_fileDuration;
    long m_trimIn;
    long m_trimOut;
    long m_gapBefore;
    double m_speed = 1.0;
    float m_leftGain = 1.0f;
    float m_rightGain = 1.0f;
    final List<String> m_fxNames = new ArrayList<>();

    NvsClip(NvsTrack track, String filePath, long fileDuration) {
        m_track = track;
        m_filePath = filePath;
        m_fileDuration = fileDuration;
        m_trimIn = 0;
        m_trimOut = fileDuration;
    }

    long timelineDuration() {
        return (long) Math.floor((m_trimOut - m_trimIn) / m_speed + 0.5);
    }

    public String getFilePath() {
        return m_filePath;
    }

    public long getTrimIn() {
        return m_trimIn;
    }

    public long getTrimOut() {
        return m_trimOut;
    }

    public long getInPoint() {
        return m_track == null ? 0 : m_track.inPointOf(this);
    }

    public long getOutPoint() {
        return getInPoint() + timelineDuration();
    }

    public long changeTrimInPoint(long newTrimInPoint, boolean affectSibling) {
        if (newTrimInPoint < 0) {
            newTrimInPoint = 0;
        }
        if (newTrimInPoint < m_trimOut) {
            m_trimIn = newTrimInPoint;
        }
        return m_trimIn;
    }

    public long changeTrimOutPoint(long newTrimOutPoint, boolean affectSibling) {
        if (m_fileDuration > 0 && newTrimOutPoint > m_fileDuration) {
            newTrimOutPoint = m_fileDuration;
        }
        if (newTrimOutPoint > m_trimIn) {
            m_trimOut = newTrimOutPoint;
        }
        return m_trimOut;
    }

    public void changeSpeed(double newSpeed, boolean keepAudioPitch) {
        if (newSpeed > 0) {
            m_speed = newSpeed;
        }
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        m_leftGain = leftVolumeGain;
        m_rightGain = rightVolumeGain;
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(m_leftGain, m_rightGain);
    }

    public boolean appendFx(String fxName) {
        if (fxName == null || fxName.isEmpty()) {
            return false;
        }
        m_fxNames.add(fxName);
        return true;
    }

    public boolean removeFx(int fxIndex) {
        if (fxIndex < 0 || fxIndex >= m_fxNames.size()) {
            return false;
        }
        m_fxNames.remove(fxIndex);
        return true;
    }

}
