/*
 * Queues records as lines in a private file and uploads them in batches on a one-thread scheduled
 * executor. enqueueData appends one line and asks SendDataTask to start. A task reads up to five
 * non-empty lines, joins them into a JSON array and posts it with GalaxyDataRequester. A non-empty
 * reply counts as success: the batch is cut from the head of the file through a temp file and the
 * next task is submitted at once, so the loop drains the file until no lines remain.
 * SEND_FILE_LOCK serializes all file access, while sRunning under RUNNING_LOCK blocks a second
 * submission while one is pending.
 */
package com.netease.galaxy;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.utils.NetUtils;
import com.netease.galaxy.net.requester.GalaxyDataRequester;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class DataSender {

    private final static Object SEND_FILE_LOCK = new Object();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DataSender mInstance;

    private static String mColumnDNameStack = "";

    public static DataSender getInstance() {
        if (mInstance == null) {
            synchronized (DataSender.class) {
                if (mInstance == null) {
                    mInstance = new DataSender();
                }
            }
        }
        return mInstance;
    }

    //追加数据到发送文件并调度发送
    void enqueueData(Context context, String data, long sessionDelayTime) {
        appendToSendFile(context, data, sessionDelayTime);
    }

    /**
     * A write failure returns before scheduling, so no send is started for data that was not
     * stored. scheduleSend is called while SEND_FILE_LOCK is held, so the locks are taken in the
     * order SEND_FILE_LOCK then RUNNING_LOCK.
     */
    private void appendToSendFile(Context context, String data, long sessionDelayTime) {
        synchronized (SEND_FILE_LOCK) {
            if (!TextUtils.isEmpty(data)) {
                FileOutputStream stream = null;
                try {
                    Logger.i("Append data to send file: " + data);
                    String fileName = getSendFileName();
                    stream = context.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
                    stream.write(data.getBytes());
                    // The newline ends the record; readPendingLines and removeSentLines treat each
                    // non-empty line as one record.
                    stream.write("\n".getBytes());
                    stream.flush();
                } catch (Exception e) {
                    Logger.e("Append data to send file exception: " + e.getMessage());
                    return;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                scheduleSend(context, sessionDelayTime);
            }
        }
    }

    /**
     * Submits a task with retry count 0 after sessionDelayTime. If a task is already pending, the
     * call does nothing and the new line waits in the file for that task or a later one.
     */
    protected void scheduleSend(Context context, long sessionDelayTime) {
        SendDataTask.startSendingAfter(context, 0, sessionDelayTime);
    }

    /**
     * Returns null when maxLineCount is zero or less, or when the file cannot be opened or read;
     * otherwise it returns the leading non-empty lines. Lines are taken while their summed
     * character length stays below 65504. A line that reaches the limit ends the batch, except
     * that a first line is kept alone. Example with lengths 30000, 30000 and 10000: totals 30000
     * and 60000 are kept, 70000 stops, giving two lines.
     */
    protected List<String> readPendingLines(Context context, int maxLineCount) {
        List<String> list = null;
        synchronized (SEND_FILE_LOCK) {
            if (maxLineCount <= 0) {
                return list;
            }
            list = new ArrayList<String>();
            int count = 0;
            int totalLength = 0;
            BufferedReader reader = null;
            try {
                String fileName = getSendFileName();
                FileInputStream stream = context.openFileInput(fileName);
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null && count < maxLineCount) {
                    if (!TextUtils.isEmpty(line)) {
                        totalLength += line.length();
                        if (totalLength < 65504) {
                            list.add(line);
                            count++;
                        } else {
                            if (count == 0) {
                                list.add(line);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                list = null;
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * Rewrites the file without its first removeCount non-empty lines, counting them the same way
     * readPendingLines does, so the same records are dropped. Blank lines are not copied. Appends
     * only add to the end and both methods hold SEND_FILE_LOCK, so lines added between the read
     * and the removal survive. Returns false if reading fails, if the original cannot be deleted
     * (the temp file is then dropped and the data stays as it was), or if the rename fails.
     */
    protected boolean removeSentLines(Context context, int removeCount) {
        synchronized (SEND_FILE_LOCK) {
            boolean succ = false;
            String fileName = getSendFileName();
            String tmpFileName = getTmpSendFileName();
            BufferedReader reader = null;
            FileOutputStream stream = null;
            try {
                //先删除临时文件，防止临时文件存在
                context.deleteFile(tmpFileName);
                //打开临时文件输出流，读本文件的输入流
                stream = context.openFileOutput(tmpFileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
                // Opening the source throws when it is missing, which takes the catch path and
                // returns false before anything is deleted.
                reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
                String line;
                int count = 0;
                while ((line = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        //从0开始计数，大于等于已发送的行数才写入
                        if (count >= removeCount) {
                            stream.write(line.getBytes());
                            stream.write("\n".getBytes());
                        }
                        count++;
                    }
                }
                //刷入文件
                stream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return succ;
            } finally {
                if (stream != null || reader != null) {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //删除源文件成功则将临时文件重命名为源文件，否则删除临时文件
            if (context.deleteFile(fileName)) {
                //重命名临时文件
                File tmpFile = context.getFileStreamPath(tmpFileName);
                if (tmpFile != null && tmpFile.exists()) {
                    succ = tmpFile.renameTo(context.getFileStreamPath(fileName));
                }
            } else {
                context.deleteFile(tmpFileName);
            }
            return succ;
        }
    }

    //获取数据发送文件名字
    protected String getSendFileName() {
        return "galaxy_galaxy_ps_body";
    }

    //获取发送文件的临时文件名
    protected String getTmpSendFileName() {
        return "galaxy_galaxy_ps_tmp_body";
    }

    //发送数据调度时间
    long getSendInterval() {
        long interval = GalaxyImpl.getSendDataInterval();
        if (interval <= 0) {
            interval = 300000L;
        } else if (interval < 30000L) {
            interval = 30000L;
        }
        return interval;
    }

    //上次发送时间
    long getLastSendTime(Context context) {
        // Read from the galaxy_pref preference file; 0 means no send has been recorded.
        return PrefHelper.getLong(context, "galaxy_pref", getLastSendTimeKey(), 0L);
    }

    //设置上次发送时间
    protected void setLastSendTime(Context context) {
        PrefHelper.putLong(context, "galaxy_pref", getLastSendTimeKey(), Tools.getTimeMillis());
    }

    //发送数据的首选项中保存时间的key
    protected String getLastSendTimeKey() {
        return Constants.PREF_KEY_LAST_SEND_TIME;
    }

    //发送数据任务
    static class SendDataTask implements Runnable {

        /**
         * Limit in characters on the joined JSON array; longer payloads are not sent.
         */
        private static final int MAX_SEND_DATA_LENGTH = 64 * 1024;//64k
        private static final int MAX_SEND_LINE = 5;
        /**
         * Total attempts per batch, counting the first: retry counts 0, 1 and 2 run, then sending
         * stops.
         */
        private static final int MAX_RETRY_COUNT = 3;

        /**
         * Set under RUNNING_LOCK when a task is submitted and cleared before a task ends or
         * resubmits. The lock, not this boxed value, gives the mutual exclusion.
         */
        private static Boolean sRunning = new Boolean(false);
        private static final Object RUNNING_LOCK = new Object();
        private Context mContext;
        private int mRetry;

        SendDataTask(Context context, int reTry) {
            mContext = context;
            mRetry = reTry;
        }

        @Override
        public void run() {
            //  网络不可用，停止发送
            if (!NetUtils.checkNetwork()) {
                // Nothing is rescheduled here, so pending lines stay in the file until the next
                // enqueueData starts a task.
                synchronized (RUNNING_LOCK) {
                    sRunning = false;
                }
            } else {
                List<String> lines = DataSender.getInstance().readPendingLines(mContext, MAX_SEND_LINE);
                int count = lines == null ? 0 : lines.size();
                Logger.i("Send data line count: " + count);
                if (count == 0) {
                    synchronized (RUNNING_LOCK) {
                        sRunning = false;
                    }
                    Logger.i("Send data content is null, stop.");
                } else {
                    StringBuilder contents = new StringBuilder();
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            contents.append("[");
                        } else {
                            contents.append(",");
                        }
                        contents.append(lines.get(i));
                    }
                    contents.append("]");
                    Logger.i("Send data content: " + contents.toString());
                    //超过64k的数据直接丢弃
                    boolean canSend = contents.length() < MAX_SEND_DATA_LENGTH;
                    // An oversized payload gets the non-empty marker discard, so it takes the
                    // success path and its lines are removed rather than retried. Example: a
                    // single 70000-character line is read alone by readPendingLines, becomes a
                    // 70002-character array and is dropped.
                    String result = canSend ? (String) new GalaxyDataRequester(contents.toString()).doHttpRequest() : "discard";
                    if (canSend) {
                        Logger.i("Send data result: " + result);
                    } else {
                        Logger.i("Send data > 64k, discard send.");
                    }
                    // Any non-empty reply counts as success; a null or empty reply is treated as a
                    // failure.
                    if (!TextUtils.isEmpty(result)) {
                        Logger.i("Send data success, retryCount: " + mRetry);
                        DataSender.getInstance().setLastSendTime(mContext);
                        DataSender.getInstance().removeSentLines(mContext, count);
                        //继续发送剩余数据
                        synchronized (RUNNING_LOCK) {
                            // Clearing the flag first lets startSendingNow submit the next batch
                            // while the lock is still held, so no other caller can slip a second
                            // task in between.
                            sRunning = false;
                            startSendingNow(mContext);
                        }
                    } else {
                        Logger.i("Send data failed, retryCount: " + mRetry);
                        synchronized (RUNNING_LOCK) {
                            sRunning = false;
                            // Retries start at once with no delay. Once the attempt with mRetry 2
                            // fails, the lines stay in the file until a later enqueue.
                            if (mRetry < MAX_RETRY_COUNT - 1) {
                                startSendingWithRetry(mContext, mRetry + 1);
                            }
                        }
                    }
                }
            }
        }

        static void startSendingWithRetry(Context context, int retryCount) {
            startSendingAfter(context, retryCount, 0);
        }

        //时间，毫秒
        static void startSendingAfter(Context context, int reTry, long sessionDelayTime) {
            // The sRunning check and set happen under one lock, so concurrent callers submit only
            // one task. If submission throws, the flag is reset so later calls can try again.
            synchronized (RUNNING_LOCK) {
                if (!sRunning) {
                    sRunning = true;
                    try {
                        SendDataTask task = new SendDataTask(context, reTry);
                        //先设置为Running状态，防止重复提交任务
                        if (sessionDelayTime > 0) {
                            Logger.i("Start send data with session delayTime: " + sessionDelayTime);
                            SERIAL_EXECUTOR.schedule(task, sessionDelayTime, TimeUnit.MILLISECONDS);

                        } else {
                            Logger.i("Start send data.");
                            SERIAL_EXECUTOR.execute(task);
                        }
                    } catch (Exception e) {
                        sRunning = false;
                        e.printStackTrace();
                    }
                }
            }
        }

        static void startSendingNow(Context context) {
            startSendingWithRetry(context, 0);
        }

        /**
         * Must stay declared before SERIAL_EXECUTOR, because static fields initialize in text
         * order and the executor needs the factory when it is built.
         */
        private static final ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "SendData #" + mCount.getAndIncrement());
            }

        };

        /**
         * One core thread, so tasks, delayed ones included, run strictly one at a time.
         */
        private static final ScheduledThreadPoolExecutor SERIAL_EXECUTOR = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1, sThreadFactory);

    }
}
