package com.netease.cm.core.module.image.internal.strategy;

/**
 * Where a load may look: memory and disk only (no network), or disk and network (no memory).
 */
public enum LoaderStrategy {
    MEMORY_DISK,
    DISK_NET
}
