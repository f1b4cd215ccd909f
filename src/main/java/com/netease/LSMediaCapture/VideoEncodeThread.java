/*
 * Drives the native video encoder from a background loop, telling the listener when the loop
 * starts and stops. Logging records only changes between success and failure, capped at ten lines.
 * After each encode the loop sleeps 1 ms if the encode plus a 10 ms allowance exceeds one frame
 * interval, and 10 ms otherwise.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class VideoEncodeThread extends Thread
{
    private AudioCallbackListener listener;
    private final String tag;
    private int lastState;
    private int errorLogCount;
	volatile boolean running;
    private int fps;

    public VideoEncodeThread(AudioCallbackListener listener, int fps)
    {
        super();
        this.tag = "lsVideoEncodeThread";
        this.lastState = 0;
        this.errorLogCount = 0;
		this.running = false;
        this.fps = 0;

        this.listener = listener;
        this.fps = fps;
    }

    @Override
    public final void run()
    {
		if (listener != null) {
			listener.onVideoEncodeThreadStart();
		}
		
        while(this.running)
        {
			long start = System.currentTimeMillis();

            int ret = lsMediaNative.VideoEncode();
            if(ret == 0){
                if(lastState != 1 && errorLogCount < 10){
                    lsLogUtil.instance().i(tag, "lsMediaNative.VideoEncode  success");
                    lastState = 1;
                    errorLogCount++;
                }
            }else{
                if(lastState != 2 && errorLogCount < 10){
                    lsLogUtil.instance().e(tag, "lsMediaNative.VideoEncode  failed code: " + ret);
                    lastState = 2;
                    errorLogCount++;
                }
            }

			// limit frame rate
			long end = System.currentTimeMillis();
			int delta = 10;

			// only limit when fps != 0
			if (fps != 0 && end - start + delta > 1000 /fps) {
				SystemClock.sleep(1);
			} else {
				SystemClock.sleep(10);
			}
		}
		
		if (listener != null) {
			listener.onVideoEncodeThreadStop();
		}
    }

}
