// Stand-in for the video-editing SDK (com.meicam.sdk): a caption on the timeline. It keeps the
// text, the time range, the style package id, the colour, the font size and its placement
// (translation, scale, rotation) in the timeline's canonical coordinates; nothing is drawn. The
// bounding box is worked out from the font size, the text length and the placement.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

public class NvsTimelineCaption {
    final long m_seq;
    long m_inPoint;
    long m_outPoint;
    private String m_text;
    private String m_styleId = "";
    private NvsColor m_textColor = new NvsColor(1, 1, 1, 1);
    private float m_fontSize = 72;
    private final PointF m_anchor = new PointF(0, 0);
    private final PointF m_translation = new PointF(0, 0);
    private float m_scaleX = 1;
    private float m_scaleY = 1;
    private float m_rotation = 0;

    NvsTimelineCaption(long seq, String text, long inPoint, long outPoint) {
        m_seq = seq;
        m_text = text;
        m_inPoint = inPoint;
        m_outPoint = outPoint;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public boolean applyCaptionStyle(String captionStylePackageId) {
        m_styleId = captionStylePackageId == null ? "" : captionStylePackageId;
        return true;
    }

    public String getCaptionStylePackageId() {
        return m_styleId;
    }

    public NvsColor getTextColor() {
        return new NvsColor(m_textColor.r, m_textColor.g, m_textColor.b, m_textColor.a);
    }

    public void setTextColor(NvsColor textColor) {
        if (textColor != null) {
            m_textColor = new NvsColor(textColor.r, textColor.g, textColor.b, textColor.a);
        }
    }

    public float getFontSize() {
        return m_fontSize;
    }

    public void setFontSize(float fontSize) {
        m_fontSize = fontSize;
    }

    public PointF getAnchorPoint() {
        return new PointF(m_anchor.x, m_anchor.y);
    }

    public PointF getCaptionTranslation() {
        return new PointF(m_translation.x, m_translation.y);
    }

    public void translateCaption(PointF translationOffset) {
        m_translation.offset(translationOffset.x, translationOffset.y);
    }

    public float getScaleX() {
        return m_scaleX;
    }

    public float getScaleY() {
        return m_scaleY;
    }

    public void scaleCaption(float scaleFactor, PointF anchor) {
        m_scaleX *= scaleFactor;
        m_scaleY *= scaleFactor;
        NvsTimeline.scaleAbout(m_translation, scaleFactor, anchor);
    }

    public float getRotationZ() {
        return m_rotation;
    }

    public void rotateCaption(float angle) {
        m_rotation += angle;
    }

    public List<PointF> getBoundingRectangleVertices() {
        int chars = m_text == null ? 1 : Math.max(1, m_text.length());
        float w = chars * m_fontSize * m_scaleX;
        float h = m_fontSize * 1.2f * m_scaleY;
        return NvsTimeline.box(m_translation, w, h, m_rotation);
    }
}
