/*
 * Collects rotating log files through MintLogManager and uploads them on demand. uploadLogFile
 * turns each log file into a request for upload details (FileDataObserver), then into an upload of
 * the file (FileUploadObserver), and joins the returned URLs into one string. Each step adapts a
 * callback API to an RxJava emitter. As a result, the Single does nothing until subscribed, fails
 * as a whole if any file's lookup or upload errors, and cancels in-flight uploads on dispose.
 * start and stop only control log collection.
 */
package com.netease.mint.platform.manager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.logutils.MintLogManager;
import com.netease.mint.platform.data.bean.common.LogBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;

/**
 * @Description: 日志上传管理
 */
public class MintLogUploadManager  {

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes, the size cap passed for each log file.
     */
    public static final long MXA_SINGLE_SIZE = 3 * 1024 * 1024;

    /**
     * Resolved once at class load from the external storage root.
     */
    public static final String LOGDIR = Environment.getExternalStorageDirectory().getAbsolutePath() +"/.mint/xlog";

    private MintLogManager mManager;

    public MintLogUploadManager(){
        mManager = new MintLogManager();
        // Keeps at most five files of up to MXA_SINGLE_SIZE each in LOGDIR; these limits are set
        // here, before start can run the observer.
        mManager.setMaxFileCount(5);
        mManager.setDir(LOGDIR);
        mManager.setMaxSingleFileSize(MXA_SINGLE_SIZE);
    }

    /**
     * 开启observer
     */
    public void start(){
        mManager.startLogObserver();
    }

    public void stop(){
        mManager.stopLogObserver();
    }

    /**
     * 外部调用开始上传日志文件
     */
    public Single<String> uploadLogFile(final Context context){

        // getLogFiles is read when this method is called, not at subscription, so files created
        // between building and subscribing are not included.
        return Observable.fromArray(mManager.getLogFiles())
                .flatMap(new Function<File, ObservableSource<LogBean>>() {
                    @Override
                    public ObservableSource<LogBean> apply(File file) throws Exception {
                        return Observable.create(new FileDataObserver(file));
                    }
                }).flatMap(new Function<LogBean, ObservableSource<String >>() {
                    @Override
                    public ObservableSource<String> apply(LogBean logBean) throws Exception {
                        return Observable.create(new FileUploadObserver(logBean,context));
                    }
                })
                .toList()
                .map(new Function<List<String>, String>() {
                    @Override
                    public String apply(List<String> strings) throws Exception {
                        // Each URL is followed by the same run of spaces, the last one included;
                        // an empty file list gives an empty string.
                        StringBuilder ret = new StringBuilder();
                        for (String str : strings) {
                            ret.append(str).append("            ");
                        }

                        return ret.toString();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnError(new Consumer<Throwable>() {
                    // This only logs; the error still reaches the subscriber.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Log.d("日志上传", throwable + "   " + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 文件信息拉取
     * 以文件的方式
     */
    class FileDataObserver implements IJsonObjectParse<LogBean>,ObservableOnSubscribe<LogBean> {
        private ObservableEmitter<LogBean> mEmitter;

        private File mFile;

        public FileDataObserver(File file){
            mFile = file;
        }

        @Override
        public void subscribe(ObservableEmitter<LogBean> e) throws Exception {
            mEmitter = e;
            // A null file fails this inner source, which fails the whole upload Single.
            if (mFile != null) {
                // The network result comes back through parseObject or onError below, which use
                // the emitter saved just above.
                NetRequestUtil.getLogInfo(FileDataObserver.this,mFile.getName());
            } else {
                mEmitter.onError(new RuntimeException("接口数据为null"));
            }
        }

        @Override
        public void parseObject(LogBean data) {
            if (mEmitter != null) {
                // The file is attached to the bean here because the upload step reads it back
                // through getFile.
                data.setFile(mFile);
                mEmitter.onNext(data);
                mEmitter.onComplete();
            }
        }

        @Override
        public void onError(String msg,int code) {
            if (mEmitter != null) {
                mEmitter.onError(new RuntimeException(code + " : " + msg));
            }
        }
    }


    /**
     * 文件上传
     */
    public class FileUploadObserver implements Callback,ObservableOnSubscribe<String>{

        private LogBean data;
        private ObservableEmitter<String> mEmitter;
        private Context mContext;

        FileUploadObserver(LogBean data,Context context){
            this.data = data;
            mContext = context;
        }

        @Override
        public void onUploadContextCreate(Object context, String path, String absolutePath) {

        }

        @Override
        public void onProcess(Object context, long current, long total) {

        }

        @Override
        public void onSuccess(CallRet ret) {

            // Emits the URL that the lookup step returned, not a value taken from the upload
            // result.
            if (mEmitter != null && ret.getFileParam() != null && data != null) {
                mEmitter.onNext(data.getUrl());
                mEmitter.onComplete();
            }

        }

        @Override
        public void onFailure(CallRet ret) {
            if (mEmitter != null) {
                if (ret != null) {

                    // The error text is the HTTP code and the callback message, for example "403 :
                    // msg".
                    mEmitter.onError(new RuntimeException(ret.getHttpCode() + " : " +ret.getCallbackRetMsg()));
                } else {
                    mEmitter.onError(new RuntimeException());
                }
            }
        }

        @Override
        public void onCanceled(CallRet ret) {

        }

        @Override
        public void subscribe(ObservableEmitter<String> e) throws Exception {
            mEmitter = e;

            // Starts the upload at once on subscription; the key names both the stored object and
            // the content-type lookup in createUploadObj.
            final UploadTaskExecutor uploadTaskExecutor =  WanAccelerator.putFileByHttp(mContext.getApplicationContext(),
                    data.getFile(),
                data.getKey(),
                null,
                createUploadObj(data.getBucket(),data.getToken(),data.getKey()),
                FileUploadObserver.this);
            // Disposing the subscription cancels the upload. MainThreadDisposable runs onDispose
            // on the main thread, posting it there if disposed from another thread.
            mEmitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    uploadTaskExecutor.cancel();
                }
            });
        }
    }


    private WanNOSObject createUploadObj(
            String uploadBucket, String uploadToken, String objectName) {
        WanNOSObject uploadObj = new WanNOSObject();
        uploadObj.setNosBucketName(uploadBucket);
        uploadObj.setNosObjectName(objectName);
        FileNameMap map = URLConnection.getFileNameMap();
        // The content type is guessed from the object name's extension and can be null when the
        // extension is not recognised.
        String contentType = map.getContentTypeFor(objectName);
        uploadObj.setContentType(contentType);
        uploadObj.setUploadToken(uploadToken);
        return uploadObj;
    }
}
