// Stand-in for the video-editing SDK (com.meicam.sdk): media file information as the stand-in
// streaming context found it (type 0 video, 1 audio, 2 image; duration in microseconds).
package com.meicam.sdk;

public class NvsAVFileInfo {
    public static final int AV_FILE_TYPE_AUDIOVIDEO = 0;
    public static final int AV_FILE_TYPE_AUDIO = 1;
    public static final int AV_FILE_TYPE_IMAGE = 2;

    int m_type;
    long m_duration;
    int m_videoStreamCount;
    int m_width;
    int m_height;
    int m_rotation;

    public int getAVFileType() {
        return m_type;
    }

    public long getDuration() {
        return m_duration;
    }

    public int getVideoStreamCount() {
        return m_videoStreamCount;
    }

    public NvsSize getVideoStreamDimension(int streamIndex) {
        return new NvsSize(m_width, m_height);
    }

    public int getVideoStreamRotation(int streamIndex) {
        return m_rotation;
    }
}
