/*
 * Adapts PlayerProxy-style callbacks onto MintVideoView. Each overload wraps the given listener in
 * the matching NELivePlayer listener and registers it through the superclass, passing what and
 * extra unchanged and null in place of the player. The statistic listener is only stored.
 * isPrepared and restart build on the superclass's saved path and player field.
 */
package com.netease.mint.platform.player.shortvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.player.constant.PlayerProxy;
import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * 短视频播放View：在直播播放View之上使用PlayerProxy的监听。
 * The player under it is the SDK stand-in: it keeps state and draws nothing; its events reach the
 * PlayerProxy listeners (no PlayerProxy object is passed with them).
 */
public class MintShortVideoView extends MintVideoView {
    private PlayerProxy.OnStatisticListener mStatisticListener;

    public MintShortVideoView(Context context) {
        super(context);
    }

    public MintShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(final PlayerProxy.OnCompletionListener listener) {
        // The argument has an NELivePlayer type, so this call resolves to MintVideoView's overload
        // rather than recursing into this one.
        setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer player) {
                // Listeners receive null as the player argument, so they must not dereference it.
                listener.onCompletion(null);
            }
        });
    }

    public void setOnInfoListener(final PlayerProxy.OnInfoListener listener) {
        setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer player, int what, int extra) {
                // The listener's boolean is returned to the player unchanged.
                return listener.onInfo(null, what, extra);
            }
        });
    }

    public void setOnErrorListener(final PlayerProxy.OnErrorListener listener) {
        setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer player, int what, int extra) {
                return listener.onError(null, what, extra);
            }
        });
    }

    public void setOnStatisticListener(PlayerProxy.OnStatisticListener listener) {
        mStatisticListener = listener;
    }

    /**
     * 已设置播放地址即视为准备好
     */
    public boolean isPrepared() {
        // False after setVideoPath(null) or release_resource, since both leave mPlayer null.
        return getVideoPath() != null && mPlayer != null;
    }

    /**
     * 从头重新播放当前视频
     */
    public void restart() {
        // Reopens the same address on a fresh player. start then has no effect if the user has
        // manually paused.
        setVideoPath(getVideoPath());
        start();
    }
}
