package com.netease.cm.core.event.route;

import android.content.Context;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.Route;

/**
 * Passes urls to the Route the host set up. With no route set, a url finds no one and the callback
 * is never called.
 */
public class NTRouterManager {
    private static volatile Route sRoute;

    public static void init(Route route) {
        sRoute = route;
    }

    public static void route(Context context, String url, INTCallback callback) {
        Route route = sRoute;
        if (route != null) {
            route.route(context, url, callback);
        }
    }
}
