/*
 * Holds an immutable http module setup taken from its Builder: an OkHttp client, an SSL flag, and
 * lists of call adapter and converter factories. The constructor supplies a default client when
 * none is set. It copies the builder's lists into unmodifiable ones, so a built config cannot be
 * changed through them.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Config of an http module: the OkHttp client, whether urls are sent over SSL, and the extra call
 * adapter and converter factories (the built-in and Gson converters are always there).
 */
public class HttpConfig {
    private final OkHttpClient okHttpClient;
    private final boolean overSSL;
    private final List<CallAdapter.Factory> adapterFactories;
    private final List<ConverterFactory> converterFactories;

    private HttpConfig(Builder builder) {
        // With no client set, a fresh OkHttpClient.Builder is passed to
        // OkHttp3Instrumentation.build to make the default.
        this.okHttpClient = builder.okHttpClient != null ? builder.okHttpClient
                : OkHttp3Instrumentation.build(new OkHttpClient.Builder());
        this.overSSL = builder.overSSL;
        // The list is copied before it is wrapped, so it is separate from the builder's list, and
        // callers of the getter get a read-only view.
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public boolean overSSL() {
        return overSSL;
    }

    public List<CallAdapter.Factory> getAdapterFactories() {
        return adapterFactories;
    }

    public List<ConverterFactory> getConverterFactories() {
        return converterFactories;
    }

    public static class Builder {
        private OkHttpClient okHttpClient;
        private boolean overSSL;
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        private final List<ConverterFactory> converterFactories = new ArrayList<>();

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
