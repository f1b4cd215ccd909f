/*
 * Runs an anchor's live broadcast through one lsMediaCapture instance. init builds the capture and
 * stream parameters. setPreViewParameter opens the camera preview at a size chosen from the room's
 * quality level and sends raw frames through BeautyManager. startAV then connects to the push URL
 * and starts streaming. The helper registers itself as the capture's message handler, so
 * handleMessage receives the capture's result codes and turns them into toasts, dialogs, EventBus
 * events and network-status updates. Flags such as liveStreamingOn, streamingFinished,
 * isLiveResume and permissionContinueLive are shared between the public calls and those callbacks.
 * backgroundVideoEncode and resumeVideoEncode stop and restart the stream, and onDestroyAV tears
 * the capture down and resets the flags.
 */
package com.netease.mint.mvp.anchorlive.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.LSMediaCapture.Statistics;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.LSMediaCapture.video.VideoCallback;
import com.netease.logutils.MintLog;
import com.netease.mint.R;
import com.netease.mint.base.MintApplication;
import com.netease.mint.mvp.anchorlive.beauty.BeautyManager;
import com.netease.mint.platform.data.bean.bussiness.AnchorIsLiveingBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.event.SnapShotEvent;
import com.netease.mint.platform.data.event.UnreadEvent;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.view.mkloader.MKLoader;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.SnapShotUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.UIUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.vcloud.video.render.NeteaseView;

import de.greenrobot.event.EventBus;

/**
 * A single shared helper, obtained through createTransductiveHelper. Its dialogs cast the stored
 * context to AnchorLiveStreamingActivity, so setContext must be given that activity before any
 * error callback can arrive.
 */
public class TransductiveHelper implements lsMessageHandler {
    /**
     * onDestroyAV does not reset this, so the same helper, with any field it does not reset, is
     * reused by the next broadcast.
     */
    private static TransductiveHelper instance;
    /**
     * Null until init runs. onDestroyAV sets it back to null, except on the path where streaming
     * never initialised. Most methods skip their work while it is null.
     */
    private lsMediaCapture mLSMediaCapture = null;
    /**
     * Set once startVideoPreviewEx has been called. onDestroyAV reads it to decide whether the
     * preview must be stopped and destroyed before uninitialising.
     */
    private boolean startVideoCamera = false;
    // 当直推初始化完成之后，才会允许启动推流
    private boolean liveStreamingInitFinished = false;
    /**
     * True from the moment startLiveStreaming is called until MSG_STOP_LIVESTREAMING_FINISHED or
     * onDestroyAV. It gates backgroundVideoEncode, resumeVideoEncode and the processing-error
     * toasts.
     */
    private boolean liveStreamingOn = false;
    private boolean mVideoCallback = false;
    private boolean mAudioCallback = false;
    /**
     * Read together with isFrontCamera when a screenshot arrives, to decide whether the bitmap
     * must be flipped.
     */
    private boolean isMirrorOn = true;
    private boolean isFrontCamera = true;
    /**
     * Capture-level settings built in init: context, message handler and logging.
     */
    private lsMediaCapture.LsMediaCapturePara lsMediaCapturePara;
    /**
     * Stream settings built in init and reused by both startAV and resumeVideoEncode when calling
     * initLiveStream.
     */
    private lsMediaCapture.LiveStreamingPara mLiveStreamingPara;
    private Context mContext;
    private lsMediaCapture.VideoPara para;
    private AnchorLiveStreamingActivity.HandlerCallBack handlerCallBack;
    /**
     * When true at MSG_START_LIVESTREAMING_FINISHED, a reconnect toast is shown and
     * liveStreamingOn is set. startAV's failure path and onDestroyAV set it false.
     */
    private boolean isRestarAv;
    private LinearLayout llResumeLiveLayout;
    /**
     * isLiveResume makes a successful start show the "restored" banner. streamingFinished starts
     * true, becomes false when a start finishes and true again when a stop finishes. startAV and
     * resumeVideoEncode only start a stream while it is true, so a new start waits for the
     * previous stop to complete.
     */
    private boolean isLiveResume, streamingFinished = true;
    /**
     * Times of the last processing-error toasts, used to show at most one toast of each kind per
     * 10 seconds.
     */
    private long mLastVideoProcessErrorAlertTime = 0;
    private long mLastAudioProcessErrorAlertTime = 0;
    /**
     * Remembered by startAV so that resumeVideoEncode can reconnect to the same address.
     */
    private String pushUrl;
    /**
     * Chosen from the room's quality level in setPreViewParameter. With a null room they keep
     * their earlier values, which are 0 on first use, and those values are still passed to the
     * preview.
     */
    private int videoWidth, videoHeight;
    /**
     * Toggled by testPushSpeed: each call either starts or stops a speed test, depending on this
     * flag.
     */
    private boolean mSpeedCalcRunning = false;
    /**
     * Set when the user picks "继续直播" in an error or permission dialog. While it is set,
     * backgroundVideoEncode returns early. The next stop-finished callback posts UnreadEvent(1)
     * and clears it.
     */
    private boolean permissionContinueLive;//授权失败时，是否继续直播
    /**
     * Set by a preview (camera) error. It suppresses the continue-live event on the next
     * stop-finished callback, which then clears it.
     */
    private boolean isLiveError;//是否是直播错误的回调接口

