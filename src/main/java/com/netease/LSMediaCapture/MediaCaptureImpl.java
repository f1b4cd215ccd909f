/*
 * Runs a live-streaming capture session: it checks video parameters and starts camera preview
 * through a video manager, opens the native output for the stream address, and then starts encode,
 * send and MP4-write worker threads for video and audio according to stream type and format.
 * Worker, recorder and camera callbacks become numbered messages posted through the static
 * sendMessage to CallbackHandler, which forwards them to the app's lsMessageHandler and drives the
 * stop and release sequence. While streaming, a one-second timer pulls native counters, watches
 * for stalled sending and sends a batched report every 60 samples, and a ten-second timer posts a
 * heartbeat. Calls must run startPreview, then initLiveStreaming, then startLiveStreaming;
 * stopLiveStreaming works on its own thread and ends with message 3.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.dc.sdk.DCClient;
import com.netease.LSMediaCapture.dc.sdk.model.NIMCoordinateType;
import com.netease.LSMediaCapture.dc.sdk.model.NIMLocation;
import com.netease.LSMediaCapture.dc.sdk.model.NIMLocationType;
import com.netease.LSMediaCapture.http.ServerAddressConfig;
import com.netease.LSMediaCapture.muxer.MediaMuxerCore;
import com.netease.LSMediaCapture.serverCmd.CmdManager;
import com.netease.LSMediaCapture.util.string.StringUtil;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;
import com.netease.LSMediaCapture.util.sys.SystemInfoHelper;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Overview: 
 * 		视频推流
 */
