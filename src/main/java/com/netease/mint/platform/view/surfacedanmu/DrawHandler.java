/*
 * Runs a frame loop on the Looper it is given. START or RESUME calls the listener and then posts
 * UPDATE. Each UPDATE calls the listener's drawDanmakus() and schedules the next UPDATE from the
 * value it returns. A negative value ends the loop. PAUSE drops the pending UPDATE. quit() sets
 * quitFlag, and from then on every message clears the queue instead of doing work. listener and
 * quitFlag are the state shared between the public methods and the looper thread.
 */
package com.netease.mint.platform.view.surfacedanmu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.Logger;

public class DrawHandler extends Handler {

    public static final int START = 1;
    public static final int UPDATE = 2;

    public static final int RESUME = 3;
    public static final int SEEK_POS = 4;
    public static final int PREPARE = 5;
    private static final int QUIT = 6;
    private static final int PAUSE = 7;
    private static final int SHOW_DANMAKUS = 8;
    private static final int HIDE_DANMAKUS = 9;
    private static final int NOTIFY_DISP_SIZE_CHANGED = 10;
    private static final int NOTIFY_RENDERING = 11;
    private static final int UPDATE_WHEN_PAUSED = 12;
    private static final int CLEAR_DANMAKUS_ON_SCREEN = 13;
    /**
     * Used without a null check in START, RESUME and UPDATE, so setDMListener must be called
     * before any of those messages is handled.
     */
    DMListener listener;

    private final DanmakuSurfaceView danmakuSurfaceView;
    /**
     * Only quit() sets this and nothing here clears it, so after quit() the handler cannot be
     * started again.
     */
    private boolean quitFlag;

    public DrawHandler(Looper looper, DanmakuSurfaceView danmakuSurfaceView) {
        super(looper);
        this.danmakuSurfaceView = danmakuSurfaceView;
        this.quitFlag = false;
    }

    public void setDMListener(DMListener listener) {
        this.listener = listener;
    }

    public DMListener getDMListener() {
        return listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Every case below first checks quitFlag. Once it is set, any message that arrives clears
        // the whole queue and returns.
        switch (msg.what) {
            case START:
                if (quitFlag) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                Logger.d("OkHttpUtils", "handleMessage() called with: msg = [" + START + "]");
                listener.onAnimationStart();
                // Posting UPDATE right away draws the first frame. From then on,
                // updateInCurrentThread keeps rescheduling itself.
                obtainMessage(UPDATE).sendToTarget();
                break;
            case RESUME:
                if (quitFlag) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                // Pending pause, resume, start and update messages are dropped so that only the
                // UPDATE chain started below runs.
                removeMessages(UPDATE);
                removeMessages(PAUSE);
                removeMessages(RESUME);
                removeMessages(START);
                listener.onResume();
                obtainMessage(UPDATE).sendToTarget();
                break;
            case UPDATE:
                if (quitFlag) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                Logger.d("OkHttpUtils", "handleMessage() called with: msg = [" + UPDATE + "]");
                updateInCurrentThread();
                break;
            case PAUSE:
                if (quitFlag) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                // Nothing is posted here, so the loop stays stopped until a RESUME or START
                // message arrives.
                removeMessages(START);
                removeMessages(UPDATE);
                break;
            case QUIT:
                // When QUIT comes from quit(), quitFlag is already true. This guard then clears
                // the queue once more and returns before the log line.
                if (quitFlag) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                Logger.d("OkHttpUtils", "handleMessage() called with: msg = [" + QUIT + "]");
                break;
        }
    }


    private void updateInCurrentThread() {
        Logger.d("OkHttpUtils", "updateInCurrentThread() called with: " + 1);
        if (quitFlag) {
            removeCallbacksAndMessages(null);
            return;
        }

        long delayMillis;
        long LIMIT = 30L;
        // A negative return from the listener stops the loop: the queue is cleared and
        // onAnimationEnd is called.
        delayMillis = listener.drawDanmakus();
        if (delayMillis < 0) {
            removeCallbacksAndMessages(null);
            listener.onAnimationEnd();
            Logger.d("OkHttpUtils", "updateInCurrentThread() called with: " + 2);
            return;
        }
        // The next frame waits 30 ms minus the returned value. A return of 12 gives 18 ms. A
        // return of 45 gives -15, which is clamped to 0, so the next UPDATE is queued at once.
        delayMillis = LIMIT - delayMillis;
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // quitFlag is checked again after the draw, so a quit() during the listener call stops the
        // loop from being rescheduled.
        if (!quitFlag) {
            sendEmptyMessageDelayed(UPDATE, delayMillis);
            Logger.d("OkHttpUtils", "updateInCurrentThread() called with: " + 3);
        }

    }


    public void pause() {

    }

    public boolean isStop() {
        return false;
    }

    public void clearDanmakusOnScreen() {
    }

    /**
     * The flag is set before the queue is cleared, so an UPDATE handled after this point finds the
     * flag and posts nothing.
     */
    public void quit() {
        quitFlag = true;
        removeCallbacksAndMessages(null);
        obtainMessage(QUIT).sendToTarget();
    }

}