    // 推流端音视频接口回调
    //初始化音视频失败
    public final static int MSG_INIT_LIVESTREAMING_ERROR = 0;
    // 初始化视频失败
    public final static int MSG_INIT_LIVESTREAMING_VIDEO_ERROR = 1;
    // 初始化音频失败
    public final static int MSG_INIT_LIVESTREAMING_AUDIO_ERROR = 2;
    // 推流启动失败
    public final static int MSG_START_LIVESTREAMING_ERROR = 3;
    // 停止推流失败
    public final static int MSG_STOP_LIVESTREAMING_ERROR = 4;
    //音频处理出错
    public final static int MSG_AUDIO_PROCESS_ERROR = 5;
    //视频处理出错
    public final static int MSG_VIDEO_PROCESS_ERROR = 6;
    //打开摄像头失败
    public final static int MSG_START_PREVIEW_ERROR = 7;
    //RTMP URL连接出错
    public final static int MSG_RTMP_URL_ERROR = 8;
    //RTMP 鉴权失败
    public final static int MSG_URL_NOT_AUTH = 9;
    //上报统计数据失败
    public final static int MSG_SEND_STATICS_LOG_ERROR = 10;
    //上报心跳日志失败
    public final static int MSG_SEND_HEARTBEAT_LOG_ERROR = 11;
    //音频录制失败回调
    public static final int MSG_AUDIO_RECORD_ERROR = 12;
    //录音，不支持指定的采样率
    public static final int MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR = 13;
    //录音，硬件不支持设置的参数
    public static final int MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR = 14;
    // 创建AudioRecord实例失败
    public static final int MSG_NEW_AUDIORECORD_INSTANCE_ERROR = 15;
    // 开始录音失败
    public static final int MSG_AUDIO_START_RECORDING_ERROR = 16;
    // 网络QoS极差，停止推流
    public static final int MSG_QOS_TO_STOP_LIVESTREAMING = 17;
    //硬件编码视频包出错
    public static final int MSG_HW_VIDEO_PACKET_ERROR = 18;
    //添加水印，初始化失败
    public static final int MSG_WATERMARK_INIT_ERROR = 19;
    //添加水印，叠加位置超出视频范围
    public static final int MSG_WATERMARK_PIC_OUT_OF_VIDEO_ERROR = 20;
    //添加水印，传入参数错误
    public static final int MSG_WATERMARK_PARA_ERROR = 21;
    //当不支持使用的分辨率时会回调出此错误
    public static final int MSG_CAMERA_PREVIEW_SIZE_NOT_SUPPORT_ERROR = 22;
    // 视频采集启动回调
    public static final int MSG_START_PREVIEW_FINISHED = 23;
    // 开始直播推流回调
    public static final int MSG_START_LIVESTREAMING_FINISHED = 24;
    // 停止直播推流回调
    public final static int MSG_STOP_LIVESTREAMING_FINISHED = 25;
    // 视频采集结束回调
    public final static int MSG_STOP_VIDEO_CAPTURE_FINISHED = 26;
    // 音频采集结束回调
    public static final int MSG_STOP_AUDIO_CAPTURE_FINISHED = 28;
    // 切换摄像头完成
    public static final int MSG_SWITCH_CAMERA_FINISHED = 30;
    //上报统计数据完成
    public static final int MSG_SEND_STATICS_LOG_FINISHED = 31;
    //收到服务器停止推流的消息
    public static final int MSG_SERVER_COMMAND_STOP_LIVESTREAMING = 32;
    //发送心跳包完成
    public final static int MSG_SEND_HEARTBEAT_LOG_FINISHED = 33;
    //设置的采集分辨率，摄像头并不支持
    public final static int MSG_CAMERA_NOT_SUPPORT_FLASH = 34;
    //用户的实时推流统计信息
    public final static int MSG_GET_STATICS_INFO = 35;
    //检测到弱网的回调信号
    public final static int MSG_BAD_NETWORK_DETECT = 36;
    //截图完成
    public final static int MSG_SCREENSHOT_FINISHED = 37;
    //动态更换摄像头失败
    public final static int MSG_SET_CAMERA_ID_ERROR = 38;
    //动态添加涂鸦失败
    public final static int MSG_SET_GRAFFITI_ERROR = 39;
    //混音完成
    public final static int MSG_MIX_AUDIO_FINISHED = 40;
    //推流地址的格式不正确
    public static final int MSG_URL_FORMAT_NOT_RIGHT = 41;
    //推流地址为空
    public static final int MSG_URL_IS_EMPTY = 42;
    //视频裁剪错误
    public static final int MSG_VIDEO_CROP_ERROR = 43;
    //测速成功
    public static final int MSG_SPEED_CALC_SUCCESS = 44;
    //测速失败
    public static final int MSG_SPEED_CALC_FAIL = 45;
    /**
     * Network status views set by the setters below and cleared by destroyBeauty.
     * updateAnchorNetWorkStatus does nothing while either of them is null.
     */
    private ImageView ivMintAnchorNetworkstatus;
    private TextView tvMintAnchorNetworkstatus;

    public void setIvMintAnchorNetworkstatus(ImageView iv) {
        ivMintAnchorNetworkstatus = iv;
    }

    public void setTvMintAnchorNetworkstatus(TextView tvMintAnchorNetworkstatus) {
        this.tvMintAnchorNetworkstatus = tvMintAnchorNetworkstatus;
    }

