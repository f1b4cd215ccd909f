/*
 * Puts a public API in front of one MediaCaptureImpl. The API covers camera preview, live RTMP
 * pushing, MP4 recording, background music, watermarks, effects and camera controls. The
 * constructor builds the impl, the logger, the native layer and the data-collection client. Most
 * later calls first check mMediaCaptureImpl and do nothing, or return false, 0 or 0.f, once
 * uninitLsMediaCapture has cleared it. initLiveStream resolves the push URL through a GSLB request
 * or a cached speed-test result, may block until server commands finish, checks the URL and then
 * passes the settings to the impl. Pause, resume, background and recording calls write flags
 * straight into the impl, its encoder and its VideoManager, and several of them read the
 * liveStreamingPara that initLiveStream stores.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.LSMediaCapture.Proxy.GslbManager;
import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.Proxy.SdkParam;
import com.netease.LSMediaCapture.dc.sdk.DCClient;
import com.netease.LSMediaCapture.dc.sdk.model.ProductInfo;
import com.netease.LSMediaCapture.http.ServerAddressConfig;
import com.netease.LSMediaCapture.http.SpeedCalcHelper;
import com.netease.LSMediaCapture.http.SpeedCalcThread;
import com.netease.LSMediaCapture.muxer.MediaMuxerCore;
import com.netease.LSMediaCapture.serverCmd.CmdManager;
import com.netease.LSMediaCapture.util.string.StringUtil;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;
import com.netease.LSMediaCapture.video.CameraSwitchObserver;
import com.netease.LSMediaCapture.video.VideoCallback;
import com.netease.LSMediaCapture.video.VideoManager;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 直播推流对外接口
 */
public class lsMediaCapture {
    private final String TAG = "lsMediaCapture";

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "v2.9.0";

    /**
     * Set to false after the first sendCustomYUVData call, so that per-frame method logs its
     * width, height, bitrate and frame rate only once per instance. customPCMLogOnce does the same
     * for sendCustomPCMData.
     */
    private boolean customYUVLogOnce = true;
    private boolean customPCMLogOnce = true;

    /**
     * 推流数据源，SDK采集或自定义数据
     */
    public enum SourceType {
        SDK,
        /**
         * CustomAV and CustomVideo make setSourceType set the impl's cameraState to 2. SDK and
         * CustomAudio only record the type and leave cameraState as it was.
         */
        CustomAV,
        CustomAudio,
        CustomVideo
    }

    /**
     * 直播媒体属性
     */
    public enum StreamType {
        /**
         * 音频流
         */
        AUDIO,
        /**
         * 视频流
         */
        VIDEO,
        /**
         * 音视频流
         */
        AV
    }

    /**
     * 输出的视频格式RTMP, MP4
     */
    public enum FormatType {
        /**
         * MP4录像
         */
        MP4,
        /**
         * RTMP流
         */
        RTMP,
        /**
         * With autoRecord on, both MP4 and RTMP_AND_MP4 make initLiveStream create a
         * MediaMuxerCore. Only RTMP makes startRecord and stopRecord refuse to run.
         */
        RTMP_AND_MP4
    }

    /**
     * VideoQualityHelper.toVideoPara turns this value, together with the 16:9 flag, into a
     * VideoPara in startVideoPreview and changeCaptureFormat. The Ex variants skip this mapping
     * and take a VideoPara directly.
     */
    public enum VideoQuality {
        MEDIUM,
        HIGH,
        SUPER,
        SUPER_HIGH
    }

    /**
     * Settings holder passed to initLiveStream, which stores this same reference in the impl.
     * Setter calls made afterwards are therefore seen by later readers such as the pause/resume
     * methods, startRecord and stopRecord.
     */
    public static class LiveStreamingPara {
        /**
         * 直播属性，只音频，只视频，音视频
         */
        private StreamType streamType;
        /**
         * Stays null unless set. In that case the automatic muxer in initLiveStream is not
         * created, and the RTMP guard in startRecord does not trigger.
         */
        private FormatType formatType;
        /**
         * 录像路径
         */
        private String recordPath;
        private boolean qosOn = true;
        /**
         * 0对应Telephone, 1对应music
         */
        private int qosEncodeMode = 1;
        /**
         * 是否自动录像 默认是录像
         */
        private boolean autoRecord = true;
        /**
         * 是否时间戳透传，默认不传
         */
        private boolean streamTimestampPassthrough = false;
        /**
         * 音视频时间戳是否同步，默认false
         */
        private boolean syncTimestamp = false;
        /**
         * 默认false,相对时间 true: 绝对时间
         */
        private boolean absoluteTime = false;

        public LiveStreamingPara() {

        }

        /**
         * 设置直播流类型（只音频，只视频，音视频）
         *
         * @param streamType 直播流类型
         */
        public void setStreamType(StreamType streamType) {
            this.streamType = streamType;
        }

        /**
         * 设置输出格式
         *
         * @param formatType 输出格式
         */
        public void setFormatType(FormatType formatType) {
            this.formatType = formatType;
        }

        /**
         * @param recordPath 录像地址
         */
        public void setRecordPath(String recordPath) {
            this.recordPath = recordPath;
        }

        /**
         * @param qosOn 是否使用qos
         */
        public void setQosOn(boolean qosOn) {
            this.qosOn = qosOn;
        }

        /**
         * @param qosEncodeMode qos 编码参数 0对应Telephone, 1对应music
         */
        public void setQosEncodeMode(int qosEncodeMode) {
            this.qosEncodeMode = qosEncodeMode;
        }

        /**
         * 设置是否自动录像
         *
         * @param autoRecord 是否自动录像 true自动录像，默认自动录像
         */
        public void setAutoRecord(boolean autoRecord) {
            this.autoRecord = autoRecord;
        }

        /**
         * 是否时间戳透传，默认不传
         *
         * @param timestampPassthrough 是否时间戳透传
         */
        public void setStreamTimestampPassthrough(boolean timestampPassthrough) {
            this.streamTimestampPassthrough = timestampPassthrough;
        }

        /**
         * 设置音视频时间戳是否同步
         *
         * @param isSync       默认false
         * @param absoluteTime 默认false,相对时间 true: 绝对时间
         */
        public void setSyncTimestamp(boolean isSync, boolean absoluteTime) {
            // Both flags are written together, so absoluteTime is stored even when isSync is
            // false.
            this.syncTimestamp = isSync;
            this.absoluteTime = absoluteTime;
        }


        /**
         * initLiveStream copies this value into the impl's audioChannels field.
         */
        public int getQosEncodeMode() {
            return qosEncodeMode;
        }

        /**
         * Returns null until setStreamType is called. initLiveStream, the pause and resume methods
         * and startRecord all switch on this value.
         */
        public StreamType getStreamType() {
            return streamType;
        }

        public FormatType getFormatType() {
            return formatType;
        }

        public String getRecordPath() {
            return recordPath;
        }

        public boolean isQosOn() {
            return qosOn;
        }

        public boolean isAutoRecord() {
            return autoRecord;
        }

        public boolean isStreamTimestampPassthrough() {
            return streamTimestampPassthrough;
        }

        public boolean isSyncTimestamp() {
            return syncTimestamp;
        }

        public boolean isAbsoluteTime() {
            return absoluteTime;
        }

        @Override
        public String toString() {
            // Prints only the first six settings; the passthrough, sync and absolute-time flags
            // are left out.
            return " streamType: " + streamType + " fromatType: " + formatType + " recordPath: " + recordPath + " qosOn: "
                    + qosOn + " qosEncodeMode: " + qosEncodeMode + " autoRecord: " + autoRecord;
        }
    }

    /**
     * Constructor input for lsMediaCapture. Only the constructor reads these fields, directly
     * rather than through getters. setContext must have been called, because the constructor calls
     * getApplicationContext on the stored context.
     */
    public static class LsMediaCapturePara {
        /**
         * 日志等级
         */
        private lsLogUtil.LogLevel logLevel = lsLogUtil.LogLevel.WARN;
        /**
         * 是否日志上传
         */
        private boolean uploadLog;

        private Context Context;
        private lsMessageHandler lsMessageHandler;

        /**
         * @param context 上下文，内部使用ApplicationContext
         */
        public void setContext(Context context) {
            this.Context = context;
        }

        /**
         * @param msgHandler 消息回调
         */
        public void setMessageHandler(lsMessageHandler msgHandler) {
            this.lsMessageHandler = msgHandler;
        }

