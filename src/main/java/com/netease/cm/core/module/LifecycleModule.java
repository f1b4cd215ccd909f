/*
 * Binds a module's worker to an Android Context or to either kind of Fragment. Each with(...)
 * looks up that component's LifecycleManager through the shared retriever and passes it to the
 * subclass's attachWorker, which decides how the returned worker follows that lifecycle.
 */
package com.netease.cm.core.module;

import android.app.Fragment;
import android.content.Context;

import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.lifecycle.LifecycleManagerRetriever;

public abstract class LifecycleModule<Worker, Config> extends Module<Worker, Config> {
  public LifecycleModule(String name, Config config) {
    super(name, config);
  }

  public Worker with(Context context) {
    LifecycleManagerRetriever retriever = LifecycleManagerRetriever.get();
    return attachWorker(retriever.get(context));
  }

  public Worker with(Fragment fragment) {
    LifecycleManagerRetriever retriever = LifecycleManagerRetriever.get();
    return attachWorker(retriever.get(fragment));
  }

  public Worker with(android.support.v4.app.Fragment fragment) {
    LifecycleManagerRetriever retriever = LifecycleManagerRetriever.get();
    return attachWorker(retriever.get(fragment));
  }

  /**
   * Subclasses return a worker tied to the given manager, for example by registering a lifecycle
   * listener on it.
   */
  protected abstract Worker attachWorker(LifecycleManager lifecycleManager);

}
