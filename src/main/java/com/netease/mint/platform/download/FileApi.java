/*
 * Builds one Retrofit instance from a base URL, using an OkHttp client that swaps each response
 * body before callers read it. Subclasses create their services from the protected retrofit field.
 */
package com.netease.mint.platform.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 文件下载用的 Retrofit：响应体包成 FileResponseBody，读取时在 RxBus 上发出进度
 */
public class FileApi {

    /**
     * Value in seconds, used only for the connect timeout. Read and write timeouts keep OkHttp's
     * defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    protected Retrofit retrofit;

    public FileApi(String baseUrl) {
        // 相对路径按 baseUrl 的路径解析，baseUrl 需以 '/' 结尾
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Registered as a network interceptor, so it sees the real network
                        // response. Every byte the caller reads then passes through
                        // FileResponseBody.
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new FileResponseBody(originalResponse))
                                .build();
                    }
                })
                .build();
        // No converter factory is added, so service methods must use Retrofit's built-in
        // ResponseBody type, which is the type FileCallback handles.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .build();
    }
}
