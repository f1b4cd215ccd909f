package com.netease.cm.core.lifecycle;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Lifecycle of one component. A listener equal to one already added is not added again. A
 * listener added after start is told onStart at once, one added after destroy onDestroy.
 */
public class LifecycleManager implements Lifecycle {
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean started;
    private volatile boolean destroyed;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onStart() {
        started = true;
        for (Listener listener : listeners) {
            listener.onStart();
        }
    }

    public void onStop() {
        started = false;
        for (Listener listener : listeners) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        destroyed = true;
        for (Listener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }
}
