/*
 * Static helpers that send and receive player events on one named event module, all under the
 * "video" type. Posting wraps an id and an optional object in an Event; subscribers register for
 * "video" on the same module, so they get every player event.
 */
package com.netease.cm.core.module.player;

import com.netease.cm.core.Core;
import com.netease.cm.core.module.event.Event;
import com.netease.cm.core.module.event.Subscriber;

public class PlayerEvent {
    private static final String moduleName = "com.netease.cm.core.player";

    public static void post(int eventId){
        // Posts with no payload object.
        post(eventId,null);
    }

    public static void post(int eventId, Object object){
        Core.event(moduleName).post(new Event(eventId,"video",object));
    }

    public static void subscribe(Subscriber subscriber){
        Core.event(moduleName).subscribe("video",subscriber);
    }

    public static void unsubscribe(Subscriber subscriber){
        Core.event(moduleName).unsubscribe("video",subscriber);
    }

}
