/*
 * HTTP module whose own methods use one shared HttpWorkerImpl, while with(...) returns a
 * per-component delegate wrapping that same worker. The delegate tags each request it sends with
 * its component's key. A listener registered on the component cancels queued and running requests
 * carrying that tag when the component is destroyed.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.lifecycle.Lifecycle;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.LifecycleModule;

import okhttp3.Request;
import okhttp3.Response;

public class HttpModule extends LifecycleModule<HttpWorker, HttpConfig> implements HttpWorker {

  @Override
  protected HttpWorker attachWorker(LifecycleManager lifecycleManager) {
    return createTaggedWorker(lifecycleManager);
  }

  public HttpModule(String name) {
    super(name, new HttpConfig.Builder().build());
  }

  @Override
  protected HttpWorker createWorker(HttpConfig httpConfig) {
    return new HttpWorkerImpl(httpConfig);
  }

  protected HttpWorker createTaggedWorker(LifecycleManager lifecycleManager) {
    // The manager's toString value becomes the tag, so all requests from one component share a
    // tag, and components stay apart only as long as their managers' toString values differ.
    String tag = lifecycleManager.toString();
    lifecycleManager.addListener(new ComponentListener(tag));
    return new HttpWorkerDelegate(getWorker(), tag);
  }

  @Override public <T> OptionHolder<T> expect(Class<T> service) {
    return getWorker().expect(service);
  }

  @Override public Call<Response> call(Request request) {
    return getWorker().call(request);
  }

  @Override public <T> T service(Class<T> service) {
    return getWorker().service(service);
  }

  @Override public void cancel(Object tag) {
    getWorker().cancel(tag);
  }

  /**
   * 监听组件的生命周期, 当组件生命周期结束时取消该组件的请求
   */
  private class ComponentListener implements Lifecycle.Listener {
    private String tag;

    public ComponentListener(String tag) {
      this.tag = tag;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
      // Cancels through the module's shared worker, so it reaches the requests made by every
      // delegate for this component.
      HttpModule.this.cancel(tag);
    }

    /**
     * Listeners compare by tag alone, so two listeners made for the same manager are equal.
     */
    @Override
    public boolean equals(Object o) {
      boolean eq;
      if (this == o) {
        eq = true;
      } else if (o == null || o.getClass() != getClass()) {
        eq = false;
      } else {
        ComponentListener that = (ComponentListener) o;
        eq = that.tag.equals(tag);
      }
      return eq;
    }
  }

  private static class HttpWorkerDelegate implements HttpWorker{
    private HttpWorker httpWorker;
    /**
     * 请求Tag, 用于使用组件构建请求
     */
    private String tag;

    public HttpWorkerDelegate(HttpWorker httpWorker, String tag) {
      this.httpWorker = httpWorker;
      this.tag = tag;
    }

    @Override public <T> OptionHolder<T> expect(Class<T> service) {
      return httpWorker.expect(service);
    }

    @Override public Call<Response> call(Request request) {
      // Only plain call() requests get the component tag. Requests made through expect(...) or
      // service(...) go to the shared worker without this delegate's tag, so they are not
      // cancelled on destroy.
      Request taggedRequest = request.newBuilder().tag(tag).build();
      return httpWorker.call(taggedRequest);
    }

    @Override
    public <T> T service(Class<T> service) {
      return httpWorker.service(service);
    }

    @Override public void cancel(Object tag) {
      httpWorker.cancel(tag);
    }
  }

}
