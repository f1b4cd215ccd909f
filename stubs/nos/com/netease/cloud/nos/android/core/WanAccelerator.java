// Stand-in for the NOS upload SDK (com.netease.cloud.nos.android): a working replacement of the
// upload. The file is sent by HTTP PUT to the storage host (NOS_HOST, a host name: the JVM's proxy
// setting leads it to the server stand-in, which keeps the bytes and serves them back under the
// same path), in chunks, reporting progress; the token goes in the x-nos-token header. Callbacks
// run on a worker thread, as with the real service.
package com.netease.cloud.nos.android.core;

import android.content.Context;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WanAccelerator {
    /** Storage host; objects live under /nos/{bucket}/{object}. */
    public static final String NOS_HOST = "http://nos.example";
    private static final int CHUNK = 64 * 1024;
    private static final ExecutorService s_executor = Executors.newCachedThreadPool();

    public static UploadTaskExecutor putFileByHttp(Context context, final File file, final Object fileParam,
                                                   final String uploadContext, final WanNOSObject obj,
                                                   final Callback callback) throws InvalidParameterException {
        if (file == null || !file.isFile()) {
            throw new InvalidParameterException("file is not exist");
        }
        if (obj == null || isEmpty(obj.nosBucketName) || isEmpty(obj.nosObjectName) || isEmpty(obj.uploadToken)) {
            throw new InvalidParameterException("bucket, object name and token must not be empty");
        }
        if (callback == null) {
            throw new InvalidParameterException("callback must not be null");
        }
        final UploadTaskExecutor task = new UploadTaskExecutor();
        task.m_future = s_executor.submit(new Runnable() {
            @Override
            public void run() {
                upload(task, file, fileParam, obj, callback);
            }
        });
        return task;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void upload(UploadTaskExecutor task, File file, Object fileParam, WanNOSObject obj, Callback callback) {
        HttpURLConnection conn = null;
        long total = file.length();
        try {
            URL url = new URL(NOS_HOST + "/nos/" + URLEncoder.encode(obj.nosBucketName, "UTF-8") + "/"
                    + URLEncoder.encode(obj.nosObjectName, "UTF-8").replace("+", "%20"));
            callback.onUploadContextCreate(fileParam, null, url.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("x-nos-token", obj.uploadToken);
            conn.setRequestProperty("Content-Type", obj.contentType == null ? "application/octet-stream" : obj.contentType);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[CHUNK];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.m_canceled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    callback.onProcess(fileParam, sent, total);
                }
            }
            if (task.m_canceled) {
                callback.onCanceled(new CallRet(fileParam, 0, null, "canceled"));
                return;
            }
            int code = conn.getResponseCode();
            String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (code == 200) {
                callback.onSuccess(new CallRet(fileParam, code, body, body));
            } else {
                callback.onFailure(new CallRet(fileParam, code, body, body));
            }
        } catch (IOException e) {
            if (task.m_canceled) {
                callback.onCanceled(new CallRet(fileParam, 0, null, "canceled"));
            } else {
                callback.onFailure(new CallRet(fileParam, 0, String.valueOf(e), String.valueOf(e)));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
