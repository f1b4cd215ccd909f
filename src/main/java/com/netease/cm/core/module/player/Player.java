package com.netease.cm.core.module.player;

import android.view.Surface;

/**
 * A player of one source. States reported to listeners: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface Player {

    Player source(Source source);

    Player prepare();

    Player play(boolean play);

    Player seekTo(long position);

    Player surface(Surface surface);

    Player volume(float volume);

    void stop();

    void release();

    Report report();

    /**
     * What the player is doing now, plus its listeners.
     */
    interface Report {

        void addListener(Listener listener);

        void removeListener(Listener listener);

        boolean allowPlay();

        boolean preparing();

        int state();

        /** Buffered position, ms. */
        long buffer();

        /** ms */
        long position();

        /** ms */
        long duration();

        Source source();

        interface Listener {

            void onStateChanged(int state);

            void onPrepared();

            void onError(Exception e);

            void onProgressUpdate(long position);

            void onVideoSizeChanged(int width, int height, int rotation, float frameRatio);
        }
    }
}
