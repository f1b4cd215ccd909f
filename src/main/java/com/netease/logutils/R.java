package com.netease.logutils;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131361850;

        public string() {
        }
    }
}
