package com.meicam.wangyi.upload;

import android.content.Context;

import com.meicam.wangyi.utils.BeautyCameraHelper;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Requests of the upload: an upload token for one file from the app server, and the upload of
 * the file to the storage service with that token.
 */
public class RequestUtils {

    /**
     * Posts the file name (with the usual request parameters) to the token path of the app server;
     * the answer (a NosTokenResult) goes to the callback on OkHttp's thread.
     */
    public static void requestNosToken(String path, String fileName, okhttp3.Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        HashMap params = BeautyCameraHelper.getNetNormalMapData();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        form.add("fileName", fileName == null ? "" : fileName);
        Request request = new Request.Builder()
                .url(BeautyCameraHelper.getBaseUrl() + path)
                .post(form.build())
                .build();
        BeautyCameraHelper.getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Uploads the file under the token's bucket and the given key. On success the callback gets
     * the URL the token named for the file.
     */
    public static UploadTaskExecutor nosUpload(Context context, File file, final NosTokenResult.NosData data,
                                               final String key, final InnerUploadCallback callback)
            throws InvalidParameterException {
        WanNOSObject nosObject = new WanNOSObject();
        nosObject.setNosBucketName(data.bucket);
        nosObject.setNosObjectName(key);
        nosObject.setContentType(URLConnection.getFileNameMap().getContentTypeFor(file.getName()));
        nosObject.setUploadToken(data.token);
        return WanAccelerator.putFileByHttp(context, file, key, null, nosObject, new Callback() {
            @Override
            public void onUploadContextCreate(Object fileParam, String oldUploadContext, String newUploadContext) {
            }

            @Override
            public void onProcess(Object fileParam, long current, long total) {
                callback.onProcess(fileParam, current, total);
            }

            @Override
            public void onSuccess(CallRet ret) {
                callback.onSuccess(data.url, key);
            }

            @Override
            public void onFailure(CallRet ret) {
                callback.onFailure(ret);
            }

            @Override
            public void onCanceled(CallRet ret) {
                callback.onCancel(ret);
            }
        });
    }
}
