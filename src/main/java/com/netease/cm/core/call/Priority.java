package com.netease.cm.core.call;

/**
 * Priority of a request, highest first.
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
