package com.netease.cm.core.call.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Gives converters for types it handles, null for the others.
 */
public abstract class ConverterFactory {

    /** Converts a response into type. */
    public Converter<Response, ?> responseConverter(Type type, Annotation[] annotations) {
        return null;
    }

    /** Converts a value of type into a request body. */
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] annotations) {
        return null;
    }
}
