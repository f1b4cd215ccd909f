/*
 * Handles an audience member entering a live room. It requests room info for the page room id and
 * checks that the anchor and room are present. On success it switches the NIM chat room and passes
 * the info to the callback; on an error or invalid data it finishes the activity. The activity and
 * callback are held until releaseResource clears them, after which pending responses skip finish
 * and the callback because both are null-checked.
 */
package com.netease.mint.platform.control;

import android.app.Activity;

import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.listener.ReleaseResourceInterface;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.mint.tools.ToastUtil;
import com.netease.mint.tools.base.BaseCallBack;
import com.orhanobut.logger.Logger;

public class LiveRoomLoginController implements ReleaseResourceInterface {

    private Activity activity;
    private BaseCallBack<Object>  baseCallBack;

    public LiveRoomLoginController(Activity activity, BaseCallBack<Object> baseCallBack) {
        this.activity = activity;
        this.baseCallBack = baseCallBack;
    }

    //观众进入直播间接口
    public void audienceEnterLiveRoom(int pageRoomId) {
        // A room id of 0 means no room, so no request is sent.
        if (pageRoomId == 0) {
            return;
        }
        NetRequestUtil.enterLiveRoom(pageRoomId + "", new IJsonObjectParse<AudienceLiveRoomInfo>() {
            @Override
            public void parseObject(AudienceLiveRoomInfo audienceLiveRoomInfo) {
                if (!validLiveRoomInfo(audienceLiveRoomInfo)) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    Logger.i("LiveRoomLoginController===enterLiveRoom：success");
                    processEnterLiveRoomInfo(audienceLiveRoomInfo);
                }

            }

            @Override
            public void onError(String msg, int code) {
                Logger.i("LiveRoomLoginController===enterLiveRoom：error");
                ToastUtil.showToast(msg);
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Valid info needs an anchor with a non-blank userId and a room whose roomId is not 0.
     */
    public boolean validLiveRoomInfo(AudienceLiveRoomInfo audienceLiveRoomInfo) {
        return  audienceLiveRoomInfo != null &&
                audienceLiveRoomInfo.getAnchor() != null &&
                !StringUtil.isBlank(audienceLiveRoomInfo.getAnchor().getUserId()) &&
                audienceLiveRoomInfo.getRoom() != null &&
                audienceLiveRoomInfo.getRoom().getRoomId() != 0;
    }

    /**
     * Code 1011 opens the exit screen for this anchor and room and then finishes. Code 200
     * switches the chat room and calls back. Any other code shows the message and finishes.
     */
    private void processEnterLiveRoomInfo(AudienceLiveRoomInfo audienceLiveRoomInfo) {
        if ((audienceLiveRoomInfo == null || audienceLiveRoomInfo.getCode() != 200)) {
            if (audienceLiveRoomInfo != null) {
                ToastUtil.showToast(audienceLiveRoomInfo.getMsg());
            }
            if (activity != null) {
                activity.finish();
            }
        }
        if (audienceLiveRoomInfo.getCode() == 1011) {
            if (activity != null) {
                IntentUtil.startUserExitActivity(activity, audienceLiveRoomInfo.getAnchor(), audienceLiveRoomInfo.getRoom());
                activity.finish();
            }
        } else if (audienceLiveRoomInfo.getCode() == 200) {
            // The previous chat room, lastRoomId, is left before the new room's yx room is
            // entered, so only one chat room stays joined.
            NIMDispatcher.getInstance().exitChatRoom(NIMDispatcher.getInstance().lastRoomId);
            NIMDispatcher.getInstance().enterIntoChatRoom(audienceLiveRoomInfo.getRoom().getYxRoomId() + "", null);
            if (baseCallBack != null) {
                baseCallBack.callBack(audienceLiveRoomInfo);
            }
        }
    }

    @Override
    public void releaseResource() {
        // Clearing both references releases the activity and callback, and the null checks above
        // then skip finish and the callback for responses that arrive later.
        activity = null;
        baseCallBack = null;
    }
}
