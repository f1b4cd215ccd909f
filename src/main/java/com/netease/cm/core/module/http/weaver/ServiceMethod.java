/*
 * Turns one reflected service-interface method into a reusable request recipe. The constructor
 * reads the method annotations once to fix the HTTP verb, the url template, the static headers and
 * the form flag. It then picks a call adapter from the return type and a response converter from
 * the adapter's response type. For each invocation, toRequest builds an OkHttp Request from the
 * arguments, toResponse converts the raw answer into R, and adapt wraps the call into the method's
 * return value. Weaver caches one instance per Method, so nothing here changes after construction.
 */
package com.netease.cm.core.module.http.weaver;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.ExecutorCallbackCall;
import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.Converter;
import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.cm.core.utils.ClassUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One service method read from its annotations: builds the request from the arguments, converts
 * the answer into R and adapts the call into the method's return type T.
 */
final class ServiceMethod<R, T> {
    /**
     * Package-visible, and the same call factory that the owning Weaver holds.
     */
    final okhttp3.Call.Factory callFactory;

    private final Weaver weaver;
    private final Method method;
    private final Annotation[] methodAnnotations;
    private final CallAdapter<R, T> callAdapter;
    private final Type responseType;
    private final Converter<Response, R> responseConverter;
    private String httpMethod;
    private String relativeUrl;
    private boolean hasBody;
    private boolean formEncoded;
    private final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    ServiceMethod(Weaver weaver, Method method) {
        this.weaver = weaver;
        this.method = method;
        this.callFactory = weaver.callFactory;
        this.methodAnnotations = method.getAnnotations();
        // Annotations are read in declaration order. A second verb annotation fails in
        // setHttpMethod, while @Headers and @FormUrlEncoded may appear anywhere.
        for (Annotation annotation : methodAnnotations) {
            parseMethodAnnotation(annotation);
        }
        // None of GET, POST, PUT, PATCH, DELETE or HEAD was found, so no request could ever be
        // built.
        if (httpMethod == null) {
            throw methodError("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        // The adapter must come first, because its responseType decides which converter
        // createResponseConverter looks for.
        this.callAdapter = (CallAdapter<R, T>) createCallAdapter();
        this.responseType = callAdapter.responseType();
        this.responseConverter = (Converter<Response, R>) createResponseConverter();
    }

    private void parseMethodAnnotation(Annotation annotation) {
        if (annotation instanceof GET) {
            // The boolean marks verbs that carry a body. For those, toRequest supplies an empty
            // body when no @Body or form is given.
            setHttpMethod("GET", ((GET) annotation).value(), false);
        } else if (annotation instanceof POST) {
            setHttpMethod("POST", ((POST) annotation).value(), true);
        } else if (annotation instanceof PUT) {
            setHttpMethod("PUT", ((PUT) annotation).value(), true);
        } else if (annotation instanceof PATCH) {
            setHttpMethod("PATCH", ((PATCH) annotation).value(), true);
        } else if (annotation instanceof DELETE) {
            setHttpMethod("DELETE", ((DELETE) annotation).value(), false);
        } else if (annotation instanceof HEAD) {
            setHttpMethod("HEAD", ((HEAD) annotation).value(), false);
        } else if (annotation instanceof retrofit2.http.Headers) {
            // Each string is one "Name: value" line parsed by Headers.Builder.add, which rejects a
            // line without a colon.
            for (String header : ((retrofit2.http.Headers) annotation).value()) {
                headers.add(header);
            }
        } else if (annotation instanceof FormUrlEncoded) {
            formEncoded = true;
        }
    }

    private void setHttpMethod(String httpMethod, String value, boolean hasBody) {
        // Two verb annotations on one method, for example @GET and @POST, throw here instead of
        // silently keeping the last.
        if (this.httpMethod != null) {
            throw methodError("Only one HTTP method is allowed.");
        }
        this.httpMethod = httpMethod;
        this.relativeUrl = value;
        this.hasBody = hasBody;
    }

    private CallAdapter<?, ?> createCallAdapter() {
        final Type returnType = method.getGenericReturnType();
        // A plain Call<Foo> return type is handled without consulting the factories. The adapter
        // reports Foo as the response type and wraps each call so that callbacks run on Platform's
        // main-thread executor.
        if (ClassUtils.getRawType(returnType) == Call.class) {
            // A raw Call has no type argument, so there is nothing to convert the answer into.
            if (!(returnType instanceof ParameterizedType)) {
                throw methodError("Call return type must be parameterized as Call<Foo>.");
            }
            final Type callResponseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            return new CallAdapter<Object, Call<?>>() {
                @Override
                public Type responseType() {
                    return callResponseType;
                }

                @Override
                public Call<?> adapt(Call<Object> call) {
                    return new ExecutorCallbackCall<>(Platform.get().defaultCallbackExecutor(), call);
                }
            };
        }
        // For other return types, factories are tried in the order they were added to the Weaver,
        // and the first non-null adapter wins.
        for (CallAdapter.Factory factory : weaver.adapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, methodAnnotations);
            if (adapter != null) {
                return adapter;
            }
        }
        throw methodError("Unable to create call adapter for " + returnType);
    }

    private Converter<Response, ?> createResponseConverter() {
        // The first factory able to convert a Response into responseType wins, so registration
        // order decides between overlapping converters.
        for (ConverterFactory factory : weaver.converterFactories) {
            Converter<Response, ?> converter = factory.responseConverter(responseType, methodAnnotations);
            if (converter != null) {
                return converter;
            }
        }
        throw methodError("Unable to create converter for " + responseType);
    }

    @SuppressWarnings("unchecked")
    private RequestBody convertBody(Object value, Type type, Annotation[] annotations) throws IOException {
        // The same first-match rule as for responses applies, keyed on the parameter's generic
        // type and its annotations.
        for (ConverterFactory factory : weaver.converterFactories) {
            Converter<Object, RequestBody> converter =
                    (Converter<Object, RequestBody>) factory.requestConverter(type, annotations);
            if (converter != null) {
                return converter.convert(value);
            }
        }
        throw methodError("Unable to create @Body converter for " + type);
    }

    /**
     * This is the value each proxied invocation returns; with the built-in Call adapter it is an
     * ExecutorCallbackCall.
     */
    T adapt(Call<R> call) {
        return callAdapter.adapt(call);
    }

    /**
     * Builds a fresh Request for each invocation by walking every argument and each of its
     * annotations in turn. The url is then checked, upgraded to https if the Weaver asks for SSL,
     * parsed, and given the collected queries.
     */
    Request toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        // LinkedHashMap keeps queries in argument order. A repeated name keeps the last value,
        // placed where the name first appeared.
        Map<String, String> queries = new java.util.LinkedHashMap<>();
        // Form fields are gathered only for @FormUrlEncoded methods; otherwise @Field and
        // @FieldMap are ignored.
        FormBody.Builder form = formEncoded ? new FormBody.Builder() : null;
        // A copy of the static headers, so per-call @Header values never reach the shared builder.
        Headers.Builder requestHeaders = headers.build().newBuilder();
        RequestBody body = null;
        // The proxy passes a null args array to a method with no parameters.
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Object value = args[i];
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    // @Url replaces the whole template. @Path values applied by earlier parameters
                    // are discarded along with the old url.
                    url = String.valueOf(value);
                } else if (annotation instanceof Path) {
                    // URLEncoder does form encoding, which turns spaces into "+", so each "+" is
                    // swapped for "%20". Example: the value "a b/c" becomes "a%20b%2Fc" in place
                    // of {id}. A literal "+" in the value was already encoded as "%2B" and
                    // survives. If the url has no matching placeholder, nothing changes.
                    url = url.replace("{" + ((Path) annotation).value() + "}",
                            URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20"));
                } else if (annotation instanceof Query) {
                    // A null query value is skipped instead of being sent as the text "null".
                    if (value != null) {
                        queries.put(((Query) annotation).value(), String.valueOf(value));
                    }
                } else if (annotation instanceof QueryMap) {
                    if (value != null) {
                        // Map entries go through String.valueOf, so a null value inside the map is
                        // sent as "null".
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            queries.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof Field) {
                    if (value != null && form != null) {
                        form.add(((Field) annotation).value(), String.valueOf(value));
                    }
                } else if (annotation instanceof FieldMap) {
                    if (value != null && form != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof Header) {
                    if (value != null) {
                        requestHeaders.add(((Header) annotation).value(), String.valueOf(value));
                    }
                } else if (annotation instanceof Body) {
                    // If several parameters carry @Body, the last one wins.
                    body = convertBody(value, parameterTypes[i], parameterAnnotations[i]);
                }
            }
        }
        // There is no base url, so the url must be absolute, either in the verb annotation or in a
        // @Url argument.
        if (url == null || url.length() == 0) {
            throw methodError("No url: give an absolute url in the method annotation or a @Url parameter.");
        }
        if (weaver.overSSL && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
        // HttpUrl.parse returns null for text it cannot read, such as a url without an http or
        // https scheme.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw methodError("Malformed url: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // addQueryParameter encodes each name and value and appends them after any query already
        // in the url.
        for (Map.Entry<String, String> query : queries.entrySet()) {
            urlBuilder.addQueryParameter(query.getKey(), query.getValue());
        }
        // An explicit @Body takes precedence over form fields.
        if (body == null && form != null) {
            body = form.build();
        }
        // OkHttp rejects POST, PUT and PATCH without a body, so an empty one is supplied.
        if (body == null && hasBody) {
            body = RequestBody.create(null, new byte[0]);
        }
        return new Request.Builder()
                .url(urlBuilder.build())
                .headers(requestHeaders.build())
                .method(httpMethod, body)
                .build();
    }

    /** A non-2xx answer is a failure unless the method asks for the raw Response. */
    R toResponse(Response rawResponse) throws IOException {
        // A caller that asks for Response itself gets every status; any other type accepts only
        // 2xx. Example: a 404 closes the body and throws an IOException starting "HTTP 404"
        // followed by the status message.
        if (responseType != Response.class && !rawResponse.isSuccessful()) {
            int code = rawResponse.code();
            // Closing releases the body, which the converter will never read.
            rawResponse.close();
            throw new IOException("HTTP " + code + " " + rawResponse.message());
        }
        return responseConverter.convert(rawResponse);
    }

    /**
     * Appends the declaring interface and method name to the message, as in "...\n    for method
     * Api.getUser".
     */
    private RuntimeException methodError(String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }
}
