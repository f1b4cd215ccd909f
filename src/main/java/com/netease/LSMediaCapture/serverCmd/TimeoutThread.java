package com.netease.LSMediaCapture.serverCmd;

import android.os.SystemClock;

final class TimeoutThread extends Thread {

   final int timeoutMillis;

   TimeoutThread(String threadName, int timeoutMillis) {
      super(threadName);
      this.timeoutMillis = timeoutMillis;
   }

   @Override
   public final void run() {
      SystemClock.sleep((long)this.timeoutMillis);
      // stops the running post upload once the timeout has passed
      if(HttpPostTask.sending) {
         HttpPostTask.sending = false;
      }

   }
}
