/*
 * Runs a shared once-a-second countdown toward an end time and keeps a clock corrected by periodic
 * heartbeat requests. A caller registers an OnCountListener with an end time through setFragment
 * or setQuestionView. computeCount turns the time left into a tick count between 3 and 10, and
 * CountTask reports onCount, then preComplete, then onComplete on a Timer thread. Heartbeat tasks
 * on a second Timer move adjustTimeStamp forward, and the countdown reads it once it is nonzero.
 * The tick thread and callers share startCount, mCountTask and mCountListener with no locking.
 */
package com.netease.mint.platform.mvp.hqgame;

import android.util.Log;

import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HQCountManager {

    private static HQCountManager sHQCountManager;

    private HQCountManager() {
    }

    /**
     * At most one CountTask is referenced; startCountTask cancels it before scheduling a
     * replacement.
     */
    private CountTask mCountTask;
    private ServerTask mServerTask;
    private ServerTaskMint mServerTaskMint;

    private QorAData mData;

    private OnCountListener mCountListener;

    /**
     * Target time in milliseconds on the corrected clock. cancelTaskTime resets it to 0, so after
     * a cancel any new end time is accepted by startCount and restartCount.
     */
    private long endTime;

    public interface OnCountListener {
        /**
         * 倒计时即将结束
         */
        void preComplete();

        /**
         * 倒计时结束
         */
        void onComplete();

        /**
         * 倒计时
         */
        void onCount(int second);
    }

    /**
     * A listener already present means a countdown was set up before, so restartCount is used,
     * which zeroes startCount before recomputing. Both paths do nothing to the timer when endTime
     * equals the stored one.
     */
    public void setFragment(OnCountListener countListener, long endTime) {
        if (mCountListener != null) {
            getInstance().restartCount(endTime);
            mCountListener = countListener;
        } else {
            mCountListener = countListener;
            startCount(endTime);
        }
    }

    /**
     * 提前存储的Data
     */
    public void setQorAData(QorAData data) {
        this.mData = data;
    }

    /**
     * 获取保存的Data
     */
    public QorAData getQorAData() {
        return mData;
    }

    /**
     * For an anchor, startCount is forced to 10 after it is computed. Even when endTime is
     * unchanged and no task is rescheduled, this rewinds the running countdown to 10.
     */
    public void setQuestionView(OnCountListener onCountListener, long endTime, boolean isAnchor) {
        if (mCountListener != null) {
            getInstance().restartCount(endTime);
            if (isAnchor) {
                startCount = 10;
            }
            mCountListener = onCountListener;
        } else {
            mCountListener = onCountListener;
            startCount(endTime);
            if (isAnchor) {
                startCount = 10;
            }
        }

    }

    /**
     * Timers keep running; ticks simply skip the null listener. endTime is kept, so a later start
     * with the same end time schedules nothing.
     */
    public void destroy() {
        mCountListener = null;
        mData = null;
    }

    public static HQCountManager getInstance() {
        if (sHQCountManager == null) {
            synchronized (HQCountManager.class) {
                if (sHQCountManager == null) {
                    sHQCountManager = new HQCountManager();
                }
            }
        }
        return sHQCountManager;
    }

    private int startCount = 0;

    /**
     * Uses the corrected clock when it has been set, otherwise the device clock. Examples: 12,000
     * ms left gives 10, 7,500 ms gives 7 (integer division), and 2,000 ms or a time already passed
     * gives 3.
     */
    public int computeCount() {
        long totalTime;
        if (adjustTimeStamp == 0) {
            Log.i("时间校准", "使用了本地时间:");
            totalTime = endTime - System.currentTimeMillis();
        } else {
            totalTime = endTime - getAdjustTimeStamp();
        }
        if (totalTime >= 10000) {
            startCount = 10;
        } else if (totalTime >= 3000) {
            startCount = (int) (totalTime / 1000);
        } else {
            startCount = 3;
        }
        return startCount;
    }

    public void restartCount(long endTime) {
        if (this.endTime != endTime) {
            this.endTime = endTime;
            startCount = 0;
            computeCount();
            startCountTask();
            Log.i("时间校准", "重启目标时间" + endTime);
        }
    }

    private long lastTime = 0;

    /**
     * Extrapolates the last synced time by the local time elapsed since lastTime. Synced at
     * 1,000,000 and read 4,000 ms later, it returns 1,004,000.
     */
    private long getAdjustTimeStamp() {
        long timeOffSet = System.currentTimeMillis() - lastTime;
        return timeOffSet + adjustTimeStamp;
    }

    /**
     * Does nothing if endTime is unchanged, so repeated calls with the same value do not restart
     * the countdown.
     */
    public void startCount(long endTime) {
        if (this.endTime != endTime) {
            this.endTime = endTime;
            computeCount();
            startCountTask();
            Log.i("时间校准", "目标时间" + endTime);
        }
    }

    private void startCountTask() {
        if (countTimer == null) {
            countTimer = new Timer();
        }
        if (mCountTask != null) {
            try {
                mCountTask.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mCountTask = new CountTask();
        // The first tick comes one second after scheduling, so a count of 10 first reports
        // onCount(9).
        countTimer.schedule(mCountTask, 1000, 1000);
    }

    public static final int DEFAULT_LOOP_TIME = 60 * 1000;


    public void startHeartBeat() {
        if (serverTimer == null) {
            serverTimer = new Timer();
        }
        if (mServerTask != null) {
            try {
                mServerTask.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mServerTask = new ServerTask();
        // The period is fixed when the task is scheduled, so setLoopTime must run before this to
        // take effect.
        serverTimer.schedule(mServerTask, loopTime, loopTime);
    }

    public void startHeartBeatForMint(String userId, String roomId) {
        if (serverTimer == null) {
            serverTimer = new Timer();
        }
        if (mServerTaskMint != null) {
            try {
                mServerTaskMint.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mServerTaskMint = new ServerTaskMint(userId, roomId);
        // Shares serverTimer with startHeartBeat but keeps its own task field, so both heartbeats
        // can run at once.
        serverTimer.schedule(mServerTaskMint, loopTime, loopTime);
    }

    /**
     * 需要在服务器开始请求之前设置LoopTime
     */
    public void setLoopTime(long loopTime) {
        // Zero is treated as unset and falls back to 60 s.
        if (loopTime == 0) {
            this.loopTime = DEFAULT_LOOP_TIME;
        } else {
            this.loopTime = loopTime;
        }
    }

    /**
     * Records lastTime together with the server value so that getAdjustTimeStamp extrapolates from
     * this moment.
     */
    public void setAdjustTimeStamp(long timeStamp) {
        adjustTimeStamp = timeStamp;
        lastTime = System.currentTimeMillis();
        Log.i("时间校准", "调整:服务器" + timeStamp);
        Log.i("时间校准", "调整:本地" + System.currentTimeMillis());
    }


    private long adjustTimeStamp = 0;
    private long loopTime = DEFAULT_LOOP_TIME;
    private Timer serverTimer = new Timer();
    private Timer countTimer = new Timer();



    private void getHeadBeatTime() {
        NetRequestUtil.hqBeatHeart(new IJsonObjectParse<HeartBeatBean>() {
            @Override
            public void parseObject(HeartBeatBean baseBean) {
                fixTimeStampSuccess(baseBean);
            }

            @Override
            public void onError(String s, int i) {
                fixTimeStampError();
            }
        });
    }

    private void getHeadBeatTimeForMint(String userId, String roomId) {
        NetRequestUtil.liveRoomUserBeatHeart(userId, roomId, new IJsonObjectParse<HeartBeatBean>() {
            @Override
            public void parseObject(HeartBeatBean baseBean) {
                fixTimeStampSuccess(baseBean);
            }

            @Override
            public void onError(String s, int i) {
                fixTimeStampError();
            }
        });
    }

    private void fixTimeStampSuccess(HeartBeatBean baseBean) {
        long currentTime = System.currentTimeMillis();
        long periodTime = currentTime - lastTime;
        Log.i("时间校准", "前后时间间隔" + periodTime);
        // A gap longer than one loop plus 20 s (80 s with the default loop) is not used to advance
        // the clock; only lastTime moves. Because lastTime starts at 0, the first response always
        // lands here, and the clock is first set by the second response, unless setAdjustTimeStamp
        // ran.
        if (periodTime > loopTime + 20 * 1000L) {
            lastTime = currentTime;
        } else {
            if (baseBean != null && baseBean.getServerTime() > 0) {
                long serviceTime = baseBean.getServerTime();
                // The first usable server time is adopted as is, and lastTime is restamped.
                if (adjustTimeStamp == 0) {
                    adjustTimeStamp = serviceTime;
                    lastTime = System.currentTimeMillis();
                    Log.i("时间校准", "服务器时间:" + serviceTime);
                    Log.i("时间校准", "本地时间:" + adjustTimeStamp);
                    Log.i("时间校准", "手机时间:" + System.currentTimeMillis());
                    return;
                } else {
                    adjustTimeStamp = adjustTimeStamp + periodTime;
                }

                Log.i("时间校准", "服务器时间:" + serviceTime);
                Log.i("时间校准", "本地时间:" + adjustTimeStamp);
                Log.i("时间校准", "手机时间:" + System.currentTimeMillis());
                // The clock is only pulled forward, never back. Local 1,060,000 against server
                // 1,060,500 becomes 1,060,500, while server 1,059,000 leaves 1,060,000.
                if (adjustTimeStamp < serviceTime) {
                    adjustTimeStamp = serviceTime;
                }
            } else if (adjustTimeStamp != 0) {
                adjustTimeStamp = periodTime + adjustTimeStamp;
            }
            lastTime = currentTime;
        }
    }

    /**
     * With no server time, a synced clock only advances by local elapsed time, under the same gap
     * rule.
     */
    private void fixTimeStampError() {
        long currentTime = System.currentTimeMillis();
        long periodTime = currentTime - lastTime;
        if (periodTime > loopTime + 20 * 1000L) {
            lastTime = currentTime;
        } else {
            if (adjustTimeStamp != 0) {
                adjustTimeStamp = periodTime + adjustTimeStamp;
            }
            lastTime = currentTime;
        }
    }

    class ServerTask extends TimerTask {
        @Override
        public void run() {
            getHeadBeatTime();
        }
    }

    class ServerTaskMint extends TimerTask {

        private String userId;
        private String roomId;

        public ServerTaskMint(String userId, String roomId) {
            this.userId = userId;
            this.roomId = roomId;
        }

        @Override
        public void run() {
            getHeadBeatTimeForMint(userId, roomId);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the references are nulled and the start
     * methods create new timers. Clearing adjustTimeStamp and lastTime makes the clock resync from
     * the next heartbeats.
     */
    public void cancelTaskTime() {
        if (serverTimer != null) {
            serverTimer.cancel();
        }
        if (countTimer != null) {
            countTimer.cancel();
        }
        serverTimer = null;
        countTimer = null;
        lastTime = 0;
        adjustTimeStamp = 0;
        endTime = 0;
    }

    class CountTask extends TimerTask {

        /**
         * Per-task phase flags. isPreEnd is set when the count hits 0, and isEnd marks that the
         * next tick fires onComplete.
         */
        private boolean isEnd;

        private boolean isPreEnd;

        /**
         * Trace from 10: ticks 1 to 9 report onCount(9) down to onCount(1), tick 10 (count 0)
         * fires preComplete, and tick 11 (count -1) fires onComplete and cancels. From 3, the
         * ticks are onCount(2), onCount(1), preComplete, then onComplete.
         */
        @Override
        public void run() {
            // 结束计时器
            if (startCount <= -1) {
                // Catches a tick that finds the shared count already below zero, stops this task
                // and resets the shared count.
                this.cancel();
                mCountTask = null;
                startCount = 0;
                return;
            }

            // 开始倒计时
            startCount--;
            if (startCount == 0) {
                isPreEnd = true;
            }
            if (isPreEnd) {
                if (mCountListener != null) {
                    mCountListener.preComplete();
                }
                Log.i("时间校准", "preComplete");
                isPreEnd = false;
                isEnd = true;
            } else if (isEnd) {
                if (mCountListener != null) {
                    mCountListener.onComplete();
                }
                // Only the current task clears the listener, data and count, so a task that has
                // been replaced does not wipe its successor's state. The stored QorAData therefore
                // lives only until the countdown completes.
                if (mCountTask == this) {
                    mCountListener = null;
                    mData = null;
                    startCount = 0;
                    mCountTask = null;
                }
                Log.i("时间校准", "onComplete");
                isEnd = false;
                this.cancel();
            } else if (startCount > 0) {
                if (mCountListener != null) {
                    mCountListener.onCount(startCount);
                }
                Log.i("时间校准", "count" + startCount);
            }
        }
    }
}
