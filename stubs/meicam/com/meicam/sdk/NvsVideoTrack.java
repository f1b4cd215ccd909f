// Stand-in for the video-editing SDK (com.meicam.sdk): a video track. Clips are appended from
// files the stand-in streaming context can read (see NvsStreamingContext.getAVFileInfo).
package com.meicam.sdk;

public class NvsVideoTrack extends NvsTrack {
    // transition after clip i (built-in name, "" for none)
    private final java.util.Map<Integer, String> m_transitions = new java.util.HashMap<>();

    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
    }

    public NvsVideoClip appendClip(String filePath) {
        Long duration = fileDuration(filePath);
        if (duration == null) {
            return null;
        }
        NvsVideoClip clip = new NvsVideoClip(this, filePath, duration);
        m_clips.add(clip);
        return clip;
    }


    public NvsVideoClip getClipByIndex(int clipIndex) {
        if (clipIndex < 0 || clipIndex >= m_clips.size()) {
            return null;
        }
        return (NvsVideoClip) m_clips.get(clipIndex);
    }

    public void setBuiltinTransition(int srcClipIndex, String transitionName) {
        if (srcClipIndex >= 0 && srcClipIndex < m_clips.size() - 1) {
            m_transitions.put(srcClipIndex, transitionName == null ? "" : transitionName);
        }
    }
}
