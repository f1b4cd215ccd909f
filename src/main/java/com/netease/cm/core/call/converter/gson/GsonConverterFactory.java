/*
 * Builds Gson-based converters for any type that Gson can map. Each converter looks up its
 * TypeAdapter once when it is made and reuses it for every value. A response converter reads the
 * body's character stream as JSON and always closes the body. A request converter writes the value
 * as UTF-8 JSON into an in-memory buffer and wraps the bytes as a JSON request body.
 */
package com.netease.cm.core.call.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.netease.cm.core.call.converter.Converter;
import com.netease.cm.core.call.converter.ConverterFactory;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * JSON converters by Gson: a response body is read into the type, a value is written as a JSON
 * body.
 */
public class GsonConverterFactory extends ConverterFactory {
    /**
     * Every request body made here carries this content type.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<Response, ?> responseConverter(Type type, Annotation[] annotations) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<Response, Object>() {
            @Override
            public Object convert(Response value) throws IOException {
                ResponseBody body = value.body();
                // The finally closes the body even when reading or parsing throws.
                try {
                    return adapter.read(gson.newJsonReader(body.charStream()));
                } finally {
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] annotations) {
        // The cast lets the adapter write a value passed in as Object; the value must be of the
        // type the adapter was looked up for.
        @SuppressWarnings("unchecked")
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // The whole JSON is built in memory before the body is made.
                Buffer buffer = new Buffer();
                Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                // Closing flushes the writers into the buffer; bytes still held in the
                // OutputStreamWriter would otherwise be missing from the body.
                jsonWriter.close();
                // readByteString drains the buffer into an immutable copy that becomes the body
                // content.
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
