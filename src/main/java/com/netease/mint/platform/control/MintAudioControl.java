/*
 * A lazily created singleton that starts a short raw-resource sound and hands the running player
 * back to the caller.
 */
package com.netease.mint.platform.control;

import android.media.MediaPlayer;

import com.netease.mint.platform.base.PlatformConfig;

/**
 * 播放 raw 目录下的提示音
 */
public class MintAudioControl {

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which makes
     * creation lazy without any explicit locking.
     */
    private static class SingletonHolder {
        private static final MintAudioControl INSTANCE = new MintAudioControl();
    }

    private MintAudioControl() {
    }

    public static MintAudioControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 播放一段 raw 音频，返回正在播放的 MediaPlayer（由调用方释放），创建失败时返回 null
     */
    public MediaPlayer playRawAac(int rawRes) {
        if (PlatformConfig.getAppContext() == null) {
            return null;
        }
        // MediaPlayer.create already prepares the player, so start can follow at once; create
        // returns null when the resource cannot be opened.
        MediaPlayer mediaPlayer = MediaPlayer.create(PlatformConfig.getAppContext(), rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        return mediaPlayer;
    }
}
