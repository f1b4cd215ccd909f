/*
 * The constructor starts listening for progress right away, so progress is reported from
 * construction onward, even before the request starts. onResponse copies the body to disk on a new
 * thread, and both outcomes dispose the listener before calling onSuccess or onFailure.
 */
package com.netease.mint.platform.download;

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
 * 下载回调：把响应体存到 destFileDir/destFileName，成功回调 onSuccess，
 * 下载过程中的 FileLoadEvent 进度回调 progress（主线程）。onFailure 由调用方实现，先调用 super.onFailure
 * 结束进度订阅。
 */
public abstract class FileCallback implements Callback<ResponseBody> {

    private final String destFileDir;
    private final String destFileName;
    private Disposable mProgressDisposable;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
        // The subscription receives every FileLoadEvent posted to the default RxBus, with no check
        // that an event belongs to this download.
        subscribeLoadProgress();
    }

    public abstract void onSuccess(File file);

    public abstract void progress(long progress, long total);

    /**
     * 流式响应体不能在主线程读取，写文件在工作线程进行，onSuccess / onFailure 也在该线程回调
     */
    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-2xx code or a missing body becomes an IOException; for example, a 404
                    // gives "download failed: 404". This sends it down the same failure path as a
                    // write error.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("download failed: " + response.code());
                    }
                    File file = saveFile(response.body());
                    // Disposed before onSuccess, so no late progress event reaches progress after
                    // the success callback has run.
                    unsubscribe();
                    onSuccess(file);
                } catch (IOException e) {
                    unsubscribe();
                    // Calls the subclass's onFailure. If that calls super.onFailure, unsubscribe
                    // runs a second time, and the null and isDisposed guard makes the repeat a
                    // no-op.
                    onFailure(call, e);
                }
            }
        }, "file-download").start();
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
            // mkdirs also creates any missing parent directories. Its result is not checked, so a
            // failure only shows up as an IOException when the FileOutputStream is opened below.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream is = body.byteStream();
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing file with the same name, so a repeated
            // download overwrites that file instead of appending to it.
            fos = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            // Copies the body in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
            is.close();
        }
        return file;
    }

    private void subscribeLoadProgress() {
        mProgressDisposable = com.netease.mint.platform.utils.RxBus.getDefault()
                .toFlowable(FileLoadEvent.class)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FileLoadEvent>() {
                    @Override
                    public void accept(FileLoadEvent event) throws Exception {
                        progress(event.getProgress(), event.getTotal());
                    }
                });
    }

    private void unsubscribe() {
        if (mProgressDisposable != null && !mProgressDisposable.isDisposed()) {
            mProgressDisposable.dispose();
        }
    }
}
