/*
 * Serves the built-in converters by handing each request to OkHttpConverters. A response converter
 * is chosen by the wanted type and by whether the method carries Streaming; a request converter is
 * chosen by the type alone.
 */
package com.netease.cm.core.call.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.Streaming;

/**
 * The converters for the OkHttp types, String and Void (see OkHttpConverters). A method marked
 * Streaming gets its ResponseBody unread.
 */
public class BuiltInConverters extends ConverterFactory {

    @Override
    public Converter<Response, ?> responseConverter(Type type, Annotation[] annotations) {
        return OkHttpConverters.responseBodyConverter(type, isStreaming(annotations));
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] annotations) {
        return OkHttpConverters.requestBodyConverter(type);
    }

    /**
     * Null annotations count as none; any single Streaming annotation makes the result true.
     */
    private static boolean isStreaming(Annotation[] annotations) {
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Streaming) {
                    return true;
                }
            }
        }
        return false;
    }
}