    /**
     * Returns 0 when there is no capture. Otherwise it returns the capture's sync timestamp, which
     * init enabled through setSyncTimestamp.
     */
    public long getCurrentSyncTimestamp() {
        long currentSyncTimestamp = 0;
        if (mLSMediaCapture != null) {
            // The logged values come from separate calls, not from the one that is returned.
            Log.i("时间校准", "推流端获取的同步时间戳" + mLSMediaCapture.currentSyncTimestamp() + "    " + mLSMediaCapture.currentStreamTimestamp());
            currentSyncTimestamp = mLSMediaCapture.currentSyncTimestamp();

        }
        return currentSyncTimestamp;
    }

    /**
     * Forwards the text to the activity's registered callback. Without a registered callback the
     * message is dropped.
     */
    private void showErrorToast(String error) {
        if (handlerCallBack != null) {
            handlerCallBack.onlyShowMessage(error);
        }
    }

    /**
     * Shows a non-cancellable dialog with "确定" and "重试". Only a true answer finishes the activity
     * and opens the exit screen; any other answer leaves the callback with nothing to do. The
     * dialog is skipped when the context is null.
     */
    private void exitLive(String message) {
        if (mContext != null) {
            DialogUtil.showNoTouchOutSideDialog((AnchorLiveStreamingActivity) mContext,
                    "", message, true, "确定", "重试", new BaseCallBack<Boolean>() {
                        @SuppressLint("NewApi")
                        @Override
                        public void callBack(Boolean aBoolean) {
                            if (aBoolean) {
                                AnchorLiveStreamingActivity mContext = (AnchorLiveStreamingActivity) TransductiveHelper
                                        .this.mContext;
                                // isDestroyed needs API 17, hence the NewApi suppression. The
                                // check avoids finishing an activity that is already going away.
                                if (mContext != null && !mContext.isFinishing()
                                        && !mContext.isDestroyed()) {
                                    ((AnchorLiveStreamingActivity) TransductiveHelper.this.mContext)
                                            .finish();
                                    // Starts the exit screen from the same activity right after
                                    // finish() is requested on it.
                                    IntentUtil.startAnchorExitActivity((AnchorLiveStreamingActivity) TransductiveHelper.this.mContext,
                                            null);
                                }

                            }
                        }
                    });
        }
    }

