/*
 * Holds the shared state for one speed test: the chosen test method, the task list, the callbacks
 * and a running flag. start hands this object to a SpeedCalcRunnable on a new thread, and stopCalc
 * clears the running flag and the result callback together inside lock. processResults turns the
 * measured tasks into result objects and sorts them with a SpeedResultComparator built over this
 * instance.
 */
package com.netease.LSMediaCapture.http;

import com.netease.LSMediaCapture.Proxy.GslbOutParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推流测速: 在后台线程依次测每个推流服务器, 结果按测速方式排序后交给 resultCallback.
 */
public class SpeedCalcThread {

    public enum CDNType {
        CDN_TYPE_NONE, CDN_TYPE_WANGSU, CDN_TYPE_DILIAN, CDN_TYPE_SRS
    }

    public enum SpeedCalcFunc {
        SPEED_CALC_FUNC_PING, SPEED_CALC_FUNC_CONNECT, SPEED_CALC_FUNC_FILEUPLOAD
    }

    public interface ResultCallback {
        void onSpeedCalcResult(List<SpeedCalcResult> results);
    }

    public interface TaskProvider {
        int prepare(String url);

        List<SpeedCalcTask> getTasks();
    }

    /**
     * 对一个推流服务器的测量(RTMP 上传). 未设置时任务不做测量, 结果保持 0.
     */
    public interface Calculator {
        void calculate(SpeedCalcTask task);

        int getResultCode();
    }

    /**
     * One server to test: its address and lookup data are the input, and the float fields below
     * stay at 0 until a measurement fills them.
     */
    public static class SpeedCalcTask {
        public String url;
        public GslbOutParam gslbParam;
        public CDNType cdnType = CDNType.CDN_TYPE_NONE;
        public long fileSize;
        public String region;
        public boolean isDirectIp;
        // 测量结果
        public float speed;
        public float dnsTime;
        public float pingLoss;
        public float pingTime;
        public float connectTime;
    }

    public static class SpeedCalcResult {
        public String url;
        public CDNType cdnType;
        public float speed;
        public float dnsTime;
        public float pingLoss;
        public float pingTime;
        public float connectTime;
    }

    final SpeedCalcFunc func;
    final Object lock = new Object();
    volatile boolean running;
    TaskProvider taskProvider;
    ResultCallback resultCallback;
    Calculator calculator;
    List<SpeedCalcTask> tasks;
    List<SpeedCalcResult> results;

    public SpeedCalcThread(SpeedCalcFunc func) {
        this.func = func;
    }

    public void start(String url) {
        // Each call starts a new thread; nothing here stops an earlier run before a second one
        // begins.
        new Thread(new SpeedCalcRunnable(this, url), "SpeedCalcThread").start();
    }

    public void stopCalc() {
        synchronized (lock) {
            running = false;
            // Clearing the callback under the same lock as the flag means a reader that also takes
            // lock sees both changes at once.
            resultCallback = null;
        }
    }

    /**
     * 由测过的任务生成结果并排序; 没有结果时返回 -1.
     */
    @SuppressWarnings("unchecked")
    int processResults() {
        List<SpeedCalcResult> list = new ArrayList<>();
        // A null task list yields an empty list and -1; results is replaced by a new list on every
        // call.
        if (tasks != null) {
            for (SpeedCalcTask task : tasks) {
                SpeedCalcResult result = new SpeedCalcResult();
                result.url = task.url;
                result.cdnType = task.cdnType;
                result.speed = task.speed;
                result.dnsTime = task.dnsTime;
                result.pingLoss = task.pingLoss;
                result.pingTime = task.pingTime;
                result.connectTime = task.connectTime;
                list.add(result);
            }
        }
        Collections.sort(list, new SpeedResultComparator(this));
        results = list;
        return list.isEmpty() ? -1 : 0;
    }
}
