/*
 * Sends a user-in-room heartbeat request on a background java.util.Timer, once after 1 second and
 * then every 60 seconds, until stopTimer is called. Replies and errors are only logged. stopTimer
 * drops both the Timer and its task, so each startTimer builds fresh ones; a cancelled Timer, or a
 * TimerTask that was already scheduled, cannot be scheduled again.
 */
package com.netease.mint.platform.mvp.audience;

import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.tools.StringUtil;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class UserHeartBeatTimer {
    public static final int loopTime = 60;
    private Timer timer;
    private TimerTask task;

    public void startTimer(String userId, String roomId) {
        if(StringUtil.isBlank(userId) || StringUtil.isBlank(roomId)){
            return;
        }
        // Cancels any running schedule, so calling startTimer again replaces the old user and room
        // instead of adding a second loop.
        stopTimer();
        if(timer == null){
            timer = new Timer();
        }
        if(task == null){
            task = new TimerTask() {
                @Override
                public void run() {
                    beatHeartRequest(userId,roomId);
                }
            };
        }
        // The delay is 1 * 1000 = 1000 ms, followed by a fixed-delay period of 60 * 1000 = 60000
        // ms.
        timer.schedule(task,1*1000,loopTime * 1000);
    }

    public void beatHeartRequest(String userId, String roomId) {
        if(StringUtil.isBlank(userId) || StringUtil.isBlank(roomId)){
            return;
        }
        NetRequestUtil.liveRoomUserBeatHeart(userId, roomId, new IJsonObjectParse<HeartBeatBean>() {

                    @Override
                    public void parseObject(HeartBeatBean result) {
                        if(result != null) {
                            Logger.i("user-heat-beat-success;roomId==" + roomId + ";userId==" + userId);
                        }
                    }

                    @Override
                    public void onError(String errMsg, int code) {
                        Logger.i("user-heat-beat-error" + errMsg);
                    }
                });
    }

    public void stopTimer() {
        if(timer != null){
            if(task != null){
                task.cancel();
            }
            timer.cancel();
            task = null;
            timer = null;
            Logger.i("stop-user-heat-beat-success");
        }
    }

}
