/*
 * Holds the Application and one lazily built module per name for each of seven module kinds: http,
 * image, task, player, storage, event and log. Each getter looks the name up in its own map. On a
 * miss it constructs the module with that name and caches it, so repeated calls with the same name
 * return the same instance. setupRoute forwards a Route to NTRouterManager. The maps are the only
 * shared state, and nothing here removes an entry from them.
 */
package com.netease.cm.core;

import android.app.Application;
import android.content.Context;

import com.netease.cm.core.event.Route;
import com.netease.cm.core.event.route.NTRouterManager;
import com.netease.cm.core.module.event.EventModule;
import com.netease.cm.core.module.http.HttpModule;
import com.netease.cm.core.module.image.ImageModule;
import com.netease.cm.core.module.log.LogModule;
import com.netease.cm.core.module.player.PlayerModule;
import com.netease.cm.core.module.storage.StorageModule;
import com.netease.cm.core.module.task.TaskModule;

import java.util.HashMap;
import java.util.Map;

public class CoreControl {

    private Application application;

    private Map<String, HttpModule> httpModules;

    private Map<String, ImageModule> imageModules;

    private Map<String, TaskModule> taskModules;

    private Map<String, PlayerModule> playerModules;

    private Map<String, StorageModule> storageModules;

    private Map<String, EventModule> eventModules;

    private Map<String, LogModule> logModules;

    /**
     * Package-private, so instances come from code in this package. Every map starts empty with
     * capacity 1 and fills only through the getters below.
     */
    CoreControl(Application application) {
        this.application = application;

        httpModules = new HashMap<>(1);
        imageModules = new HashMap<>(1);
        taskModules = new HashMap<>(1);
        playerModules = new HashMap<>(1);
        storageModules = new HashMap<>(1);
        eventModules = new HashMap<>(1);
        logModules = new HashMap<>(1);
    }

    /**
     * 路由初始化
     */
    public CoreControl setupRoute(Route route) {
        // Returns this rather than void so route setup can be chained onto the instance.
        NTRouterManager.init(route);
        return this;
    }


    Context getContext() {
        // The Application is handed out as the Context, so callers always get an
        // application-scoped context.
        return application;
    }

    /**
     * @param name key in Map<String, ImageModule> imageModules
     */
    ImageModule getImageModule(String name) {
        // Get-or-create: the first call for "main" builds new ImageModule("main") and stores it,
        // and later calls return that same object. A null name is a legal HashMap key and is
        // passed to the constructor as is.
        ImageModule im = imageModules.get(name);
        if (im == null) {
            im = new ImageModule(name);
            imageModules.put(name, im);
        }
        return im;
    }


    /**
     * @param name key in Map<String, HttpModule> httpModules
     */
    HttpModule getHttpModule(String name) {
        // Same get-or-create pattern as the image getter. Modules of different kinds with equal
        // names live in separate maps and are distinct objects.
        HttpModule hm = httpModules.get(name);
        if (hm == null) {
            hm = new HttpModule(name);
            httpModules.put(name, hm);
        }
        return hm;
    }

    /**
     * @param name key in Map<String, TaskModule> taskModules
     */
    TaskModule getTaskModule(String name) {
        TaskModule tm = taskModules.get(name);
        if (tm == null) {
            tm = new TaskModule(name);
            taskModules.put(name, tm);
        }
        return tm;
    }

    /**
     * @param name key in Map<String, PlayerModule> playerModules
     */
    PlayerModule getPlayerModule(String name) {
        PlayerModule pm = playerModules.get(name);
        if (pm == null) {
            pm = new PlayerModule(name);
            playerModules.put(name, pm);
        }
        return pm;
    }

    /**
     * @param name key in Map<String, StorageModule> storageModules
     */
    StorageModule getStorageModule(String name) {
        StorageModule sm = storageModules.get(name);
        if (sm == null) {
            sm = new StorageModule(name);
            storageModules.put(name, sm);
        }
        return sm;
    }

    /**
     * @param name key in Map<String, EventModule> eventModules
     */
    EventModule getEventModule(String name) {
        EventModule em = eventModules.get(name);
        if (em == null) {
            em = new EventModule(name);
            eventModules.put(name, em);
        }
        return em;
    }

    /**
     * @param name key in Map<String, LogModule> logModules
     */
    LogModule getLogModule(String name) {
        LogModule lm = logModules.get(name);
        if (lm == null) {
            lm = new LogModule(name);
            logModules.put(name, lm);
        }
        return lm;
    }

}
