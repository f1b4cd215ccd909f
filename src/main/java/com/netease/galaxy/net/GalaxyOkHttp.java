/*
 * Holds one shared OkHttp client, built once when the class loads, with the same timeout for
 * connect, write and read; getClient returns that same instance to every caller, and GalaxyRequest
 * derives per-request clients from it.
 */
package com.netease.galaxy.net;

import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GalaxyOkHttp {

    /**
     * 15000 ms, i.e. a 15-second limit for each of the three timeouts.
     */
    public static final int TIMEOUT = 1 * 15000;
    private static GalaxyOkHttp sInstance = new GalaxyOkHttp();

    private OkHttpClient httpClient;

    private GalaxyOkHttp() {
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);

        if (!(okhttpBuilder instanceof OkHttpClient.Builder)){
            httpClient = okhttpBuilder.build();
        }else {
            httpClient = com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation.build(okhttpBuilder);
        }


    }

    public static OkHttpClient getClient() {
        return sInstance.httpClient;
    }
}
