/*
 * Base SurfaceView that holds the player and media type its subclasses drive. It also keeps the
 * last sync timestamp and real time, which subclasses push in through the protected hooks.
 */
package com.netease.mint.platform.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 直播/回看视频的播放View，内部持有直播播放器（播放器为不解码、不绘制的替身，只保存状态）。
 */
public class NEVideoView extends SurfaceView {
    public static final String LIVE_MEDIA_TYPE = "livestream";
    public static final String PLAY_BACK_MEDIA_TYPE = "videoondemand";

    protected NELivePlayer mPlayer;
    /**
     * Defaults to live; MintVideoView overwrites it on each init or setVideoPath.
     */
    protected String mMediaType = LIVE_MEDIA_TYPE;
    /**
     * Each hook call overwrites the stored value, so only the latest one is kept.
     */
    private long mSyncTimestamp;
    private long mRealTime;

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 流中带的同步时间戳，播放器未给出时为0
     */
    public long getCurrentSyncTimestamp() {
        return mSyncTimestamp;
    }

    /**
     * 流中带的真实时间，播放器未给出时为0
     */
    public long getCurrentRealTime() {
        return mRealTime;
    }

    protected void onSyncTimestamp(long timestamp) {
        mSyncTimestamp = timestamp;
    }

    protected void onRealTime(long realTime) {
        mRealTime = realTime;
    }

    public String getMediaType() {
        return mMediaType;
    }
}
