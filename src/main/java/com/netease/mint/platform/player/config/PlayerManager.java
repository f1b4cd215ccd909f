/*
 * Installs the app's player setup into the core player module under a fixed name and records which
 * player type was chosen. initPlayer copies the debug flag and the type from a PlayerConfig into
 * shared statics. It then registers a creator that builds each player through PlayerSelector from
 * that same config, together with a config fetcher.
 */
package com.netease.mint.platform.player.config;

import com.netease.cm.core.Core;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.config.PlayerCreator;
import com.netease.mint.platform.player.config.inner.Config;
import com.netease.mint.platform.player.config.inner.PlayerSelector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerManager {
    private static final String PLAYER_NAME = "com.netease.mint.shortvideo";

    public static final int TYPE_NEPLAYER = 1;
    public static final int TYPE_EXOPLAYER = 2;
    public static final int TYPE_MEDIAPLAYER = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerType{}

    /**
     * Stays TYPE_EXOPLAYER until initPlayer runs; getPlayerTypeStr reads it.
     */
    private static int sPlayerType = TYPE_EXOPLAYER;

    /**
     * 初始化播放器的配置
     * @param confBean
     */
    public static void initPlayer(final PlayerConfig confBean) {
        if (confBean == null) {
            throw new IllegalArgumentException("参数confBean为空");
        }

        // 先配置debug开关和player的类型
        Config.DEBUG = confBean.isDebug();
        // Any int is accepted here; a value outside the three TYPE_ constants makes
        // getPlayerTypeStr return an empty string.
        sPlayerType = confBean.getPlayType();

        com.netease.cm.core.module.player.PlayerConfig config = new com.netease.cm.core.module.player.PlayerConfig.Builder()
                .creator(new PlayerCreator() {
                    @Override
                    public Player create() {
                        // Runs on every create call, so each player is built from the captured
                        // confBean.
                        return PlayerSelector.get().createExternalInstance(confBean);
                    }
                }).fetcher(new MintConfigFetcher(confBean)).build();

        // 将配置交给player组件
        Core.player(PLAYER_NAME).setup(config);
    }

    public static String getPlayerTypeStr() {
        String strType = "";
        switch (sPlayerType) {
            case TYPE_NEPLAYER:
                strType = "NEPlayer";
                break;
            case TYPE_EXOPLAYER:
                strType = "EXOPlayer";
                break;
            case TYPE_MEDIAPLAYER:
                strType = "MediaPlayer";
                break;
        }
        return strType;
    }
}
