package com.netease.cm.core.module.image.internal.strategy;

/**
 * What goes to the disk cache: everything, the source data, the transformed result, or nothing.
 */
public enum DiskCacheStrategy {
    ALL,
    SOURCE,
    RESULT,
    NONE
}
