/*
 * Log module that forwards every LogWorker call to the worker it builds from a LogConfig. The
 * constructor supplies a default config from an empty builder, and createWorker turns that config
 * into a LogWorkerImpl. The level and tag methods return the worker's own result, so a chain such
 * as tag(t).d().msg(m) continues on the worker, not on this module.
 */
package com.netease.cm.core.module.log;

import com.netease.cm.core.module.Module;

public class LogModule extends Module<LogWorker, LogConfig> implements LogWorker {

    @Override
    protected LogWorker createWorker(LogConfig config) {
        return new LogWorkerImpl(config);
    }

    public LogModule(String moduleName){
        super(moduleName, new LogConfig.Builder().build());
    }

    @Override
    public LogWorker tag(String tag) {
        // Each call fetches the worker again through getWorker, so this class holds no logging
        // state of its own.
        return getWorker().tag(tag);
    }

    @Override
    public LogWorker v() {
        return getWorker().v();
    }

    @Override
    public LogWorker d() {
        return getWorker().d();
    }

    @Override
    public LogWorker i() {
        return getWorker().i();
    }

    @Override
    public LogWorker w() {
        return getWorker().w();
    }

    @Override
    public LogWorker e() {
        return getWorker().e();
    }

    @Override
    public void msg(String msg) {
        getWorker().msg(msg);
    }

    @Override
    public void json(String json) {
        getWorker().json(json);
    }

    @Override
    public void xml(String xml) {
        getWorker().xml(xml);
    }

    @Override
    public void throwable(Throwable throwable) {
        getWorker().throwable(throwable);
    }

    @Override
    public void obj(Object object) {
        getWorker().obj(object);
    }

    @Override
    public String export() {
        return getWorker().export();
    }
}
