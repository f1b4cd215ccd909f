/*
 * Turns an HttpConfig into a worker that runs OkHttp requests as converted calls and builds Weaver
 * service proxies. Both paths share the client and one ordered list of converter factories. Each
 * call is wrapped in an ExecutorCallbackCall, so its callbacks go through the platform's default
 * executor, and cancel matches requests by tag on the client's dispatcher.
 */
package com.netease.cm.core.module.http;

import android.support.annotation.NonNull;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.ExecutorCallbackCall;
import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.BuiltInConverters;
import com.netease.cm.core.call.converter.Converter;
import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.cm.core.call.converter.gson.GsonConverterFactory;
import com.netease.cm.core.module.http.weaver.Platform;
import com.netease.cm.core.module.http.weaver.Weaver;
import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpWorkerImpl implements HttpWorker {
  /**
   * okHttp client.
   */
  private OkHttpClient okHttpClient;

  /**
   * 是否支持SSL
   */
  private boolean overSSL;

  /**
   * CallAdapter 与 Converter 工厂.
   */
  private final List<CallAdapter.Factory> adapterFactories;
  private final List<ConverterFactory> converterFactories;

  /**
   * Weaver, 首次使用时创建.
   */
  private volatile Weaver weaver;

  HttpWorkerImpl(@NonNull HttpConfig httpConfig) {
    okHttpClient = httpConfig.getOkHttpClient();
    overSSL = httpConfig.overSSL();

    // These are new lists, so anything added to the config's lists after construction does not
    // reach this worker.
    adapterFactories = new ArrayList<>();
    adapterFactories.addAll(httpConfig.getAdapterFactories());

    // Order matters here: the call path takes the first factory that returns a converter. For any
    // type they handle, the built-in converters therefore win over Gson, and Gson wins over the
    // config's own factories. Weaver receives the factories in the same order.
    converterFactories = new ArrayList<>();
    converterFactories.add(new BuiltInConverters());
    converterFactories.add(GsonConverterFactory.create());
    converterFactories.addAll(httpConfig.getConverterFactories());
  }

  @Override
  public <T> OptionHolder<T> expect(Class<T> service) {
    return new OptionHolderImpl<>(this, service);
  }

  @Override
  public Call<Response> call(Request request) {
    return call(request, Response.class);
  }

  @Override
  public <T> T service(Class<T> service) {
    // The Weaver is built once, on the first service call, using double-checked locking on this
    // worker. Later calls reuse it, with the client, factories and SSL flag captured at that
    // moment.
    if (weaver == null) {
      synchronized (HttpWorkerImpl.this) {
        if (weaver == null) {
          Weaver.Builder builder = new Weaver.Builder().httpClient(okHttpClient);
          for (ConverterFactory converterFactory : converterFactories) {
            builder.addConverterFactory(converterFactory);
          }
          for (CallAdapter.Factory adapterFactory : adapterFactories) {
            builder.addCallAdapterFactory(adapterFactory);
          }
          if (overSSL) {
            builder.overSSL();
          }
          weaver = builder.build();
        }
      }
    }
    return weaver.create(service);
  }

  @Override
  public void cancel(Object tag) {
    // Both queued and running calls are scanned, so a tagged request is cancelled whether or not
    // it has started.
    for (okhttp3.Call call : okHttpClient.dispatcher().queuedCalls()) {
      if (DataUtils.isEqual(tag, call.request().tag())) {
        call.cancel();
      }
    }
    for (okhttp3.Call call : okHttpClient.dispatcher().runningCalls()) {
      if (DataUtils.isEqual(tag, call.request().tag())) {
        call.cancel();
      }
    }
  }

  @SuppressWarnings("unchecked")
  private <T> Call<T> call(Request request, Class<T> clz) {
    // Example: for Response.class the loop asks BuiltInConverters, then Gson, then the configured
    // factories, and stops at the first non-null answer. If no factory answers, the converter
    // stays null and HttpCall's check reports it at conversion time.
    Converter<Response, ?> converter = null;
    for (ConverterFactory factory : converterFactories) {
      converter = factory.responseConverter(clz, null);
      if (converter != null) {
        break;
      }
    }
    HttpCall<T> call = new HttpCall<>(okHttpClient, request, (Converter<Response, T>) converter);
    return new ExecutorCallbackCall<T>(Platform.get().defaultCallbackExecutor(), call);
  }

  /**
   * 指定数据返回类型
   *
   * @param <T> 返回数据类型
   */
  private static class OptionHolderImpl<T> implements OptionHolder<T> {
    private HttpWorkerImpl httpWorker;
      private Class<T> clz;
      /**
       * Keeps the worker and the target class, so that call(request) later converts the response
       * to that class through the worker's converter lookup.
       */
      private OptionHolderImpl(HttpWorkerImpl httpWorker, Class<T> clz) {
        this.httpWorker = httpWorker;
          this.clz = clz;
      }

    @Override public Call<T> call(Request request) {
      return httpWorker.call(request, clz);
    }

  }

}