final public class MediaCaptureImpl implements EncodeCallback, AudioCallbackListener, 
        VideoEncodeListener, AudioEncodeListener, CustomDataListener, com.netease.LSMediaCapture.AudioEncodeHost, CaptureStateListener, CameraStateListener {
	private static final String TAG = "lsMediaCaptureImpl";
	private Context appContext;
	lsMessageHandler messageHandler;
	/**
	 * Fixed audio capture settings copied onto each new AudioRecorder in startAudioLiveStream:
	 * 64000 bit/s, 44100 Hz, mono, 16-bit PCM, default microphone source.
	 */
	private final int audioBitrate = 64000;
    private final int audioSampleRate = 44100;
    private final int audioChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int audioSource = MediaRecorder.AudioSource.DEFAULT;
	/**
	 * Stream address handed to lsMediaNative.InitOutMedia; initLiveStreaming may append a noJitter
	 * flag to it in place.
	 */
	String liveUrl;
	/**
	 * Return value of lsMediaNative.InitOutMedia; an empty result makes initLiveStreaming fail.
	 * The statics reporter copies this field only when it is first created, which is before the
	 * first InitOutMedia call, so the reporter gets the value held at that moment.
	 */
	private String pushUrl;
	/**
	 * Passed to the video encoder's init; startVideoLiveStream sets it to 0 when QoS is off, and
	 * this class does not set it back to 2.
	 */
	int qosLevel = 2;
    /**
     * Channel count handed to the video encoder's init, not to the audio recorder.
     */
    int audioChannels = 1;
	/**
	 * SDK means internal capture; the custom values turn off the recorder's internal capture and
	 * let video start without a VideoManager.
	 */
	lsMediaCapture.SourceType sourceTypeValue = lsMediaCapture.SourceType.SDK;
	/**
	 * Copied into the statics reporter when it is created.
	 */
	GslbOutParam.SourceType sourceType;
	/**
	 * Read only in message 3 handling, where the pair chooses between a simple finish, a full
	 * teardown, or neither.
	 */
	boolean audioOpened = false;
	boolean mediaOpened = false;
	
	/**
	 * Runs at background priority from construction; quit and joined only in the full-teardown
	 * branch of message 3.
	 */
	HandlerThread nativeCallbackThread;
	/**
	 * Static, so it is shared by every instance and each construction replaces it; the static
	 * sendMessage posts here and drops messages while it is null, which it is after full teardown.
	 */
	static CallbackHandler callbackHandler;
	/**
	 * Busy flags set and cleared by worker callbacks below; ReleaseWaitTask polls the set that
	 * matches the format until all are false before posting message 3.
	 */
	boolean videoEncodeFlag = false;
	boolean videoCaptureFlag = false;
	boolean audioEncodeFlag = false;
	boolean staticsFlag = false;
	boolean videoSendFlag = false;
	boolean audioSendFlag = false;
	boolean videoWriteFlag = false;
	boolean audioWriteFlag = false;
	/**
	 * Volatile because the recorder's thread writes it through onAudioCaptureStarted and
	 * onAudioCaptureStopped while ReleaseWaitTask reads it.
	 */
	volatile boolean audioCapturing = false;
	/**
	 * releaseMedia starts a release thread only when both are true and clears both first, so each
	 * pair of settings yields one release thread.
	 */
	boolean videoReleaseFlag = false;
	boolean audioReleaseFlag = false;
	/**
	 * Reset to false by initLiveStreaming; message 3 with it false starts a release instead of
	 * finishing the stop.
	 */
	volatile boolean mediaReleased = false;
	/**
	 * Guards stopLiveStreaming against a second concurrent stop; cleared in message 3 handling,
	 * and only when messageHandler is non-null there.
	 */
	volatile boolean stopping = false;
	/**
	 * Together with videoStreaming, this gates each heartbeat run; videoStreaming also gates
	 * queueCustomData.
	 */
	boolean audioRecording = false;
	boolean videoStreaming = false;
	/**
	 * Cleared by StaticsTask after ten seconds of stalled sending and set again on the first good
	 * second, so heartbeats pause during bad network.
	 */
	boolean heartbeatEnabled = true;
	/**
	 * When true at stop completion, message 3 handling reinitialises and restarts streaming
	 * instead of finishing.
	 */
	boolean backgroundPaused = false;
	/**
	 * A paused track is left out of the per-track stall checks in StaticsTask.
	 */
	boolean videoPaused = false;
	boolean audioPaused = false;
	/**
	 * Sent in each heartbeat as isSafeSecured 1 or 0.
	 */
	boolean safeSecured;
	AudioPlayer musicPlayer;
	com.netease.LSMediaCapture.video.VideoManager videoManager;
	com.netease.LSMediaCapture.AudioRecorder audioRecorder;
	VideoEncodeImpl videoEncoder;
	private boolean liveInitFlag = false;
	AndroidDeviceUtil deviceUtil;
	boolean hwEncodeEnabled = false;
	/**
	 * Created by the first initLiveStreaming together with all 60-slot sample arrays; its being
	 * non-null is what stops later inits from reallocating them.
	 */
	StaticsReporter staticsReporter;
	/**
	 * Created once; its pushUrl is liveUrl as it stood before the first init appended any noJitter
	 * flag, and later inits do not refresh it.
	 */
	StreamSettings heartbeatInfo;
	MediaCaptureComponent mediaCaptureComponent;
	// Set while the close request of StopStreamThread runs.
	Heartbeat closeHeartbeat;
	/**
	 * 23 slots, reallocated by each startLiveStreaming and filled by lsMediaNative.GetStaticsData
	 * on every tick; StaticsTask shows which index holds which counter.
	 */
	int statisticsBuffer[];
	private final int statisticsBufferSize = 23;
	/**
	 * Samples per report; with one sample per second a report is sent about once a minute.
	 */
	private final int maxStatisticsCount = 60;
	/**
	 * Next slot written by collectStatistics; reset to 0 on each start and after each report.
	 */
	private int statisticsIndex;
	private Timer staticsTimer;
	private Timer heartbeatTimer;
	private TimerTask staticsTask;
	private TimerTask heartbeatTask;
	
	/**
	 * The same instance is overwritten every tick and posted as message 37, so a receiver holding
	 * it sees the next tick's values.
	 */
	Statistics statistics = null;
	
	/**
	 * Copied into the bs_content slot on every sample.
	 */
	int videoStatisticsFlag;
	
	/**
	 * Used only while non-null; releaseMuxer nulls it after native and Java release.
	 */
	MediaMuxerCore muxer;
	Location lastLocation;
	
	/**
	 * Volatile because the audio and video start callbacks may arrive on different threads; in AV
	 * mode whichever arrives second posts message 21.
	 */
	volatile boolean audioStarted = false;
	volatile boolean videoStarted = false;
	/**
	 * Consecutive stalled seconds, reset after each bad-network message; noSendCountLong counts
	 * the same seconds but is reset only after an RTMP error or a good second.
	 */
	int noSendCount = 0;
	
	/**
	 * 保存部分统计数据，用于上报
	 */
	private long printTimes[];
	/**
	 * Like printTimes, each array keeps one value per sample at statisticsIndex and is allocated
	 * only on the first init.
	 */
	private int realVideoFps[];
	private int encodeVideoBitrates[];
	private int setVideoFps[];
	private int setVideoBitrates[];
	private int audioEncodeBitrates[];
	private int realVideoBitrates[];
	private int realAudioBitrates[];
	private int totalBitrates[];
	private long cameraCallbackTimes[];
	private int videoPreProcessTimes[];
	private int videoEncodeTimes[];
	private int videoMuxAndSendTimes[];
	private int audioPreProcessTimes[];
	private int audioEncodeTimes[];
	private int audioMuxAndSendTimes[];
	private int writeFrameTimes[];
	private String realVideoResolutions[];
	private String setVideoResolutions[];
	private String memoryUsages[];
	private String cpuUsages[];
	
	private int videoSendBufferQueueCounts[];
	private int bsContents[];
	private int castates[];
	
	/**
	 * 摄像头状态：未打开：0  打开中：1  已打开：2  打开失败：3
	 */
	private final int stateStopped = 0;
	private final int stateStarting = 1;
	private final int stateRunning = 2;
	private final int stateError = 3;
	/**
	 * Written under cameraLock; startLiveStreaming waits on cameraLock while this is
	 * stateStarting, and the camera callbacks set the final state and notify.
	 */
	volatile int cameraState = stateStopped;
	final Object cameraLock = new Object();
	
	/**
     * 上报LiveStreamingPara相关设置
     */
    lsMediaCapture.LiveStreamingPara liveStreamingPara;
    /**
     * 上报VideoPara相关设置
     */
    lsMediaCapture.VideoPara videoPara;
    /**
     * 音频数据Callback
     */
    lsAudioCaptureCallback audioCallback;
    
    /**
     * 编码、发送、写文件线程
     */
    VideoEncodeThread videoEncodeThread;
    VideoSendThread videoSendThread;
    private VideoWriteThread videoWriteThread;
    AudioEncodeThread audioEncodeThread;
    AudioSendThread audioSendThread;
    private AudioWriteThread audioWriteThread;
    
    String muxerPath;
    
    private SystemInfoHelper systemInfoHelper;
    
    /**
     * Copied into each new VideoManager by startPreview.
     */
    boolean autoRecord = true;
    
    private final Object customDataLock = new Object();
	/**
	 * Holds at most five pending entries; emptied at each successful init and pruned by
	 * sendCustomData once an entry's totalNum reaches zero.
	 */
	private List<lsMediaCapture.CustomData> customDataList;
    
    int noSendCountLong = 0;
    boolean mediaSendEnabled = false;
    
    /** 统计上报中附带的自定义数据 */
    JSONObject customJson;

	/**
	 * 
	 * 描述: 
	 *		构造函数 
	 */
	MediaCaptureImpl(lsMessageHandler messageHandler, Context appContext) {
		this.messageHandler = messageHandler;
		this.appContext = appContext;
		this.deviceUtil = new AndroidDeviceUtil(appContext);
		// getLooper blocks until the new thread has created its Looper; the returned Looper is not
		// kept.
		this.nativeCallbackThread = new HandlerThread("Native_callback_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.nativeCallbackThread.start();
		this.nativeCallbackThread.getLooper();
		// Created with no Looper argument, so messages are handled on the Looper of the thread
		// running this constructor, which must have one.
		callbackHandler = new CallbackHandler();
		new LocationFetcher(this).start();
		this.systemInfoHelper = new SystemInfoHelper();
		customDataList = new ArrayList<>();
	}

	/**
	 * Teardown order is music, send thread, MP4 writer, encode thread, native video release, then
	 * the muxer video track. Each join waits at most two seconds and the reference is dropped
	 * whether or not the thread ended.
	 */
	final void stopVideoLiveStream() {
		lsLogUtil.instance().i(TAG, "stopVideoLiveStream");
		// Cleared first so queueCustomData stops accepting entries and heartbeats stop once audio
		// is also idle.
		videoStreaming = false;
		stopPlayMusic();
		if (videoSendThread != null) {
			lsLogUtil.instance().i(TAG, "stop VideoSendPacketThread");
			videoSendThread.running = false;
			try {
				videoSendThread.join(2000, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			videoSendThread = null;
		}
		stopVideoWriteMP4();
		if (videoEncodeThread != null) {
			lsLogUtil.instance().i(TAG, "stop VideoEncodeThread");
			videoEncodeThread.running = false;
			try {
				videoEncodeThread.join(2000, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			videoEncodeThread = null;
		}
		videoStarted = false;
		if (videoEncoder != null) {
			// Marked closed and detached from its callback so the encoder is not used after
			// lsMediaNative.SetReleaseVideo frees the native video state.
			videoEncoder.closed = true;
			VideoEncodeImpl encoder = videoEncoder;
			lsLogUtil.instance().i("lsVideoEncodeImpl", "lsVideoEncodeImpl unInit");
			lsLogUtil.instance().i("lsVideoEncodeImpl", "lsMediaNative.SetReleaseVideo()");
			lsMediaNative.SetReleaseVideo();
			encoder.resetQos();
			encoder.encodeCallback = null;
			videoEncoder = null;
		}
		// Stops only the muxer's video track; it does nothing when no muxer exists.
		stopVideoCapture();
	}

	/**
	 * Mirrors stopVideoLiveStream for audio: send thread, MP4 writer, encode thread, recorder,
	 * then the muxer audio track, each join bounded at two seconds.
	 */
	final void stopAudioLiveStream() {
		lsLogUtil.instance().i(TAG, "stopAudioLiveStream");
		// Cleared here, so a later startAudioLiveStream hands a null callback to its new recorder
		// unless the field is set again.
		audioCallback = null;
		audioStarted = false;
		if (audioSendThread != null) {
			lsLogUtil.instance().i(TAG, "stop AudioSendPacketThread");
			audioSendThread.running = false;
			try {
				audioSendThread.join(2000, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioSendThread = null;
		}
		stopAudioWriteMP4();
		if (audioEncodeThread != null) {
			lsLogUtil.instance().i(TAG, "stop AudioEncodeThread");
			audioEncodeThread.running = false;
			try {
				audioEncodeThread.join(2000, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioEncodeThread = null;
		}
		if (audioRecorder != null) {
			lsLogUtil.instance().i(TAG, "stop AudioRecorder");
			audioRecorder.setAudioCallback(null);
			audioRecorder.setRunning(false);
			// The recorder is both told to stop running and paused before the join, so it produces
			// no more data while winding down.
			audioRecorder.paused = true;
			try {
				audioRecorder.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioRecorder = null;
			audioRecording = false;
		}
		stopAudioCapture();
	}

	/**
	 * Called with both flags set by message 3 or 13 handling; if either flag is false the call
	 * does nothing.
	 */
	private void releaseMedia() {
		lsLogUtil.instance().i(TAG, "releaseMedia  mVideoRelease: " + videoReleaseFlag + " mAudioRelease: " + audioReleaseFlag);
		if (videoReleaseFlag && audioReleaseFlag) {
			videoReleaseFlag = false;
			audioReleaseFlag = false;
			new ReleaseMediaThread(this, "releaseMedia_thread").start();
		}
	}

	/**
	 * 
	 * Overview: 
	 * 		自定义消息处理类
	 */
	final class CallbackHandler extends Handler {
		
		/**
		 * True until the first audio process error is forwarded; later ones are dropped for this
		 * handler's lifetime, and videoErrorReported does the same for video.
		 */
		private boolean audioErrorReported = true;
		private boolean videoErrorReported = true;
		
		@Override
		public final void handleMessage(Message msg) {
			// Maps the internal codes posted by sendMessage to lsMessageHandler constants; most
			// cases only forward msg.obj or null when a handler is present.
			switch (msg.what) {
				case 4:
					lsLogUtil.instance().e(TAG, "handleMessage......case INITLIVESTREAMING_OUTFILE_ERROR.");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_INIT_LIVESTREAMING_OUTFILE_ERROR, null);
					}
					break;
				case 5:
					lsLogUtil.instance().e(TAG, "handleMessage......case INITLIVESTREAMING_VIDEO_ERROR.");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_INIT_LIVESTREAMING_VIDEO_ERROR, null);
					}
					break;
				case 6:
					lsLogUtil.instance().e(TAG, "handleMessage......case INITLIVESTREAMING_AUDIO_ERROR.");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_INIT_LIVESTREAMING_AUDIO_ERROR, null);
					}
					break;
				case 7:
					lsLogUtil.instance().e(TAG, "handleMessage......case STARTLIVESTREAMING_ERROR.");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_START_LIVESTREAMING_ERROR, msg.obj);
					}
					break;
				case 8:
					lsLogUtil.instance().e(TAG, "handleMessage......case STOPLIVESTREAMING_ERROR.");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_STOP_LIVESTREAMING_ERROR, null);
					}
					break;
				case 9:
					if(audioErrorReported){
						lsLogUtil.instance().e(TAG, "handleMessage......case AUDIOPROCESS_ERROR.");
						if (messageHandler != null) {
							messageHandler.handleMessage(lsMessageHandler.MSG_AUDIO_PROCESS_ERROR, null);
						}
						audioErrorReported = false;
					}
					break;
				case 10:
					if(videoErrorReported){
						lsLogUtil.instance().e(TAG, "handleMessage......case VIDEOPROCESS_ERROR.");
						if (messageHandler != null) {
							messageHandler.handleMessage(lsMessageHandler.MSG_VIDEO_PROCESS_ERROR, null);
						}
						videoErrorReported = false;
					}
					break;
				case 11:
					// Forwarded once per initLiveStreaming, which resets the flag; if
					// messageHandler is null the flag stays false, so a later code 11 can still be
					// reported.
					if (MediaCaptureImpl.this.rtmpErrorReported){
						break;
					}
					if (messageHandler != null) {
						lsLogUtil.instance().e(TAG, "handleMessage......case RTMP_URL_ERROR.");
						// Both timers are stopped before the app hears of the error, so no further
						// heartbeats or samples follow it; each stop may block this Looper for up
						// to 1.5 seconds.
						stopHeartbeatTask();
						stopStaticsTask();
						messageHandler.handleMessage(lsMessageHandler.MSG_RTMP_URL_ERROR, null);
                        rtmpErrorReported = true;
					}
					break;
				case 12:
					lsLogUtil.instance().e(TAG, "handleMessage......case QoS To Stop LiveStreaming.");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_QOS_TO_STOP_LIVESTREAMING, null);
					}
					break;
				case 13:
					lsLogUtil.instance().e(TAG, "handleMessage......case Video Packet for HW Streaming.");
					// Unless already released, both tracks are marked and an asynchronous stop
					// begins while releaseMedia starts its own thread at once, so the two run side
					// by side.
					if(!mediaReleased){
                        videoReleaseFlag = true;
                        audioReleaseFlag = true;
                        stopLiveStreaming();
                        releaseMedia();
					}
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_HW_VIDEO_PACKET_ERROR, null);
					}
					break;
				case 14:
					lsLogUtil.instance().i(TAG, "handleMessage......case VIDEO_PREVIEW_FINISHED.");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_START_PREVIEW_FINISHED, null);
					}
					break;
				case 15:
					lsLogUtil.instance().i(TAG, "handleMessage......case Switch Camera Finished");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SWITCH_CAMERA_FINISHED, msg.obj);
					}
					break;
				case 16:
					lsLogUtil.instance().i(TAG, "handleMessage......case URL Not Authenticated");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_URL_NOT_AUTH, msg.obj);
					}
					break;
				case 17:
					lsLogUtil.instance().e(TAG, "handleMessage......case WaterMark Init Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_WATERMARK_INIT_ERROR, msg.obj);
					}
					break;
				case 18:
					lsLogUtil.instance().e(TAG, "handleMessage......case WaterMark Pic Out Of Video Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_WATERMARK_PIC_OUT_OF_VIDEO_ERROR, msg.obj);
					}
					break;
				case 19:
					lsLogUtil.instance().e(TAG, "handleMessage......case WaterMark Para Illegal Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_WATERMARK_PARA_ERROR, msg.obj);
					}
					break;
				case 20:
					lsLogUtil.instance().e(TAG, "handleMessage......case Camera Preview Size Not Support Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_CAMERA_PREVIEW_SIZE_NOT_SUPPORT_ERROR, msg.obj);
					}
					break;
				case 21:
					lsLogUtil.instance().i(TAG, "handleMessage......case Start livestreaming Finished");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_START_LIVESTREAMING_FINISHED, msg.obj);
					}
					break;
				case 22:
					lsLogUtil.instance().i(TAG, "handleMessage......case Send Statics Log Finished");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SEND_STATICS_LOG_FINISHED, msg.obj);
					}
					break;
				case 23:
					lsLogUtil.instance().e(TAG, "handleMessage......case Send Statics Log Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SEND_STATICS_LOG_ERROR, msg.obj);
					}
					break;
				case 24:
					lsLogUtil.instance().e(TAG, "handleMessage......case Audio sampleRate not support");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR, msg.obj);
					}
					break;
				case 25:
					lsLogUtil.instance().e(TAG, "handleMessage......case Audio parameters are not supported by the hardware");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR, msg.obj);
					}
					break;
				case 26:
					lsLogUtil.instance().e(TAG, "handleMessage......case Audio new AudioRecord Instance failed");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_NEW_AUDIORECORD_INSTANCE_ERROR, msg.obj);
					}
					break;
				case 27:
					lsLogUtil.instance().e(TAG, "handleMessage......case Audio startRecording failed");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_AUDIO_START_RECORDING_ERROR, msg.obj);
					}
					break;
				case 3:
					// With mediaReleased false this case only starts releaseMedia; the completion
					// branches below run only for a message 3 that arrives once mediaReleased is
					// true.
					if (!mediaReleased){
                        videoReleaseFlag = true;
                        audioReleaseFlag = true;
                        lsLogUtil.instance().i(TAG, "start releaseMedia");
                        releaseMedia();
                        break;
					}
					if (messageHandler != null) {
						// Background restart: report the stop, reinitialise with an empty
						// GslbOutParam and a null session so deviceUtil supplies a new session id,
						// then restart.
						if (backgroundPaused) {
							messageHandler.handleMessage(lsMessageHandler.MSG_STOP_LIVESTREAMING_FINISHED, null);
							initLiveStreaming(new GslbOutParam(), null);
							startLiveStreaming();
							backgroundPaused = false;
						} else if (!mediaOpened && !audioOpened) {
							messageHandler.handleMessage(lsMessageHandler.MSG_STOP_LIVESTREAMING_FINISHED, null);
							releaseMuxer();
						} else if (!audioOpened) {
							// Pending messages are discarded and the static handler nulled, so
							// every later sendMessage from any instance is dropped.
							if (callbackHandler != null) {
								callbackHandler.removeCallbacksAndMessages(null);
								callbackHandler = null;
							}

							if (!nativeCallbackThread.isInterrupted()) {
								try{
									nativeCallbackThread.quit();
									nativeCallbackThread.join(2000);
								}catch (Exception e){
									e.printStackTrace();
								}
							}
							
							// The muxer is released before lsMediaNative.UnInitAll tears down all
							// native state.
							releaseMuxer();
							
							if (mediaOpened) {
								lsLogUtil.instance().i(TAG, "call lsMediaNative.UnInitAll()");
								lsMediaNative.UnInitAll();
								lsLogUtil.instance().unInit();
							}
					
							messageHandler.handleMessage(lsMessageHandler.MSG_STOP_LIVESTREAMING_FINISHED, null);
							// With messageHandler null, every case above skips its forward, and a
							// later message 3 no longer clears stopping.
							messageHandler = null;
						}
						
						stopping = false;
						lsLogUtil.instance().i(TAG, "handleMessage......case STOP_LIVESTREAMING_FINISHED. mTotalRelease: " + mediaReleased);
					}
	                break;
				case 45:
					lsLogUtil.instance().e(TAG, "handleMessage......case URL Format Not Right");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_URL_FORMAT_NOT_RIGHT, msg.obj);
					}
					break;
				case 46:
					lsLogUtil.instance().e(TAG, "handleMessage......case URL Is Empty");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_URL_IS_EMPTY, msg.obj);
					}
					break;
				case 31:
					lsLogUtil.instance().i(TAG, "handleMessage......case Stop Audio Capture Finished");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_STOP_AUDIO_CAPTURE_FINISHED, msg.obj);
					}
					break;
				case 29:
					lsLogUtil.instance().i(TAG, "handleMessage......case Stop Video Capture Finished");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_STOP_VIDEO_CAPTURE_FINISHED, msg.obj);
					}
					break;
				case 33:
					lsLogUtil.instance().i(TAG, "handleMessage......case Server Command Stop Livestreaming");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SERVER_COMMAND_STOP_LIVESTREAMING, msg.obj);
					}
					break;
				case 34:
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SEND_HEARTBEAT_LOG_FINISHED, msg.obj);
					}
					break;
				case 35:
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SEND_HEARTBEAT_LOG_ERROR, msg.obj);
					}
					break;
				case 36:
					lsLogUtil.instance().i(TAG, "handleMessage......case Camera Not Support Flash");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_CAMERA_NOT_SUPPORT_FLASH, msg.obj);
					}
					break;
				case 37:
					// 统计数据更新
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_GET_STATICS_INFO, msg.obj);
					}
					break;
				case 38:
					lsLogUtil.instance().i(TAG, "handleMessage......case Bad Network Detect");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_BAD_NETWORK_DETECT, msg.obj);
					}
					break;
				case 39:
					lsLogUtil.instance().i(TAG, "handleMessage......case ScreenShot Finished");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SCREENSHOT_FINISHED, msg.obj);
					}
					break;
				case 40:
					lsLogUtil.instance().e(TAG, "handleMessage......case Video Preview Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_START_PREVIEW_ERROR, msg.obj);
					}
					break;
				case 41:
					lsLogUtil.instance().e(TAG, "handleMessage......case Audio Record Error, Permission Denied");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_AUDIO_RECORD_ERROR, msg.obj);
					}
					// A permission failure also starts an asynchronous stop after the app is told.
					stopLiveStreaming();
					break;
				case 42:
					lsLogUtil.instance().e(TAG, "handleMessage......case Set Camera ID Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SET_CAMERA_ID_ERROR, msg.obj);
					}
					break;
				case 43:
					lsLogUtil.instance().e(TAG, "handleMessage......case Graffiti Parameter Error");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_SET_GRAFFITI_ERROR, msg.obj);
					}
					break;
				case 44:
					lsLogUtil.instance().i(TAG, "handleMessage......case Mix Audio Finished");
					if (messageHandler != null) {
						messageHandler.handleMessage(lsMessageHandler.MSG_MIX_AUDIO_FINISHED, msg.obj);
					}
					break;
				default:
					break;
			}
			
			super.handleMessage(msg);
		}
	}
    
    /**
     * Returns 0 when accepted or when not streaming (the entry is then silently not queued), 1 for
     * invalid input, and 2 when five entries are already pending.
     */
    final int queueCustomData(lsMediaCapture.CustomData customData) {
		int nErrorCode = 0;

		// Invalid means null data or content, content longer than 1600 characters, or a totalNum
		// of zero or less.
		if (customData == null || customData.getContent() == null || customData.getContent().length() > 1600 || customData.getTotalNum() <= 0) {
			nErrorCode = 1;
		} else {
			if (videoStreaming) {
				synchronized (customDataLock) {
					if (customDataList.size() >= 5) {
						lsLogUtil.instance().w(TAG, "CustomDataList size >=5, so cancel this request");
						return 2;
					}
					// Stamped with the native clock at queue time, not at send time.
					customData.timestamp = lsMediaNative.getCurrentTimeStamp();
					customDataList.add(customData);
				}
			}
		}

		return nErrorCode;
	}

    /**
     * On each call, an entry with interval 0 is sent every time, otherwise only when its index is
     * a multiple of interval; each send lowers totalNum. Example: totalNum 2, interval 3 sends at
     * index 0 and 3, and the next call removes it.
     */
    @Override
	public final void sendCustomData() {

        // The unlocked emptiness check skips locking when nothing is queued; the list is then
        // walked under customDataLock.
        if (!customDataList.isEmpty()) {
            synchronized (customDataLock) {

                Iterator<lsMediaCapture.CustomData> customDataIterator = customDataList.iterator();
                JSONArray customDataArray = new JSONArray();
                
                lsMediaCapture.CustomData customData;
                while (customDataIterator.hasNext()) {
                	
                	customData = customDataIterator.next();
                	if (customData.getTotalNum() > 0) {
                		
                		if (customData.getInterval() == 0) {
                            appendCustomData(customData, customDataArray);
                        } else {
                            if (customData.index % customData.getInterval() == 0) {
                                appendCustomData(customData, customDataArray);
                            }
                        }

                        // The index advances on every pass, sent or not, so interval counts calls
                        // rather than sends.
                        customData.index++;
                	} else {
						customDataIterator.remove();
					}
                }
                
                // All due entries go to the native side as one JSON array string, and nothing is
                // sent when none are due.
                if (customDataArray.length() > 0) {
                    lsMediaNative.sendCustomData(customDataArray.toString());
                }
            }
        }
    }

    /**
     * Builds one object with s as the session id or null, u as the queue-time timestamp and c as
     * the content Base64-encoded without line breaks.
     */
    private void appendCustomData(lsMediaCapture.CustomData customData, JSONArray customDataArray) {

		try {
			
			JSONObject customDataJson = new JSONObject();
            customDataJson.put("s", this.staticsReporter != null ? staticsReporter.sessionId : null);
            customDataJson.put("u", customData.timestamp);
			// getBytes uses the platform default charset.
			customDataJson.put("c", Base64.encodeToString(customData.getContent().getBytes(), Base64.NO_WRAP));
            customDataArray.put(customDataJson);
			
			// totalNum drops only after the object is built and added; an exception leaves it
			// unchanged, so the entry is retried on a later call.
			customData.setTotalNum(customData.getTotalNum() - 1);

		} catch (Exception e) {
			lsLogUtil.instance().e(TAG, "sendCustomData exception", e);
		}
	}
    
    /**
     * Runs on the statics timer thread once per tick when collection is on; needs the arrays from
     * the first init and a filled statisticsBuffer. The result is always true.
     */
    final boolean collectStatistics ()
	{
		printTimes[statisticsIndex] = System.currentTimeMillis();
		
		// Buffer slots are copied by fixed index: 0 fps, 1 encode bitrate, 4 and 5 set fps and
		// bitrate, 8 to 11 bitrates, 12 to 18 timings, 20 queue count, 21 castate.
		realVideoFps[statisticsIndex] = statisticsBuffer[0];

		encodeVideoBitrates[statisticsIndex] = statisticsBuffer[1];
		
		setVideoFps[statisticsIndex] = statisticsBuffer[4];
		
		setVideoBitrates[statisticsIndex] = statisticsBuffer[5];
		
		audioEncodeBitrates[statisticsIndex] = statisticsBuffer[8];
		
		realVideoBitrates[statisticsIndex] = statisticsBuffer[9];
		
		realAudioBitrates[statisticsIndex] = statisticsBuffer[10];
		
		totalBitrates[statisticsIndex] = statisticsBuffer[11];
		
		if (videoManager != null) {
            cameraCallbackTimes[statisticsIndex] = videoManager.getCameraCallbackTime();
        } else {
            cameraCallbackTimes[statisticsIndex] = 0;
        }
		
		videoPreProcessTimes[statisticsIndex] = statisticsBuffer[12];
		
		videoEncodeTimes[statisticsIndex] = statisticsBuffer[13];
		
		videoMuxAndSendTimes[statisticsIndex] = statisticsBuffer[14];
		
		audioPreProcessTimes[statisticsIndex] = statisticsBuffer[15];
		
		audioEncodeTimes[statisticsIndex] = statisticsBuffer[16];
		
		audioMuxAndSendTimes[statisticsIndex] = statisticsBuffer[17];
		
		writeFrameTimes[statisticsIndex] = statisticsBuffer[18];
		
		videoSendBufferQueueCounts[statisticsIndex] = statisticsBuffer[20];
		
		castates[statisticsIndex] = statisticsBuffer[21];
		
		int setRealVideoWidth = 0;
		int setRealVideoHeight = 0;
		if (videoManager != null) {
			setRealVideoWidth = videoManager.targetWidth;
			setRealVideoHeight = videoManager.targetHeight;
		}
		
		// Formed as width x height, so buffer values 1280 and 720 give 1280x720; the set
		// resolution comes from the VideoManager target, or 0x0 when there is none.
		realVideoResolutions[statisticsIndex] = statisticsBuffer[2] + "x" + statisticsBuffer[3];
		setVideoResolutions[statisticsIndex] = setRealVideoWidth + "x" + setRealVideoHeight;

		// Null when the helper or context is missing; each memory reading is divided by 1024 for
		// the MB fields.
		memoryUsages[statisticsIndex] = systemInfoHelper == null || appContext == null ? null : String.format(Locale.getDefault(),
		        "app=%dMB free=%dMB total=%dMB",
                systemInfoHelper.getAppMemorySize(appContext) / 1024,
                systemInfoHelper.getFreeMemorySize(appContext) / 1024,
                systemInfoHelper.getTotalMemory() / 1024);
		
		// Stays null when no CPU rate is available; otherwise rates 12.5 and 40 with 8 cores give
		// num=8 app=12.50% total=40.00%.
		cpuUsages[statisticsIndex] = null;
        int cpuNum = systemInfoHelper.getCpuNum();
        float[] cpuRate = systemInfoHelper.getCpuRateNoSleep();
		if (cpuRate != null){
            cpuUsages[statisticsIndex] = String.format(Locale.getDefault(),
                    "num=%d app=%.2f%% total=%.2f%%", cpuNum, cpuRate[0], cpuRate[1]);
        }
		
		bsContents[statisticsIndex] = videoStatisticsFlag;
		
		// After the 60th sample the index wraps to 0 and a report is built; slots are overwritten
		// in later rounds, never cleared.
		statisticsIndex++;
		if (statisticsIndex == maxStatisticsCount)
		{
			statisticsIndex = 0;
			
			if (staticsReporter != null) {
				// Local copies keep the report working with one reporter and one custom object
				// even if the fields change meanwhile.
				StaticsReporter reporter = staticsReporter;
				JSONObject custom = customJson;
				try {
					JSONObject logJson = new JSONObject();
					reporter.fillCommonFields(logJson);
					if (reporter.verboseLog) {
						lsLogUtil.instance().i("lsStaticsLog", "start send statics log deviceID: " + reporter.deviceId + " sessionID: " + reporter.sessionId);
					}
					// Each listed array is joined by StaticsReporter into one string field; the
					// log lines below echo three of them.
					logJson.put("connectStats", 0);
					logJson.put("real_v_resolution", StaticsReporter.joinStrings(realVideoResolutions));
					logJson.put("set_v_resolution", StaticsReporter.joinStrings(setVideoResolutions));
					logJson.put("filter", reporter.filterEnabled ? "true" : "false");
					logJson.put("print_time", StaticsReporter.joinLongs(printTimes));
					logJson.put("real_v_fps", StaticsReporter.joinInts(realVideoFps));
					logJson.put("real_v_kbps", StaticsReporter.joinInts(realVideoBitrates));
					logJson.put("audio_send_kbps", StaticsReporter.joinInts(realAudioBitrates));
					lsLogUtil.instance().i("lsStaticsLog", "real_v_fps: " + logJson.getString("real_v_fps"));
					lsLogUtil.instance().i("lsStaticsLog", "real_v_kbps: " + logJson.getString("real_v_kbps"));
					lsLogUtil.instance().i("lsStaticsLog", "real_a_kbps: " + logJson.getString("audio_send_kbps"));
					logJson.put("set_v_fps", StaticsReporter.joinInts(setVideoFps));
					logJson.put("set_v_kbps", StaticsReporter.joinInts(setVideoBitrates));
					logJson.put("cam_cb_time", StaticsReporter.joinLongs(cameraCallbackTimes));
					logJson.put("v_enc_time", StaticsReporter.joinInts(videoEncodeTimes));
					logJson.put("v_send_time", StaticsReporter.joinInts(videoMuxAndSendTimes));
					logJson.put("a_enc_time", StaticsReporter.joinInts(audioEncodeTimes));
					logJson.put("a_send_time", StaticsReporter.joinInts(audioMuxAndSendTimes));
					logJson.put("write_frame_time", StaticsReporter.joinInts(writeFrameTimes));
					logJson.put("videoSendBufferQueueCount", StaticsReporter.joinInts(videoSendBufferQueueCounts));
					logJson.put("bs_content", StaticsReporter.joinInts(bsContents));
					logJson.put("castate", StaticsReporter.joinInts(castates));
					logJson.put("cpu", StaticsReporter.joinStrings(cpuUsages));
					logJson.put("memory", StaticsReporter.joinStrings(memoryUsages));
					if (custom != null) {
						logJson.put("custom", custom);
					}
					// sendLog runs on this timer thread, so a slow send delays the next one-second
					// tick.
					String response = reporter.sendLog(logJson.toString());
					if (response != null) {
						JSONObject responseJson = new JSONObject(response);
						// A server interval replaces the reporter's interval; a non-integer value
						// fails the cast and ends in the catch with a failed result.
						if (responseJson.has("interval")) {
							reporter.serverInterval = (Integer) responseJson.get("interval");
							if (reporter.serverInterval != reporter.interval) {
								reporter.interval = reporter.serverInterval;
							}
						}
						if (reporter.verboseLog) {
							lsLogUtil.instance().i("lsStaticsLog", "send statics log success: " + response);
						}
						reporter.onSendResult(true);
					} else if (reporter.verboseLog) {
						lsLogUtil.instance().e("lsStaticsLog", "send statics log failed");
					}
				} catch (Exception e) {
					reporter.onSendResult(false);
					if (reporter.verboseLog) {
						lsLogUtil.instance().e("lsStaticsLog", "send statics log failed", e);
					}
				}
				// Verbose logging is turned off after every attempt, successful or not.
				reporter.verboseLog = false;
			}
		}
		
		return true;
	}
    
    /**
     * 开始预览接口
     */
    final void startPreview(NeteaseView videoView, boolean needLocalPlayback, boolean needFacing, lsMediaCapture.VideoPara videoParam){
    	
		// A missing parameter or view reports a camera error, which sets the error state, wakes
		// any waiting start and posts message 40.
		if (videoParam == null || videoView == null) {
			lsLogUtil.instance().e(TAG, "startPreview failed because videoPara == null or videoView == null");
			onOpenCameraError();
			return;
		}
		
		videoPara = videoParam;
		
    	int width = videoParam.getWidth();
    	int height = videoParam.getHeight();
    	int fps = videoParam.getFps();
    	int bitrate = videoParam.getBitrate();
    	
    	// Allowed ranges are width 352 to 1920, height 180 to 1080, fps 6 to 30 and a positive
    	// bitrate; they are checked before alignment, which cannot exceed these limits because
    	// 1920 and 1080 are multiples of 4.
    	if (width < 352 || width > 1920 || height < 180 || height > 1080 || fps <= 5 || fps > 30 || bitrate <= 0) {
			lsLogUtil.instance().e(TAG, "startPreview failed because videoPara illegal");
			onOpenCameraError();
			return;
		}
		
		// Alignment rounds up, so the camera may be asked for a slightly larger size than
		// videoPara holds.
		int[] realWH = alignVideoSize(width, height);
		width = realWH[0];
		height = realWH[1];

    	// A new VideoManager is made on every call and the previous reference is replaced.
    	videoManager = new com.netease.LSMediaCapture.video.VideoManager(appContext, needFacing, needLocalPlayback);
		videoManager.listener = MediaCaptureImpl.this;
		videoManager.autoRecord = autoRecord;
		lsLogUtil.instance().i("VideoManager", "setRenderView ");
		videoManager.view = videoView;
		
		// Set before startCapture so that a startLiveStreaming call racing with the camera open
		// waits instead of failing.
		synchronized (cameraLock) {
    		cameraState = stateStarting;
		}
		
		videoManager.startCapture(width, height, fps);
    }

	/**
	 * Rounds each dimension up to the next multiple of 4: 1918 becomes 1918 + 4 - 2 = 1920, and
	 * 354 becomes 356; multiples of 4 pass unchanged.
	 */
	private static int[] alignVideoSize(int width, int height){
		int[] realWH = new int[2];
		if (width % 4 != 0) {
			lsLogUtil.instance().w(TAG, "startPreview width:" + width + " is not multiple of 4 so reSet");
			width = width + 4 - width % 4;
			lsLogUtil.instance().w(TAG, "startPreview reSet width:" + width);
		}
		if (height % 4 != 0) {
			lsLogUtil.instance().w(TAG, "startPreview height:" + height + " is not multiple of 4 so reSet");
			height = height + 4 - height % 4;
			lsLogUtil.instance().w(TAG, "startPreview reSet height:" + height);
		}
		realWH[0] = width;
		realWH[1] = height;
		return realWH;
	}
    
	/**
	 * Unlike startPreview, no range check is made here, and videoManager must already exist from
	 * startPreview.
	 */
	final void changeVideoPreview(lsMediaCapture.VideoPara videoPara) {
		
		if (videoPara == null) {
			lsLogUtil.instance().e(TAG, "startPreview failed because videoPara == null");
			onOpenCameraError();
			return;
        }
            
		// While streaming, a change within 3000 ms of the last one is dropped; a change made at
		// 10000 is refused at 12500 but accepted at 13000. When not streaming there is no limit.
		if (System.currentTimeMillis() - lastChangePreviewTime < 3000 && videoStreaming) {
        	lsLogUtil.instance().w(TAG, "changeVideoPreview in 3s,so cancel");
        	return;
        }
		
        this.videoPara = videoPara;
        
        int width = videoPara.getWidth();
        int height = videoPara.getHeight();

		int[] realWH = alignVideoSize(width, height);
		width = realWH[0];
		height = realWH[1];
        
        // Both muxer tracks are stopped before initMuxer reopens the muxer with the new size.
        stopVideoCapture();
        stopAudioCapture();
        
        initMuxer();
        com.netease.LSMediaCapture.video.VideoManager manager = videoManager;
        int fps = videoPara.getFps();
        // The capture format and output are changed only while a capturer exists; the native
        // encoder parameters below are updated regardless.
        if (manager.capturer != null) {
        	lsLogUtil.instance().w("VideoManager", "changeCaptureFormat width: " + width + " height: " + height + " framerate: " + fps);
        	manager.capturer.changeCaptureFormat(width, height, fps);
        	manager.configureOutput(width, height, fps);
        }
        
        lsMediaNative.updateVideoParam(width, height, videoPara.getBitrate(), videoPara.getFps());
        
        lastChangePreviewTime = System.currentTimeMillis();
    }

	/**
	 * Set after each applied change; the 3000 ms limit in changeVideoPreview is measured from it.
	 */
	private long lastChangePreviewTime = 0;
	
	/**
	 * Reset by each initLiveStreaming so one RTMP error per session reaches the app.
	 */
	boolean rtmpErrorReported = false;
	
	/**
	 * Opens the native output and reports the result; returns false and posts message 4 when no
	 * push address comes back. liveStreamingPara must be set before this call.
	 */
	final boolean initLiveStreaming (GslbOutParam gslbOutParam, String sessionID)
	{
		// With no session id given, deviceUtil supplies one.
		if (sessionID == null) {
			sessionID = deviceUtil.getSessionID();
		}

		mediaReleased = false;
		rtmpErrorReported = false;

		// The sample arrays and reporter are built only once, so filter state, session id and push
		// address in the reporter reflect the first init.
		if (this.staticsReporter == null) {
			this.staticsReporter = new StaticsReporter();
			printTimes = new long[maxStatisticsCount];
			realVideoFps = new int[maxStatisticsCount];
			encodeVideoBitrates = new int[maxStatisticsCount];
			setVideoFps = new int[maxStatisticsCount];
			setVideoBitrates = new int[maxStatisticsCount];
			audioEncodeBitrates = new int[maxStatisticsCount];
			realVideoBitrates = new int[maxStatisticsCount];
			realAudioBitrates = new int[maxStatisticsCount];
			totalBitrates = new int[maxStatisticsCount];
			cameraCallbackTimes = new long[maxStatisticsCount];
			videoPreProcessTimes = new int[maxStatisticsCount];
			videoEncodeTimes = new int[maxStatisticsCount];
			videoMuxAndSendTimes = new int[maxStatisticsCount];
			audioPreProcessTimes = new int[maxStatisticsCount];
			audioEncodeTimes = new int[maxStatisticsCount];
			audioMuxAndSendTimes = new int[maxStatisticsCount];
			writeFrameTimes = new int[maxStatisticsCount];
			realVideoResolutions = new String[maxStatisticsCount];
			setVideoResolutions = new String[maxStatisticsCount];
			memoryUsages = new String[maxStatisticsCount];
			cpuUsages = new String[maxStatisticsCount];
			videoSendBufferQueueCounts = new int[maxStatisticsCount];
			bsContents = new int[maxStatisticsCount];
			castates = new int[maxStatisticsCount];

			this.staticsReporter.callback = this;
			this.staticsReporter.pushUrl = this.pushUrl;
			this.staticsReporter.sourceType = this.sourceType;
			this.staticsReporter.qosOn = this.liveStreamingPara.isQosOn();
			this.staticsReporter.init("v2.9.0", this.liveUrl, deviceUtil.getOperators(),
					deviceUtil.getDeviceID(), deviceUtil.getNetWorkType(), sessionID,
					this.videoManager != null && this.videoManager.useFilter);
		}

		// Built only on the first init; later session ids are not copied into it.
		if (this.heartbeatInfo == null) {
			this.heartbeatInfo = new StreamSettings();

			this.heartbeatInfo.listener = this;
			this.heartbeatInfo.pushUrl = this.liveUrl;
			this.heartbeatInfo.sessionId = sessionID;
			this.heartbeatInfo.deviceId = deviceUtil.getDeviceID();
		}

		long beginTime = System.currentTimeMillis();

		if (this.liveStreamingPara.isStreamTimestampPassthrough() && gslbOutParam.sourceType == GslbOutParam.SourceType.netease
				&& !this.liveUrl.endsWith("&noJitter=true")) {
			// Appended once; a liveUrl that already carries it is kept.
			this.liveUrl = this.liveUrl + "&noJitter=true";
		}
		// The format and stream types go to native as enum ordinals, so reordering those enum
		// constants changes what native receives.
		this.pushUrl = lsMediaNative.InitOutMedia(this.liveUrl, this.liveStreamingPara.getFormatType().ordinal(), this.liveStreamingPara.getStreamType().ordinal(), 0);
		lsLogUtil.instance().i(TAG, "InitLiveStreaming return push ip: " + this.pushUrl);

		// Longitude and latitude stay 0 when no location is available.
		double lng = 0;
		double lat = 0;
		// A fresh location is requested only when none is cached yet.
		if (this.lastLocation == null && this.deviceUtil != null) {
			this.lastLocation = this.deviceUtil.getCurrentLocation();
		}
		if (this.lastLocation != null) {
			lng = this.lastLocation.getLongitude();
			lat = this.lastLocation.getLatitude();
			DCClient.notifyGPSCollected(new NIMLocation(NIMLocationType.Google.getValue(),
					NIMCoordinateType.WGS84.getValue(),
					lat,
					lng,
					this.lastLocation.getAltitude(),
					this.lastLocation.getAccuracy(),
					this.lastLocation.getTime()));
		}

		boolean ret = true;
		if (StringUtil.isEmpty(this.pushUrl)) {
			this.staticsReporter.reportInitResult(false, beginTime, lat, lng, gslbOutParam.costTimeMs, gslbOutParam.extraInfo);
			sendMessage(4, "InitLiveStreaming Outfile Error");
			ret = false;
		} else {
			this.staticsReporter.reportInitResult(true, beginTime, lat, lng, gslbOutParam.costTimeMs, gslbOutParam.extraInfo);
			this.liveInitFlag = true;

			// The muxer is opened here only when auto record is on; otherwise it is not set up by
			// this init.
			if (liveStreamingPara.isAutoRecord()) {
				initMuxer();
			}

			// Queued custom data from an earlier session is discarded once the new output is open.
			synchronized (customDataLock) {
				if (customDataList != null && !customDataList.isEmpty()) {
					customDataList.clear();
				}
			}

			// Timestamp handling is set on the native side only after a successful open.
			lsMediaNative.setSEITmp(liveStreamingPara.isSyncTimestamp(), liveStreamingPara.isAbsoluteTime(), gslbOutParam.timestampMs);
			if (liveStreamingPara.isStreamTimestampPassthrough()) {
				lsMediaNative.setTimestampTransparency(true);
			} else {
				lsMediaNative.setTimestampTransparency(false);
			}
		}
		return ret;
	}
	
	/**
	 * Needs a successful initLiveStreaming. For any stream type other than AUDIO it needs the
	 * camera running, waiting for it if it is still opening.
	 */
	final void startLiveStreaming ()
	{
		if (this.liveInitFlag == false)
		{
			sendMessage(7, "StartLiveStreaming Error because initLiveStreaming failed");
			return;
        }
		
		// Audio-only streams skip the camera check entirely.
		if (liveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AUDIO ) {
			synchronized (cameraLock) {
				if (cameraState == stateStopped || cameraState == stateError) {
					sendMessage(7, "StartLiveStreaming Error because camera not opened");
					lsLogUtil.instance().w(TAG, "StartLiveStreaming Error because camera not opened");
					return;
				}
				
				if (cameraState == stateStarting) {
					try {
						lsLogUtil.instance().i(TAG, "StartLiveStreaming but camera not opened so wait");
						// wait has no timeout, so the caller blocks until onOpenCameraSuccess or
						// onOpenCameraError notifies; an interrupt skips the state check and
						// streaming starts anyway.
						cameraLock.wait();
						lsLogUtil.instance().i(TAG, "StartLiveStreaming  wait finished");
						
						// The camera may have failed while this thread waited, so the state is
						// checked again after waking.
						if (cameraState != stateRunning) {
							sendMessage(7, "StartLiveStreaming Error because camera not opened");
							lsLogUtil.instance().w(TAG, "StartLiveStreaming Error because camera not opened");
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The results of the start helpers are not checked; statistics and timers start even when
		// they fail.
		if (liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.VIDEO) {
			startVideoLiveStream();
		} else if (liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AUDIO) {
			startAudioLiveStream();
		} else if (liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV) {
			startVideoLiveStream();
            startAudioLiveStream();
        }

		// A new buffer and statistics object per start mean receivers of an earlier message 37
		// keep the old object.
		this.statisticsBuffer = new int[statisticsBufferSize];
		this.statistics = new Statistics();
        // MP4-only output gets no heartbeats and no minute reports; the statistics timer still
        // runs.
        boolean enableHeartbeat = liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.MP4;

		// Any running task is stopped before the index is reset, so two tasks never share the
		// sample arrays.
		stopStaticsTask();
        this.statisticsIndex = 0;
        this.staticsTask = new StaticsTask(enableHeartbeat);
        this.staticsTimer = new Timer();
        // First tick after one second, then every second.
        this.staticsTimer.schedule(this.staticsTask, 1000, 1000);
		lsLogUtil.instance().i(TAG, "start statics task");

		if (enableHeartbeat) {
            stopHeartbeatTask();
            this.heartbeatTask = new HeartbeatTask();
            this.heartbeatTimer = new Timer();
            // First heartbeat immediately, then every ten seconds after each run starts.
            this.heartbeatTimer.schedule(this.heartbeatTask, 0, 10000);
            lsLogUtil.instance().i(TAG, "start heartbeat task");
        }
	}

	/**
	 * Returns at once; the stop runs on a new thread, and a repeat call is refused until message 3
	 * handling clears stopping.
	 */
	final void stopLiveStreaming() {
		if(stopping){
			lsLogUtil.instance().w(TAG, "stopLiveStreaming is processing so cancel this request");
			return;
		}
		
		stopping = true;
		
		new StopStreamThread(this, "stopLiveStreaming" + "_thread").start();
	}

    /**
     * Cancel is tried up to four times with 500 ms sleeps between tries, blocking for at most 1.5
     * seconds, then the Timer itself is cancelled regardless.
     */
    final void stopStaticsTask() {
        if (this.staticsTask != null) {
            int counter = 0;
            // TimerTask.cancel returns false once a task was already cancelled, which ends the
            // retries here.
            while (!this.staticsTask.cancel()) {
                counter++;
                if (counter > 3) {
                    lsLogUtil.instance().e(TAG, "stopStaticTask failed after 3 times");
                    break;
                }
                SystemClock.sleep(500);
            }
            this.staticsTask = null;
        }
        if (this.staticsTimer != null) {
            this.staticsTimer.cancel();
            this.staticsTimer = null;
			lsLogUtil.instance().i(TAG, "stop statics task");
        }
    }

    /**
     * Same retry scheme as stopStaticsTask: up to four cancel tries and 1.5 seconds of sleep
     * before giving up.
     */
    final void stopHeartbeatTask() {
        if (this.heartbeatTask != null) {
            int counter = 0;
            while (!this.heartbeatTask.cancel()) {
                counter++;
                if (counter > 3) {
                    lsLogUtil.instance().e(TAG, "stopHeartBeatTask failed after 3 times");
                    break;
                }
                SystemClock.sleep(500);
            }
            this.heartbeatTask = null;
        }
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer = null;
			lsLogUtil.instance().i(TAG, "stop heartbeat task");
        }
    }

    /**
     * Fails only when SDK capture has no VideoManager. Otherwise the encode thread always starts,
     * the send thread starts unless the format is MP4, and the write thread starts only for
     * non-RTMP formats with auto record on.
     */
    private boolean startVideoLiveStream ()
	{
		lsLogUtil.instance().i(TAG, "startVideoLiveStream");
		this.videoStreaming = true;
		boolean ret = false;

		// Custom video sources may start without a VideoManager, since frames then arrive by
		// another route.
		if (videoManager == null && sourceTypeValue == lsMediaCapture.SourceType.SDK)
		{
			sendMessage(7, "StartLiveStreaming Error");
			return ret;
		}
		
		// 关闭Qos情况下，码率、分辨率、帧率全部使用界面设置
		if(!this.liveStreamingPara.isQosOn()){
			// With QoS off the encoder gets level 0, so the set bitrate, resolution and frame rate
			// are kept.
			this.qosLevel = 0;
		}

		if (this.videoEncodeThread == null) {
			lsLogUtil.instance().i(TAG, "start VideoEncodeThread");
			// The encode thread gets fps 0 when no videoPara has been set.
			this.videoEncodeThread = new VideoEncodeThread(this, videoPara != null ? videoPara.getFps() : 0);
			videoEncodeThread.running = true;
			videoEncodeThread.start();
		}
		if (this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.MP4) {
			if (this.videoSendThread == null) {
				lsLogUtil.instance().i(TAG, "start VideoSendPacketThread");
				this.videoSendThread = new VideoSendThread(this);
				this.videoSendThread.running = true;
				this.videoSendThread.start();
			}
		}
		if (this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.RTMP) {
			if (this.videoWriteThread == null) {
				if (liveStreamingPara.isAutoRecord()) {
		            startVideoWriteMP4();
		        }
			}
		}
		
		// A new encoder is made every start but is initialised and linked to this callback only
		// when videoPara exists.
		this.videoEncoder = new VideoEncodeImpl();
		if (videoPara != null) {
			this.videoEncoder.encodeCallback = this;
			this.videoEncoder.init(videoPara.getBitrate(), videoPara.getFps(), qosLevel, audioChannels, hwEncodeEnabled);
		}

		// Routing camera frames into the new encoder is the last step, after every thread that
		// consumes its output has started.
		if (this.videoManager != null) {
			this.videoManager.frameSink = this.videoEncoder;
		}

		return true;
	}
    
   /**
    * Starts a new writer unconditionally; callers check for an existing one first.
    */
   final void startVideoWriteMP4 () {
		
    	lsLogUtil.instance().i(TAG, "start startVideoWriteMP4");
		
	   this.videoWriteThread = new VideoWriteThread(this);
	   this.videoWriteThread.running = true;
	   this.videoWriteThread.start();
    }
	
   /**
    * The join waits at most two seconds; the reference is dropped either way.
    */
   final void stopVideoWriteMP4 ()
   {
		if(videoWriteThread != null){
			lsLogUtil.instance().i(TAG, "stop stopVideoWriteMP4");
			
			videoWriteThread.running = false;
			try {
				videoWriteThread.join(2000, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			videoWriteThread = null;
			
			lsLogUtil.instance().i(TAG, "stop stopVideoWriteMP4 finish");
		}
	}
   
   final void stopVideoCapture(){
       if(muxer != null){
           muxer.stopVideo();
       }
   }
   
   final void stopAudioCapture(){
       if(muxer != null){
           muxer.stopAudio();
       }
   }
   
   /**
    * Does nothing without a muxer. The stream type code is 2 for AV and 1 for audio-only or
    * video-only.
    */
   final void initMuxer(){
		
	   if(muxer != null){
		   int streamType = (this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV) ? 2 : 1;
		   muxer.init(muxerPath, streamType);
		   if(this.videoPara != null){
			   int videoWidth = videoPara.getWidth();
			   int videoHeight = videoPara.getHeight();
			   
			   // 记录下videoPara的宽和高，再根据是否横屏进行切换
			   boolean portrait = (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)? false : true;
			   // Any orientation other than landscape counts as portrait and swaps the sides, so a
			   // 1280x720 videoPara gives the muxer 720x1280.
			   if(portrait){
				   videoWidth = videoPara.getHeight();
				   videoHeight = videoPara.getWidth();
			   }
			   
			   muxer.initVideo(videoWidth, videoHeight, videoPara.getFps());
		   }
	   }
	}
   
   /**
    * The native muxer is released before the Java muxer is uninitialised and dropped.
    */
   final void releaseMuxer(){
	   if(muxer != null){
           lsMediaNative.ReleaseMuxer();
		   muxer.unInit();
		   muxer = null;
	   }
   }

	/**
	 * Starts only when no recorder exists; otherwise it posts message 7 and returns false. Encode
	 * always starts, send unless MP4, write only for non-RTMP formats with auto record on.
	 */
	private boolean startAudioLiveStream ()
	{
		lsLogUtil.instance().i(TAG, "startAudioLiveStream");
		boolean ret = true;
		
		if (this.audioRecorder == null) {
			this.audioRecorder = new AudioRecorder(this);
			// A custom audio source turns off the recorder's internal microphone capture.
			if(isCustomAudioSource()){
				this.audioRecorder.useInternalCapture = false;
			}
			// The callback may be null here, as stopAudioLiveStream clears it.
			this.audioRecorder.setAudioCallback(audioCallback);
			this.audioRecorder.bitrate = this.audioBitrate;
			this.audioRecorder.sampleRate = this.audioSampleRate;
			this.audioRecorder.channelConfig = this.audioChannelConfig;
			this.audioRecorder.audioFormat = this.audioFormat;
			this.audioRecorder.audioSource = this.audioSource;
			// The running flag is set before start so the recorder thread sees itself as running
			// from its first step.
			this.audioRecorder.setRunning(true);
			this.audioRecorder.start();
			
			this.audioRecording = true;
			
			if (this.audioEncodeThread == null) {
				lsLogUtil.instance().i(TAG, "start AudioEncodeThread");
				this.audioEncodeThread = new AudioEncodeThread(this);
				audioEncodeThread.running = true;
				audioEncodeThread.start();
			}
			if (this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.MP4) {
				if (this.audioSendThread == null) {
					lsLogUtil.instance().i(TAG, "start AudioSendPacketThread");
					this.audioSendThread = new AudioSendThread(this);
					this.audioSendThread.running = true;
					this.audioSendThread.start();
				}
			}
			if (this.liveStreamingPara.getFormatType() != lsMediaCapture.FormatType.RTMP) {
				if (this.audioWriteThread == null) {
					if (liveStreamingPara.isAutoRecord()) {
						startAudioWriteMP4();
			        }
				}
			}
		} else {
			lsLogUtil.instance().e(TAG, "AudioRecorder is exist so error to startAudioLiveStream");
			sendMessage(7, "StartLiveStreaming Error");
			ret = false;
		}
		
		return ret;
	}
    
    /**
     * Starts a new writer unconditionally; startAudioLiveStream checks for an existing one first.
     */
    final void startAudioWriteMP4 () {
		
    	lsLogUtil.instance().i(TAG, "start startAudioWriteMP4");
			
		this.audioWriteThread = new AudioWriteThread(this);
		this.audioWriteThread.running = true;
		this.audioWriteThread.start();
    }
    
    /**
     * The join waits at most two seconds; the reference is dropped either way.
     */
    final void stopAudioWriteMP4 () {
		
		if(audioWriteThread != null){
			lsLogUtil.instance().i(TAG, "stop stopAudioWriteMP4");
			
			audioWriteThread.running = false;
			try {
				audioWriteThread.join(2000, 0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioWriteThread = null;
			
			lsLogUtil.instance().i(TAG, "stop stopAudioWriteMP4 finish");
		}
	}

	final boolean stopPlayMusic ()
	{
		// The player is stopped and released only while it is playing. In either case
		// musicPlayer is cleared and true is returned.
		if (musicPlayer != null){
			AudioPlayer player = musicPlayer;
			if (player.player != null && player.player.isPlaying()) {
				player.player.stop();
				player.player.release();
				player.sourcePath = null;
				player.player = null;
			}
			musicPlayer = null;
			return true;
		}
		return false;
	}

	@Override
	public final void onVideoEncodeThreadStart() {
		videoEncodeFlag = true;
	}

	@Override
	public final void onVideoEncodeThreadStop() {
		videoEncodeFlag = false;
	}

	@Override
	public final void onAudioCaptureStarted() {
		audioCapturing = true;
	}

	@Override
	public final void onAudioCaptureStopped() {
		sendMessage(31, "Stop Audio Capture Finished");
		audioCapturing = false;
	}

	@Override
	public final void onFrameCaptureBegin() {
		videoCaptureFlag = true;
	}

	@Override
	public final void onFrameCaptureEnd() {
		videoCaptureFlag = false;
	}

	/**
	 * In AUDIO mode the first audio start posts message 21; in AV mode it is posted only if video
	 * already started.
	 */
	@Override
	public final void onAudioStarted() {
		audioStarted = true;
        if (liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AUDIO) {
            sendMessage(21, "Start livestreaming Finished");
        } else if (liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV && videoStarted) {
            sendMessage(21, "Start livestreaming Finished");
        }
	}

	@Override
	public final void onCameraNoFlash() {
		sendMessage(36, "Camera Not Support Flash");
	}

    /**
     * Resets encoder QoS, marks the camera running, wakes one waiting startLiveStreaming, then
     * posts message 14.
     */
    @Override
    public final void onOpenCameraSuccess() {
        if (videoEncoder != null)
            videoEncoder.resetQos();
        // notify wakes a single waiter, so one startLiveStreaming at a time can be waiting on the
        // camera.
        synchronized (cameraLock) {
			cameraState = stateRunning;
			lsLogUtil.instance().i(TAG, "onOpenCameraSuccess notify");
			cameraLock.notify();
        }
        sendMessage(14, "Video Preview Finished");
    }
    
    /**
     * The error state wakes a waiting startLiveStreaming, which then posts message 7 instead of
     * streaming.
     */
    @Override
    public final void onOpenCameraError() {
        synchronized (cameraLock) {
			cameraState = stateError;
			lsLogUtil.instance().i(TAG, "onOpenCameraError notify");
			cameraLock.notify();
        }
        sendMessage(40, "Video Preview Error");
    }

	/**
	 * Maps recorder error codes to message codes; codes not listed, such as -6, are ignored.
	 */
	@Override
	public final void onAudioError(int audioErrorCode) {
		switch (audioErrorCode) {
			// Only -1 also clears audioRecording, which stops heartbeats when no video is
			// streaming.
			case -1:
				this.audioRecording = false;
				sendMessage(6, "InitLiveStreaming Audio Error");
				break;
			case -2:
				sendMessage(24, "Audio sampleRate not support");
				break;
			case -3:
				sendMessage(25, "Audio parameters are not supported by the hardware");
				break;
			case -4:
				sendMessage(26, "Audio new AudioRecord Instance failed");
				break;
			case -5:
				sendMessage(27, "Audio startRecording failed");
				break;
			case -7:
				sendMessage(41, "Audio startRecord permission denied");
				break;
			case -8:
				sendMessage(9, "AudioProcess Error");
                break;
			case -9:
				sendMessage(11, "RTMP URL Error");
				break;

			default:
				break;
		}
	}

	/**
	 * Static so that threads without a reference can post; messages are dropped when no handler
	 * exists yet or after full teardown.
	 */
	static void sendMessage(int what, Object obj) {
    	if (callbackHandler != null) {
			callbackHandler.sendMessage(callbackHandler.obtainMessage(what, obj));
		}
    }
	
	static void sendHeartbeatError() {
		sendMessage(35, "Send Heartbeat Log Error");
	}

	/**
	 * Clearing videoStreaming also makes queueCustomData stop accepting entries.
	 */
	@Override
	public final void onVideoInitError() {
		this.videoStreaming = false;
		sendMessage(5, "InitLiveStreaming Video Error");
	}

	@Override
	public final void sendVideoPacket() {
		lsMediaNative.VideoSendPacket();
	}

	@Override
	public final void writeVideoMp4() {
		lsMediaNative.VideoWriteMP4();
	}

	/**
	 * A native result of -1 posts message 9 and -2 posts message 11; any other count is ignored.
	 */
	@Override
	public final void sendAudioPacket() {
		int count = lsMediaNative.AudioSendPacket();
		if (count == -1) {
			sendMessage(9, "AudioSendPacket Error");
		} else if (count == -2) {
			sendMessage(11, "RTMP URL Error");
		}
	}

	@Override
	public final void writeAudioMp4() {
		lsMediaNative.AudioWriteMP4();
	}

	/**
	 * The boolean is boxed into msg.obj for message 15.
	 */
	@Override
	public final void onSwitchCameraFinished(boolean resultValue) {
		sendMessage(15, resultValue);
	}
	
	@Override
	public final void onVideoStarted() {
		videoStarted = true;
        if (liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.VIDEO) {
            sendMessage(21, "Start livestreaming Finished");
        } else if (liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV && audioStarted) {
            sendMessage(21, "Start livestreaming Finished");
        }
	}
	
	@Override
	public final void onSnapshot(Bitmap bmp) {
		sendMessage(39, bmp);
	}

	/**
	 * CustomAV counts as both a custom video and a custom audio source.
	 */
	final boolean isCustomVideoSource() {
		return this.sourceTypeValue == lsMediaCapture.SourceType.CustomAV || this.sourceTypeValue == lsMediaCapture.SourceType.CustomVideo;
    }

	private boolean isCustomAudioSource() {
		return this.sourceTypeValue == lsMediaCapture.SourceType.CustomAV || this.sourceTypeValue == lsMediaCapture.SourceType.CustomAudio;
    }



	/**
	 * Pauses the recorder only while recording and not already background paused; custom audio
	 * sources are left running.
	 */
	final void backgroundAudioEncode ()
	{
		lsLogUtil.instance().i(TAG, "backgroundAudioEncode");
		
		if (isCustomAudioSource()) {
			// 暂不支持外部音频采集模式切后台
		}
		else if (this.audioRecording && !this.backgroundPaused && this.audioRecorder != null)
		{
			// Pausing leaves the recorder thread alive so resumeAudioEncode can continue it.
			this.audioRecorder.paused = true;
		}
	}

	/**
	 * Unpauses any existing recorder, whether or not it was paused by backgroundAudioEncode.
	 */
	final void resumeAudioEncode ()
	{
		lsLogUtil.instance().i(TAG, "resumeAudioEncode");
		
		if (isCustomAudioSource()) {
			// 暂不支持外部音频采集模式切换前台
		}
		else if (this.audioRecorder != null)
		{
			this.audioRecorder.paused = false;
		}
	}

	/**
	 * Silently ignored before startPreview or when the VideoManager has no effect object.
	 */
	final void addWaterMark(Bitmap bitmap, VideoEffect.Rect rect, int startTime, int endTime) {
		if (videoManager != null && videoManager.effect != null) {
			this.videoManager.effect.addWaterMark(bitmap, rect, startTime, endTime);
		}
	}

	/**
	 * The current target frame rate is passed on with the interval and cycle count.
	 */
	final void addDynamicWaterMark(Bitmap[] bitmaps, VideoEffect.Rect rect, int startTime, int interval, int cycleCount, boolean loop) {
		if (this.videoManager != null && this.videoManager.effect != null) {
			this.videoManager.effect.addDynamicWaterMark(bitmaps, rect, startTime, interval, cycleCount, this.videoManager.targetFrameRate, loop);
		}
	}

	@Override
	public final void onVideoSendFlagSet() {
		videoSendFlag = true;
	}
    
	@Override
	public final void onVideoSendFlagClear() {
		videoSendFlag = false;
	}
    
	@Override
	public final void onAudioSendFlagSet() {
		audioSendFlag = true;
	}
    
	@Override
	public final void onAudioSendFlagClear() {
		audioSendFlag = false;
	}
    
	@Override
	public final void onAudioEncodeThreadStart() {
		audioEncodeFlag = true;
	}
    
	@Override
	public final void onAudioEncodeThreadStop() {
		audioEncodeFlag = false;
	}
    
	@Override
	public final void onStaticsFlagSet() {
		staticsFlag = true;
	}
    
	@Override
	public final void onStaticsFlagClear() {
		staticsFlag = false;
	}
    
	@Override
	public final void onVideoWriteFlagSet() {
		videoWriteFlag = true;
	}
    
	@Override
	public final void onVideoWriteFlagClear() {
		videoWriteFlag = false;
	}
    
	@Override
	public final void onAudioWriteFlagSet() {
		audioWriteFlag = true;
	}
    
	@Override
	public final void onAudioWriteFlagClear() {
		audioWriteFlag = false;
	}

	/**
	 * 
	 * Overview: 统计信息收集定时
	 * 
	 */
	private final class StaticsTask extends TimerTask {

        /**
         * False for MP4-only output, so ticks still post message 37 but collect no samples and
         * send no reports.
         */
        private boolean collectEnabled = true;
        StaticsTask(boolean enabled) { this.collectEnabled = enabled; }
        /**
         * Each tick pulls native counters into the shared buffer, copies them into the statistics
         * object, runs stall detection, posts message 37, then collects a sample if enabled.
         */
        @Override
        public final void run() {
            boolean success = false;
            // Null only before the first startLiveStreaming, when the tick skips the native read.
            Statistics statistics = MediaCaptureImpl.this.statistics;
            if (statistics != null) {
				// Fills statisticsBuffer in place; indices 6 and 7 hold the set size and 19 the
				// network level.
				lsMediaNative.GetStaticsData(MediaCaptureImpl.this.statisticsBuffer);
				statistics.videoEncodeFrameRate = MediaCaptureImpl.this.statisticsBuffer[0];
				statistics.videoEncodeBitRate = MediaCaptureImpl.this.statisticsBuffer[1];
				statistics.videoEncodeWidth = MediaCaptureImpl.this.statisticsBuffer[2];
				statistics.videoEncodeHeight = MediaCaptureImpl.this.statisticsBuffer[3];
				statistics.videoSetFrameRate = MediaCaptureImpl.this.statisticsBuffer[4];
				statistics.videoSetBitRate = MediaCaptureImpl.this.statisticsBuffer[5];
				statistics.videoSetWidth = MediaCaptureImpl.this.statisticsBuffer[6];
				statistics.videoSetHeight = MediaCaptureImpl.this.statisticsBuffer[7];
				statistics.audioEncodeBitRate = MediaCaptureImpl.this.statisticsBuffer[8];
				statistics.videoRealSendBitRate = MediaCaptureImpl.this.statisticsBuffer[9];
				statistics.audioRealSendBitRate = MediaCaptureImpl.this.statisticsBuffer[10];
				statistics.totalRealSendBitRate = MediaCaptureImpl.this.statisticsBuffer[11];
				statistics.videoPreProcessTime = MediaCaptureImpl.this.statisticsBuffer[12];
				statistics.videoEncodeTime = MediaCaptureImpl.this.statisticsBuffer[13];
				statistics.videoMuxAndSendTime = MediaCaptureImpl.this.statisticsBuffer[14];
				statistics.audioPreProcessTime = MediaCaptureImpl.this.statisticsBuffer[15];
				statistics.audioEncodeTime = MediaCaptureImpl.this.statisticsBuffer[16];
				statistics.audioMuxAndSendTime = MediaCaptureImpl.this.statisticsBuffer[17];
				statistics.writeFrameTime = MediaCaptureImpl.this.statisticsBuffer[18];
				statistics.networkLevel = MediaCaptureImpl.this.statisticsBuffer[19];
				statistics.videoSendBufferQueueCount = MediaCaptureImpl.this.statisticsBuffer[20];
				statistics.castate = MediaCaptureImpl.this.statisticsBuffer[21];

				/* bad network detect: only for RTMP, a stream without paused tracks must be encoding and sending data */
				boolean isRtmp = MediaCaptureImpl.this.liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.RTMP
						|| MediaCaptureImpl.this.liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.RTMP_AND_MP4;
                boolean avStalled = MediaCaptureImpl.this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AV
						&& !MediaCaptureImpl.this.videoPaused && !MediaCaptureImpl.this.audioPaused
						&& statistics.videoEncodeFrameRate == 0 && statistics.videoEncodeBitRate == 0;
                boolean audioStalled = MediaCaptureImpl.this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.AUDIO
						&& !MediaCaptureImpl.this.audioPaused
						&& statistics.audioEncodeBitRate == 0;
                boolean videoStalled = MediaCaptureImpl.this.liveStreamingPara.getStreamType() == lsMediaCapture.StreamType.VIDEO
						&& !MediaCaptureImpl.this.videoPaused
						&& statistics.videoEncodeFrameRate == 0 && statistics.videoEncodeBitRate == 0;
                // Only RTMP formats count stalls, and a zero total send bitrate counts even when
                // tracks are paused. Ten bad seconds in a row post message 38 and pause
                // heartbeats. At 30, message 11 is posted instead and the short counter is left at
                // 10, so the next bad second posts 38 at once.
                if (isRtmp && (avStalled || audioStalled || videoStalled || statistics.totalRealSendBitRate == 0)) {
                    MediaCaptureImpl.this.noSendCount ++;
                    MediaCaptureImpl.this.noSendCountLong ++;
					// Example: seconds 1 to 10 give counts 10 and 10 and post 38; 11 to 20 give 10
					// and 20 and post 38; 21 to 30 give 10 and 30 and post 11.
					if (MediaCaptureImpl.this.noSendCount >= 10) {
                        if (MediaCaptureImpl.this.noSendCountLong >= 30) {
							lsLogUtil.instance().e(TAG, "network error mNoSendData in 30s, so close send heartBeat");
							sendMessage(11, "RTMP URL Error");
                            MediaCaptureImpl.this.noSendCountLong = 0;
                        } else {
							sendMessage(38, "Bad Network Detect");
							MediaCaptureImpl.this.heartbeatEnabled = false;
                            MediaCaptureImpl.this.noSendCount = 0;
                        }
                    }
                } else {
					// One good second re-enables heartbeats and clears both counters.
					MediaCaptureImpl.this.heartbeatEnabled = true;
                    MediaCaptureImpl.this.noSendCount = 0;
                    MediaCaptureImpl.this.noSendCountLong = 0;
                }
                success = true;
            }
            // Reaches here without success only when the statistics object was null.
            if (!success) {
				lsLogUtil.instance().e(TAG, "getStaticsData error");
            }
			// Posted every tick, even without new data.
			sendMessage(37, MediaCaptureImpl.this.statistics);
			// Sampling runs on this timer thread, including the network send every 60th sample.
			if (this.collectEnabled) {
				collectStatistics();
			}
        }
    }

	/**
	 * Sends a POST each run while video streams or audio records, heartbeats are enabled and
	 * heartbeat settings exist. A 200 reply body goes to CmdManager and posts message 34; any
	 * other code or exception posts message 35 and turns on verbose logging for the next run.
	 * Timer runs tasks on one thread, so a run blocked for up to the 30-second timeouts delays
	 * later runs.
	 */
	private final class HeartbeatTask extends TimerTask {
		@Override
		public final void run() {
			MediaCaptureImpl instance = MediaCaptureImpl.this;
			// A paused heartbeat or an idle stream skips the run without any message.
			if ((instance.videoStreaming
							|| instance.audioRecording
			)
					&& instance.heartbeatEnabled
					&& instance.heartbeatInfo != null) {
				StreamSettings info = instance.heartbeatInfo;
				boolean safeSecured = instance.safeSecured;
				try {
					String heartbeatUrl = ServerAddressConfig.heartBeatUrl;
					if (info.verboseLog) {
						lsLogUtil.instance().i("lsHeartbeatLog", "start send heartbeat log url: " + heartbeatUrl);
					}
					URL url = new URL(heartbeatUrl);
					JSONObject body = new JSONObject();
					body.put("push_url", info.pushUrl);
					body.put("sdkVersion", "v2.9.0-android");
					body.put("isSafeSecured", safeSecured ? 1 : 0);
					// org.json escapes slashes as backslash-slash, so they are restored to keep
					// the push address readable in the body.
					String content = body.toString().replace("\\/", "/");
					HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(url);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
					// Connect and read each wait up to 30 seconds, longer than the ten-second
					// period.
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					OutputStream outputStream = connection.getOutputStream();
					outputStream.write(content.getBytes());
					outputStream.close();
					int responseCode = connection.getResponseCode();
					// Only code 200 counts as success; a redirect or any other code is treated as
					// a failure.
					if (responseCode == 200) {
						InputStream inputStream = connection.getInputStream();
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						while (true) {
							int read = inputStream.read(buffer);
							if (read == -1) {
								break;
							}
							stream.write(buffer, 0, read);
						}
						String response = stream.toString();
						stream.close();
						inputStream.close();
						// The reply is handed over with the session, device and push address so
						// server commands are matched to this stream.
						CmdManager.CmdManagerHolder.instance.handleHeartbeatResponse(response, info.sessionId, info.deviceId, info.pushUrl);
						if (info.verboseLog) {
							lsLogUtil.instance().i("lsHeartbeatLog", "send heartbeat log success\uff1a " + response);
							info.verboseLog = false;
						}
						sendMessage(34, "Send Heartbeat Log Finished");
					} else {
						// Failures switch verbose logging on so the next attempt logs its address
						// and reply.
						lsLogUtil.instance().e("lsHeartbeatLog", "send heartbeat log failed code: " + responseCode);
						sendHeartbeatError();
						info.verboseLog = true;
					}
					connection.disconnect();
				} catch (Exception e) {
					sendHeartbeatError();
					info.verboseLog = true;
					lsLogUtil.instance().e("lsHeartbeatLog", "send heartbeat log failed " + e);
				}
			}
		}
	}

	/**
	 * One-shot wait used before stop completion: polls busy flags every 100 ms until all that
	 * matter for the format are false, then posts message 3 and cancels its Timer.
	 */
	final class ReleaseWaitTask extends TimerTask{
		
		private Timer timer;
		
		ReleaseWaitTask(Timer timer){
			this.timer = timer;
		}
		
		@Override
		public final void run() {
			
			// RTMP_AND_MP4 waits on every flag; RTMP leaves out the write flags and MP4 leaves out
			// the send flags; any other format does not wait at all.
			if (liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.RTMP_AND_MP4) {
				while(videoEncodeFlag || videoCaptureFlag || audioCapturing || videoSendFlag || audioSendFlag || audioEncodeFlag || staticsFlag || videoWriteFlag || audioWriteFlag) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						lsLogUtil.instance().e(TAG, "error : ", e);
					}
				}
			}
			else if (liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.RTMP) {
				// The poll has no time limit, so a flag that is never cleared keeps this timer
				// thread waiting and message 3 is never posted.
				while(videoEncodeFlag || videoCaptureFlag || audioCapturing || videoSendFlag || audioSendFlag || audioEncodeFlag || staticsFlag) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						lsLogUtil.instance().e(TAG, "error : ", e);
					}
				}
			}
			else if (liveStreamingPara.getFormatType() == lsMediaCapture.FormatType.MP4) {
				while(videoEncodeFlag || videoCaptureFlag || audioCapturing || videoWriteFlag || audioWriteFlag || audioEncodeFlag || staticsFlag) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						lsLogUtil.instance().e(TAG, "error : ", e);
					}
				}
			}
			
			// Message 3 goes to CallbackHandler, where with mediaReleased false it begins
			// releaseMedia.
			sendMessage(3, null);
			
			// Cancelling its own Timer from within the task is allowed and lets the Timer's thread
			// end after this run.
			this.timer.cancel();
		}
		
	}
	
}