    //创建直推辅助类
    public static TransductiveHelper createTransductiveHelper() {
        // Creates the helper on the first call, under a class lock. Later calls return the same
        // object.
        if (instance == null) {
            synchronized (TransductiveHelper.class) {
                if (instance == null) {
                    instance = new TransductiveHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param context  赋值
     */
    public void setContext(Context context) {
        // Expected to be AnchorLiveStreamingActivity, since dialogs cast it. onDestroyAV sets it
        // to null, which stops later dialogs from showing.
        this.mContext = context;
    }

    public void setResumeLiveLayout(LinearLayout llResumeLiveLayout) {
        this.llResumeLiveLayout = llResumeLiveLayout;
    }

    /**
     * 第一步 ， 初始化  lsMediaCapture
     */
    public void init() {
        // Step one: builds the capture with the application context rather than mContext. It must
        // run before setPreViewParameter and startAV, which call the capture without checking for
        // null.
        lsMediaCapturePara = new lsMediaCapture.LsMediaCapturePara();
        lsMediaCapturePara.setContext(MintApplication.getAppContext());
        // Registering this helper as the handler is what routes every capture result code into
        // handleMessage.
        lsMediaCapturePara.setMessageHandler(this);//注册回调
        lsMediaCapturePara.setLogLevel(lsLogUtil.LogLevel.INFO);
        lsMediaCapturePara.setUploadLog(true);
        mLSMediaCapture = new lsMediaCapture(lsMediaCapturePara);

        //直播地址，时间戳，初始化LiveStreaming
        mLiveStreamingPara = new lsMediaCapture.LiveStreamingPara();
        // Turns on timestamp synchronisation, which getCurrentSyncTimestamp reads back.
        mLiveStreamingPara.setSyncTimestamp(true, false);//开启时间戳同步
        // Audio plus video over RTMP, with QoS enabled.
        mLiveStreamingPara.setStreamType(lsMediaCapture.StreamType.AV);
        mLiveStreamingPara.setFormatType(lsMediaCapture.FormatType.RTMP);
        mLiveStreamingPara.setQosOn(true);
        lsLogUtil.debug = false;
        Log.i("yd", " 直推 === > init SDKVersion == " + mLSMediaCapture.getSDKVersion());
        MintLog.i("===================初始化推流SDK===================");

    }

    //第二步 设置预览参数，美颜，人脸识别，贴纸
    public void setPreViewParameter(NeteaseView neteaseView, BeautyManager beautyManager, Room room, String pullStream) {
        // Builds a fresh VideoPara on each call. A bitrate or fps of 0 from the room leaves that
        // setting untouched.
        para = new lsMediaCapture.VideoPara();
        if (room != null) {
            if (room.getVideoVbr() != 0) {
                para.setBitrate(room.getVideoVbr());
            }
            if (room.getVideoFps() != 0) {
                // The room's fps value is scaled by 5, so a room value of 4 gives 20.
                para.setFps(room.getVideoFps() * 5);
            }
            lsMediaCapture.VideoQuality quality;
            // Maps the quality level to a size: 1 and 2 give 480x360, 3 and 4 give 640x480, 5
            // gives 960x540, 6 gives 1280x720. Any other value, including 0, gives 960x540.
            switch (room.getVideoQuality()) {
                case 1:
                    quality = lsMediaCapture.VideoQuality.MEDIUM;
                    this.videoWidth = 480;
                    this.videoHeight = 360;
                    break;
                case 2:
                    quality = lsMediaCapture.VideoQuality.MEDIUM;
                    this.videoWidth = 480;
                    this.videoHeight = 360;
                    break;
                case 3:
                    quality = lsMediaCapture.VideoQuality.HIGH;
                    this.videoWidth = 640;
                    this.videoHeight = 480;
                    break;
                case 4:
                    quality = lsMediaCapture.VideoQuality.HIGH;
                    this.videoWidth = 640;
                    this.videoHeight = 480;
                    break;
                case 5:
                    quality = lsMediaCapture.VideoQuality.SUPER;
                    this.videoWidth = 960;
                    this.videoHeight = 540;
                    break;
                case 6:
                    quality = lsMediaCapture.VideoQuality.SUPER_HIGH;
                    this.videoWidth = 1280;
                    this.videoHeight = 720;
                    break;
                default:
                    quality = lsMediaCapture.VideoQuality.HIGH;
                    this.videoWidth = 960;
                    this.videoHeight = 540;
                    break;
            }
        }

        // The preview opens only when the capture exists and a view was supplied. Otherwise
        // startVideoCamera keeps its earlier value.
        if (mLSMediaCapture != null) {
            if (neteaseView != null) {
                para.setHeight(videoHeight);
                para.setWidth(videoWidth);
                mLSMediaCapture.setSizeRatio(true);
                MintLog.i("===================创建初始化推流sdk参数===================\n videoWidth =  " + videoWidth + " videoHeight =  " + videoHeight + " videoVbr =  " + (room == null ? null : room.getVideoVbr()) + " audioAbr =  " + (room == null ? null : room.getAudioAbr()));

                boolean mCameraFace = true;  //true表示前置，false表示后置
                boolean mUseFilter = false;  //是否开启滤镜
                //para为视频参数
                mLSMediaCapture.startVideoPreviewEx(neteaseView, mCameraFace, mUseFilter, para);
                MintLog.i("===================开启摄像头预览===================");
                startVideoCamera = true;
                Log.i("yd", "startVideoPreviewEx  ");
            }
        }

        // Because the speed test toggles, this call starts it. onDestroyAV clears
        // mSpeedCalcRunning, so the next broadcast's setup starts it again rather than stopping
        // it.
        testPushSpeed(pullStream);

        // 获取视频帧数据，交给美颜处理
        mVideoCallback = true;
        if (mVideoCallback) {
            //初始化美颜
            beautyManager.initSenseEffect();
            // Runs for each captured frame. It returns the beauty filter's result, or 0 when the
            // beauty resources have been destroyed.
            mLSMediaCapture.setCaptureRawDataCB(new VideoCallback() {
                @Override
                public int onVideoCapture(byte[] data, int textureId, int w, int h, int inputType) {
                    int result = 0;
                    long start = System.currentTimeMillis();
                    if (beautyManager != null && beautyManager.isDestoryST()) {
                    } else {
                        result = beautyManager.setBeautyFilter(data, textureId, w, h, inputType, false);
                        long gl_time = System.currentTimeMillis() - start;
                    }
                    return result;
                }
            });
        }

        // Starts with the encoded video mirrored and keeps the sticker mirroring in step with it.
        setVideoMirror(true);
        Log.i("yd", "直推 === > setPreViewParameter ");
    }

    /**
     * Starts a speed test against the given stream address with the value 512 * 1000 = 512000 when
     * none is running, and stops it otherwise. The outcome arrives as MSG_SPEED_CALC_SUCCESS or
     * MSG_SPEED_CALC_FAIL.
     */
    private void testPushSpeed(String pullStream) {
        if (mLSMediaCapture != null) {
            if (mSpeedCalcRunning) {
                mLSMediaCapture.stopSpeedCalc();
                mSpeedCalcRunning = false;
                Log.d("jc", "结束测速");
            } else {
                Log.d("jc", "开始测速");
                mLSMediaCapture.startSpeedCalc(pullStream, 512 * 1000L);
                mSpeedCalcRunning = true;
            }

        }
    }

    /**
     * Flips the capture's camera and records the facing the caller passes. It then tells
     * BeautyManager the new facing, using the full-screen variant in landscape. The beauty update
     * is skipped when the context is null.
     */
    public void switchCamera(boolean isFrontCamera) {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.switchCamera();
            this.isFrontCamera = isFrontCamera;
            if (this.mContext != null) {
                if (UIUtil.isLandscape(mContext)) {
                    BeautyManager.getInstance().setChangeCameraIdFullScreen(isFrontCamera);
                } else {
                    BeautyManager.getInstance().setChangeCameraId(isFrontCamera);
                }
            }
        }
    }

    /**
     * Records the facing without switching the camera. Only screenshot mirroring reads it.
     */
    public void setCamera(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;
    }

    /**
     * Mirrors the encoded video and stickers, and records the state for screenshot handling.
     */
    public void setVideoMirror(boolean mirror) {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.setVideoMirror(mirror);
            isMirrorOn = mirror;
            BeautyManager.getInstance().setMirroringSticker(mirror);
        }

    }

    /**
     * Affects only the local preview and leaves isMirrorOn unchanged.
     */
    public void setPreviewMirror(boolean mirror) {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.setPreviewMirror(mirror);
        }
    }

    /**
     * The screenshot comes back as MSG_SCREENSHOT_FINISHED, which posts it as a SnapShotEvent.
     */
    public void capture() {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.enableScreenShot();
        }
    }