        /**
         * 日志等级, 默认是WARN
         *
         * @param logLevel 日志等级
         */
        public void setLogLevel(lsLogUtil.LogLevel logLevel) {
            this.logLevel = logLevel;
        }

        /**
         * @param uploadLog 是否开启日志上传功能, 默认false
         */
        public void setUploadLog(boolean uploadLog) {
            this.uploadLog = uploadLog;
        }
    }

    /**
     * Explicit capture settings for startVideoPreviewEx and changeCaptureFormatEx. All four values
     * stay 0 until their setters run.
     */
    public static class VideoPara {
        /**
         * 视频宽度
         */
        private int width;
        /**
         * 视频高度
         */
        private int height;
        /**
         * 视频帧率
         */
        private int fps;
        /**
         * 视频码率
         */
        private int bitrate;

        public VideoPara() {

        }

        /**
         * @param width 视频宽度
         */
        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * @param height 视频高度
         */
        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * @param fps 视频帧率
         */
        public void setFps(int fps) {
            this.fps = fps;
        }

        /**
         * @param bitrate 视频码率
         */
        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFps() {
            return fps;
        }

        public int getBitrate() {
            return bitrate;
        }

        @Override
        public String toString() {
            return " width: " + width + " height: " + height + " fps: " + fps + " bitrate: " + bitrate;
        }
    }


    /**
     * Kept private, so outside code must use the constructor that takes an LsMediaCapturePara.
     */
    private lsMediaCapture() {
    }

