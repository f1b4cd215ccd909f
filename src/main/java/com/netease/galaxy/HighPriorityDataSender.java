/*
 * Sends events queued for high-priority delivery, using the DataSender base with its own storage
 * file names, last-send-time preference key and the interval held by GalaxyImpl. Sending runs in
 * HighSendDataTask on a one-thread scheduled executor: each run reads up to five pending lines,
 * joins them into a bracketed, comma-separated body, posts it with GalaxyDataRequester and on
 * success removes those lines and starts the next batch. A static running flag guarded by a lock
 * lets at most one task be queued or running, and a failed batch is retried up to twice.
 */
package com.netease.galaxy;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.utils.NetUtils;
import com.netease.galaxy.net.requester.GalaxyDataRequester;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HighPriorityDataSender extends DataSender {

    protected volatile static HighPriorityDataSender sInstance = null;

    /**
     * Double-checked locking on the volatile field yields one shared instance.
     */
    public static HighPriorityDataSender getInstance() {
        if (sInstance == null) {
            synchronized (HighPriorityDataSender.class) {
                if (sInstance == null) {
                    sInstance = new HighPriorityDataSender();
                }
            }
        }

        return sInstance;
    }

    @Override
    protected String getSendFileName() {
        return "galaxy_galaxy_ps_body_high_priority";
    }

    @Override
    protected String getTmpSendFileName() {
        return "galaxy_galaxy_ps_tmp_body_high_priority";
    }

    /**
     * Returns -1 while GalaxyImpl is not initialized.
     */
    @Override
    long getSendInterval() {
        return GalaxyImpl.getSendHighPriorityDataInterval();
    }

    @Override
    protected String getLastSendTimeKey() {
        return Constants.PREF_KEY_HIGH_PRIORITY_LAST_SEND_TIME;
    }

    /**
     * Always starts with retry count 0; a positive delay is handed to the executor as a scheduled
     * delay.
     */
    @Override
    protected void scheduleSend(Context context, long delayTime) {
        HighSendDataTask.scheduleSend(context, 0, delayTime);
    }

    static class HighSendDataTask implements Runnable {
        private static final int MAX_SEND_LINE = 5;
        /**
         * Compared with the character length of the joined text, not its encoded byte size.
         */
        private static final int MAX_SEND_DATA_LENGTH = 64 * 1024; // 64 k
        private static final int MAX_RETRY_COUNT = 3; // retry times.

        /**
         * True from scheduling until a run ends; it is read and written only under sRunningLock.
         */
        private static Boolean sRunning = new Boolean(false);
        private static final Object sRunningLock = new Object();
        private Context mContext = null;
        private int mRetry;

        HighSendDataTask(Context context, int retry) {
            mContext = context;
            mRetry = retry;
        }

        private static final ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "SendData #" + mCount.getAndIncrement());
            }
        };

        /**
         * A single worker thread, so batches run one after another.
         */
        private static final ScheduledThreadPoolExecutor SERIAL_EXECUTOR = (ScheduledThreadPoolExecutor) Executors
                .newScheduledThreadPool(1, sThreadFactory);

        @Override
        public void run() {
            // Without a network the flag is cleared and nothing is rescheduled; a later
            // scheduleSend call starts over.
            if (!NetUtils.checkNetwork()) {
                synchronized (sRunningLock) {
                    sRunning = false;
                }
                return;
            }

            // 读取要发送的内容
            List<String> lines = HighPriorityDataSender.getInstance().readPendingLines(mContext,
                    MAX_SEND_LINE);
            int lineCount = (lines != null) ? lines.size() : 0;
            Logger.i("Send data line count: " + lineCount);

            if (lineCount == 0) {
                synchronized (sRunningLock) {
                    sRunning = false;
                }

                Logger.i("Send data content is null, stop.");
                return;
            }

            // Example: pending lines a and b produce the body [a,b].
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lineCount; ++i) {
                if (i == 0) {
                    sb.append("["); // first line add [
                } else {
                    sb.append(",");
                }
                sb.append(lines.get(i));
            }
            sb.append("]");
            Logger.i("Send data content: " + sb.toString());

            // 发送
            boolean canSend = sb.length() < MAX_SEND_DATA_LENGTH;
            String result = null;
            if (canSend) {
                result = (String) new GalaxyDataRequester(sb.toString()).doHttpRequest();
                Logger.i("Send data result: " + result);
            } else {
                // An oversized batch gets this marker as its result, so it counts as sent and its
                // lines are removed rather than blocking the queue.
                result = "discard";
                Logger.i("Send data > 64k, discard send.");
            }

            // Any non-empty response counts as success.
            if (!TextUtils.isEmpty(result)) {
                Logger.i("Send data success, retryCount: " + mRetry);
                HighPriorityDataSender.getInstance().setLastSendTime(mContext);
                HighPriorityDataSender.getInstance().removeSentLines(mContext, lineCount);
                // The flag is cleared before startSend so the nested scheduleSend can claim it;
                // Java monitors are re-entrant, so the nested lock does not block.
                synchronized (sRunningLock) {
                    sRunning = false;
                    // 继续发送, 直到发完为止.
                    startSend(mContext);
                }
            } else {
                Logger.i("Send data failed, retryCount: " + mRetry);
                synchronized (sRunningLock) {
                    sRunning = false;
                    // Retry values 0, 1 and 2 give at most three attempts, each with no delay;
                    // after the last one the lines stay stored.
                    if (mRetry < 2) { // resend data.
                        retrySend(mContext, (mRetry + 1));
                    }
                }
            }
        }

        /**
         * Does nothing while a task is queued or running. If the executor throws, the flag is
         * reset so a later call can try again.
         */
        static void scheduleSend(Context context, int retry, long delayTime) {
            synchronized (sRunningLock) {
                if (!sRunning) {
                    sRunning = true;
                    try {
                        HighSendDataTask r = new HighSendDataTask(context, retry);
                        if (delayTime > 0) {
                            Logger.i("Start send data with session delayTime: " + delayTime);
                            SERIAL_EXECUTOR.schedule(r, delayTime, TimeUnit.MILLISECONDS);
                        } else {
                            Logger.i("Start send data.");
                            SERIAL_EXECUTOR.execute(r);
                        }
                    } catch (Exception e) {
                        sRunning = false;
                        e.printStackTrace();
                    }
                }
            }
        }

        static void retrySend(Context context, int retry) {
            scheduleSend(context, retry, 0);
        }

        static void startSend(Context context) {
            retrySend(context, 0);
        }
    }
}