    /**
     * The capture must be non-null on entry, since initLiveStream is called before the null check.
     * Returns false only when initialisation fails. If initialisation succeeds but the previous
     * stream has not finished stopping (streamingFinished false), it returns true without starting
     * the stream.
     */
    public boolean startAV(String mliveStreamingURL) {
        pushUrl = mliveStreamingURL;
        liveStreamingInitFinished = mLSMediaCapture.initLiveStream(mLiveStreamingPara, mliveStreamingURL);
        if (mLSMediaCapture != null && liveStreamingInitFinished && streamingFinished) {
            mLSMediaCapture.startLiveStreaming();
            liveStreamingOn = true;
            MintLog.i("===================开始推流===================");
        } else {
            isRestarAv = false;
            return liveStreamingInitFinished;
        }
        return true;
    }

    /**
     * 切换到后台时停止推流
     */
    public void backgroundVideoEncode() {
        // Does nothing while the user is continuing after a permission or error dialog, or while
        // offline. Otherwise it stops the stream; liveStreamingOn is cleared when the
        // stop-finished callback arrives.
        if (mLSMediaCapture != null && liveStreamingOn) {
            if (permissionContinueLive || !NetUtils.isNetAvailable()) {
                return;
            }
            stopAV();
            // Cleared so that only a restart made by resumeVideoEncode shows the "restored"
            // banner.
            isLiveResume = false;
            Log.i("yd", "直推 === > backgroundVideoEncode");
            MintLog.i("===================推流切换到后台===================");

        }
    }

    /**
     * Acts only when the stream is not running. Offline, it shows the continue dialog once
     * (guarded by isShowAnchorErrorDialog), marks a resume as pending and returns without
     * restarting.
     */
    public void resumeVideoEncode() {
        if (mLSMediaCapture != null && !liveStreamingOn) {

            if (!NetUtils.isNetAvailable()) {
                if (!isShowAnchorErrorDialog) {
                    if (mContext instanceof AnchorLiveStreamingActivity) {
                        showAnchorErrorDialogUtil("抱歉，网络出错了 请点击下方按钮尝试续播~  ");
                    }
                    isLiveResume = true;
                }

                return;
            }

            // Restarts only after the previous stop has finished. It shows the "restoring" banner
            // now; MSG_START_LIVESTREAMING_FINISHED swaps it for the success banner because
            // isLiveResume is set. The result of initLiveStream is not checked on this path.
            if (streamingFinished) {
                isLiveResume = true;
                TransductiveHelper.this.showResumeLiveLayout(false);
                mLSMediaCapture.initLiveStream(mLiveStreamingPara, pushUrl);
                mLSMediaCapture.startLiveStreaming();
                liveStreamingOn = true;
            }
            MintLog.i("===================推流恢复到前台===================");
            Log.i("yd", "直推 === > resumeVideoEncode");
        }
    }

