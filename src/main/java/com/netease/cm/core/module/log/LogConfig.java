package com.netease.cm.core.module.log;

/**
 * Config of a log module. It has no settings yet.
 */
public class LogConfig {

    private LogConfig() {
    }

    public static class Builder {

        public LogConfig build() {
            return new LogConfig();
        }
    }
}
