/*
 * Picks converters between OkHttp types and a requested Java type. Response converters turn a
 * Response into a Response, ResponseBody, Void or String. Request converters turn a RequestBody or
 * a String into a RequestBody. Each converter is a stateless singleton. The factory methods return
 * null when no converter fits, leaving the next choice to the caller.
 */
package com.netease.cm.core.call.converter;

import com.netease.cm.core.utils.ClassUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class OkHttpConverters {

    public static Converter<Response, ?> responseBodyConverter(Type type, boolean isStream) {
        // Matching is by exact Type identity, so a subclass or parameterized type falls through to
        // null.
        if (type == Response.class) {
            return ResponseConverter.INSTANCE;
        }

        if (type == ResponseBody.class) {
            // isStream decides whether the caller gets the live body, which the caller must read
            // and close, or a fully read in-memory copy.
            return isStream ? StreamingResponseConverter.INSTANCE
                    : BufferingResponseConverter.INSTANCE;
        }

        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }

        if (type == String.class) {
            return StringResponseConverter.INSTANCE;
        }

        return null;
    }

    public static Converter<?, RequestBody> requestBodyConverter(Type type) {
        // Uses the raw class, so a subtype of RequestBody, or a generic form of one, still
        // matches. This check runs before the String one.
        if (RequestBody.class.isAssignableFrom(ClassUtils.getRawType(type))) {
            return RequestConverter.INSTANCE;
        }

        if (type == String.class) {
            return StringRequestConverter.INSTANCE;
        }

        return null;
    }

    private static final class StringResponseConverter implements Converter<Response, String> {
        static final StringResponseConverter INSTANCE = new StringResponseConverter();

        @Override
        public String convert(Response value) throws IOException {
            // OkHttp's string() reads the whole body, decoding it with the body's charset, and
            // closes it.
            return value.body().string();
        }
    }

    private static final class VoidResponseConverter implements Converter<Response, Void> {
        static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public Void convert(Response value) throws IOException {
            // Closes the response to release it, since the body is never read.
            value.close();
            return null;
        }
    }

    private static final class StreamingResponseConverter implements Converter<Response, ResponseBody> {
        static final StreamingResponseConverter INSTANCE = new StreamingResponseConverter();

        @Override
        public ResponseBody convert(Response value) throws IOException {
            // The body is returned unread and still open, so closing it is left to the caller.
            return value.body();
        }
    }

    private static final class BufferingResponseConverter implements Converter<Response, ResponseBody> {
        static final BufferingResponseConverter INSTANCE = new BufferingResponseConverter();

        @Override
        public ResponseBody convert(Response value) throws IOException {
            try {
                // Buffer the entire body to avoid future I/O.
                ResponseBody bufferedBody = value.body();
                Buffer buffer = new Buffer();
                bufferedBody.source().readAll(buffer);
                // contentType and contentLength are copied from the original body. The finally
                // block closes the response even if reading fails.
                return ResponseBody.create(bufferedBody.contentType(), bufferedBody.contentLength(), buffer);
            } finally {
                value.close();
            }
        }
    }

    private static final class ResponseConverter implements Converter<Response, Response> {
        static final ResponseConverter INSTANCE = new ResponseConverter();

        @Override
        public Response convert(Response value) throws IOException {
            // Passed through untouched, so the caller owns the response and must close it.
            return value;
        }
    }


    private static final class StringRequestConverter implements Converter<String, RequestBody> {
        static final StringRequestConverter INSTANCE = new StringRequestConverter();

        @Override
        public RequestBody convert(String value) throws IOException {
            // The string is encoded as UTF-8 bytes and labelled text/plain with that charset, so
            // "héllo" becomes 6 bytes.
            return RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value
                    .getBytes(Charset.forName("UTF-8")));
        }
    }


    private static final class RequestConverter implements Converter<RequestBody, RequestBody> {
        static final RequestConverter INSTANCE = new RequestConverter();

        @Override
        public RequestBody convert(RequestBody value) throws IOException {
            // Identity converter for bodies that are already RequestBody instances.
            return value;
        }
    }

}