    public void onConfigurationChanged() {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.onConfigurationChanged();
        }
    }

    /**
     * Requests a stop. Completion is reported through MSG_STOP_LIVESTREAMING_FINISHED, which
     * clears liveStreamingOn and sets streamingFinished.
     */
    public void stopAV() {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.stopLiveStreaming();
        }
    }

    /**
     * Takes one of three paths. While streaming, it stops the stream, destroys the preview if one
     * was opened, and uninitialises with false. When not streaming but the preview is open, it
     * destroys the preview and uninitialises with true. When neither applies and stream init never
     * finished, it uninitialises with true but keeps the reference. It then resets the shared
     * flags and always returns true.
     */
    public boolean onDestroyAV() {
        if (mLSMediaCapture != null && liveStreamingOn) {
            stopAV();
            mSpeedCalcRunning = false;
            if (startVideoCamera) {
                mLSMediaCapture.stopVideoPreview();
                // Beauty teardown is queued between stopping and destroying the preview, while the
                // capture still exists to post it onto its GL thread.
                destroyBeauty();
                mLSMediaCapture.destroyVideoPreview();
            }
            mLSMediaCapture.uninitLsMediaCapture(false);
            mLSMediaCapture = null;
        } else {
            if (mLSMediaCapture != null && startVideoCamera) {
                mLSMediaCapture.stopVideoPreview();
                destroyBeauty();
                if (mLSMediaCapture != null) {
                    mLSMediaCapture.destroyVideoPreview();
                    mLSMediaCapture.uninitLsMediaCapture(true);
                    mLSMediaCapture = null;
                }
            } else if (!liveStreamingInitFinished && mLSMediaCapture != null) {
                mLSMediaCapture.uninitLsMediaCapture(true);
            }
        }
        if (liveStreamingOn) {
            liveStreamingOn = false;
        }
        if (liveStreamingOn) {
            liveStreamingOn = false;
        }
        if (mContext != null) {
            mContext = null;
        }

        // Resets the per-broadcast flags so the reused helper starts the next broadcast from its
        // initial state and error dialogs can be shown again.
        isRestarAv = false;
        isLiveResume = false;
        streamingFinished = true;
        permissionContinueLive = false;
        isShowAnchorErrorDialog = false;
        mSpeedCalcRunning = false;
        if (mContext != null) {
            mContext = null;
        }
        Log.e("yd", "直推 === > 停止直播 onDestroyAV");

        return true;
    }

    /**
     * Queues the beauty teardown on the capture's GL thread; nothing is queued when the capture is
     * null. It also drops the network views so later statistics callbacks cannot touch them.
     */
    public void destroyBeauty() {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.postOnGLThread(new Runnable() {
                @Override
                public void run() {
                    BeautyManager.getInstance().destroyBeauty();
                }
            });
        }
        ivMintAnchorNetworkstatus = null;
        tvMintAnchorNetworkstatus = null;
    }

    public void registerHandlerCallback(AnchorLiveStreamingActivity.HandlerCallBack callBack) {
        handlerCallBack = callBack;
    }

    /**
     * Receives every result code from the capture and turns it into log lines, toasts, dialogs,
     * EventBus events or flag changes. Codes without a case, including MSG_SPEED_CALC_FAIL, are
     * ignored.
     */
    @Override
    public void handleMessage(int msg, Object object) {
        switch (msg) {
            case MSG_INIT_LIVESTREAMING_ERROR:
            case MSG_INIT_LIVESTREAMING_VIDEO_ERROR:
            case MSG_INIT_LIVESTREAMING_AUDIO_ERROR:
                Log.e("yd", "msg " + msg + "  object  " + object);
                // isShowAnchorErrorDialog lets only one continue-or-quit dialog be open at a time;
                // repeated errors while it is showing are only logged.
                if (!isShowAnchorErrorDialog) {
                    if (mContext instanceof AnchorLiveStreamingActivity) {
                        showAnchorErrorDialogUtil("抱歉，初始化视频直播出错 请点击下方按钮尝试续播~  ");
                    }
                    MintLog.i("===================初始化推流出错===================" + object);
                }
                break;
            case MSG_START_LIVESTREAMING_ERROR:
                // A start failure offers only to end the broadcast, through exitLive.
                exitLive("开始直播出错：(" + object + "),请重新开播");
                MintLog.i("===================开始推流失败===================" + object);
                break;
            case MSG_STOP_LIVESTREAMING_ERROR:
                // The toast is shown only while the stream still counts as running.
                if (liveStreamingOn) {
                    showErrorToast("停止直播出错");
                }
                MintLog.i("===================结束推流失败===================" + object);
                break;
            case MSG_AUDIO_PROCESS_ERROR:
                if (liveStreamingOn) {
                    long currentTime = System.currentTimeMillis();
                    // Throttles the toast to one per 10 seconds. For errors at 0 s, 4 s and 11 s,
                    // toasts appear at 0 s and 11 s only, because 4 - 0 < 10 and 11 - 0 >= 10.
                    if (currentTime - mLastAudioProcessErrorAlertTime >= 10 * 1000) {
                        showErrorToast("音频处理出错");
                        mLastAudioProcessErrorAlertTime = System.currentTimeMillis();
                    }
                }

                break;
            case MSG_VIDEO_PROCESS_ERROR:
                if (liveStreamingOn) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - mLastVideoProcessErrorAlertTime >= 10 * 1000) {
                        showErrorToast("视频处理出错");
                        mLastVideoProcessErrorAlertTime = System.currentTimeMillis();
                    }

                }
                break;
            case MSG_START_PREVIEW_ERROR:
                Log.e("yd", "无法打开相机，可能没有相关的权限或者自定义分辨率不支持");
                showErrorToast("无法打开相机，可能没有相关的权限或者自定义分辨率不支持");
                // Marks this as an error stop, so the continue-live event is not posted when the
                // stream later stops. UnreadEvent(2) is posted before the permission dialog opens.
                isLiveError = true;
                //弹窗授权失败
                EventBus.getDefault().post(new UnreadEvent(2));
                permissionCameraAudio();
                MintLog.i("视频预览出错，可能是获取不到camera的使用权限");
                break;
            case MSG_RTMP_URL_ERROR:
                if (!isShowAnchorErrorDialog) {
                    if (mContext instanceof AnchorLiveStreamingActivity) {
                        showAnchorErrorDialogUtil("抱歉，推流地址出错了 请点击下方按钮尝试续播~  ");
                    }
                    MintLog.i("RTMP URL连接出错:" + object);
                }
                break;
            // An unauthorised address only produces a toast; the stream state is not changed.
            case MSG_URL_NOT_AUTH:
                showErrorToast("直播地址不合法");
                break;
            case MSG_AUDIO_RECORD_ERROR:
                showErrorToast("无法开启；录音，可能没有相关的权限");
                // Shows the same camera-permission dialog used for preview errors.
                permissionCameraAudio();
                Log.e("yd", "无法开启；录音，可能没有相关的权限");
                MintLog.i("音频采集出错，获取不到麦克风的使用权限");
                break;
            case MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR:
                MintLog.i("设置的音频采样率不支持");
                break;
            case MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR:
                MintLog.i("设置的音频硬件编码参数不支持");
                break;
            case MSG_QOS_TO_STOP_LIVESTREAMING:
                MintLog.i("网络QoS极差，视频码率档次降到最低");
                // Only informs the anchor; the stream keeps running.
                showErrorToast("网络质量差");
                break;
            case MSG_START_PREVIEW_FINISHED:
                Log.i("yd", "开始preview完成");
                MintLog.i("===================开启预览成功===================");
                break;
            case MSG_START_LIVESTREAMING_FINISHED:
                Log.i("yd", "直播开始");
                MintLog.i("===================开始推流成功===================");
                // Marks the stream as running, so a later start must wait for a stop-finished
                // callback.
                streamingFinished = false;
                if (isRestarAv) {
                    ToastUtil.showToast("重连成功");
                    liveStreamingOn = true;
                }
                if (isLiveResume) {
                    showResumeLiveLayout(true);
                }
                break;
            case MSG_STOP_LIVESTREAMING_FINISHED:
                // Completes a stop started by stopAV or backgroundVideoEncode, allowing
                // resumeVideoEncode and startAV to start again.
                streamingFinished = true;
                liveStreamingOn = false;
                // The continue event is posted only when the user chose to continue and the stop
                // did not follow a preview error.
                if (permissionContinueLive && !isLiveError) {
                    //授权失败后继续直播，发送事件通知
                    EventBus.getDefault().post(new UnreadEvent(1));
                    permissionContinueLive = false;
                }
                isLiveError = false;
                MintLog.i("===================结束推流成功===================");
                Log.i("yd", "停止直播完成");
                break;
            case MSG_CAMERA_NOT_SUPPORT_FLASH:
                MintLog.i("用户所设置的采集分辨率，摄像头并不支持");
                break;
            case MSG_GET_STATICS_INFO:
                // The object is cast to Statistics. Only networkLevel affects the UI; the other
                // values are only logged.
                Statistics statiInfo = (Statistics) object;
                int videoSetBitRate = statiInfo.videoSetBitRate;//视频的设置码率
                int videoSetFrameRate = statiInfo.videoSetFrameRate;//视频的设置帧率
                int videoRealSendBitRate = statiInfo.videoRealSendBitRate;//视频的实际发送码率
                int videoEncodeFrameRate = statiInfo.videoEncodeFrameRate;//视频的编码帧率
                int videoEncodeBitRate = statiInfo.videoEncodeBitRate;//视频编码的真实码率
                int totalRealSendBitRate = statiInfo.totalRealSendBitRate;//总体的实际发送码率
                int networkLevel = statiInfo.networkLevel;//当前网络的带宽情况
                Log.i("MSG_GET_STATICS_INFO", "  videoSetBitRate == " + videoSetBitRate
                        + "    videoSetFrameRate == " + videoSetFrameRate
                        + "    videoRealSendBitRate == " + videoRealSendBitRate
                        + "    videoEncodeFrameRate == " + videoEncodeFrameRate
                        + "    videoEncodeBitRate == " + videoEncodeBitRate
                        + "    totalRealSendBitRate == " + totalRealSendBitRate
                        + "    networkLevel == " + networkLevel);
                updateAnchorNetWorkStatus(networkLevel);

                break;
            case MSG_BAD_NETWORK_DETECT:
                if (!isShowAnchorErrorDialog) {
                    if (mContext instanceof AnchorLiveStreamingActivity) {
                        // Raised for a long stall with zero frame rate and bitrate; it offers the
                        // same continue-or-quit dialog as the other connection errors.
                        showAnchorErrorDialogUtil("抱歉，直播出现严重卡顿，请检查网络。点击下方按钮尝试续播~");
                    }
                    MintLog.i("连续一分钟视频帧率和码率都是0的消息");
                }
                break;
            case MSG_SCREENSHOT_FINISHED:
                Log.e("yd", "isMirrorOn == " + isMirrorOn + "   isFrontCamera === " + isFrontCamera);
                Bitmap shotBitmap = (Bitmap) object;
                Bitmap mirrorBitmap = null;
                // A bitmap is flipped only when video mirroring is off and the front camera is in
                // use. With mirroring on, or with the back camera, the bitmap is posted as
                // captured.
                if (!isMirrorOn) {
                    if (isFrontCamera) {
                        mirrorBitmap = SnapShotUtil.getMirrorBitmap(shotBitmap);
                    } else {
                        mirrorBitmap = shotBitmap;
                    }
                } else {
                    mirrorBitmap = shotBitmap;
                }

                SnapShotEvent snapShotEvent = new SnapShotEvent();
                snapShotEvent.setBitmap(mirrorBitmap);
                EventBus.getDefault().post(snapShotEvent);
                break;
            case MSG_URL_FORMAT_NOT_RIGHT:
                MintLog.i("推流url格式不正确");
                // A malformed push address ends the broadcast through exitLive rather than
                // offering to continue.
                exitLive("推流url格式不正确(MSG_URL_FORMAT_NOT_RIGHT), 请重新开播");

                break;
            case MSG_SPEED_CALC_SUCCESS:
                String str = (String) object;
                break;
            default:
                break;
        }
    }

    /**
     * Level 1 shows good, level 2 normal, and any other value, including 0, shows poor. Nothing is
     * updated without a context and both views.
     */
    private void updateAnchorNetWorkStatus(int networkLevel) {
        if (mContext != null && ivMintAnchorNetworkstatus != null && tvMintAnchorNetworkstatus != null) {
            if (networkLevel == 1) {
                ivMintAnchorNetworkstatus.setBackgroundResource(R.drawable.mint_anchor_networkspeed_good);
                tvMintAnchorNetworkstatus.setTextColor(mContext.getResources().getColor(R.color.mint_color_network_good));
                tvMintAnchorNetworkstatus.setText("良好");
            } else if (networkLevel == 2) {
                ivMintAnchorNetworkstatus.setBackgroundResource(R.drawable.mint_anchor_networkspeed);
                tvMintAnchorNetworkstatus.setTextColor(mContext.getResources().getColor(R.color.mint_color_network_normal));
                tvMintAnchorNetworkstatus.setText("一般");
            } else {
                ivMintAnchorNetworkstatus.setBackgroundResource(R.drawable.mint_anchor_networkspeed_notbad);
                tvMintAnchorNetworkstatus.setTextColor(mContext.getResources().getColor(R.color.mint_color_network_bad));
                tvMintAnchorNetworkstatus.setText("较差");
            }
        }

    }

    /**
     * True while a continue-or-quit dialog is open. Its callers check it, answering a dialog
     * clears it, and onDestroyAV resets it.
     */
    private boolean isShowAnchorErrorDialog = false;

    /**
     * "下播" finishes the activity and opens the exit screen. "继续直播" with network available sets
     * permissionContinueLive and finishes the activity. Without network it opens this dialog
     * again, which sets the flag back to true.
     */
    public void showAnchorErrorDialogUtil(String message) {
        isShowAnchorErrorDialog = true;
        DialogUtil.showNoTouchOutSideDialog((AnchorLiveStreamingActivity) mContext, "", message, false, "下播", "继续直播", new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                isShowAnchorErrorDialog = false;

                if (mContext != null) {
                    if (aBoolean) {
                        ((AnchorLiveStreamingActivity) mContext).finish();
                        IntentUtil.startAnchorExitActivity((AnchorLiveStreamingActivity) mContext, null);
                    } else {

                        if (NetUtils.isNetAvailable()) {
                            permissionContinueLive = true;
                            ((AnchorLiveStreamingActivity) mContext).finish();
                        } else {
                            showAnchorErrorDialogUtil("抱歉，网络出错 请点击下方按钮尝试续播~");
                        }
                    }
                }

            }
        });
    }

    /**
     * @return 返回推流版本（SDK 版本）
     */
    public String getStreamingVersion() {
        // Returns an empty string when no capture exists.
        return mLSMediaCapture != null ? mLSMediaCapture.getSDKVersion() : "";
    }


    /**
     * 是否在直播中接口
     */
    public void getAnchorIsLiving(String liveSeq) {
        // Asks the server whether this broadcast is still live. On a 200 response reporting not
        // live, it ends the broadcast with a toast and the exit screen. Request errors, null
        // responses and a missing context are ignored.
        NetRequestUtil.anchorIsLiving(liveSeq, new IJsonObjectParse<AnchorIsLiveingBean>() {
            @Override
            public void parseObject(AnchorIsLiveingBean activityListBean) {
                if (mContext != null && activityListBean != null && activityListBean.getCode() == 200) {
                    MintLog.i("===================是否在直播中接口===================\nrequestUrl = " + activityListBean.getRequestUrlForResponse() + "\n" + activityListBean.toString());

                    if (!activityListBean.isLiving()) {
                        ToastUtil.showToast("直播中断，您已下播~\n直播中不要开小差哦~");
                        ((AnchorLiveStreamingActivity) mContext).finish();
                        IntentUtil.startAnchorExitActivity((AnchorLiveStreamingActivity) mContext, null);
                    }
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    /**
     * Offers "下播" or "继续直播" after a camera or microphone failure. Unlike
     * showAnchorErrorDialogUtil, opening it does not set isShowAnchorErrorDialog, though answering
     * it clears that flag. Continuing sets permissionContinueLive and finishes the activity.
     */
    private void permissionCameraAudio() {
        if (mContext != null) {
            DialogUtil.showNoTouchOutSideDialog((AnchorLiveStreamingActivity) mContext,
                    "", "获取摄像头权限失败，请点击“继续直播”，随后请允许使用摄像头。", false, "下播", "继续直播", new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            isShowAnchorErrorDialog = false;
                            if (aBoolean) {
                                ((AnchorLiveStreamingActivity) mContext).finish();
                                IntentUtil.startAnchorExitActivity((AnchorLiveStreamingActivity) mContext, null);
                            } else {
                                permissionContinueLive = true;
                                ((AnchorLiveStreamingActivity) mContext).finish();
                            }
                        }
                    });
        }
    }

    /**
     * With false, it shows the loader and "正在恢复直播". With true, it hides the loader, shows the
     * success text and hides the whole layout 2000 ms later. Nothing happens when no layout was
     * set.
     */
    private void showResumeLiveLayout(boolean bResumeSucc) {
        if (llResumeLiveLayout != null) {
            llResumeLiveLayout.setVisibility(View.VISIBLE);
            MKLoader mkLoaderLive = (MKLoader) llResumeLiveLayout.findViewById(R.id.resume_live_loader);
            TextView tvResumeLiveDes = (TextView) llResumeLiveLayout.findViewById(R.id.tv_resume_live_des);
            if (bResumeSucc) {
                mkLoaderLive.setVisibility(View.GONE);
                tvResumeLiveDes.setText("成功恢复直播");

                llResumeLiveLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llResumeLiveLayout.setVisibility(View.GONE);
                    }
                }, 2000);

            } else {
                mkLoaderLive.setVisibility(View.VISIBLE);
                tvResumeLiveDes.setText("正在恢复直播");
            }
        }
    }

}
