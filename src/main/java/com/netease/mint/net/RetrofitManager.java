/*
 * Hands out Retrofit service proxies and caches one Retrofit per base URL; all of them share one
 * OkHttpClient, created on first use unless one was set.
 */
package com.netease.mint.net;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    public static RetrofitManager newInstance() {
        return new RetrofitManager();
    }

    /**
     * Replacing the client affects only Retrofit instances built afterwards; call clearRetrofit so
     * that cached ones pick it up.
     */
    private OkHttpClient mOkHttpClient;

    private Map<String, Retrofit> mCachedRetrofit = new HashMap<>();

    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClientFactory.create().getOkHttpClient();
        }
        return mOkHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public RetrofitManager clearRetrofit() {
        mCachedRetrofit.clear();
        return this;
    }

    private Retrofit getRetrofit(String baseUrl) {
        // A null or empty base URL throws NullPointerException before the cache is consulted.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new NullPointerException("base url can't be null.");
        }

        // Keys are exact strings, so base URLs that differ only by a trailing slash get separate
        // instances; Retrofit itself rejects a base URL whose path lacks the trailing slash.
        Retrofit retrofit = mCachedRetrofit.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClient())
                    .build();

            mCachedRetrofit.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public <T> T getService(String baseUrl, Class<T> service) {
        return getRetrofit(baseUrl).create(service);
    }

}
