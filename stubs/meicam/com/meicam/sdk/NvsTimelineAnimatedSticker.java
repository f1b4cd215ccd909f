// Stand-in for the video-editing SDK (com.meicam.sdk): an animated sticker on the timeline. It
// keeps the package id, the time range, the placement (translation, scale, rotation, flip) and
// the gain of its sound; nothing is drawn. Package contents are not read, so a sticker has no
// sound of its own and a default length of 3 s.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

public class NvsTimelineAnimatedSticker {
    static final long DEFAULT_DURATION = 3000000;
    static final float DEFAULT_SIZE = 300;

    final long m_seq;
    long m_inPoint;
    long m_outPoint;
    private final String m_packageId;
    private final PointF m_translation = new PointF(0, 0);
    private float m_scale = 1;
    private float m_rotation = 0;
    private boolean m_horizontalFlip;
    private float m_leftGain = 1;
    private float m_rightGain = 1;

    NvsTimelineAnimatedSticker(long seq, long inPoint, long outPoint, String packageId) {
        m_seq = seq;
        m_inPoint = inPoint;
        m_outPoint = outPoint;
        m_packageId = packageId;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > m_inPoint) {
            m_outPoint = newOutPoint;
        }
        return m_outPoint;
    }

    public long getDefaultDuration() {
        return DEFAULT_DURATION;
    }

    public String getAnimatedStickerPackageId() {
        return m_packageId;
    }

    public PointF getTranslation() {
        return new PointF(m_translation.x, m_translation.y);
    }

    public void translateAnimatedSticker(PointF translationOffset) {
        m_translation.offset(translationOffset.x, translationOffset.y);
    }

    public float getScale() {
        return m_scale;
    }

    public void setScale(float scale) {
        m_scale = scale;
    }

    public void scaleAnimatedSticker(float scaleFactor, PointF anchor) {
        m_scale *= scaleFactor;
        NvsTimeline.scaleAbout(m_translation, scaleFactor, anchor);
    }

    public float getRotationZ() {
        return m_rotation;
    }

    public void rotateAnimatedSticker(float angle, PointF anchor) {
        m_rotation += angle;
    }

    public boolean getHorizontalFlip() {
        return m_horizontalFlip;
    }

    public void setHorizontalFlip(boolean flip) {
        m_horizontalFlip = flip;
    }

    public boolean hasAudio() {
        return false;
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(m_leftGain, m_rightGain);
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        m_leftGain = leftVolumeGain;
        m_rightGain = rightVolumeGain;
    }

    public List<PointF> getBoundingRectangleVertices() {
        float size = DEFAULT_SIZE * m_scale;
        return NvsTimeline.box(m_translation, size, size, m_rotation);
    }
}
