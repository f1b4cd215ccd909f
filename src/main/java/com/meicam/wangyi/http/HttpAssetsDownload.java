/*
 * Streams a URL into a file through one shared OkHttp client and reports progress, success and
 * failure to a listener on the main thread. downloadAssets checks connectivity, registers the call
 * in mCalls, then enqueues it; the background callback copies the body to disk and posts each
 * change in the whole percent. Every enqueued call leaves mCalls through finished(), whether it
 * succeeds or fails, and cancle() cancels whatever is still registered. Each access to mCalls is
 * locked on the list itself, because the callbacks run on OkHttp's threads.
 */
package com.meicam.wangyi.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads asset files (music, covers, props, stickers) to a given path, reporting progress in
 * percent. Callbacks come on the main thread. One shared instance; cancle() stops every download
 * it runs.
 */
public class HttpAssetsDownload {
    /**
     * Created on the first shareInstance call; the context passed on later calls is ignored.
     */
    private static HttpAssetsDownload sInstance;
    private final Context mContext;
    /**
     * The 60-second read timeout applies to each wait for data, not to the whole download.
     */
    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls that are enqueued and not yet finished, guarded by the list's own monitor.
     */
    private final List<Call> mCalls = new ArrayList<>();

    public interface DownloadListener {
        void onProgress(int pos);

        void onSuccess(boolean result, String destPath);

        void onFailed(Exception exception);

        void onNetAvailable(boolean isNetAvailabe);
    }

    private HttpAssetsDownload(Context context) {
        // Keeps only the application context, so the long-lived instance holds no activity.
        mContext = context.getApplicationContext();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpAssetsDownload shareInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpAssetsDownload(context);
        }
        return sInstance;
    }

    /**
     * The listener must be non-null. For no network or a malformed URL it is called directly on
     * the caller's thread; after enqueueing, it is called through mHandler on the main thread.
     */
    public void downloadAssets(String url, final String destPath, final DownloadListener listener) {
        if (!CheckNetwork.checkNetWork(mContext)) {
            listener.onNetAvailable(false);
            return;
        }
        final Call call;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse; the
            // catch below handles it.
            call = mClient.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            listener.onFailed(e);
            return;
        }
        synchronized (mCalls) {
            mCalls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // The call is removed before the failure is posted, so the list never keeps a
                // failed call.
                finished(call);
                failed(listener, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The length is -1 when the server sends none; then no progress is posted,
                    // only the success at the end.
                    long total = response.body().contentLength();
                    File file = new File(destPath);
                    if (file.getParentFile() != null) {
                        // If the folder cannot be made, the FileOutputStream below throws
                        // FileNotFoundException, which is an IOException and so ends in onFailed.
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // Long arithmetic keeps the product from overflowing before the
                                // division; e.g. 3,500,000 of 7,000,000 bytes gives 50. A callback
                                // is posted only when this whole percent changes, not for every 8
                                // KB chunk.
                                final int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    // percent is a final local, so each posted runnable carries
                                    // the value it was created with.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgress(percent);
                                        }
                                    });
                                }
                            }
                        }
                    } finally {
                        // The streams are closed even when copying throws; response.close() below
                        // also releases the body.
                        out.close();
                        in.close();
                    }
                    finished(call);
                    // Posted after every progress runnable on the same handler, so on the main
                    // thread onSuccess arrives after the last progress value.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(true, destPath);
                        }
                    });
                } catch (IOException e) {
                    finished(call);
                    failed(listener, e);
                } finally {
                    // Closing the response releases its connection on every path, success or
                    // failure.
                    response.close();
                }
            }
        });
    }

    private void finished(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }

    private void failed(final DownloadListener listener, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(e);
            }
        });
    }

    /**
     * Cancelling and clearing under the lock means later finished() calls have nothing to remove.
     * Each cancelled call still ends in its callback's failure path, so its listener gets
     * onFailed.
     */
    public void cancle() {
        synchronized (mCalls) {
            for (Call call : mCalls) {
                call.cancel();
            }
            mCalls.clear();
        }
    }
}
