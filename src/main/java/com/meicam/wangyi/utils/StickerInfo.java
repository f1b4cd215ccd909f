/*
 * Mutable holder for one sticker's placement: id, in and out points, scale, rotation, translation,
 * whether it has audio along with its volume, and a horizontal flip flag. It holds no logic; each
 * private field is read and written only through its own getter and setter.
 */
package com.meicam.wangyi.utils;

import android.graphics.PointF;

import com.meicam.sdk.NvsVolume;

public class StickerInfo
{
    private String stickerId;
    private long stickerInPoint;
    private long stickerOutPoint;
    private float stickeScale;
    private float stickeRotation;
    /**
     * Stored and returned by reference, so changing the returned PointF changes this sticker's
     * translation.
     */
    private PointF stickeTranslation;
    /**
     * Primitive field, so it is false until set.
     */
    private boolean    StickerHasAudio;
    /**
     * SDK volume object, stored and returned by reference.
     */
    private NvsVolume StickerVolume;
    /**
     * Boxed Boolean, so it is null until set, and unboxing it before then throws
     * NullPointerException.
     */
    private Boolean    StickerHorizontalFlip;

    public boolean isStickerHasAudio()
    {
        return StickerHasAudio;
    }

    public void setStickerHasAudio( boolean stickerHasAudio )
    {
        StickerHasAudio = stickerHasAudio;
    }

    public NvsVolume getStickerVolume()
    {
        return StickerVolume;
    }

    public void setStickerVolume( NvsVolume stickerVolume )
    {
        StickerVolume = stickerVolume;
    }

    public String getStickerId()
    {
        return stickerId;
    }

    public void setStickerId( String stickerId )
    {
        this.stickerId = stickerId;
    }

    public long getStickerInPoint()
    {
        return stickerInPoint;
    }

    public void setStickerInPoint( long stickerInPoint )
    {
        this.stickerInPoint = stickerInPoint;
    }

    public long getStickerOutPoint()
    {
        return stickerOutPoint;
    }

    public void setStickerOutPoint( long stickerOutPoint )
    {
        this.stickerOutPoint = stickerOutPoint;
    }

    public float getStickeScale()
    {
        return stickeScale;
    }

    public void setStickeScale( float stickeScale )
    {
        this.stickeScale = stickeScale;
    }

    public float getStickeRotation()
    {
        return stickeRotation;
    }

    public void setStickeRotation( float stickeRotation )
    {
        this.stickeRotation = stickeRotation;
    }

    public PointF getStickeTranslation()
    {
        return stickeTranslation;
    }

    public void setStickeTranslation( PointF stickeTranslation )
    {
        this.stickeTranslation = stickeTranslation;
    }

    public Boolean getStickerHorizontalFlip()
    {
        return StickerHorizontalFlip;
    }

    public void setStickerHorizontalFlip( Boolean stickerHorizontalFlip )
    {
        StickerHorizontalFlip = stickerHorizontalFlip;
    }
}
