/*
 * Runs an action (the willDo Flowable) when the video stream reaches the time stored in an
 * HQTimerData. checkTimeStamp reads the player's timestamp off the main thread and passes it to
 * doVideoTimerFix, or passes 0 if the read fails or times out. doVideoTimerFix cancels any pending
 * fallback and queues showForVideoTime on the handler. If the stream is close enough, the action
 * runs at once. If the stream lags within the check window, a TimerListener is kept so later
 * setCurrentRealTime calls check again, and a safety timer runs the action if nothing else has. If
 * the gap is too large, the action runs after a short fixed delay, and dispose cancels all of
 * this.
 */
package com.netease.mint.platform.mvp.hqgame;

import android.os.Handler;
import android.util.Log;

import com.netease.mint.platform.player.NEVideoView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton that keeps at most one waiting listener, one check timer and one fallback
 * timer; each new evaluation replaces the previous ones.
 */
public class HQTimerManager {

    /**
     * Timeout in milliseconds for the timestamp read in checkTimeStamp.
     */
    public static final int TIMESTAMP_CHECK_TIME=1000;

    /**
     * The holder creates the instance, and with it the Handler, on the first getInstance call.
     */
    private static class Holder{
        private static HQTimerManager sInstance=new HQTimerManager();
    }

    /**
     * Window in seconds, used when the data's cst is 0; a lag larger than this window, in
     * milliseconds, takes the fallback path.
     */
    private static final int DEFAULT_CHECK_TIME=15;

    /**
     * Delay in seconds before the fallback runs, used when the data's fst is 0.
     */
    private static final int DEFAULT_FAILED_TIME=3;

    /**
     * Margin in milliseconds added to the expected wait before the safety check runs.
     */
    private static final long DEFAULT_CHECK_DURATION=2*1000;

    /**
     * Holds the subscriptions to the action so dispose can cancel them.
     */
    private CompositeDisposable mDisposables=new CompositeDisposable();

    /**
     * Fallback timer for the too-large-gap case.
     */
    private Disposable mDelayTask;

    /**
     * Safety timer armed on the first pass within the window.
     */
    private Disposable mCheckTask;

    /**
     * Non-null only while waiting for the stream to catch up; setCurrentRealTime forwards to it.
     */
    private TimerListener mTimerListener;

    /**
     * Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one.
     */
    private Handler mHandler=new Handler();

    private HQTimerManager(){

    }

    public static HQTimerManager getInstance(){
        return Holder.sInstance;
    }

    /**
     * 做时间补差
     */
    public void doVideoTimerFix(final HQTimerData data, final Flowable observable, final long videoTimer){

        // Cancel the previous fallback so a stale one cannot run after this re-evaluation; the old
        // check timer is left for showForVideoTime to replace.
        if (mDelayTask!=null&&!mDelayTask.isDisposed()){
            mDelayTask.dispose();
        }
        // Dropping the listener at once stops setCurrentRealTime from driving the old data while
        // the new evaluation is still queued.
        mTimerListener=null;
        showForVideoTime(data,observable,new TimerListener(data,observable),videoTimer,true);

    }

    /**
     * Passes the latest stream time to the waiting listener; it does nothing once the action has
     * run, after the fallback path, or after dispose.
     */
    public void setCurrentRealTime(long realTime){
        if (mTimerListener!=null){
            mTimerListener.onReceiveVideoTime(realTime);
        }
    }

