/*
 * Gets the PlayerModule from Core under one fixed name, so every caller asks for the same key.
 */
package com.netease.mint.platform.player.misc;

import com.netease.cm.core.Core;
import com.netease.cm.core.module.player.PlayerModule;

public class CorePlayerHelper {
    private static final String PLAYER_NAME = "com.netease.mint.shortvideo";

    public static PlayerModule getPlayer() {
        return Core.player(PLAYER_NAME);
    }
}
