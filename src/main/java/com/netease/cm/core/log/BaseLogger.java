package com.netease.cm.core.log;

/**
 * Common type of the library's loggers.
 */
public interface BaseLogger {
}