    public void dispose(){
        if (mDelayTask!=null&&!mDelayTask.isDisposed()){
            mDelayTask.dispose();
        }
        if (mCheckTask!=null&&!mCheckTask.isDisposed()){
            mCheckTask.dispose();
        }
        if (mDisposables!=null){
            mDisposables.clear();
        }
        mTimerListener=null;
        // Also drops queued showForVideoTime runs, so none can re-arm timers after disposal.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * isFirst is true only when called from doVideoTimerFix, and only then is the safety timer
     * armed; calls from the listener only check whether the stream has caught up.
     */
    private void showForVideoTime(final HQTimerData data, final Flowable willDo, final TimerListener listener, final long videoTimer, final boolean isFirst){

        if (data==null){
            return;
        }

        // The evaluation runs on the handler's thread, which orders it with the other queued
        // evaluations.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("时间校准","cacheTimer--"+data.getTime()+"-videoTimer-"+videoTimer);
                // Run now if the stream is at most 100 ms behind the data time, e.g. data 10000
                // and video 9950 give -50, which is at least -100.
                if (videoTimer-data.getTime()>=-100){
                    Log.i("时间校准","正常流");
                    // Any error from the action is swallowed by the empty error consumer.
                    mDisposables.add(willDo
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            }));
                    // Marking the data as shown lets the safety timer skip a second run, and
                    // clearing the listener stops further re-checks.
                    data.setShowed(true);
                    mTimerListener=null;
                }else{
                    int checkTime;
                    // cst and fst are in seconds, and 0 means use the default.
                    if (data.getCst()==0){
                        checkTime=DEFAULT_CHECK_TIME*1000;
                    }else{
                        checkTime=data.getCst()*1000;
                    }
                    int failedTime;
                    if (data.getFst()==0){
                        failedTime=DEFAULT_FAILED_TIME*1000;
                    }else{
                        failedTime=data.getFst()*1000;
                    }
                    Log.i("时间校准","检查时间"+checkTime+"   "+data.getCst());
                    Log.i("时间校准","出错显示时间"+failedTime+"   "+data.getFst());
                    // Example: cst 0 gives 15000 ms; a failed read gives video 0, so data 30000
                    // has a gap of 30000 > 15000, and the action runs after failedTime (3000 ms by
                    // default) whatever the stream does.
                    if (data.getTime()-videoTimer>checkTime){
                        mTimerListener=null;
                        if (mCheckTask!=null&&!mCheckTask.isDisposed()){
                            mCheckTask.dispose();
                        }
                        if (mDelayTask!=null&&!mDelayTask.isDisposed()){
                            mDelayTask.dispose();
                        }
                        // This timer is not added to mDisposables; it is cancelled through
                        // mDelayTask by doVideoTimerFix, by this branch or by dispose.
                        mDelayTask=Flowable.timer(failedTime,TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        mDisposables.add(willDo
                                                .subscribeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer() {
                                                    @Override
                                                    public void accept(Object o) throws Exception {
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                    }
                                                }));
                                        data.setShowed(true);
                                        Log.i("时间校准","异常流");
                                    }
                                });
                    }else{
                        // Within the window, a listener-driven pass that is still behind schedules
                        // nothing and waits for the next stream time.
                        if (isFirst){
                            mTimerListener=listener;
                            if (mCheckTask!=null&&!mCheckTask.isDisposed()){
                                mCheckTask.dispose();
                            }
                            // Waits for the gap plus 2000 ms, e.g. data 10000 and video 5000 give
                            // 7000 ms, then runs the action only if it has not yet been shown.
                            mCheckTask=Flowable.timer(data.getTime()-videoTimer+DEFAULT_CHECK_DURATION,TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            if (data.isShowed()){
                                                Log.i("时间校准","检查 正常弹出");
                                            }else{
                                                mDisposables.add(willDo
                                                        .subscribeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Consumer() {
                                                            @Override
                                                            public void accept(Object o) throws Exception {
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                            }
                                                        }));
                                                data.setShowed(true);
                                                Log.i("时间校准","检查 没有弹出,手动弹出");
                                                mTimerListener=null;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    /**
     * isApp chooses getCurrentSyncTimestamp over getCurrentRealTime, and a null view yields 0.
     */
    public void checkTimeStamp(final NEVideoView videoView, final HQTimerData data, final Flowable observable, final boolean isApp){
        Flowable.create(new FlowableOnSubscribe<Long>() {
            @Override
            public void subscribe(FlowableEmitter<Long> e) throws Exception {
                // The consumer skips -1, so only the value after it reaches doVideoTimerFix.
                e.onNext(-1L);
                if (videoView==null){
                    e.onNext(0L);
                }else{
                    if (isApp){
                        long time=videoView.getCurrentSyncTimestamp();
                        Log.i("时间校准","流时间获取"+time);
                        e.onNext(time);
                    }else{
                        long time=videoView.getCurrentRealTime();
                        Log.i("时间校准","流时间获取"+time);
                        e.onNext(time);
                    }
                }
                e.onComplete();
            }
        },BackpressureStrategy.BUFFER)
        .timeout(TIMESTAMP_CHECK_TIME, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Any real reading, including 0 from a null view, starts a fresh evaluation.
                if (aLong!=-1){
                    getInstance().doVideoTimerFix(data,observable,aLong);
                    Log.i("时间校准","获取时间戳正常"+aLong);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A timeout after TIMESTAMP_CHECK_TIME ms or an exception from the player ends
                // here and evaluates with video time 0.
                getInstance().doVideoTimerFix(data,observable,0);
                Log.i("时间校准","获取时间戳异常");
            }
        });
    }

    /**
     * Binds one data and action so setCurrentRealTime can run showForVideoTime again for them with
     * isFirst false.
     */
    private class TimerListener{

        private HQTimerData data;

        private Flowable willDo;

        public TimerListener(HQTimerData data,Flowable willDo){
            this.data=data;
            this.willDo=willDo;
        }

        public void onReceiveVideoTime(long videoTimer){
            showForVideoTime(data,willDo,this,videoTimer,false);
        }
    }

}
