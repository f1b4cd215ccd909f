/*
 * Adapts one OkHttp request to the project's OkCall. The base class asks createRawCall for an
 * okhttp3.Call and hands the raw Response to convertResponse, which turns it into T with the
 * supplied converter.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.OkCall;
import com.netease.cm.core.call.converter.Converter;
import com.netease.cm.core.utils.DataUtils;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** {@link Call} for {@link Request} */
public class HttpCall<T> extends OkCall<T> {
  private okhttp3.Call.Factory callFactory;
  private Request request;
  private Converter<Response, T> responseConverter;

  public HttpCall(okhttp3.Call.Factory callFactory, Request request,
      Converter<Response, T> responseConverter) {
    this.callFactory = callFactory;
    this.request = request;
    this.responseConverter = responseConverter;
  }

  /**
   * The copy shares the factory, request and converter, so it issues the same request as a
   * separate call object.
   */
  @Override public com.netease.cm.core.call.Call<T> copy() {
    return new HttpCall<>(callFactory, request, responseConverter);
  }

  @Override protected okhttp3.Call createRawCall() throws IOException {
    // Only an OkHttpClient goes through the instrumentation wrapper; any other Call.Factory
    // creates the call directly.
    if (callFactory instanceof OkHttpClient) {
      // OkHttpClient 经由 OkHttp3Instrumentation 创建 Call
      return OkHttp3Instrumentation.newCall((OkHttpClient) callFactory, request);
    }
    return callFactory.newCall(request);
  }

  @Override protected T convertResponse(Response rawResponse) throws IOException {
    // HttpWorkerImpl passes a null converter when no converter factory handled the requested type,
    // so that case is reported here, at conversion time.
    DataUtils.checkNotNull(responseConverter, "没有找到合适的Converter");
    return responseConverter.convert(rawResponse);
  }

}
