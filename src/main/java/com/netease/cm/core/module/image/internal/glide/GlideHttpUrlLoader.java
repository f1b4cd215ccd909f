/*
 * Feeds Glide image loads from OkHttp. The Factory settles on one client, and every loader it
 * builds shares that client. Each getResourceFetcher call makes a fresh HttpStreamFetcher for one
 * url. Glide runs loadData on a worker thread and may call cancel from another thread to abort the
 * call in flight. It then calls cleanup, which closes the stream and response body that loadData
 * left in fields. getId returns the url's cache key, which identifies the fetched data to Glide's
 * caches.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads Glide's http urls with OkHttp (the image config's client, or a plain one).
 */
class GlideHttpUrlLoader implements StreamModelLoader<GlideUrl> {
    private final OkHttpClient client;

    GlideHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new HttpStreamFetcher(client, model);
    }

    static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final OkHttpClient client;

        Factory(OkHttpClient client) {
            // With no client given, one default client is built through the instrumentation
            // wrapper, so the loaders from this factory never get a null client.
            this.client = client != null ? client : OkHttp3Instrumentation.build(new OkHttpClient.Builder());
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new GlideHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    private static class HttpStreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * Volatile because cancel can run on a thread other than the one blocked in loadData, and
         * it must see the call once that call is set.
         */
        private volatile Call call;
        private ResponseBody body;
        private InputStream stream;

        HttpStreamFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            // The call is stored before execute blocks, so a concurrent cancel has something to
            // abort.
            call = OkHttp3Instrumentation.newCall(client, builder.build());
            Response response = call.execute();
            body = response.body();
            // A non-2xx code or a missing body fails the load. When the body exists it stays in
            // the field, so cleanup still closes it.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Request failed with code: " + response.code());
            }
            stream = body.byteStream();
            return stream;
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // nothing left to release
            }
            if (body != null) {
                body.close();
            }
        }

        @Override
        public String getId() {
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // The call is read once into a local, so the null check and cancel act on the same
            // call.
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }
}
