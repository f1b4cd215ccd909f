// Stand-in for the video-editing SDK (com.meicam.sdk): a track of clips laid end to end. It keeps
// the clips and the track gain; its duration is the sum of the clips' timeline durations.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack {
    final NvsTimeline m_timeline;
    final List<NvsClip> m_clips = new ArrayList<>();
    float m_leftGain = 1.0f;
    float m_rightGain = 1.0f;

    NvsTrack(NvsTimeline timeline) {
        m_timeline = timeline;
    }

    long inPointOf(NvsClip clip) {
        long pos = 0;
        for (NvsClip c : m_clips) {
            pos += c.m_gapBefore;
            if (c == clip) {
                return pos;
            }
            pos += c.timelineDuration();
        }
        return pos;
    }

    public long getDuration() {
        long pos = 0;
        for (NvsClip c : m_clips) {
            pos += c.m_gapBefore + c.timelineDuration();
        }
        return pos;
    }

    public int getClipCount() {
        return m_clips.size();
    }

    public boolean removeAllClips() {
        for (NvsClip c : m_clips) {
            c.m_track = null;
        }
        m_clips.clear();
        return true;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        m_leftGain = leftVolumeGain;
        m_rightGain = rightVolumeGain;
    }

    // File duration as the streaming context knows it; null when the file cannot be used.
    Long fileDuration(String filePath) {
        NvsStreamingContext ctx = NvsStreamingContext.getInstance();
        NvsAVFileInfo info = ctx == null ? null : ctx.getAVFileInfo(filePath);
        if (info == null) {
            return null;
        }
        if (info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE) {
            return NvsStreamingContext.IMAGE_CLIP_DEFAULT_DURATION;
        }
        return info.getDuration();
    }
}
