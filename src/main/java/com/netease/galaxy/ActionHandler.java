/*
 * Runs posted Actions one after another on a single lazily created HandlerThread named Netease
 * Galaxy, shared through one static instance; post and postDelayed hand work to its Handler.
 */
package com.netease.galaxy;

import android.os.Handler;
import android.os.HandlerThread;

class ActionHandler {

    private final static String LOG_TAG = "Netease Galaxy";

    private Handler mHandler;

    private static ActionHandler sActionHandler = new ActionHandler();

    private static HandlerThread sLocalHandlerThread;

    /**
     * Quits any earlier thread before starting a new one, so only one looper stays alive.
     */
    private synchronized void initHandler() {
        if (sLocalHandlerThread != null) {
            try {
                sLocalHandlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sLocalHandlerThread = new HandlerThread(LOG_TAG);
        sLocalHandlerThread.start();
        mHandler = new Handler(sLocalHandlerThread.getLooper());
    }

    synchronized Handler getHandler() {
        if (sActionHandler.mHandler == null) {
            sActionHandler.initHandler();
        }
        return sActionHandler.mHandler;
    }

    static ActionHandler getInstance() {
        return sActionHandler;
    }

    static void post(Action action) {
        postDelayed(action, 0);
    }

    static void postDelayed(Action action, int delayMillis) {
        if (action != null) {
            Handler handler = sActionHandler.getHandler();
            // A delay of zero or less posts at once; a null action is ignored.
            if (delayMillis > 0) {
                handler.postDelayed(action, delayMillis);
            } else {
                handler.post(action);
            }
        }
    }

}
