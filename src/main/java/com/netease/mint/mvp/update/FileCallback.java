/*
 * Saves a Retrofit download response to a fixed directory and file name on a worker thread, then
 * reports the result on the main thread. The constructor subscribes to FileLoadingBean progress
 * events straight away, so progress can arrive before onResponse. Every path to onSuccess or
 * onFailure disposes that subscription first, and the Handler on the main looper carries results
 * back.
 */
package com.netease.mint.mvp.update;

import android.os.Handler;
import android.os.Looper;

import com.netease.mint.platform.utils.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 安装包下载回调：把响应体存到 destFileDir/destFileName。FileResponseBody 发出的 FileLoadingBean
 * 在主线程回调 onLoading，存完后在主线程回调 onSuccess，失败回调 onFailure（由调用方实现，先调用
 * super.onFailure 结束进度订阅）。
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    private final String destFileDir;
    private final String destFileName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held so the success and failure paths can dispose the progress subscription; unsubscribe
     * tolerates being called more than once.
     */
    private Disposable mLoadingDisposable;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        subscribeLoading();
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    /**
     * 响应体是边下边读的流，写文件放在工作线程
     */
    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-2xx response or an empty body becomes an IOException carrying the HTTP
                    // code, e.g. "download failed: 404", which takes the same failure path as a
                    // write error.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("download failed: " + response.code());
                    }
                    final File file = saveFile(response.body());
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Disposing before the callback stops further onLoading deliveries
                            // once the outcome is known.
                            unsubscribe();
                            onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            unsubscribe();
                            // Calls the subclass's onFailure; when it calls super as required,
                            // unsubscribe runs a second time, which its isDisposed check makes
                            // harmless.
                            onFailure(call, e);
                        }
                    });
                }
            }
        }, "apk-download").start();
    }

    /**
     * 请求本身失败（如网络错误）时 onResponse 不会回调，在这里结束进度订阅
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        unsubscribe();
    }

    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // If the directory cannot be created, the FileOutputStream below throws
            // FileNotFoundException, which reaches onFailure.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream is = body.byteStream();
        FileOutputStream fos = null;
        try {
            // An existing file of the same name is truncated and overwritten.
            fos = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
            // Both streams are closed even when a read or write fails, and the exception still
            // propagates to the catch in onResponse.
            is.close();
        }
        return file;
    }

    private void subscribeLoading() {
        mLoadingDisposable = RxBus.getDefault()
                .toFlowable(FileLoadingBean.class)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FileLoadingBean>() {
                    @Override
                    public void accept(FileLoadingBean bean) throws Exception {
                        onLoading(bean.getProgress(), bean.getTotal());
                    }
                });
    }

    private void unsubscribe() {
        if (mLoadingDisposable != null && !mLoadingDisposable.isDisposed()) {
            mLoadingDisposable.dispose();
        }
    }
}
