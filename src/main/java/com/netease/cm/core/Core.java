package com.netease.cm.core;

import android.app.Application;
import android.content.Context;

import com.netease.cm.core.module.event.EventModule;
import com.netease.cm.core.module.image.ImageModule;
import com.netease.cm.core.module.player.PlayerModule;

/**
 * Entry of the core library. init(application) must run first (in Application.onCreate); the
 * getters then hand out the named modules of the one CoreControl.
 */
public class Core {
    /** Name of the module used when none is given. */
    private static final String DEFAULT_NAME = "com.netease.cm.core";

    private static volatile CoreControl sControl;

    /**
     * Only the first call creates the control; later calls return the same one, so route setup can
     * be chained: {@code Core.init(app).setupRoute(route)}.
     */
    public static synchronized CoreControl init(Application application) {
        if (sControl == null) {
            sControl = new CoreControl(application);
        }
        return sControl;
    }

    private static CoreControl control() {
        CoreControl control = sControl;
        if (control == null) {
            throw new IllegalStateException("Core.init(application) has not been called");
        }
        return control;
    }

    public static Context context() {
        return control().getContext();
    }

    public static ImageModule image() {
        return control().getImageModule(DEFAULT_NAME);
    }

    public static PlayerModule player(String name) {
        return control().getPlayerModule(name);
    }

    public static EventModule event(String name) {
        return control().getEventModule(name);
    }
}
