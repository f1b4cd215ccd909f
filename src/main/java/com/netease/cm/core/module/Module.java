/*
 * Holds a named module's config and one worker that the subclass builds from it with createWorker,
 * running the onWorkerCreated hook after each build. setup replaces both config and worker at
 * once; otherwise getWorker builds the worker on first use from the constructor's config.
 */
package com.netease.cm.core.module;

import android.support.annotation.NonNull;

public abstract class Module<Worker, Config> {
  private String name;
  private volatile Worker worker;
  private Config config;

  //===========启动流程==============

  public Module(String name, Config config) {
    this.name = name;
    this.config = config;
  }

  /** Set Worker and Config*/
  public void setup(@NonNull Config config) {
    this.config = config;
    this.worker = createWorker(config);
    onWorkerCreated(worker);
  }

  public String name() {
    return name;
  }

  public Config config() {
    return config;
  }


  //===========使用Module过程==============

  protected Worker getWorker() {
    // Double-checked locking: the volatile read lets later callers skip the lock, and the second
    // check inside stops two threads racing on first use from both creating a worker.
    if (worker == null) {
      synchronized (this) {
        if (worker == null) {
          this.worker = createWorker(config);
          onWorkerCreated(worker);
        }
      }
    }
    return this.worker;
  }

  protected abstract Worker createWorker(Config config);

  protected void onWorkerCreated(Worker worker) {

  }

}