    public lsMediaCapture(lsMediaCapture.LsMediaCapturePara para) {

        Context context = para.Context;
        Context context_global = context.getApplicationContext(); // 获得ApplicationContext防泄露

        ServerAddressConfig.loadServerAddresses(context_global);

        mDeviceUtil = new AndroidDeviceUtil(context_global);

        mLsMessageHandler = para.lsMessageHandler;

        mMediaCaptureImpl = new MediaCaptureImpl(mLsMessageHandler, context_global);

        // The logger is configured from para.logLevel and para.uploadLog before the first i() call
        // below, so that message already follows the chosen level and upload setting.
        lsLogUtil.instance().initLogFile(context_global, para.logLevel, para.uploadLog);

        lsLogUtil.instance().i(TAG, "new lsMediaCapture()", true);

        // Native initialisation. Its counterpart, UnInitAll, is called by uninitLsMediaCapture
        // only when uninitNow is true.
        lsMediaNative.InitAll();

        ProductInfo productInfo = new ProductInfo("nrtc_live", null, SDK_VERSION);
        DCClient.init(context_global, productInfo);
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 设置推流源, 默认SDK内部采集
     *
     * @param sourceType 推流数据来源
     */
    public void setSourceType(SourceType sourceType) {

        lsLogUtil.instance().i(TAG, "setSourceType : " + sourceType, true);

        if (mMediaCaptureImpl != null) {

            mMediaCaptureImpl.sourceTypeValue = sourceType;

            // sourceType must not be null: a switch on a null enum throws NullPointerException,
            // after sourceTypeValue has already been assigned above.
            switch (sourceType) {
                case CustomVideo:
                case CustomAV: {

                    //自定义视频流时直接修改相机状态
                    mMediaCaptureImpl.cameraState = 2;

                    break;
                }
                default: {

                    break;
                }
            }
        }
    }

    /**
     * 销毁lsMediaCapture
     *
     * @param uninitNow 是否立即UnInitAll
     */
    public void uninitLsMediaCapture(boolean uninitNow) {

        lsLogUtil.instance().i(TAG, "uninitLsMediaCapture  uninitNow : " + uninitNow, true);

        // Detaches the app's message handler from the speed-test helper. The helper object itself
        // stays in mSpeedCalcHelper.
        if (mSpeedCalcHelper != null) {
            mSpeedCalcHelper.messageHandler = null;
        }

        if (mMediaCaptureImpl != null) {

            // Every call sets mediaOpened to true and copies uninitNow into audioOpened.
            // audioOpened then decides whether the full native teardown below runs.
            mMediaCaptureImpl.mediaOpened = true;

            mMediaCaptureImpl.audioOpened = uninitNow;
            // With uninitNow true, teardown runs in this order: clear and drop the static callback
            // handler, quit the native callback thread and wait for it, call UnInitAll, shut the
            // logger down, drop the message handler. With false, only the impl reference below is
            // cleared.
            if (mMediaCaptureImpl.audioOpened) {

                if (MediaCaptureImpl.callbackHandler != null) {
                    MediaCaptureImpl.callbackHandler.removeCallbacksAndMessages(null);
                    MediaCaptureImpl.callbackHandler = null;
                }

                // join(3000) limits the wait for the callback thread to three seconds. Any
                // exception is printed, and teardown still goes on to UnInitAll.
                if (!mMediaCaptureImpl.nativeCallbackThread.isInterrupted()) {
                    try {
                        mMediaCaptureImpl.nativeCallbackThread.quit();
                        mMediaCaptureImpl.nativeCallbackThread.join(3000);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                lsLogUtil.instance().i("lsMediaCaptureImpl", "call lsMediaNative.UnInitAll()");
                lsMediaNative.UnInitAll();

                lsLogUtil.instance().unInit();

                mMediaCaptureImpl.messageHandler = null;
            }

            // mMediaCaptureImpl is assigned only in the constructor. After this, nearly every
            // method here becomes a no-op or returns a default, and streaming again needs a new
            // lsMediaCapture.
            mMediaCaptureImpl = null;

        }
    }

    /**
     * 发送自定义YUV数据
     *
     * @param data      YUV数据
     * @param length    视频宽度
     * @param height    视频高度
     * @param bitrate   码率
     * @param framerate 帧率
     */
    public void sendCustomYUVData(byte[] data, int length, int height, int bitrate, int framerate) {
        if (customYUVLogOnce) {
            lsLogUtil.instance().i(TAG, "sendCustomYUVData  videoWidth: " + length + " videoHeight: " + height + " bitrate: "
                    + bitrate + " framerate: " + framerate, true);
            customYUVLogOnce = false;
        }

        if (mMediaCaptureImpl != null) {

            // Frames are dropped without notice while the impl or its videoEncoder is null.
            if (mMediaCaptureImpl.videoEncoder != null) {
                // The first frame that arrives while mediaSendEnabled is false initialises the
                // encoder. It uses this call's bitrate and framerate together with the impl's
                // qosLevel and audioChannels, and sets this object as the encode callback. Later
                // calls only send frames, so a bitrate or framerate changed after the first frame
                // has no effect here.
                if (!mMediaCaptureImpl.mediaSendEnabled) {

                    mMediaCaptureImpl.mediaSendEnabled = true;

                    mMediaCaptureImpl.videoEncoder.encodeCallback = mMediaCaptureImpl;
                    mMediaCaptureImpl.videoEncoder.init(bitrate, framerate, mMediaCaptureImpl.qosLevel, mMediaCaptureImpl.audioChannels, false);

                }

                // length and height are passed along as the dimensions of each frame.
                mMediaCaptureImpl.videoEncoder.sendFrame(data, length, height);
            }
        }
    }

    /**
     * 发送自定义PCM数据
     *
     * @param data 数据字节（使用PCM数据格式）
     */
    public void sendCustomPCMData(final byte[] data) {
        if (customPCMLogOnce) {
            lsLogUtil.instance().i(TAG, "sendCustomPCMData", true);
            customPCMLogOnce = false;
        }

        if (mMediaCaptureImpl != null) {

            if (mMediaCaptureImpl.audioRecorder != null) {

                AudioRecorder ar = mMediaCaptureImpl.audioRecorder;

                // PCM data is accepted only when the impl has an AudioRecorder and that recorder
                // reports initialized; otherwise the buffer is dropped.
                if (ar.initialized) {
                    // When frameCount is 0, the call only initialises native audio from the
                    // recorder's sample rate, channel config, bitrate, format and encode mode; its
                    // data is not sent. Later calls forward the full buffer. Example: with three
                    // calls, only the second and third buffers are sent.
                    if (ar.frameCount == 0) {
                        // 第一帧只初始化JNI音频
                        lsLogUtil.instance().i("lsAudioCapture", "lsMediaNative.InitAudio");

                        int ret = lsMediaNative.InitAudio(ar.sampleRate, ar.channelConfig, ar.bitrate,
                                ar.audioFormat, ar.encodeMode) | 0;

                        // onAudioStarted fires before ret is checked, so the listener hears it
                        // even when InitAudio returns non-zero. That failure is then reported
                        // through notifyError(-1).
                        if (ar.listener != null) {
                            ar.listener.onAudioStarted();
                        }

                        if (ret != 0) {
                            lsLogUtil.instance().e("lsAudioCapture", "InitAudio failed");
                            ar.notifyError(-1);
                        }

                    } else {
                        ar.sendPCMData(data, data.length);

                    }
                    // Counts every accepted call, the first one included; that count is what sends
                    // later calls to the sending branch.
                    ar.frameCount++;

                }
            }
        }
    }

    /**
     * 打开预览
     *
     * @param view         摄像头预览视频的view
     * @param frontCamera  是否用前面摄像头
     * @param filterOn     是否开启特效
     * @param videoQuality 视频清晰度
     * @param scale_16x9   视频宽高比是否16/9
     */
    public void startVideoPreview(NeteaseView view, boolean frontCamera, boolean filterOn, VideoQuality videoQuality, boolean scale_16x9) {

        lsLogUtil.instance().i(TAG, "startVideoPreview  frontCamera : " + frontCamera + " filter: " + filterOn + " VideoQuality: "
                + videoQuality + " scale_16x9: " + scale_16x9 + " videoView: " + view, true);

        if (mMediaCaptureImpl != null) {

            // The mapped VideoPara is stored on the impl, where changeCaptureFormat overwrites it
            // later. startVideoPreviewEx passes its VideoPara through without storing it.
            mMediaCaptureImpl.videoPara = VideoQualityHelper.toVideoPara(videoQuality, scale_16x9);

            mMediaCaptureImpl.startPreview(view, frontCamera, filterOn, mMediaCaptureImpl.videoPara);
        } else {
            lsLogUtil.instance().e(TAG, "startVideoPreview failed because uninitLsMediaCapture", true);
        }
    }

    public void startVideoPreviewEx(NeteaseView view, boolean frontCamera, boolean filterOn, VideoPara videoPara) {

        lsLogUtil.instance()
                .i(TAG, "startVideoPreviewEx  frontCamera : " + frontCamera + " filter: " + filterOn + " VideoPara: "
                                + videoPara + " videoView: " + view, true);


        if (mMediaCaptureImpl != null) {

            mMediaCaptureImpl.startPreview(view, frontCamera, filterOn, videoPara);

        } else {
            lsLogUtil.instance().e(TAG, "startVideoPreview failed because uninitLsMediaCapture", true);
        }
    }

    /**
     * 停止摄像头预览
     */
    public void stopVideoPreview() {

        lsLogUtil.instance().i(TAG, "stopVideoPreview", true);

        if (mMediaCaptureImpl != null) {

            if (mMediaCaptureImpl.videoManager != null) {
                mMediaCaptureImpl.videoManager.stopPreview();
            }

            // cameraState is written under cameraLock, the same lock used for camera state
            // elsewhere. The preview is stopped before the state is reset to 0.
            synchronized (mMediaCaptureImpl.cameraLock) {
                mMediaCaptureImpl.cameraState = 0;
            }

        }

    }

    public void destroyVideoPreview() {

        lsLogUtil.instance().i(TAG, "destroyVideoPreview", true);

        if (mMediaCaptureImpl != null) {

            // Teardown order: dispose the capturer, uninit the effect, stop capture, drop
            // callbacks and frame objects, release the GL and PBO helpers, quit the background
            // looper, and only then drop the manager. Each resource is null-checked first, so a
            // manager that was only partly set up is handled.
            if (mMediaCaptureImpl.videoManager != null) {

                VideoManager vm = mMediaCaptureImpl.videoManager;

                lsLogUtil.instance().i("VideoManager", "VideoManager release");

                if (vm.capturer != null) {
                    vm.capturer.dispose();
                    vm.capturer = null;
                }

                if (vm.effect != null) {
                    lsLogUtil.instance().i("VideoManager", "mEffect.unInit()");
                    vm.effect.unInit();
                    vm.effect = null;
                }

                vm.stopCapture();

                vm.callback = null;
                vm.callback = null;
                vm.view = null;
                vm.frameDecimator = null;
                vm.frameSink = null;
                vm.frameDecimator = null;
                vm.listener = null;

                // glHelper and pboHelper are released and set to null while frameLock is held.
                // Code that takes the same lock never sees a helper that is released but not yet
                // set to null.
                synchronized (vm.frameLock) {
                    if (vm.glHelper != null) {
                        vm.glHelper.release();
                        vm.glHelper = null;
                    }
                    if (vm.pboHelper != null) {
                        vm.pboHelper.release();
                        vm.pboHelper = null;
                    }
                }

                // Quitting the looper stops the thread that serves backgroundHandler; the handler
                // is then dropped.
                if (vm.backgroundHandler != null) {
                    vm.backgroundHandler.getLooper().quit();
                    vm.backgroundHandler = null;
                }

                // With videoManager null, the camera, effect, mirror, snapshot and fps methods
                // below return early or return 0.
                mMediaCaptureImpl.videoManager = null;
            }
        }

    }

    /**
     * 开始测速
     *
     * @param server_url 服务器测速地址
     * @param test_size  测速数据大小
     */
    public void startSpeedCalc(final String server_url, final long test_size) {

        lsLogUtil.instance().i(TAG, "startSpeedCalc url : " + server_url + " bytes: " + test_size, true);

        // Created once and shared by both startSpeedCalc overloads. Once it exists, initLiveStream
        // takes its cached-result branch instead of the first GSLB branch.
        if (null == mSpeedCalcHelper) {
            mSpeedCalcHelper = new SpeedCalcHelper(SpeedCalcThread.SpeedCalcFunc.SPEED_CALC_FUNC_FILEUPLOAD, mDeviceUtil);
            mSpeedCalcHelper.messageHandler = mLsMessageHandler;
        }

        // Passes false, whereas the server-triggered private overload passes true for the same
        // parameter.
        mSpeedCalcHelper.startSpeedCalc(server_url, test_size, false);
    }

    /**
     * Gslb请求Url, 同步调用
     *
     * @param rtmpPushUrl 推流地址
     * @return 结果对象
     */
    private GslbOutParam gslbRequest(final String rtmpPushUrl) {

        GslbOutParam gslbOutParam = new GslbOutParam();

        GslbManager gslbManager = new GslbManager();

        // Runs synchronously. mGoDirect, the URL and the current network type from mDeviceUtil go
        // into resolve, and the outcome is written into gslbOutParam.
        gslbManager.resolve(mGoDirect, rtmpPushUrl, null, gslbOutParam, mDeviceUtil.getNetWorkType());

        return gslbOutParam;
    }

    /**
     * Null until the first speed test. uninitLsMediaCapture clears its messageHandler but keeps
     * the helper.
     */
    private SpeedCalcHelper mSpeedCalcHelper;

    private void startSpeedCalc(final String rtmpPushUrl) {

        lsLogUtil.instance().i(TAG, "startSpeedCalc by server command url : " + rtmpPushUrl);

        if (null == mSpeedCalcHelper) {
            mSpeedCalcHelper = new SpeedCalcHelper(SpeedCalcThread.SpeedCalcFunc.SPEED_CALC_FUNC_FILEUPLOAD, mDeviceUtil);
            mSpeedCalcHelper.messageHandler = mLsMessageHandler;
        }

        // 500 * 1024 = 512000 bytes of test data. true marks this run as the one started from
        // initLiveStream when the server enables speed testing.
        mSpeedCalcHelper.startSpeedCalc(rtmpPushUrl, 500 * 1024, true); // 500k
    }

    /**
     * 停止测速
     */
    public void stopSpeedCalc() {

        lsLogUtil.instance().i(TAG, "stopSpeedCalc ", true);

        if (null != mSpeedCalcHelper) {
            // Does nothing if no test was ever started; otherwise it asks the helper's thread to
            // stop.
            mSpeedCalcHelper.speedCalcThread.stopCalc();

        }
    }

    /**
     * Passed as the first argument to resolve in every GSLB request; it starts as false.
     */
    private boolean mGoDirect = false;

    /**
     * Monitor for the handshake in initLiveStream: the calling thread waits on it while server
     * commands run, and onFinish sets mCMDFinish and notifies under the same lock.
     */
    final Object mCMDLock = new Object();

    /**
     * Reset to false at the start of each initLiveStream call. If it is true by the end of that
     * call, MSG_CMD_FINISH is posted.
     */
    boolean mCMDFinish = false;


    /**
     * gslb请求, 网络测速等一系列初始化
     *
     * @param liveStreamingPara 直播参数
     * @param rtmpUrl           推流Url
     * @return 是否初始化成功
     */
    public boolean initLiveStream(LiveStreamingPara liveStreamingPara, String rtmpUrl) {


        // A null or empty URL fails at once, before any GSLB request, speed test or change to the
        // impl.
        if (StringUtil.isEmpty(rtmpUrl)) {
            lsLogUtil.instance().e(TAG, "推流地址不允许为空", true);
            return false;
        }

        lsLogUtil.instance().i(TAG, "initLiveStream url: " + rtmpUrl, true);
        lsLogUtil.instance().setPushUrl(rtmpUrl);

        boolean ret = true;

        GslbOutParam gslbOutParam;

        String ssid;

        mCMDFinish = false;

        // Without a speed-test helper, a fresh GSLB request is made and server commands may run.
        // With a helper, its cached result for this URL is tried first, and GSLB is only the
        // fallback.
        if (null == mSpeedCalcHelper) {

            gslbOutParam = gslbRequest(rtmpUrl);

            if (gslbOutParam.sdkParam != null) {

                //1上传 2不上传 0默认
                if (gslbOutParam.sdkParam.uploadLogLevel == 1) {
                    // uploadLogLevel 1 raises logging to INFO with upload on. Level 2 passes a
                    // null level with upload off. Any other value, including the default 0, leaves
                    // the logger as the constructor set it.
                    lsLogUtil.instance().changeLogLevel(lsLogUtil.LogLevel.INFO, true);

                } else if (gslbOutParam.sdkParam.uploadLogLevel == 2) {
                    lsLogUtil.instance().changeLogLevel(null, false);

                }
            }

            // When the server enables speed testing, MSG_CMD_START is sent here, before the test
            // starts. This is why onStart below skips sending it in that case.
            if ((null != gslbOutParam.sdkParam) && (gslbOutParam.sdkParam.speedTestEnabled)) {

                if (mLsMessageHandler != null) {
                    mLsMessageHandler.handleMessage(lsMessageHandler.MSG_CMD_START, null);
                }

                startSpeedCalc(rtmpUrl);

                // A cached speed-test result, if there is one, replaces the GSLB result but
                // inherits its sdkParam, so log, QoS, encoder and command settings still come from
                // GSLB. The helper's session id is used then; otherwise the device session id is
                // used.
                GslbOutParam objectSpeedCalc = mSpeedCalcHelper.getCachedResult(rtmpUrl);

                if (objectSpeedCalc != null) {
                    objectSpeedCalc.sdkParam = gslbOutParam.sdkParam;
                    gslbOutParam = objectSpeedCalc;

                    ssid = mSpeedCalcHelper.sessionId;
                } else {
                    ssid = mDeviceUtil.getSessionID();
                }

            } else {
                ssid = mDeviceUtil.getSessionID();
            }

            // When the server returns commands, they are parsed with the session id chosen above,
            // and this thread blocks until onFinish runs.
            if ((null != gslbOutParam.sdkParam)
                    && (!StringUtil.isEmpty(gslbOutParam.sdkParam.cmds))) {

                // 等待服务器命令处理完成
                synchronized (mCMDLock) {

                    // Copied into a final local so the anonymous callback can read whether the
                    // speed test already sent MSG_CMD_START.
                    final boolean isSpeedOn = gslbOutParam.sdkParam.speedTestEnabled;

                    CmdManager.CmdManagerHolder.instance.parseGslbCmds(gslbOutParam.sdkParam.cmds,
                            ssid, mDeviceUtil.getDeviceID(), rtmpUrl, new CmdManager.CmdCallback() {

                                @Override
                                public void onStart() {

                                    // Sends MSG_CMD_START only if the speed-test branch has not
                                    // already sent it, so the handler receives it once.
                                    if ((mLsMessageHandler != null) && !isSpeedOn) {

                                        mLsMessageHandler.handleMessage(lsMessageHandler.MSG_CMD_START, null);
                                    }
                                }

                                @Override
                                public void onFinish() {

                                    synchronized (mCMDLock) {

                                        mCMDFinish = true;

                                        mCMDLock.notify();
                                        lsLogUtil.instance().i(TAG, "gslb server cmd notify");
                                    }
                                }
                            });

                    try {

                        lsLogUtil.instance().i(TAG, "gslb server cmd wait");
                        // The wait starts while this thread still holds the lock it took before
                        // parseGslbCmds, so an onFinish running on another thread cannot notify
                        // before this thread is waiting. If interrupted, the exception is printed
                        // and initLiveStream continues with mCMDFinish still false.
                        mCMDLock.wait();

                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }

            }

        } else {
            // Cached-helper branch: reuse the helper's result and session id for this URL. On a
            // miss, make a new GSLB request, apply its log settings and use the device session id.
            // Server commands are not parsed on this branch.
            gslbOutParam = mSpeedCalcHelper.getCachedResult(rtmpUrl);

            if (null == gslbOutParam) {

                gslbOutParam = gslbRequest(rtmpUrl);

                if (gslbOutParam.sdkParam != null) {

                    //1上传 2不上传 0默认
                    if (gslbOutParam.sdkParam.uploadLogLevel == 1) {
                        lsLogUtil.instance().changeLogLevel(lsLogUtil.LogLevel.INFO, true);
                    } else if (gslbOutParam.sdkParam.uploadLogLevel == 2) {
                        lsLogUtil.instance().changeLogLevel(null, false);

                    }
                }
                ssid = mDeviceUtil.getSessionID();

            } else {

                ssid = mSpeedCalcHelper.sessionId;
            }
        }

        if (mMediaCaptureImpl != null) {

            MediaCaptureImpl avCaptureManager = mMediaCaptureImpl;

            // An empty resolved URL is reported as message 46 and returns false before any
            // settings are copied into the impl.
            if (TextUtils.isEmpty(gslbOutParam.url)) {

                MediaCaptureImpl.sendMessage(46, "URL Is Empty");

                ret = false;

            } else {

                avCaptureManager.sourceType = gslbOutParam.sourceType;
                avCaptureManager.safeSecured = gslbOutParam.backupCdnUsed;

                String realPushUrl = gslbOutParam.url;

                boolean rSourceNotRight = (GslbOutParam.CND_TYPE.SERVER_AUTO == gslbOutParam.cndType)
                        ? false
                        : !(realPushUrl.startsWith("rtmp://p")
                        && (realPushUrl.contains("push.example")));

                if (rSourceNotRight) {

                    MediaCaptureImpl.sendMessage(45, "URL Format Not Right");

                    ret = false;

                } else {

                    avCaptureManager.liveUrl = gslbOutParam.url;

                    SdkParam sdkParam = gslbOutParam.sdkParam;

                    // Without sdkParam, the impl keeps its previous qosLevel and hwEncodeEnabled
                    // values.
                    if (null != sdkParam) {

                        avCaptureManager.qosLevel = sdkParam.qosType;

                        avCaptureManager.hwEncodeEnabled = sdkParam.resSwitchV240;
                    }

                    avCaptureManager.liveStreamingPara = liveStreamingPara;

                    // 音频编码格式 0 Telephone, 1 music
                    avCaptureManager.audioChannels = liveStreamingPara.getQosEncodeMode();

                    // streamType must be set, because a switch on a null enum throws
                    // NullPointerException. The flag starts at 0 for AV, 1 for AUDIO and 2 for
                    // VIDEO. The pause and resume methods then move it, so 0 means both media
                    // flowing, 1 audio only, 2 video only, 3 neither.
                    StreamType streamType = liveStreamingPara.getStreamType();
                    switch (streamType) {
                        case AV:
                            avCaptureManager.videoStatisticsFlag = 0;
                            break;
                        case AUDIO:
                            avCaptureManager.videoStatisticsFlag = 1;
                            break;
                        case VIDEO:
                            avCaptureManager.videoStatisticsFlag = 2;
                            break;
                        default:
                            avCaptureManager.videoStatisticsFlag = 3;
                            break;
                    }

                    lsLogUtil.instance()
                            .i("lsMediaCaptureImpl", "real push url: " + avCaptureManager.liveUrl);

                    // Automatic recording needs an MP4-capable format and autoRecord. The muxer
                    // path is set, and the muxer is created and passed to native code, before
                    // initLiveStreaming is called.
                    if ((liveStreamingPara.getFormatType() == FormatType.MP4
                            || liveStreamingPara.getFormatType() == FormatType.RTMP_AND_MP4)
                            && liveStreamingPara.isAutoRecord()) {

                        // 设置mp4合成
                        lsLogUtil.instance().i("lsMediaCaptureImpl", "set mediaMuxer ");

                        avCaptureManager.muxerPath = avCaptureManager.liveStreamingPara.getRecordPath();

                        avCaptureManager.muxer = new MediaMuxerCore();
                        lsMediaNative.SetMuxer(avCaptureManager.muxer);
                    }

                    // ret takes the impl's result here. The earlier failures return false without
                    // ever calling initLiveStreaming.
                    ret = avCaptureManager.initLiveStreaming(gslbOutParam, ssid);
                }
            }

        } else {
            // After uninitLsMediaCapture this returns false, but the GSLB request, the speed test
            // and any server commands above have still run.
            ret = false;
        }

        // mCMDFinish is true only if server commands ran and onFinish fired. In that case
        // MSG_CMD_FINISH is sent from a new thread after a 200 ms sleep, not on the calling
        // thread.
        final boolean cmdFinish = mCMDFinish;

        if (cmdFinish && mLsMessageHandler != null) {

            Thread thread = new Thread() {
                @Override
                public void run() {

                    SystemClock.sleep(200);

                    mLsMessageHandler.handleMessage(lsMessageHandler.MSG_CMD_FINISH, null);

                }

            };

            thread.start();

        }

        lsLogUtil.instance().i(TAG, "initLiveStream return : " + ret, true);

        return ret;
    }

    /**
     * 播放背景音乐
     *
     * @param localMediaFileName 音乐文件路径
     * @param loop               是否循环播放
     * @return true表示开启播放成功, false表示开启播放失败
     */
    public boolean startPlayMusic(String localMediaFileName, boolean loop) {

        lsLogUtil.instance().i(TAG, "startPlayMusic : " + localMediaFileName + " loop: " + loop, true);

        if (mMediaCaptureImpl != null) {
            boolean started;
            // Only one player at a time. While musicPlayer is set, further calls return false and
            // leave it alone; otherwise the result is what prepare() returns.
            if (mMediaCaptureImpl.musicPlayer == null) {
                mMediaCaptureImpl.musicPlayer = new AudioPlayer(localMediaFileName, loop);
                mMediaCaptureImpl.musicPlayer.listener = new MixAudioFinishedHandler(mMediaCaptureImpl);
                started = mMediaCaptureImpl.musicPlayer.prepare();
            } else {
                started = false;
            }
            return started;
        }

        return false;
    }

    /**
     * 结束播放背景音乐
     */
    public boolean stopPlayMusic() {

        lsLogUtil.instance().i(TAG, "stopPlayMusic", true);

        if (mMediaCaptureImpl != null) {
            return mMediaCaptureImpl.stopPlayMusic();
        }
        return false;
    }

    public boolean resumePlayMusic() {

        lsLogUtil.instance().i(TAG, "resumePlayMusic", true);

        // Returns true whenever a music player object exists, even if its inner player is null or
        // already playing. true therefore does not prove that playback resumed.
        if (mMediaCaptureImpl != null && mMediaCaptureImpl.musicPlayer != null) {
            AudioPlayer player = mMediaCaptureImpl.musicPlayer;
            if (player.player != null && !player.player.isPlaying()) {
                player.player.start();
            }
            return true;
        }
        return false;
    }

    public boolean pausePlayMusic() {

        lsLogUtil.instance().i(TAG, "pausePlayMusic", true);

        if (mMediaCaptureImpl != null && mMediaCaptureImpl.musicPlayer != null) {
            AudioPlayer player = mMediaCaptureImpl.musicPlayer;
            // Same rule as resumePlayMusic: true only means a player object exists, not that
            // playback was actually paused.
            if (player.player != null && player.player.isPlaying()) {
                player.player.pause();
            }
            return true;
        }
        return false;
    }

    /**
     * 开始直播
     */
    public void startLiveStreaming() {

        lsLogUtil.instance().i(TAG, "startLiveStreaming", true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.startLiveStreaming();
        }
    }

    /**
     * 停止直播
     */
    public void stopLiveStreaming() {

        lsLogUtil.instance().i(TAG, "stopLiveStreaming", true);

        if (mMediaCaptureImpl != null) {

            mMediaCaptureImpl.stopLiveStreaming();
        }
    }

    /**
     * 暂停推视频
     */
    public void pauseVideoLiveStream() {

        lsLogUtil.instance().i(TAG, "pauseVideoLiveStream", true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "pauseVideoLiveStream");
            // Sets the encoder's paused flag and videoPaused, then recomputes videoStatisticsFlag
            // from the audio state. liveStreamingPara must have been set by initLiveStream, or
            // getStreamType is called on null.
            if (am.videoEncoder != null) {
                am.videoEncoder.paused = true;
            }
            am.videoPaused = true;
            // AV gives 1 while audio is still flowing, or 3 if audio was already paused. VIDEO
            // gives 3. AUDIO streams leave the flag as it was.
            switch (am.liveStreamingPara.getStreamType()) {
                case AV:
                    if (am.audioPaused) {
                        am.videoStatisticsFlag = 3;
                        break;
                    }
                    am.videoStatisticsFlag = 1;
                    break;
                case VIDEO:
                    am.videoStatisticsFlag = 3;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 继续推视频
     */
    public void resumeVideoLiveStream() {

        lsLogUtil.instance().i(TAG, "resumeVideoLiveStream", true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "resumeVideoLiveStream");
            if (am.videoEncoder != null) {
                am.videoEncoder.paused = false;
            }
            am.videoPaused = false;
            // AV returns to 0 when audio is flowing, or 2 while audio stays paused. VIDEO returns
            // to 2. AUDIO streams are left unchanged.
            switch (am.liveStreamingPara.getStreamType()) {
                case AV:
                    if (am.audioPaused) {
                        am.videoStatisticsFlag = 2;
                        break;
                    }
                    am.videoStatisticsFlag = 0;
                    break;
                case VIDEO:
                    am.videoStatisticsFlag = 2;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 暂停音频
     */
    public void pauseAudioLiveStream() {

        lsLogUtil.instance().i(TAG, "pauseAudioLiveStream", true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            // Audio pause reuses backgroundAudioEncode and then records audioPaused, which the
            // video pause and resume methods check.
            am.backgroundAudioEncode();
            am.audioPaused = true;
            // AV gives 2 while video flows, or 3 if video was already paused; AUDIO gives 3. Trace
            // for AV: pauseVideo gives 1, then pauseAudio sees videoPaused and gives 3.
            switch (am.liveStreamingPara.getStreamType()) {
                case AV:
                    if (am.videoPaused) {
                        am.videoStatisticsFlag = 3;
                        break;
                    }
                    am.videoStatisticsFlag = 2;
                    break;
                case AUDIO:
                    am.videoStatisticsFlag = 3;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 继续音频
     */
    public void resumeAudioLiveStream() {

        lsLogUtil.instance().i(TAG, "resumeAudioLiveStream", true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            am.resumeAudioEncode();
            am.audioPaused = false;
            // AV gives 0, or 1 while video is still paused; AUDIO returns to 1. Continuing the
            // trace: from 3 with video paused, resumeAudio gives 1, and resumeVideo afterwards
            // gives 0.
            switch (am.liveStreamingPara.getStreamType()) {
                case AV:
                    if (am.videoPaused) {
                        am.videoStatisticsFlag = 1;
                        break;
                    }
                    am.videoStatisticsFlag = 0;
                    break;
                case AUDIO:
                    am.videoStatisticsFlag = 1;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 设置原始视频数据处理器
     *
     * @param callback 视频采集回调
     */
    public void setCaptureRawDataCB(VideoCallback callback) {

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            VideoManager vm = am.videoManager;
            if (vm != null) {
                // Ignored while the impl or its videoManager is null, for example after
                // destroyVideoPreview.
                vm.callback = callback;
            }
        }
    }

    /**
     * 在GL线程上执行任务
     */
    public boolean postOnGLThread(Runnable r) {

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            VideoManager vm = am.videoManager;
            if (vm != null) {
                // false means the task was not queued because there is no impl or videoManager;
                // otherwise the manager's own result is returned.
                return vm.postRunnable(r);
            }
        }

        return false;
    }

    /**
     * 设置原始Audio数据处理器
     *
     * @param callback 音频采集回调
     */
    public void setAudioRawDataCB(lsAudioCaptureCallback callback) {

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.audioCallback = callback;
        }
    }

    /**
     * 释放消息回调
     */
    public void releaseMessageHandler() {

        lsLogUtil.instance().i(TAG, "releaseMessageHandler", true);

        if (mMediaCaptureImpl != null) {

            // Only the impl's handler is cleared. mLsMessageHandler and the speed-test helper keep
            // theirs, so speed-test and server-command messages can still arrive.
            mMediaCaptureImpl.messageHandler = null;

        }
    }

    /**
     * 切后台时视频编码
     */
    public void backgroundVideoEncode() {

        lsLogUtil.instance().i(TAG, "backgroundVideoEncode", true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "backgroundVideoEncode");
            // Applies only to SDK camera capture after video streaming has started. The camera
            // preview and capture are stopped and replaced by a BackgroundThread running at
            // targetFrameRate.
            if (!am.isCustomVideoSource()) {
                if (!am.videoStreaming) {
                    lsLogUtil.instance().w("lsMediaCaptureImpl",
                            "backgroundVideoEncode but not called startVideoLiveStream so cancel");
                } else if (am.videoManager != null) {
                    VideoManager vm = am.videoManager;
                    vm.stopPreview();
                    vm.stopCapture();
                    // The background thread is built with the manager's targetFrameRate, the same
                    // rate resumeVideoEncode later uses to restart the camera.
                    vm.backgroundThread = vm.new BackgroundCaptureThread(vm.targetFrameRate);
                    vm.backgroundThread.running = true;
                    vm.backgroundThread.start();
                    lsLogUtil.instance().i("VideoManager", "startBackgroundThread");
                }
            }
        }
    }

    /**
     * 回到前台恢复视频编码
     */
    public void resumeVideoEncode() {

        lsLogUtil.instance().i(TAG, "resumeVideoEncode", true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl am = mMediaCaptureImpl;
            lsLogUtil.instance().i("lsMediaCaptureImpl", "resumeVideoEncode ");
            // For SDK capture, the camera is restarted with the stored target width, height and
            // frame rate, and stopCapture runs first so capture starts from a stopped state.
            // Custom video sources are left alone.
            if (!am.isCustomVideoSource() && am.videoManager != null) {
                VideoManager vm = am.videoManager;
                vm.stopCapture();
                vm.startCapture(vm.targetWidth, vm.targetHeight, vm.targetFrameRate);
            }
        }
    }

    public void backgroundAudioEncode() {

        lsLogUtil.instance().i(TAG, "backgroundAudioEncode", true);

        if (mMediaCaptureImpl != null) {
            // Unlike pauseAudioLiveStream, this leaves audioPaused and videoStatisticsFlag
            // unchanged.
            mMediaCaptureImpl.backgroundAudioEncode();
        }
    }

    public void resumeAudioEncode() {

        lsLogUtil.instance().i(TAG, "resumeAudioEncode", true);

        if (mMediaCaptureImpl != null) {
            // Unlike resumeAudioLiveStream, this leaves audioPaused and videoStatisticsFlag
            // unchanged.
            mMediaCaptureImpl.resumeAudioEncode();
        }
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {

        lsLogUtil.instance().i(TAG, "switchCamera", true);

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {
                if (vm.capturer != null) {
                    lsLogUtil.instance().i("VideoManager", "switchCamera ");
                    // Passes a new CameraSwitchObserver built from this manager. Without a
                    // capturer, the switch request is dropped.
                    vm.capturer.switchCamera(new CameraSwitchObserver(vm));
                }
            }
        }
    }

    /**
     * 设置水印
     *
     * @param bitmap 水印图片
     * @param x      水印的x坐标
     * @param y      水印的y坐标
     */
    @Deprecated
    public void setWaterMarkPara(Bitmap bitmap, int x, int y) {

        lsLogUtil.instance().i(TAG, "setWaterMarkPara bitmap: " + bitmap + " x: " + x + " y: " + y, true);

        if (bitmap != null) {
            lsLogUtil.instance().i(TAG, "setWaterMarkPara bitmap width:  " + bitmap.getWidth() + " height: " + bitmap.getHeight(), true);
        }

        if (mMediaCaptureImpl != null) {
            // Deprecated form that anchors the mark at the top-left corner, so x and y are offsets
            // from that corner.
            mMediaCaptureImpl.addWaterMark(bitmap, VideoEffect.Rect.leftTop, x, y);
        }
    }

    /**
     * 设置水印
     *
     * @param bitmap 水印图片
     * @param rect   水印所在的角落
     * @param x      水印距离该角落的横向距离
     * @param y      水印距离该角落的纵向距离
     */
    public void setWaterMarkPara(Bitmap bitmap, VideoEffect.Rect rect, int x, int y) {

        lsLogUtil.instance().i(TAG, "setWaterMarkPara bitmap: " + bitmap + " rect: " + rect + " x: " + x + " y: " + y, true);

        if (bitmap != null) {
            lsLogUtil.instance().i(TAG, "setWaterMarkPara bitmap width:  " + bitmap.getWidth() + " height: " + bitmap.getHeight(), true);
        }

        if (mMediaCaptureImpl != null) {

            mMediaCaptureImpl.addWaterMark(bitmap, rect, x, y);
        }

    }

    /**
     * 设置水印在预览中是否可见
     *
     * @param preView 是否预览可见
     */
    public void setWaterPreview(boolean preView) {

        lsLogUtil.instance().i(TAG, "setWaterPreview: " + preView, true);

        if (mMediaCaptureImpl != null) {

            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {

                // Only toggles the preview flag on the VideoManager; the mark itself is added
                // through the impl by setWaterMarkPara.
                vm.watermarkEnabled = preView;
            }
        }
    }

    /**
     * 设置动态水印
     *
     * @param bitmap     动态水印图片数组
     * @param x          动态水印的x坐标
     * @param y          动态水印的y坐标
     * @param intervalms 动态水印帧率
     * @param loopable   是否循环播放动态图片
     */
    @Deprecated
    public void setDynamicWaterMarkPara(Bitmap[] bitmap, int x, int y, int intervalms, boolean loopable) {

        lsLogUtil.instance()
                .i(TAG, "setDynamicWaterMarkPara fps: " + intervalms + " looped: " + loopable + " x: " + x + " y: " + y);

        if (mMediaCaptureImpl != null) {
            // Deprecated form anchored at leftTop. intervalms is logged under the label fps but is
            // passed on unchanged.
            mMediaCaptureImpl.addDynamicWaterMark(bitmap, VideoEffect.Rect.leftTop, x, y, intervalms, loopable);
        }
    }

    /**
     * 设置动态水印
     *
     * @param bitmap     动态水印图片数组
     * @param rect       水印所在的角落
     * @param x          动态水印的x坐标
     * @param y          动态水印的y坐标
     * @param intervalms 动态水印帧率
     * @param loopable   是否循环播放动态图片
     */
    public void setDynamicWaterMarkPara(Bitmap[] bitmap, VideoEffect.Rect rect, int x, int y, int intervalms, boolean loopable) {

        lsLogUtil.instance().i(TAG, "setDynamicWaterMarkPara fps: " + intervalms + " rect: " + rect + " looped: " + loopable + " x: " + x + " y: " + y);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.addDynamicWaterMark(bitmap, rect, x, y, intervalms, loopable);
        }
    }

    /**
     * 设置动态水印在预览中是否可见
     *
     * @param preView 是否预览可见
     */
    public void setDynamicWaterPreview(boolean preView) {

        lsLogUtil.instance().i(TAG, "setDynamicWaterPreview: " + preView, true);

        if (mMediaCaptureImpl != null) {

            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {

                vm.dynamicWaterEnabled = preView;
            }
        }
    }

    /**
     * Limits setGraffitiPara's logging to its first call, since the method may be called over and
     * over with new bitmaps.
     */
    private boolean graffitiLogOnce = true;

    /**
     * 设置涂鸦
     *
     * @param bitmap 涂鸦图片
     * @param x      涂鸦的x坐标
     * @param y      涂鸦的y坐标
     */
    public void setGraffitiPara(Bitmap bitmap, int x, int y) {
        if (graffitiLogOnce) {
            lsLogUtil.instance().i(TAG, "setGraffitiPara  bitmap: " + bitmap + " x: " + x + " y: " + y, true);

            if (bitmap != null) {
                lsLogUtil.instance().i(TAG, "setGraffitiPara bitmap width:  " + bitmap.getWidth() + " height: " + bitmap.getHeight(), true);
            }
            graffitiLogOnce = false;
        }
        if (null != mMediaCaptureImpl) {

            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {

                if (vm.effect != null) {
                    // Graffiti goes straight to the VideoEffect, so it is dropped while the effect
                    // is null, including after destroyVideoPreview has released it.
                    vm.effect.addGraffiti(bitmap, x, y);
                }
            }
        }
    }

    /**
     * 设置涂鸦在预览中是否可见
     *
     * @param preView 是否预览可见
     */
    public void setGraffitiPreview(boolean preView) {

        lsLogUtil.instance().i(TAG, "setGraffitiPreview: " + preView, true);

        if (mMediaCaptureImpl != null) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {
                vm.graffitiEnabled = preView;
            }
        }

    }

    /**
     * 设置摄像头缩放系数
     *
     * @param zoom 缩放系数
     */
    public void setCameraZoomPara(int zoom) {

        if (null != mMediaCaptureImpl) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.capturer != null) {
                    vm.capturer.setZoom(zoom);
                }
            }
        }

    }

    /**
     * 获取当前摄像头缩放系数的值
     *
     * @return 摄像头缩放的系数
     */
    public int getCameraZoomValue() {

        // The zoom and exposure getters all return 0 when there is no impl, videoManager or
        // capturer. Callers cannot tell that apart from a real value of 0.
        int ret = 0;

        if (null != mMediaCaptureImpl) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.capturer != null) {

                    ret = vm.capturer.getCurrentZoom();
                }
            }
        }

        return ret;
    }

    /**
     * 获取摄像头缩放系数允许的最大值
     *
     * @return 摄像头缩放系数的最大值
     */
    public int getCameraMaxZoomValue() {

        int ret = 0;

        if (null != mMediaCaptureImpl) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.capturer != null) {

                    ret = vm.capturer.getMaxZoom();
                }
            }

        }

