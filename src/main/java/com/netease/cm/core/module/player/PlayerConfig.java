package com.netease.cm.core.module.player;

import com.netease.cm.core.module.player.config.PlayerCreator;
import com.netease.cm.core.module.player.config.SourceFetcher;
import com.netease.cm.core.module.player.internal.ProtoPlayer;

/**
 * Config of a player module: how its players are made (by default a MediaPlayer-backed one) and
 * what fetches sources ahead (by default nothing).
 */
public class PlayerConfig {
    private final PlayerCreator creator;
    private final SourceFetcher fetcher;

    private PlayerConfig(Builder builder) {
        this.creator = builder.creator != null ? builder.creator : new PlayerCreator() {
            @Override
            public Player create() {
                return new ProtoPlayer();
            }
        };
        this.fetcher = builder.fetcher;
    }

    public PlayerCreator getCreator() {
        return creator;
    }

    public SourceFetcher getFetcher() {
        return fetcher;
    }

    /** A new player from the creator. */
    public Player getPlayer() {
        return creator.create();
    }

    public static class Builder {
        private PlayerCreator creator;
        private SourceFetcher fetcher;

        public Builder creator(PlayerCreator creator) {
            this.creator = creator;
            return this;
        }

        public Builder fetcher(SourceFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
