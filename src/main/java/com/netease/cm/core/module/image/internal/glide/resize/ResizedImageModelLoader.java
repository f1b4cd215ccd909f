/*
 * Glide model loader that fetches a ResizedImageSource as a stream from a URL built for the size
 * Glide asks for, with optional request headers. BaseGlideUrlLoader calls getUrl and getHeaders
 * with the resolved width and height. Factory supplies a new loader for each build call and keeps
 * no state, so teardown has nothing to release.
 */
package com.netease.cm.core.module.image.internal.glide.resize;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.netease.cm.core.module.image.internal.ResizedImageSource;
import com.netease.cm.core.utils.DataUtils;

import java.io.InputStream;
import java.util.Map;

public class ResizedImageModelLoader extends BaseGlideUrlLoader<ResizedImageSource> {
    public ResizedImageModelLoader(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(ResizedImageSource model, int width, int height) {
        // The model builds the URL from the size, so each requested size can map to a different
        // URL.
        return model.getImageUrl(width, height);
    }

    @Override
    protected Headers getHeaders(ResizedImageSource model, int width, int height) {
        // A null model or an empty header map falls back to the base class headers, so a request
        // always gets a Headers value.
        if (model == null) {
            return super.getHeaders(model, width, height);
        }
        final Map<String, String> headerMap = model.getHeaders();
        if (DataUtils.isEmpty(headerMap)) {
            return super.getHeaders(model, width, height);
        }
        return new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                // Returns the map captured when getHeaders ran; later changes to the model do not
                // reach an existing Headers object.
                return headerMap;
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<ResizedImageSource, InputStream> {

        @Override
        public ModelLoader<ResizedImageSource, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ResizedImageModelLoader(context);
        }

        @Override
        public void teardown() {
        }

    }
}
