// Stand-in for the NetEase IM SDK (com.netease.nimlib): an observer the SDK tells of events on the main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
