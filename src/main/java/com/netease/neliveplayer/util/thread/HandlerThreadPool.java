/*
 * Keeps one lazily created singleton that maps each name to a Handler on its own started
 * HandlerThread. Asking again with the same name returns the same Handler, so tasks posted under
 * one name run in order on one thread.
 */
package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字复用的后台线程，每个名字一个HandlerThread
 */
public class HandlerThreadPool {
    private static HandlerThreadPool instance;

    private final Map<String, Handler> handlers = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls still produce one instance.
     */
    public static synchronized HandlerThreadPool getInstance() {
        if (instance == null) {
            instance = new HandlerThreadPool();
        }
        return instance;
    }

    /**
     * Synchronized on the pool, so concurrent calls with a new name start only one thread for it.
     */
    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
