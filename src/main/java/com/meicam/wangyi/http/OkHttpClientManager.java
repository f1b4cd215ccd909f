/*
 * Runs asynchronous GET requests on one lazily created OkHttp client and turns each answer into
 * the type that the caller's ResultCallback subclass declares. getAsyn builds the request. deliver
 * enqueues it and, on OkHttp's thread, checks the status, reads the body, and parses it with Gson
 * unless the target type is String. sendSuccess or sendFailed then posts the outcome to the
 * main-thread handler. The target type is captured once, in the ResultCallback constructor, from
 * the subclass's generic superclass.
 */
package com.meicam.wangyi.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests of the studio: the JSON answer is read into the callback's type and handed over on
 * the main thread; a failed request, an HTTP error or an unreadable answer goes to onError.
 */
public class OkHttpClientManager {
    private static OkHttpClientManager sInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    private static synchronized OkHttpClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpClientManager();
        }
        return sInstance;
    }

    /**
     * A malformed url throws from Request.Builder here, on the caller's thread, before anything is
     * enqueued.
     */
    public static void getAsyn(String url, ResultCallback callback) {
        getInstance().deliver(new Request.Builder().url(url).build(), callback);
    }

    private void deliver(final Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFailed(request, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    // string() reads the whole body into memory; a missing body is treated as
                    // empty text.
                    String body = response.body() == null ? "" : response.body().string();
                    // A String callback gets the raw text; any other type goes through Gson, whose
                    // parse exceptions land in the catch below.
                    Object result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                    // Gson returns null for an empty body, e.g. a 200 with no content, so a
                    // successful delivery always carries a non-null object.
                    if (result == null) {
                        sendFailed(request, new IOException("empty answer"), callback);
                    } else {
                        sendSuccess(result, callback);
                    }
                } catch (Exception e) {
                    sendFailed(request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    /**
     * Unchecked because the callback is used raw; the object matches T because Gson built it from
     * mType, or it is the body String when mType is String.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }
        });
    }

    public static abstract class ResultCallback<T> {
        /**
         * Resolved once per callback object. canonicalize normalizes the reflected type into
         * Gson's own Type representation.
         */
        final Type mType;

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * Works only for a subclass that fixes T, e.g. new ResultCallback<MusicAssetsInfoDesc>()
         * {}: its generic superclass is ResultCallback<MusicAssetsInfoDesc>, and argument 0 is the
         * target type. A raw subclass yields a plain Class and is rejected.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
