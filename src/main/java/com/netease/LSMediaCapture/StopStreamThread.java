/*
 * Tears down a live stream on a background thread. It stops the heartbeat and sends one close
 * request for the current push url. It then stops the statistics task, stops the audio and/or
 * video pipeline that matches the stream type, and schedules the streamer's ReleaseWaitTask on a
 * new timer. It works only through fields and methods of the shared MediaCaptureImpl, so the
 * streamer sees these steps in exactly this order.
 */
package com.netease.LSMediaCapture;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.netease.LSMediaCapture.http.ServerAddressConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;

final class StopStreamThread extends Thread {
    final MediaCaptureImpl streamer;

    StopStreamThread(MediaCaptureImpl streamer, String threadName) {
        super(threadName);
        this.streamer = streamer;
    }

    @Override
    public final void run() {
        this.streamer.stopHeartbeatTask();
        this.streamer.heartbeatInfo = null;
        String liveUrl = this.streamer.liveUrl;
        // A non-null closeHeartbeat skips the close request. Otherwise a Heartbeat placeholder
        // holds the slot while the request runs and is cleared afterwards.
        if (this.streamer.closeHeartbeat == null) {
            this.streamer.closeHeartbeat = new Heartbeat();
            HttpURLConnection conn = null;
            BufferedReader in = null;
            try {
                lsLogUtil.instance().i("lsSendCloseHeartbeat", "start send close heartbeat");
                // The push url is URL-encoded as UTF-8 into the url query parameter. A null
                // liveUrl makes encode throw, and the catch below logs that and moves on to the
                // rest of the teardown.
                String closeUrl = ServerAddressConfig.closeChannelUrl + "?url=" + URLEncoder.encode(liveUrl, "UTF-8");
                URL url = new URL(closeUrl);
                conn = (HttpURLConnection) (!(url instanceof URL) ? url.openConnection()
                        : HttpInstrumentation.openConnection(url));
                // Connect and read each wait at most 10 s, which bounds how long teardown can
                // stall on the close request.
                conn.setConnectTimeout(1000 * 10);
                conn.setReadTimeout(1000 * 10);
                conn.setDoInput(true);
                conn.connect();
                // The status code and the first response line are read and then discarded, so only
                // whether the exchange succeeded or failed gets logged.
                conn.getResponseCode();
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                in.readLine();
                in.close();
                conn.disconnect();
                lsLogUtil.instance().i("lsSendCloseHeartbeat", "send close heartbeat finish");
            } catch (Exception e) {
                lsLogUtil.instance().w("lsSendCloseHeartbeat", "send close heartbeat failed", e);
            } finally {
                // On the failure path this releases the reader and connection. On success they
                // were already closed above.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The slot is cleared whether the request failed or not, so a later run of this thread
            // sends the close request again.
            this.streamer.closeHeartbeat = null;
        }
        this.streamer.stopStaticsTask();
        this.streamer.staticsReporter = null;
        // Both release flags are reset before the stop calls below and before the wait task is
        // scheduled.
        this.streamer.audioReleaseFlag = false;
        this.streamer.videoReleaseFlag = false;
        // AV stops audio first, then video. A stream type other than these three stops neither.
        if (this.streamer.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.VIDEO) {
            this.streamer.stopVideoLiveStream();
        } else if (this.streamer.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AUDIO) {
            this.streamer.stopAudioLiveStream();
        } else if (this.streamer.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV) {
            this.streamer.stopAudioLiveStream();
            this.streamer.stopVideoLiveStream();
        }
        // The wait task runs at once on the timer's own thread and receives the timer itself as an
        // argument.
        Timer finishTimer = new Timer();
        finishTimer.schedule(this.streamer.new ReleaseWaitTask(finishTimer), 0L);
    }
}
