/*
 * Links the anchor's live session to a VideoEffect. The manager registers itself as the AV chat
 * state observer, creates the effect only after the license check passes, and sends popup opening,
 * camera orientation, mirroring, stickers and per-frame processing to that effect. A single shared
 * instance holds the context, the effect and the popup, and most calls do nothing while the effect
 * is null. setContext must come before initSenseEffect, since the effect is built with the stored
 * context. registerLiveObservers(true) must run before showBeautyPopuWindow can open anything. Of
 * the observer callbacks, only snapshot results, server disconnects and call establishment are
 * acted on.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.netease.mint.mvp.anchorlive.liveroom.AnchorLiveStreamingActivity;
import com.netease.mint.platform.data.event.SnapShotEvent;
import com.netease.mint.platform.utils.DialogUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 主播端对底层美颜代码的的管理
 */

public class BeautyManager implements AVChatStateObserver {

    private Context mContext;
    private static BeautyManager instance;
    /**
     * Null until initBeautyShangtang runs and again after destroyBeauty; isDestoryST reports
     * exactly this state.
     */
    private VideoEffect videoEffect;// 美颜render

    /**
     * Start at 1024x576 and are replaced together in getBeautyParameter when an incoming frame is
     * narrower or shorter.
     */
    int frameWidth = 1024;// 记录最小帧宽
    int frameHeight = 576;// 记录最小帧高

    private static String Tag = "yd";
    /**
     * Set to 0 after a passed license check and -1 after a failed one. It is also 0 before any
     * check, but the effect is still null then.
     */
    private int authorized; // 美颜授权
    private String sensemePath = "http://live.example/SENSEME.lic";
    private BeautyFacePopWindow beautyFacePopWindow;
    /**
     * Set true in onCallEstablished and never reset in this class.
     */
    public boolean callEstablished;
    /**
     * Set true by getBeautyParameter once it sees an authorized effect; never cleared here.
     */
    public boolean istartBeauty;

