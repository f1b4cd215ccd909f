package com.netease.cm.core.module.storage;

/**
 * Config of a storage module. It has no settings yet; the storage is named after its module.
 */
public class StorageConfig {

    private StorageConfig() {
    }

    public static class Builder {

        public StorageConfig build() {
            return new StorageConfig();
        }
    }
}
