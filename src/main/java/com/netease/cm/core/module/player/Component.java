package com.netease.cm.core.module.player;

import com.netease.cm.core.module.event.Subscriber;

/**
 * Add-on of a player module: it hears the module's player events and may watch the player while
 * attached.
 */
public interface Component extends Subscriber {

    void attach(Player player);

    void detach();
}
