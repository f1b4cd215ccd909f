package com.netease.cm.core.event;

import android.content.Context;

/**
 * Resolves a url of the host app (e.g. "nenews://news.netease/typeface") and answers through the
 * callback. Given by the host through CoreControl.setupRoute.
 */
public interface Route {

    void route(Context context, String url, INTCallback callback);
}
