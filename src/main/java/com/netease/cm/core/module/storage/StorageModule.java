/*
 * Makes a named storage module usable directly as a Storage by forwarding each call unchanged to
 * its worker. The constructor supplies a StorageConfig built with the builder's defaults.
 * createWorker ignores the config, so the module name is the only input that chooses the backing
 * preferences. Type-mismatch recovery and asynchronous writes come from the worker, not from this
 * class.
 */
package com.netease.cm.core.module.storage;

import com.netease.cm.core.module.Module;

/**
 * Storage module whose reads and writes all go to the worker built by createWorker, a
 * SharedPrefsStorage named after the module.
 */
public class StorageModule extends Module<Storage, StorageConfig> implements Storage {
    public StorageModule(String name) {
        super(name, new StorageConfig.Builder().build());
    }

    @Override
    protected Storage createWorker(StorageConfig config) {
        return new SharedPrefsStorage(name());
    }

    @Override
    public String get(String key, String def) {
        return getWorker().get(key, def);
    }

    @Override
    public boolean get(String key, boolean def) {
        return getWorker().get(key, def);
    }

    @Override
    public int get(String key, int def) {
        return getWorker().get(key, def);
    }

    @Override
    public long get(String key, long def) {
        return getWorker().get(key, def);
    }

    @Override
    public float get(String key, float def) {
        return getWorker().get(key, def);
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        return getWorker().get(key, clazz);
    }

    @Override
    public void put(String key, String value) {
        getWorker().put(key, value);
    }

    @Override
    public void put(String key, boolean value) {
        getWorker().put(key, value);
    }

    @Override
    public void put(String key, int value) {
        getWorker().put(key, value);
    }

    @Override
    public void put(String key, long value) {
        getWorker().put(key, value);
    }

    @Override
    public void put(String key, float value) {
        getWorker().put(key, value);
    }

    @Override
    public <T> void put(String key, T value) {
        getWorker().put(key, value);
    }

    @Override
    public void remove(String key) {
        getWorker().remove(key);
    }

    @Override
    public void clear() {
        // Clears every key in the module's preferences file.
        getWorker().clear();
    }

    @Override
    public boolean contains(String key) {
        return getWorker().contains(key);
    }
}
