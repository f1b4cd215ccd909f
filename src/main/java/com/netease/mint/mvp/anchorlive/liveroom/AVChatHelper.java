/*
 * Wraps the NIM AVChatManager for an anchor's interactive live room and keeps one shared instance
 * holding the room settings, the preview renderer and the last join result. Callers first pass the
 * push URL, room data, renderer and room name through createAVChatRoom, then call initLive, which
 * enables RTC, builds the session parameters, enables video, binds the local renderer and starts
 * preview. createRoom and joinAVChatRoom then run the SDK's asynchronous create and join and
 * report back through the two callback interfaces, and reStartVideoLive chains the two. The
 * parameters object built in setParameters is kept and re-sent when capture orientation changes,
 * and onDestroyAvRtc tears RTC down on a worker thread.
 */
package com.netease.mint.mvp.anchorlive.liveroom;

import android.content.Context;
import android.util.Log;

import com.netease.mint.mvp.anchorlive.beauty.BeautyManager;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.tools.UIUtil;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

/**
 * AVHelper
 */

public class AVChatHelper {

    private static final String TAG = "AVChatHelper";
    /**
     * The single shared instance, created lazily by createAVChatHelper.
     */
    private static AVChatHelper instance;
    private Room roomInfo;
    /**
     * Passed to every setupLocalVideoRender call except changeAnchorMirror; starts true.
     */
    private boolean mirror = true;
    /**
     * Both flags hold the SDK return values from initLive; only enableRtc is read again, by
     * onDestroyAvRtc.
     */
    public boolean enableVideo;
    public boolean enableRtc;
    // 是否前置摄像头
    public boolean isFrontCamera;
    private String mRoomName;
    private AVChatSurfaceViewRenderer videoRender;
    /**
     * Null until setParameters runs in initLive.
     */
    private AVChatParameters parameters;
    private boolean mIsVideo;
    private String pushUrl;
    /**
     * Set when a join succeeds, or through setAvChatInfo.
     */
    private AVChatData avChatInfo;
    private Context mContext;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AVChatHelper createAVChatHelper() {
        if (instance == null) {
            synchronized (AVChatHelper.class) {
                if (instance == null) {
                    instance = new AVChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only switchCamera reads this context; while it is null, a camera switch only records the
     * flag.
     */
    public void setContext(Context context){
        mContext = context;
    }

    /**
     * Only stores the inputs and sends nothing to the SDK, so it must run before initLive, whose
     * setParameters reads pushUrl and roomInfo and whose render setup uses the renderer.
     */
    public void createAVChatRoom(String pushUrl, Room roomInfo, AVChatSurfaceViewRenderer avChatSurfaceViewRenderer, String roomName, boolean isVideo) {
        videoRender = avChatSurfaceViewRenderer;
        this.roomInfo = roomInfo;
        // A null or blank name, e.g. "  ", falls back to the logged-in user's id, which
        // createRoom, joinAVChatRoom and leaveRoom then use.
        if (roomName == null || roomName.toString().trim().isEmpty()) {
            mRoomName = MintSDKUserInfoManager.getInstance().getUserId();
        } else {
            mRoomName = roomName;
        }
        mIsVideo = isVideo;
        this.pushUrl = pushUrl;
    }

    public void initLive() {
        // Runs enable RTC, apply parameters, enable video, bind renderer and start preview in that
        // order; the enableRtc result is kept because onDestroyAvRtc tears down only when it is
        // true.
        enableRtc = AVChatManager.getInstance().enableRtc();
        setParameters();
        enableVideo = AVChatManager.getInstance().enableVideo();
        // Uses the current mirror flag and the same third argument, 2, as every other render setup
        // in this class.
        AVChatManager.getInstance().setupLocalVideoRender(videoRender, mirror, 2);
        Log.i("yd", " 互动 === > initLive ");
        startVideoPreview();
    }

    public interface CreatRoomCallback {
        void onCreatRoomSuccess();

        void onCreatRoomFailed();
    }

    public interface JoinRoomCallback {
        void onJoinRoomSuccess();

        void onJoinRoomFailed();
    }

    public void startVideoPreview() {
        AVChatManager.getInstance().startVideoPreview();
    }

    private void setParameters() {
        // A fresh object is built each time and kept in the field, so setVideoCaptureOrientation
        // can change one key and re-send the whole set.
        parameters = new AVChatParameters();
        parameters.setString(AVChatParameters.KEY_SESSION_LIVE_URL, pushUrl);
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
        parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_disable");
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 1);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, true);
        // Orientation starts at 0, the value setVideoCaptureOrientation uses when not full screen.
        parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 0);
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
        parameters.setBoolean(AVChatParameters.KEY_SERVER_LIVE_RECORD, true);// 开启云录制

        // 配置旁路直播参数
        if (roomInfo != null) {
            // A room bitrate of 0 leaves the max-bitrate key unset.
            if (roomInfo.getVideoVbr() != 0) {
                parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, roomInfo.getVideoVbr());
            }
            // A room frame rate of 0 falls back to 25 FPS; any other value is multiplied by 5,
            // e.g. 4 gives 20 FPS.
            if (roomInfo.getVideoFps() == 0) {
                parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 25);//目标帧率，单位是FPS
            } else {
                parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, roomInfo.getVideoFps() * 5);//目标帧率，单位是FPS
            }
            parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, roomInfo.getVideoQuality());//设置视频编码质量
        }

        // Without roomInfo only the fixed keys above are sent.
        AVChatManager.getInstance().setParameters(parameters);
        Log.i("yd", " 互动 === > setParameters ");
    }

    /**
     * 摄像头方向改变
     * @param isFullScreen true 横屏
     */
    public void setVideoCaptureOrientation(boolean isFullScreen) {
        // Needs setParameters to have run first, since parameters is null until then; full screen
        // sets orientation 1, otherwise 0, and the whole set is re-sent.
        if (isFullScreen) {
            parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 1);
        } else {
            parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, 0);
        }
        AVChatManager.getInstance().setParameters(parameters);
        // In both branches mirror ends up true (true itself, or the negation of false) before the
        // renderer is bound again.
        if (isFullScreen) {
            mirror = isFullScreen;
            AVChatManager.getInstance().setupLocalVideoRender(videoRender, mirror, 2);

        } else {
            mirror = !isFullScreen;
            AVChatManager.getInstance().setupLocalVideoRender(videoRender, mirror, 2);
        }
    }

    /**
     * 切换前置后置摄像头
     */
    public void switchCamera(boolean isFrontCamera) {
        // The flag is always stored, but the change reaches BeautyManager only when a context was
        // set, and landscape picks the full-screen call.
        this.isFrontCamera = isFrontCamera;
        if (mContext != null) {
            if (UIUtil.isLandscape(mContext)) {
                BeautyManager.getInstance().setChangeCameraIdFullScreen(isFrontCamera);
            } else {
                BeautyManager.getInstance().setChangeCameraId(isFrontCamera);
            }
        }
    }

    public void changeAnchorMirror(boolean isMirror) {
        // Does not update the mirror field, so the next setVideoCaptureOrientation call applies
        // its own value instead.
        AVChatManager.getInstance().setupLocalVideoRender(videoRender, isMirror, 2);
    }

    /**
     * 创建互动直播
     */
    public void createRoom(final CreatRoomCallback creatRoomCallback) {
        // The room name is passed as both of the first two arguments.
        AVChatManager.getInstance().createRoom(mRoomName, mRoomName, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                Log.i("yd", "creatAVChatRoom+ onSuccess");
                creatRoomCallback.onCreatRoomSuccess();
            }

            @Override
            public void onFailed(int code) {
                // Code 417 is reported to the caller as success, so a following join still runs;
                // every other code and any exception report failure.
                if (code == 417) {
                    Log.e(TAG, "create room 417, enter room");
                    creatRoomCallback.onCreatRoomSuccess();
                } else {
                    Log.i("yd", "creatAVChatRoom+ onFailed == code  == " + code);
                    creatRoomCallback.onCreatRoomFailed();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                creatRoomCallback.onCreatRoomFailed();
                Log.e(TAG, "create room onException, throwable:" + throwable.getMessage());
            }
        });
    }

    public void joinAVChatRoom(final JoinRoomCallback joinRoomCallback) {
        // 加入音视频房间
        AVChatManager.getInstance().joinRoom2(mRoomName, mIsVideo ? AVChatType.VIDEO : AVChatType.AUDIO, new AVChatCallback<AVChatData>() {

            @Override
            public void onSuccess(AVChatData avChatData) {
                // 加入成功
                Log.i("yd", "joinAVChatRoom+ onSuccess");
                // The join result is stored for getAvChatInfo before the caller hears of success.
                avChatInfo = avChatData;
                joinRoomCallback.onJoinRoomSuccess();
            }

            @Override
            public void onFailed(int code) {
                Log.e("yd", mRoomName + "joinAVChatRoom+ onFailed==  code  ==" + code);
                joinRoomCallback.onJoinRoomFailed();
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("yd", mRoomName + "joinAVChatRoom+ onException");
                joinRoomCallback.onJoinRoomFailed();
            }
        });
    }

    /**
     * Reuses the stored room name and media type; the join starts only after create reports
     * success (417 included), and every outcome is only logged.
     */
    public void reStartVideoLive() {
        // 重新创建房间
        createRoom(new CreatRoomCallback() {
            @Override
            public void onCreatRoomSuccess() {
                joinAVChatRoom(new JoinRoomCallback() {
                    @Override
                    public void onJoinRoomSuccess() {
                        Log.i("yd", "reStartVideoLive + onJoinRoomSuccess");
                    }

                    @Override
                    public void onJoinRoomFailed() {
                        Log.i("yd", "reStartVideoLive + onJoinRoomFailed");
                    }
                });
            }

            @Override
            public void onCreatRoomFailed() {
                Log.i("yd", "reStartVideoLive + onJoinRoomFailed");
            }
        });
    }

    public boolean leaveRoom() {
        // A one-element array lets the anonymous callback write a result, because captured locals
        // must be effectively final; it starts false.
        final boolean[] isLeaceChatAvRooom = new boolean[1];

        AVChatManager.getInstance().leaveRoom2(mRoomName, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("yd", "leaveRoom + onSuccess");
                isLeaceChatAvRooom[0] = true;

            }

            @Override
            public void onFailed(int i) {
                Log.e("yd", "leaveRoom + onFailed" + i);
                isLeaceChatAvRooom[0] = false;
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("yd", "leaveRoom + exception" + throwable.toString());
                isLeaceChatAvRooom[0] = false;
            }
        });
        // Returns what the array holds when leaveRoom2 returns, so it is true only if onSuccess
        // has already run by then.
        return isLeaceChatAvRooom[0];
    }

    public void muteLocalAudio(boolean isMuteLocalAudio){
        AVChatManager.getInstance().muteLocalAudio(isMuteLocalAudio);
    }

    public AVChatData getAvChatInfo() {
        return avChatInfo;
    }

    public void setAvChatInfo(AVChatData avChatInfo) {
        this.avChatInfo = avChatInfo;
    }

    public void onDestroyAvRtc() {
        // Teardown happens only when initLive's enableRtc returned true; the three SDK calls run
        // in order on a new thread, and the log line is written once that thread starts, not when
        // it finishes.
        if (AVChatManager.getInstance() != null) {
            if (enableRtc) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AVChatManager.getInstance().stopVideoPreview();
                        AVChatManager.getInstance().disableVideo();
                        AVChatManager.getInstance().disableRtc();
                    }
                }).start();
                Log.i("yd", " 互动 === > onDestroyAvRtc ");

            }
        }
    }
}
