/*
 * Gives every callback of Player.Report.Listener an empty body, so a subclass overrides only the
 * callbacks it needs.
 */
package com.netease.cm.core.module.player;

public class SimplePlayerListener implements Player.Report.Listener{
    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onProgressUpdate(long position) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotation, float frameRatio) {

    }
}
