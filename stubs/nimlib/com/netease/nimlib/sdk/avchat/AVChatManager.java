// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat): the RTC engine (camera, microphone,
// interactive live push). Plain stand-in: it keeps its state and answers its channels locally; it captures,
// draws and sends nothing, so a snapshot never succeeds.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

public class AVChatManager {

    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<AVChatStateObserver> observers = new ArrayList<>();
    private AVChatParameters parameters;
    private AVChatSurfaceViewRenderer localRender;
    private boolean mirror;
    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean localAudioMuted;
    private String channel;
    private long chatId;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public boolean disableRtc() {
        rtcEnabled = false;
        videoEnabled = false;
        previewing = false;
        channel = null;
        return true;
    }

    public boolean enableVideo() {
        if (!rtcEnabled) {
            return false;
        }
        videoEnabled = true;
        return true;
    }

    public boolean disableVideo() {
        videoEnabled = false;
        previewing = false;
        return true;
    }

    public void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * The scalingType argument is ignored and the view is only kept, so nothing is ever drawn into
     * it in this stub, unlike the NetEase SDK, which renders the local camera into the view and
     * scales it by that type.
     */
    public boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        this.localRender = render;
        this.mirror = mirror;
        return render != null;
    }

    public void startVideoPreview() {
        previewing = videoEnabled;
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Nothing is captured, so the snapshot is reported as failed. */
    public boolean takeSnapshot(String path) {
        for (AVChatStateObserver o : new ArrayList<>(observers)) {
            o.onTakeSnapshotResult(null, false, path);
        }
        return false;
    }

    public boolean muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        return true;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void createRoom(String roomName, String extra, AVChatCallback<AVChatChannelInfo> callback) {
        if (!rtcEnabled) {
            callback.onFailed(-1);
            return;
        }
        callback.onSuccess(new AVChatChannelInfo(roomName));
    }

    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        if (!rtcEnabled) {
            callback.onFailed(-1);
            return;
        }
        channel = roomName;
        chatId++;
        callback.onSuccess(new AVChatData(chatId));
        for (AVChatStateObserver o : new ArrayList<>(observers)) {
            // Observers hear of the join at once, with the fixed code 200, no record files and 0
            // elapsed, unlike the NetEase SDK, where the engine reports the join after it
            // connects.
            o.onJoinedChannel(200, null, null, 0);
        }
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        if (channel == null || !channel.equals(roomName)) {
            callback.onFailed(-1);
            return;
        }
        channel = null;
        callback.onSuccess(null);
        for (AVChatStateObserver o : new ArrayList<>(observers)) {
            o.onLeaveChannel();
        }
    }
}
