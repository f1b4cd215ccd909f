package com.netease.cm.core;

public final class R {
    public static final class string {
        public static final int app_name = 2131361850;
    }

    public static final class id {
        public static final int glide_view_target_tag = 2131755026;
    }
}
