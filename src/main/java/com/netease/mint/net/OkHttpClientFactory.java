/*
 * Each create() builds a separate OkHttpClient with 15-second connect, read and write timeouts,
 * plus an interceptor that stamps the User-Agent header on every request.
 */
package com.netease.mint.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 默认 OkHttpClient：15 秒超时，请求带 User-Agent（OKHttpUtils.getUserAgentInfo）
 */
public class OkHttpClientFactory {

    private static final int TIMEOUT_SECONDS = 15;

    private final OkHttpClient mOkHttpClient;

    private OkHttpClientFactory() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any User-Agent the request already carries, and the
                        // value is fetched again for each request.
                        Request request = chain.request().newBuilder()
                                .header("User-Agent", OKHttpUtils.getUserAgentInfo())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static OkHttpClientFactory create() {
        return new OkHttpClientFactory();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
