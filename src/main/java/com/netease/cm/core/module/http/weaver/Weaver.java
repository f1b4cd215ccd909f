/*
 * Creates dynamic proxies for annotated service interfaces. Each call to a method not declared by
 * Object finds that method's ServiceMethod, which is parsed on first use and cached. The arguments
 * are wrapped in a WeaverCall, and the method's call adapter turns it into the return value. The
 * client, the converter and adapter factory lists and the SSL flag are fixed when the Weaver is
 * built and shared by every ServiceMethod.
 */
package com.netease.cm.core.module.http.weaver;

import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.ConverterFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Implements service interfaces whose methods describe requests with the retrofit2.http
 * annotations (GET, POST, Url, Path, Query, Field, Header, Body ...). Urls are absolute, in the
 * method annotation or a Url parameter.
 */
public class Weaver {
    final okhttp3.Call.Factory callFactory;
    final List<ConverterFactory> converterFactories;
    final List<CallAdapter.Factory> adapterFactories;
    final boolean overSSL;
    private final Map<Method, ServiceMethod<?, ?>> serviceMethodCache = new ConcurrentHashMap<>();

    private Weaver(Builder builder) {
        // Without a client, each Weaver creates its own plain OkHttpClient.
        this.callFactory = builder.client != null ? builder.client : new OkHttpClient();
        // The lists are copied so later builder changes do not reach a built Weaver. The order in
        // which factories were added is the order they are tried.
        this.converterFactories = new ArrayList<>(builder.converterFactories);
        this.adapterFactories = new ArrayList<>(builder.adapterFactories);
        this.overSSL = builder.overSSL;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        // java.lang.reflect.Proxy can implement only interfaces.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // equals, hashCode and toString run on the handler itself instead of being
                        // turned into requests.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        ServiceMethod<Object, Object> serviceMethod = (ServiceMethod<Object, Object>) loadServiceMethod(method);
                        return serviceMethod.adapt(new WeaverCall<>(serviceMethod, args));
                    }
                });
    }

    /**
     * Two threads may both miss the cache and parse the same method, and the later put replaces
     * the earlier one. Either instance builds the same requests, since neither keeps per-call
     * state.
     */
    private ServiceMethod<?, ?> loadServiceMethod(Method method) {
        ServiceMethod<?, ?> result = serviceMethodCache.get(method);
        if (result == null) {
            result = new ServiceMethod<>(this, method);
            serviceMethodCache.put(method, result);
        }
        return result;
    }

    public static class Builder {
        private OkHttpClient client;
        private final List<ConverterFactory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        private boolean overSSL;

        public Builder httpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder addConverterFactory(ConverterFactory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        /** Sends http urls as https. */
        public Builder overSSL() {
            this.overSSL = true;
            return this;
        }

        public Weaver build() {
            return new Weaver(this);
        }
    }
}
