package com.netease.cm.core.module.player.config;

import com.netease.cm.core.module.player.Player;

/**
 * Makes the players of a module.
 */
public interface PlayerCreator {

    Player create();
}
