/*
 * Mutable holder for one caption's text, display span, colour, style, position offset, anchor,
 * per-axis scale, rotation and size. Each getter returns the field as stored, and each setter
 * overwrites it without checks. Callers must therefore keep any range or ordering rules
 * themselves.
 */
package com.meicam.wangyi.utils;

import android.graphics.PointF;

import com.meicam.sdk.NvsColor;

public class CaptionInfo {

    private String captionText;

    /**
     * A long timeline value paired with captionOutPoint; nothing here makes sure the in point
     * comes before the out point.
     */
    private long captionInPoint;

    private long captionOutPoint;

    private NvsColor captionColor;

    /**
     * The setter stores the given PointF object itself, so later changes to that object show up
     * here too; the same holds for captionAnchor and captionColor.
     */
    private PointF captionTranslation;

    private String captionSytle;

    /**
     * Float fields start at 0 in a new instance, so scale, rotation and size read as 0 until their
     * setters are called.
     */
    private float captionScaleX;

    private float captionScaleY;

    private PointF captionAnchor;

    private float captionRotation;

    private float captionSize;

    public float getCaptionSize() {
        return captionSize;
    }

    public void setCaptionSize(float captionSize) {
        this.captionSize = captionSize;
    }

    public PointF getCaptionTranslation() {
        return captionTranslation;
    }

    public void setCaptionTranslation(PointF captionTranslation) {
        this.captionTranslation = captionTranslation;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public long getCaptionInPoint() {
        return captionInPoint;
    }

    public void setCaptionInPoint(long captionInPoint) {
        this.captionInPoint = captionInPoint;
    }

    public long getCaptionOutPoint() {
        return captionOutPoint;
    }

    public void setCaptionOutPoint(long captionOutPoint) {
        this.captionOutPoint = captionOutPoint;
    }

    public NvsColor getCaptionColor() {
        return captionColor;
    }

    public void setCaptionColor(NvsColor captionColor) {
        this.captionColor = captionColor;
    }

    public String getCaptionSytle() {
        return captionSytle;
    }

    public void setCaptionSytle(String captionSytle) {
        this.captionSytle = captionSytle;
    }

    public float getCaptionScaleX() {
        return captionScaleX;
    }

    public void setCaptionScaleX(float captionScaleX) {
        this.captionScaleX = captionScaleX;
    }

    public float getCaptionScaleY() {
        return captionScaleY;
    }

    public void setCaptionScaleY(float captionScaleY) {
        this.captionScaleY = captionScaleY;
    }

    public PointF getCaptionAnchor() {
        return captionAnchor;
    }

    public void setCaptionAnchor(PointF captionAnchor) {
        this.captionAnchor = captionAnchor;
    }

    public float getCaptionRotation() {
        return captionRotation;
    }

    public void setCaptionRotation(float captionRotation) {
        this.captionRotation = captionRotation;
    }

}
