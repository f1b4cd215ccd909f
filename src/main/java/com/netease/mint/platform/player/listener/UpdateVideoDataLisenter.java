/*
 * Callback contract for reporting playback times, seek-bar drag start and stop, and play or pause
 * state.
 */
package com.netease.mint.platform.player.listener;

public interface UpdateVideoDataLisenter {

    void updateDurationTime(long time);

    void updateEndTime(long time);

    void onSeekBarStop(long time);

    void onSeekBarStart();

    void updateVideoStatus(boolean isPlaying);
}
