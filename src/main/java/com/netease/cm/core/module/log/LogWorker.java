package com.netease.cm.core.module.log;

/**
 * Chained log: pick the tag and the level, then write a message, JSON, XML, a throwable or an
 * object. export() gives the path of the exported log file, or null when none is kept.
 */
public interface LogWorker {

    LogWorker tag(String tag);

    LogWorker v();

    LogWorker d();

    LogWorker i();

    LogWorker w();

    LogWorker e();

    void msg(String msg);

    void json(String json);

    void xml(String xml);

    void throwable(Throwable throwable);

    void obj(Object object);

    String export();
}
