/*
 * Process-wide singleton that turns the configured play type into a Player. The NE type gets an
 * NEPlayer, the Exo type gets an ExoPlayer built from a PlayerParam, and any other value falls
 * back to a ProtoPlayer. The Exo path copies the user agent and buffer settings from the config
 * and reuses one lazily created OkHttpClient for every such player.
 */
package com.netease.mint.platform.player.config.inner;

import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.internal.ProtoPlayer;
import com.netease.mint.platform.player.config.PlayerConfig;
import com.netease.mint.platform.player.config.PlayerManager;

import okhttp3.OkHttpClient;

/**
 * 按配置的播放器类型创建播放器组件
 */
public class PlayerSelector {
    private static final PlayerSelector INSTANCE = new PlayerSelector();

    /**
     * Created on the first ExoPlayer request and reused afterwards, so all those players share one
     * client and its connection pool.
     */
    private OkHttpClient okHttpClient;

    private PlayerSelector() {
    }

    public static PlayerSelector get() {
        return INSTANCE;
    }

    public Player createExternalInstance(PlayerConfig conf) {
        switch (conf.getPlayType()) {
            case PlayerManager.TYPE_NEPLAYER:
                return new NEPlayer();
            case PlayerManager.TYPE_EXOPLAYER:
                return new ExoPlayer(createParam(conf));
            default:
                // Any unrecognised play type ends up here rather than throwing.
                return new ProtoPlayer();
        }
    }

    private PlayerParam createParam(PlayerConfig conf) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        PlayerParam param = new PlayerParam();
        param.setOkHttpClient(okHttpClient);
        param.setUserAgent(conf.getUserAgent());
        param.setBufferForPlaybackMs(conf.getLoadBufferMs());
        param.setBufferForContinueMs(conf.getContinueBufferMs());
        param.setMinBufferMs(conf.getMinBufferMs());
        param.setMaxBufferMs(conf.getMaxBufferMs());
        // Every ExoPlayer gets the cache returned by MintVideoCache.get().
        param.setCache(MintVideoCache.get());
        return param;
    }
}
