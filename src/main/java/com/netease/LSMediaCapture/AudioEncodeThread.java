/*
 * Runs a background loop that calls the native audio encoder and then sleeps 10 ms, for as long as
 * running is true. The host, when set, is told when the loop starts and when it ends.
 */
package com.netease.LSMediaCapture;

import android.os.SystemClock;

public final class AudioEncodeThread extends Thread
{
    private AudioEncodeHost host;
    private final String tag;
    private int lastState;
    private int errorLogCount;
    volatile boolean running;

    public AudioEncodeThread(AudioEncodeHost host)
    {
        super();
        this.tag = "lsAudioEncodeThread";
        this.lastState = 0;
        this.errorLogCount = 0;
		this.running = false;
        this.host = host;
    }

    @Override
    public final void run()
    {
		if (this.host != null) {
			this.host.onAudioEncodeThreadStart();
		}

		int ret;
        while(running) {
            ret = lsMediaNative.AudioEncode();
            if(ret == 0){
                // lastState is 1 after a logged success and 2 after a logged failure, so only
                // changes between the two are logged. errorLogCount caps the total at ten lines,
                // so a result that keeps flipping stops being logged after ten changes.
                if(lastState != 1 && errorLogCount < 10){
                	lsLogUtil.instance().i(tag, "lsMediaNative.AudioEncode  success");
                    lastState = 1;
                    errorLogCount++;
                }
            }else{
                if(lastState != 2 && errorLogCount < 10){
                	lsLogUtil.instance().e(tag, "lsMediaNative.AudioEncode  failed code: " + ret);
                    lastState = 2;
                    errorLogCount++;
                }
            }

			SystemClock.sleep(10);
		}

		if (this.host != null) {
			this.host.onAudioEncodeThreadStop();
		}
    }

}
