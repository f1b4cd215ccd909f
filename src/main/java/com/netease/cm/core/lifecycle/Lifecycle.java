package com.netease.cm.core.lifecycle;

/**
 * Start, stop and destroy of a component (activity, fragment or the whole application).
 */
public interface Lifecycle {

    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {

        void onStart();

        void onStop();

        void onDestroy();
    }
}
