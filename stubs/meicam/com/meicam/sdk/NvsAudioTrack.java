// Stand-in for the video-editing SDK (com.meicam.sdk): an audio track (clips from audio files the
// stand-in streaming context can read).
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {
    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    public NvsAudioClip appendClip(String filePath) {
        Long duration = fileDuration(filePath);
        if (duration == null) {
            return null;
        }
        NvsAudioClip clip = new NvsAudioClip(this, filePath, duration);
        m_clips.add(clip);
        return clip;
    }

    // Placed at inPoint after the last clip; the time between them stays silent.
    public NvsAudioClip addClip(String filePath, long inPoint) {
        long end = getDuration();
        NvsAudioClip clip = appendClip(filePath);
        if (clip != null) {
            clip.m_gapBefore = Math.max(0, inPoint - end);
        }
        return clip;
    }

    public NvsAudioClip getClipByIndex(int clipIndex) {
        if (clipIndex < 0 || clipIndex >= m_clips.size()) {
            return null;
        }
        return (NvsAudioClip) m_clips.get(clipIndex);
    }
}
