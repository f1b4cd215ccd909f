/*
 * Builds a player configuration with play type 2, a user agent of "MintLive/" plus the app version
 * and a trailing space, and debug off. It then passes the result to PlayerManager.initPlayer.
 */
package com.netease.mint.config;

import com.netease.mint.base.MintApplication;
import com.netease.mint.platform.player.config.PlayerConfig;
import com.netease.mint.platform.player.config.PlayerManager;
import com.netease.mint.tools.AppInfoUtil;

public class ShortVideoPlayerManager {
    public static void initPlayer() {
        final PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder();
        builder.playType(2);
        builder.userAgent("MintLive/" + AppInfoUtil.getVersion(MintApplication.getAppContext()) + " ");
        builder.debug(false);
        PlayerManager.initPlayer(builder.build());
    }
}
