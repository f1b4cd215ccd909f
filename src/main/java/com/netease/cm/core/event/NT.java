package com.netease.cm.core.event;

import android.content.Context;

/**
 * Event bus: receivers register methods annotated with NTReceiverFun; events are sent by type with
 * optional data and an optional callback.
 */
public abstract class NT {

    public abstract void register(Object receiver);

    public abstract void unregister(Object receiver);

    public abstract void sendEvent(Context context, String type, INTCallback callback, Object... datas);

    public abstract void sendEvent(Context context, String type, Object... data);
}
