/*
 * Runs a shared, single-instance countdown of whole seconds toward a target end time and keeps a
 * server-aligned clock estimate for it. setOnCountListener starts or restarts the count:
 * computeCount turns the remaining milliseconds into startCount, preferring the synced estimate
 * over the device clock, and CountTask decrements it once a second on a Timer thread, reporting
 * onCount, preComplete and onComplete. A heartbeat ServerTask, scheduled by startHeartBeat or
 * setLoopTime, calls getHeadBeatTime to refresh adjustTimeStamp and lastTime. cancelTaskTime stops
 * both timers and clears the sync state, and later calls recreate the timers lazily.
 */
package com.netease.mint.platform.hqgame;

import android.util.Log;

import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HQCountManager {

    public static final int COUNTDOWN_TIME = 1000;
    public static final int DEFAULT_LOOP_TIME = 30 * 1000;
    //    是否将倒计时限定在 3-10 秒之间
    private boolean isLimit = true;
    /**
     * Remaining seconds, written by computeCount and decremented by CountTask on the timer thread.
     */
    private int startCount = 0;
    private Timer serverTimer = new Timer();
    private Timer countTimer = new Timer();
    private long endTime;
    private OnCountListener mCountListener;
    private CountTask mCountTask;
    private ServerTask mServerTask;
    private QorAData mData;
    private static HQCountManager sHQCountManager;
    private long loopTime = DEFAULT_LOOP_TIME;
    //    最后一次同步的时间（本地时间）
    private long lastTime=0;
    //    最后一次同步的时间戳
    private long adjustTimeStamp = 0;

    private HQCountManager() {
    }

    public void setOnCountListener(OnCountListener countListener, long endTime) {
        setOnCountListener(countListener, endTime, true);
    }

    /**
     * isLimit is set first because computeCount reads it, and either path does nothing when
     * endTime equals the stored one. The new listener is stored only after the task starts, so the
     * mustComplete check in startCountTask asks the previous listener and may complete it.
     */
    public synchronized void setOnCountListener(OnCountListener countListener, long endTime, boolean limit) {
        this.isLimit = limit;
        if (mCountListener != null) {
            restartCount(endTime);
        } else {
            startCount(endTime);
        }
        mCountListener = countListener;
    }

    public void setQorAData(QorAData data) {
        mData = data;
    }

    public QorAData getQorAData() {
        return mData;
    }

    /**
     * Detaches listener and data but leaves both timers running; CountTask checks the listener for
     * null before each callback.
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


    /**
     * With isLimit true, 12,000 ms left gives 10, 7,400 ms gives 7, and 1,500 ms or even a
     * negative value gives 3. With isLimit false, 7,400 ms gives 7 and anything up to 0 gives 0.
     */
    public int computeCount() {
        long intervalTime;

        if (adjustTimeStamp == 0) {
            Log.i("时间校准", "使用了本地时间:");

            intervalTime = endTime - System.currentTimeMillis();

        } else {

            intervalTime = endTime - getAdjustTimeStamp();

        }

        if (isLimit) {

            //   系统时间 限定 最多播放10秒
            if (intervalTime >= (COUNTDOWN_TIME * 10)) {
                startCount = 10;
                //    系统时间限定在 3-10 秒之间
            } else if (intervalTime >= (COUNTDOWN_TIME * 3)) {
                startCount = (int) (intervalTime / COUNTDOWN_TIME);
                //      3
            } else {
                startCount = 3;

            }


        } else {

            startCount = intervalTime > 0 ? (int) (intervalTime / COUNTDOWN_TIME) : 0;
            Log.i("时间校准", "startCount: " + startCount);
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


    /**
     * Extrapolates server time by local elapsed time: with adjustTimeStamp 1,000,000 and lastTime
     * 2,500 ms ago this returns 1,002,500.
     */
    private long getAdjustTimeStamp() {
        //  已过时间  = 现在时间 - 上一次请求时间
        long duration = System.currentTimeMillis() - lastTime;
        //   调整后时间 = 已过时间 + 上一次校准时间
        return adjustTimeStamp + duration;
    }


    public void startCount(long endTime) {
        if (this.endTime != endTime) {
            this.endTime = endTime;
            computeCount();
            startCountTask();
            Log.i("时间校准", "目标时间" + endTime);

        }
    }

    /**
     * A listener whose mustComplete returns true gets onComplete before its running task is
     * cancelled. The new task first fires one second after scheduling, so the first onCount
     * reports startCount minus one.
     */
    private void startCountTask() {
        if (countTimer == null) {
            countTimer = new Timer();
        }
        if (mCountListener != null && mCountListener.mustComplete()) {
            mCountListener.onComplete();
        }
        if (mCountTask != null) {
            try {
                mCountTask.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCountTask = new CountTask();
        countTimer.schedule(mCountTask, COUNTDOWN_TIME, COUNTDOWN_TIME);
    }

    /**
     * Detaches the listener only when it is an HQGameQuickHelper; the count task keeps running
     * without callbacks.
     */
    public void stopGameQuick() {
        if (mCountListener instanceof HQGameQuickHelper) {
            mCountListener = null;
        }
    }

    /**
     * Replaces any pending heartbeat; the first request goes out one loopTime after this call.
     */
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
        serverTimer.schedule(mServerTask, loopTime, loopTime);
    }

    /**
     * Zero selects the default; a negative value makes Timer.schedule throw
     * IllegalArgumentException inside startHeartBeat.
     */
    public void setLoopTime(long loopTime) {
        if (loopTime == 0) {
            this.loopTime = DEFAULT_LOOP_TIME;
        } else {
            this.loopTime = loopTime;
        }
        startHeartBeat();
    }

    /**
     * Pairs the server time with the local moment it was received so getAdjustTimeStamp can
     * extrapolate from both.
     */
    public void setAdjustTimeStamp(long adjustTimeStamp) {

        this.adjustTimeStamp = adjustTimeStamp;
        this.lastTime = System.currentTimeMillis();
        Log.i("时间校准", "调整:服务器" + adjustTimeStamp);
        Log.i("时间校准", "调整:本地" + System.currentTimeMillis());

    }

    /**
     * The first valid server time sets the baseline. Later replies advance the estimate by local
     * elapsed time and only raise it to the server value, never lower it. Once synced, a missing
     * time or an error still advances by the local interval.
     */
    private void getHeadBeatTime() {

        NetRequestUtil.hqBeatHeart(new IJsonObjectParse<HeartBeatBean>() {

            @Override
            public void parseObject(HeartBeatBean heartBeatBean) {

                long time = System.currentTimeMillis();

//                 前后两次请求的时间间隔
                long intervalTime = time - lastTime;

                Log.i("时间校准", "前后时间间隔" + intervalTime);

                if (heartBeatBean != null &&heartBeatBean.getServerTime() > 0) {
//                    当前的服务器时间戳

                    long serviceTime = heartBeatBean.getServerTime();
                    // The first valid reply sets the baseline and returns early, since lastTime is
                    // already set here.
                    if (adjustTimeStamp == 0) {
                        adjustTimeStamp = serviceTime;
                        lastTime = System.currentTimeMillis();
                        Log.i("时间校准","服务器时间:"+serviceTime);
                        Log.i("时间校准","本地时间:"+adjustTimeStamp);
                        Log.i("时间校准","手机时间:" + System.currentTimeMillis());
                        return;
                    } else {
                        //                     本次调整的时间= 历史调整的时间+间隔时间
                        adjustTimeStamp += intervalTime;
                        Log.i("时间校准","服务器时间:"+serviceTime);
                        Log.i("时间校准","本地时间:"+adjustTimeStamp);
                        Log.i("时间校准","手机时间:" + System.currentTimeMillis());

                        // Example: baseline 1,000,000 and 30,200 ms elapsed give 1,030,200; a
                        // server value of 1,030,500 raises it, while 1,030,000 leaves it
                        // unchanged.
                        if (adjustTimeStamp < serviceTime) {
                            adjustTimeStamp = serviceTime;
                        }
                    }
                } else if (adjustTimeStamp != 0) {
                    adjustTimeStamp += intervalTime;
                }

                lastTime = time;

            }

            @Override
            public void onError(String msg, int errorCode) {
                // Before the first sync only lastTime moves, so the estimate stays 0 and
                // computeCount keeps using the device clock.
                long time = System.currentTimeMillis();
//                 前后两次请求的时间间隔
                long intervalTime = time - lastTime;
                if (adjustTimeStamp != 0) {
                    adjustTimeStamp += intervalTime;
                }
                lastTime = time;
            }
        });
    }




    /**
     * A cancelled Timer cannot schedule again, hence the nulling. Resetting endTime to 0 lets the
     * next startCount with any nonzero end time pass its equality check.
     */
    public void cancelTaskTime(){

        if (serverTimer!=null){
            serverTimer.cancel();
        }
        if (countTimer!=null){
            countTimer.cancel();
        }
        serverTimer = null;
        countTimer = null;
        lastTime=0;
        adjustTimeStamp = 0;
        endTime = 0;

    }


    class ServerTask extends TimerTask {

        @Override
        public void run() {
            //请求服务器
            getHeadBeatTime();

        }
    }


    class CountTask extends TimerTask {
        //当使用 Timer 或者 TimerTask 的时候，它们默认并不是运行在主线程（UI线程）上的。

        private long currentTime;
        private boolean isEnd;
        private boolean isPreEnd;
        /**
         * The task's own previous tick time, separate from the outer lastTime used for server
         * sync.
         */
        private long lastTime;
        /**
         * Accumulated lateness of ticks beyond the one second period.
         */
        private long duration;

        CountTask() {
            lastTime = System.currentTimeMillis();
        }

        @Override
        public void run() {

            currentTime = System.currentTimeMillis();


            // A tick arriving 1,300 ms after the previous one adds 300.
            duration += currentTime - lastTime - COUNTDOWN_TIME;
            lastTime = currentTime;
            // If the count is already negative the task cancels itself and resets to 0, yet the
            // decrement below still runs on this tick.
            if (startCount <= -1) {
                cancel();
                mCountTask = null;
                startCount = 0;
            }
            startCount--;


            // Catch-up: on a tick that starts at 5 with duration reaching 1,100, the count ends at
            // 3 and duration drops to 100.
            if (startCount > 0 && duration > COUNTDOWN_TIME) {

                startCount--;
                duration = duration - COUNTDOWN_TIME;

            }

            // Reaching 0 fires preComplete on this tick and onComplete on the next, one second
            // later; the catch-up step can also jump from 2 straight to 0.
            if (startCount == 0) {
                isPreEnd = true;
            }

            if (isPreEnd) {
                if (mCountListener != null) {
                    mCountListener.preComplete();
                }
                Log.i("时间校准","preComplete");

                isPreEnd = false;
                isEnd = true;
            } else if (isEnd) {

                if (mCountListener != null) {
                    mCountListener.onComplete();
                }
                // The identity check keeps a task that startCountTask has already replaced from
                // clearing the newer listener and data.
                synchronized (HQCountManager.this) {
                    if (mCountTask == this) {
                        mCountListener = null;
                        mData = null;
                        startCount = 0;
                    }
                }

                Log.i("时间校准","onComplete");
                isEnd = false;
                cancel();
                synchronized (HQCountManager.this) {
                    if (mCountTask == this) {
                        mCountTask = null;
                    }
                }
            } else if (startCount > 0) {
                if (mCountListener != null) {
                    Log.i("时间校准", "startCount1: " + startCount);

                    mCountListener.onCount(startCount);

                }
                Log.i("时间校准", "count" + startCount);

            }


        }
    }

    /**
     * mustComplete is consulted by startCountTask before a running count is replaced.
     */
    public interface OnCountListener {

        void onComplete();

        void preComplete();

        void onCount(int time);

        boolean mustComplete();
    }
}