        return ret;
    }

    /**
     * 设置闪光灯模式
     *
     * @param openLight 是否打开摄像头的闪光灯, true为打开，false为关闭
     */
    public void setCameraFlashPara(boolean openLight) {

        lsLogUtil.instance().i(TAG, "setCameraFlashPara: " + openLight, true);

        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {
                if (vm.capturer != null) {
                    // 0 means success. Any other code is logged, and code 2 also calls
                    // onCameraNoFlash on the manager's listener.
                    int ret = vm.capturer.setFlash(openLight);
                    if (0 != ret) {
                        lsLogUtil.instance().e("VideoManager", "setFlash failed: " + ret);
                        if (2 == ret) {
                            vm.listener.onCameraNoFlash();
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置摄像头曝光补偿系数
     *
     * @param value 摄像头的曝光系数
     */
    public void setExposureCompensation(int value) {
        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {
                if (vm.capturer != null) {
                    vm.capturer.setExposureCompensation(value);
                }
            }
        }
    }

    /**
     * 获取当前曝光系数的值
     *
     * @return 曝光系数的值
     */
    public int getExposureCompensation() {
        int offset = 0;
        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {

                if (vm.capturer != null) {

                    offset = vm.capturer.getExposureCompensation();
                }
            }
        }
        return offset;
    }

    /**
     * 获取摄像头允许的最大的曝光系数值
     *
     * @return 最大的曝光系数值
     */
    public int getMaxExposureCompensation() {
        int offset = 0;
        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;
            if (vm != null) {

                if (vm.capturer != null) {

                    offset = vm.capturer.getMaxExposureCompensation();
                }
            }

        }
        return offset;
    }

    /**
     * 获取摄像头允许的最小的曝光系数值
     *
     * @return 最小的曝光系数值
     */
    public int getMinExposureCompensation() {

        int offset = 0;

        if (null != mMediaCaptureImpl) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.capturer != null) {

                    offset = vm.capturer.getMinExposureCompensation();
                }
            }
        }

        return offset;
    }

    /**
     * 设置推流视频镜像
     *
     * @param enableMirror true为开启视频镜像，false为关闭视频镜像
     */
    public void setVideoMirror(boolean enableMirror) {

        lsLogUtil.instance().i(TAG, "setVideoMirror: " + enableMirror, true);

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {
                // The push mirror flag is stored in the manager's dualStream field, separate from
                // the frontMirror field that setPreviewMirror writes.
                vm.dualStream = enableMirror;
            }
        }
    }

    /**
     * 设置预览视频镜像
     *
     * @param enableMirror true为开启预览镜像，false为关闭预览镜像
     */
    public void setPreviewMirror(boolean enableMirror) {

        lsLogUtil.instance().i(TAG, "setPreviewMirror: " + enableMirror, true);

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {
                vm.frontMirror = enableMirror;
            }
        }
    }

    /**
     * 截图
     */
    public void enableScreenShot() {

        lsLogUtil.instance().i(TAG, "enableScreenShot", true);

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {
                // Requests one snapshot. Calling again while the flag is still pending changes
                // nothing, so several quick calls produce a single request.
                if (!vm.snapshotPending) {
                    vm.snapshotPending = true;
                }

            }
        }
    }

    /**
     * 设置宽高比
     */
    public void setSizeRatio(boolean ratio4v3) {

        lsLogUtil.instance().i(TAG, "setSizeRatio: " + ratio4v3, true);

        if (mMediaCaptureImpl != null) {
            // The ratio flag is stored in the impl's autoRecord field.
            mMediaCaptureImpl.autoRecord = ratio4v3;
        }
    }


    /**
     * 触发一次对焦
     */
    public void setCameraFocus() {

        lsLogUtil.instance().i(TAG, "setCameraFocus", true);

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.capturer != null) {
                    vm.capturer.setFocus();
                }
            }

        }
    }

    /**
     * 启动或关闭自动对焦功能
     *
     * @param AutoFocus  false表示关闭自动聚焦，true为开启自动聚焦
     */
    public void setCameraAutoFocus(boolean AutoFocus) {

        lsLogUtil.instance().i(TAG, "setCameraAutoFocus: " + AutoFocus, true);

        if (null != mMediaCaptureImpl) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.capturer != null) {

                    vm.capturer.setAutoFocus(AutoFocus);
                }
            }
        }

    }

    /**
     * 切换滤镜
     *
     * @param type 滤镜类型
     */
    public void setFilterType(VideoEffect.FilterType type) {

        lsLogUtil.instance().i(TAG, "setFilterType: " + type, true);

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                vm.setFilterType(type);
            }

        }

    }

    /**
     * 设置滤镜强度
     *
     * @param level 滤镜强度
     */
    public void setFilterStrength(float level) {

        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {
                vm.setFilterLevel(level);
            }
        }
    }

    /**
     * 设置美颜等级
     *
     * @param level 美颜等级
     */
    public void setBeautyLevel(int level) {

        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {
                vm.setBeautyLevel(level);
            }
        }
    }

    /**
     * 切换采集分辨率
     *
     * @param videoQuality 视频清晰度
     * @param scale_16x9   是否16/9比例, 否则4/3
     */
    public void changeCaptureFormat(VideoQuality videoQuality, boolean scale_16x9) {

        lsLogUtil.instance().i(TAG, "changeCaptureFormat: " + videoQuality + "  scale_16x9: " + scale_16x9, true);

        if (mMediaCaptureImpl != null) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            // Unlike changeCaptureFormatEx, this needs a videoManager and also replaces the stored
            // videoPara before changing the preview.
            if (vm != null) {

                mMediaCaptureImpl.videoPara = VideoQualityHelper.toVideoPara(videoQuality, scale_16x9);

                mMediaCaptureImpl.changeVideoPreview(mMediaCaptureImpl.videoPara);
            }
        }


    }

    public void changeCaptureFormatEx(VideoPara videoPara) {
        lsLogUtil.instance().i(TAG, "changeCaptureFormatEx: " + videoPara, true);

        if (mMediaCaptureImpl != null) {
            // Calls changeVideoPreview even without a videoManager, and leaves the impl's stored
            // videoPara unchanged.
            mMediaCaptureImpl.changeVideoPreview(videoPara);
        }
    }

    /**
     * 通知SDK屏幕方向已改变
     */
    public void onConfigurationChanged() {

        lsLogUtil.instance().i(TAG, "onConfigurationChanged", true);

        if (mMediaCaptureImpl != null) {

            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.capturer != null) {
                    vm.capturer.onConfigurationChanged();
                }

                // The view is resized only once both target sizes are non-zero; a width or height
                // of 0 skips the resize.
                if (vm.view != null && 0 != vm.targetWidth && 0 != vm.targetHeight) {

                    vm.view.setSize(vm.targetWidth, vm.targetHeight);

                }

            }
        }

    }

    /**
     * 开始录制mp4视频
     *
     * @param path 视频保存地址
     */
    public void startRecord(String path) {

        lsLogUtil.instance().i(TAG, "startRecord: " + path, true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl captureImpl = mMediaCaptureImpl;
            // Manual recording needs all of the following: initLiveStream has run, autoRecord is
            // off, the format is not RTMP, and no muxer exists yet. The first three failures are
            // logged; an existing muxer makes the call return silently.
            if (captureImpl.liveStreamingPara == null) {
                lsLogUtil.instance().w("lsMediaCaptureImpl",
                        "startRecord failed because not startLiveStreaming");
                return;
            }

            if (captureImpl.liveStreamingPara.isAutoRecord()) {
                lsLogUtil.instance().w("lsMediaCaptureImpl",
                        "startRecord failed because is AutoRecord");
                return;
            }

            if (captureImpl.liveStreamingPara.getFormatType() == FormatType.RTMP) {
                lsLogUtil.instance().w("lsMediaCaptureImpl",
                        "startRecord failed because is AutoRecord is RTMP");
                return;
            }

            if (captureImpl.muxer != null) {
                return;
            }

            captureImpl.muxer = new MediaMuxerCore();
            captureImpl.muxerPath = path;

            // The path is assigned before initMuxer, and the muxer is passed to native code after
            // it is initialised.
            captureImpl.initMuxer();

            lsMediaNative.SetMuxer(captureImpl.muxer);

            // The AV block has no break, so it starts audio writing and then falls into VIDEO to
            // start video writing. VIDEO starts video only, AUDIO starts audio only, and a null
            // type throws NullPointerException.
            switch (captureImpl.liveStreamingPara.getStreamType()) {
                case AV: {

                    captureImpl.startAudioWriteMP4();

                }
                case VIDEO: {

                    captureImpl.startVideoWriteMP4();

                    break;
                }
                case AUDIO: {

                    captureImpl.startAudioWriteMP4();

                    break;
                }
                default: {

                    break;
                }
            }
        }
    }

    /**
     * 停止录制mp4视频
     */
    public void stopRecord() {

        lsLogUtil.instance().i(TAG, "stopRecord", true);

        if (mMediaCaptureImpl != null) {
            MediaCaptureImpl captureImpl = mMediaCaptureImpl;
            if (captureImpl.liveStreamingPara == null) {
                lsLogUtil.instance().w("lsMediaCaptureImpl",
                        "stopRecord failed because not startLiveStreaming");
                return;
            }

            if (captureImpl.liveStreamingPara.isAutoRecord()) {
                lsLogUtil.instance().w("lsMediaCaptureImpl",
                        "stopRecord failed because is AutoRecord");
                return;
            }

            if (captureImpl.liveStreamingPara.getFormatType() == FormatType.RTMP) {
                lsLogUtil.instance().w("lsMediaCaptureImpl",
                        "stopRecord failed because is AutoRecord is RTMP");
                return;
            }

            // Uses the same guards as startRecord; without a muxer there is nothing to stop.
            if (captureImpl.muxer == null) {
                return;
            }

            // Capture stops first, then MP4 writing for audio and video, and the muxer is released
            // last.
            captureImpl.stopVideoCapture();
            captureImpl.stopAudioCapture();
            captureImpl.stopAudioWriteMP4();
            captureImpl.stopVideoWriteMP4();
            captureImpl.releaseMuxer();
        }
    }

    /**
     * 更新自定义统计JSON数据
     *
     * @param statisticsJson 自定义统计
     */
    public void updateCustomStatistics(JSONObject statisticsJson) {

        lsLogUtil.instance().i(TAG, "updateCutomStatistics: " + statisticsJson, true);

        if (mMediaCaptureImpl != null) {
            mMediaCaptureImpl.customJson = statisticsJson;
        }
    }

    public long currentSyncTimestamp() {
        // Returns 0 while there is no impl, otherwise the native current timestamp.
        // currentStreamTimestamp returns the native last timestamp in the same way.
        return (null != mMediaCaptureImpl) ? lsMediaNative.getCurrentTimeStamp() : 0;
    }

    public long currentStreamTimestamp() {
        return (null != mMediaCaptureImpl) ? lsMediaNative.getLastTimeStamp() : 0;
    }

    /**
     * 发送自定义数据
     *
     * @param customData 自定义内容
     */
    public int sendCustomData(CustomData customData) {

        lsLogUtil.instance().i(TAG, "sendCustomData: " + customData, true);

        if (null != mMediaCaptureImpl) {
            // Returns the impl's queueCustomData result, or 0 when there is no impl.
            return mMediaCaptureImpl.queueCustomData(customData);
        } else {
            return 0;
        }
    }

    /**
     * @return 获取渲染视频帧率
     */
    public float getRenderFps() {

        // Stays 0 unless the impl, its videoManager and the manager's view all exist.
        float ret = 0.f;

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                if (vm.view != null) {

                    ret = vm.view.getRenderFps();
                }
            }
        }

        return ret;
    }

    /**
     * 获取摄像头采集帧率
     *
     * @return 摄像头采集帧率
     */
    public float getCameraFps() {

        float ret = 0.f;

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                ret = vm.getFrameRate();
            }
        }

        return ret;
    }

    /**
     * 获取降频后的帧率
     *
     * @return 降频后的帧率
     */
    public float getDecimatedFps() {

        float ret = 0.f;

        if (mMediaCaptureImpl != null) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                // Returns 0 when there is no frame decimator; destroyVideoPreview sets it to null.
                if (vm.frameDecimator != null) {

                    ret = vm.frameDecimator.getDecimatedFrameRate();
                }
            }
        }

        return ret;
    }

    /**
     * 获取摄像头采集图像宽度
     *
     * @return 摄像头采集图像宽度
     */
    public int getCameraWidth() {

        int ret = 0;

        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                // Read straight from the manager's width field; getCameraHeight reads height the
                // same way. Both are 0 when there is no manager.
                ret = vm.width;
            }
        }

        return ret;
    }

    /**
     * 获取摄像头采集图像高度
     *
     * @return 摄像头采集图像高度
     */
    public int getCameraHeight() {

        int ret = 0;

        if (null != mMediaCaptureImpl) {
            VideoManager vm = mMediaCaptureImpl.videoManager;

            if (vm != null) {

                ret = vm.height;
            }
        }

        return ret;
    }

    /**
     * Set in the constructor and cleared by uninitLsMediaCapture. Most methods check it first and
     * return early when it is null.
     */
    private MediaCaptureImpl mMediaCaptureImpl;

    private AndroidDeviceUtil mDeviceUtil;

    /**
     * The app's handler from the para. It also receives speed-test and server-command messages,
     * and releaseMessageHandler does not clear it.
     */
    lsMessageHandler mLsMessageHandler;

    /**
     * 自定义数据结构
     */
    public static class CustomData {

        /**
         * 发送的内容
         */
        private String content;

        /**
         * 发送间隔，范围0到50
         */
        private int interval;

        /**
         * 循环发送数量，默认10条，最多500条
         */
        private int totalNum = 10;

        /**
         * 当前索引
         */
        protected int index = 0;

        /**
         * 上次发送的时间
         */
        protected long timestamp = 0;

        public CustomData() {
        }

        /**
         * 设置自定义内容
         */
        public void setContent(String content) {
            this.content = content;
        }

        /**
         * 设置发送间隔，限制在0到50之间
         */
        public void setInterval(int interval) {
            // Clamps to the range 0 to 50: -5 becomes 0, 80 becomes 50, and 20 stays 20.
            this.interval = interval < 0 ? 0 : (interval > 50 ? 50 : interval);
        }

        /**
         * 循环发送数量，最多500条
         */
        public void setTotalNum(int totalNum) {
            // Caps at 500, so 800 becomes 500. Values at or below 500, including 0 or negative
            // ones, are kept as given.
            this.totalNum = totalNum > 500 ? 500 : totalNum;
        }

        public String getContent() {
            return content;
        }

        public int getInterval() {
            return interval;
        }

        public int getTotalNum() {
            return totalNum;
        }

        @Override
        public String toString() {
            // Formats interval and totalNum with %d under the default locale.
            return String.format(Locale.getDefault(), "content = %s, interval = %d, totalNum = %d", content, interval, totalNum);
        }
    }
}