    static {
        System.loadLibrary("st_mobile");
        System.loadLibrary("stmobile_jni");
    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static BeautyManager getInstance() {
        if (instance == null) {
            synchronized (BeautyManager.class) {
                if (instance == null) {
                    instance = new BeautyManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Does nothing until initBeautyFilter has fetched the popup. It passes the current effect,
     * which may still be null, and in that case slider and filter choices are not applied.
     */
    public void showBeautyPopuWindow(Context mContext, View view, boolean isLandscape, BaseCallBack baseCallBack) {
        if (beautyFacePopWindow != null) {
            beautyFacePopWindow.showBeautyPopWindow(mContext, this, videoEffect, view, isLandscape, baseCallBack);
        }
    }

    //注册或注销音视频状态监听，注册时初始化滤镜
    public void registerLiveObservers(boolean isLiveStart) {
        // Both branches pass the flag on to the SDK registration; only registering also prepares
        // the popup and restores the saved filter.
        if (isLiveStart) {
            AVChatManager.getInstance().observeAVChatState(this, isLiveStart);
            initBeautyFilter();
        } else {
            AVChatManager.getInstance().observeAVChatState(this, isLiveStart);
        }
    }

    public void initBeautyFilter() {
        // Must run before showBeautyPopuWindow; setFilterParameter puts the saved filter id back
        // into the popup's selection.
        beautyFacePopWindow = BeautyFacePopWindow.getInstance();
        beautyFacePopWindow.setFilterParameter();
    }

    /**
     * 设置美颜摄像头的角度
     *
     * @param isFullScreen 是否是全屏
     * @param isFrontCamera 是否前摄像头
     */
    public void initBeautyOrientation(boolean isFullScreen, boolean isFrontCamera) {
        int orientation;
        // Full screen gives 0 whichever camera is in use. Otherwise the front camera gives 3 and
        // the rear camera 1, the same values setChangeCameraId and setChangeCameraIdFullScreen
        // send.
        if (isFullScreen) {
            orientation = 0;
        } else {
            orientation = 3;
            if (!isFrontCamera) {
                orientation = 1;
            }
        }
        if (videoEffect != null) {
            videoEffect.setChangeCameraId(orientation);
        }
    }

    public void setChangeCameraId(boolean isFrontCamera) {
        int orientation = 3;
        if (!isFrontCamera) {
            orientation = 1;
        }
        if (videoEffect != null) {
            videoEffect.setChangeCameraId(orientation);
        }
    }

    public void setChangeCameraIdFullScreen(boolean isFrontCamera) {
        // The camera flag is not read here; this always sends 0.
        int orientation = 0;
        if (videoEffect != null) {
            videoEffect.setChangeCameraId(orientation);
        }
    }

    //设置画面的镜像反转
    public void setMirror(int isMirror) {
        if (videoEffect != null) {
            videoEffect.setMirror(isMirror);
        }
    }

    //设置贴纸是否需要镜像
    public void setMirroringSticker(boolean needsMirroringSticker) {
        if (videoEffect != null) {
            videoEffect.needsMirroringSticker(needsMirroringSticker);
        }
    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {
        // The snapshot event is posted only once setContext has supplied a context; otherwise the
        // result is dropped.
        if (mContext != null) {
            SnapShotEvent snapShotEvent = new SnapShotEvent();
            snapShotEvent.setPath(file);
            snapShotEvent.setSuccess(success);
            EventBus.getDefault().post(snapShotEvent);
        }
    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {

    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
        return false;
    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {

    }

    @Override
    public void onUserJoined(String account) {

    }

    @Override
    public void onUserLeave(String account, int event) {

    }

    @Override
    public void onProtocolIncompatible(int status) {
    }

    //异常断开直播
    @Override
    public void onDisconnectServer(int code) {
        // Acts only when the stored context is the streaming activity; the confirm dialog finishes
        // that activity when its callback receives true.
        if (mContext instanceof AnchorLiveStreamingActivity) {
            DialogUtil.showConfirmDialog((AnchorLiveStreamingActivity) mContext, "直播出错了,请重新开播", new BaseCallBack<Boolean>() {
                @Override
                public void callBack(Boolean isClick) {
                    if (isClick) {
                        ((AnchorLiveStreamingActivity) mContext).finish();
                    }
                }
            }, false);
        }
    }

    @Override
    public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {

    }

    @Override
    public void onCallEstablished() {
        Log.i(Tag, " isLiveing");
        callEstablished = true;
    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public void onAudioDeviceChanged(int device) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {

    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    /**
     * 获取美颜指数
     *
     * @param frame 视频帧
     * @return true 表示未授权，不做美颜
     */
    public boolean getBeautyParameter(AVChatVideoFrame frame) {
        // Returns true only when an effect exists and the license check failed. With a passed
        // check it tracks frame size and sets istartBeauty; with no effect it returns false.
        // Example: from 1024x576, a 640x480 frame sets 640x480, and a later 1280x720 frame changes
        // nothing. A 1280x400 frame then replaces both values, since its height is smaller, so the
        // width grows.
        boolean filterLevel = false;
        if (videoEffect != null) {
            if (authorized == 0) {
                if (frameWidth > frame.width || frameHeight > frame.height) {
                    frameWidth = frame.width;
                    frameHeight = frame.height;
                }
                istartBeauty = true;
            } else {
                filterLevel = true;
            }
        }
        return filterLevel;
    }

    /**
     * 对帧数据应用美颜
     */
    public int setBeautyFilter(byte[] data, int textureId, int width, int height,
                               int orientation, boolean isInteraction) {
        // Returns 0 without any processing when no effect exists.
        return videoEffect != null ? videoEffect.apply(data, textureId, width, height, orientation, isInteraction) : 0;
    }

    public boolean isBeauty() {
        return videoEffect != null && videoEffect.isBeauty();
    }

    public void initSenseEffect() {
        initEventsAuthorized();
    }

    public void initBeautyShangtang() {
        // Uses the stored context for both the effect and the file copy, so setContext has to come
        // first.
        videoEffect = new VideoEffect(mContext);
        STUtils.copyFilesToLocalIfNeed(mContext);
    }

    private void initEventsAuthorized() {
        // authorized is set before the effect is built; a failed check leaves any existing effect
        // in place.
        if (STLicenseManager.getInstance().getCheckSTLisenceResult()) {
            Logger.i(Tag, "美颜授权 authorized success!");
            authorized = 0;
            initBeautyShangtang();
        } else {
            Logger.e(Tag, "美颜授权失败!");
            authorized = -1;
        }
    }

    public boolean isDestoryST() {
        return videoEffect == null;
    }

    public void switchSticker(String stickerPath) {
        if (videoEffect != null) {
            videoEffect.setShowSticker(stickerPath);
        }
    }

    public void destroyBeauty() {
        if (videoEffect != null) {
            // Setting the field to null after destory makes later calls skip the effect, makes a
            // repeat destroyBeauty do nothing, and makes isDestoryST return true.
            videoEffect.destory();
            videoEffect = null;
        }
    }
}
