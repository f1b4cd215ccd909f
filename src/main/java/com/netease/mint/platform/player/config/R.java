package com.netease.mint.platform.player.config;

public final class R {
    public static final class id {
        public static final int glide_view_target_tag = 0x7f100012;
    }
    public static final class string {
        public static final int app_name = 0x7f0a003a;
    }
}
