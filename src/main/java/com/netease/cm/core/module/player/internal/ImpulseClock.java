/*
 * Drives a once-per-second callback on the main thread by having a runnable re-post itself after
 * each tick. start fires the first tick immediately. stop removes every pending message of this
 * handler.
 */
package com.netease.cm.core.module.player.internal;

import android.os.Handler;
import android.os.Looper;

public class ImpulseClock {
  private static final int ELAPSE_TIME_MS = 1000;
  private Handler handler = new Handler(Looper.getMainLooper());
  private Callback callback;

  public interface Callback {
    void onElapsed();
  }

  public ImpulseClock(Callback callback) {
    this.callback = callback;
  }

  /**
   * Each call begins its own re-posting chain, and stop cancels all of them at once.
   */
  public void start() {
    handler.post(runnable);
  }

  public void stop() {
    handler.removeCallbacksAndMessages(null);
  }

  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      callback.onElapsed();
      // Re-posting after the callback keeps the interval at least one second, measured from the
      // end of each tick.
      handler.postDelayed(runnable, ELAPSE_TIME_MS);
    }
  };
}
