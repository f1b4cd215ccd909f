/*
 * Adapts a ServiceMethod and its argument array into an OkCall: createRawCall builds the okhttp3
 * Request from the stored args and gets a raw call from the method's call factory, and
 * parseResponse hands the raw Response back to the same ServiceMethod to convert.
 */
package com.netease.cm.core.module.http.weaver;

import android.support.annotation.Nullable;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.OkCall;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class WeaverCall<T> extends OkCall<T> {
  private final ServiceMethod<T, ?> serviceMethod;
  @Nullable private final Object[] args;

  WeaverCall(ServiceMethod<T, ?> serviceMethod, @Nullable Object[] args) {
    this.serviceMethod = serviceMethod;
    this.args = args;
  }

  /**
   * The copy shares the same ServiceMethod and the same args array reference, since the array is
   * not cloned.
   */
  @Override public Call<T> copy() {
    return new WeaverCall<>(serviceMethod, args);
  }


  @Override
  protected okhttp3.Call createRawCall() throws IOException {
    Request request = serviceMethod.toRequest(args);
    okhttp3.Call call = null;
    okhttp3.Call.Factory f = serviceMethod.callFactory;
    // OkHttpClient calls go through the APM instrumentation
    if (!(f instanceof OkHttpClient)) {
      call = f.newCall(request);
    } else {
      call = OkHttp3Instrumentation.newCall((OkHttpClient)f, request);
    }
    // Fails fast with a clear message when the factory or instrumentation yields no call.
    if (call == null) {
      throw new NullPointerException("Call.Factory returned null.");
    }
    return call;
  }

  @Override protected T parseResponse(Response rawResponse) throws IOException {
    return serviceMethod.toResponse(rawResponse);
  }
}
