/*
 * Keeps at most one Processor per ProcessorType in a map behind a lazily created singleton, with
 * every map access synchronized on the instance. createProcessor always replaces the entry,
 * getProcessor reuses or creates one, and removeProcessor, called from Processor.destroy, drops an
 * entry only while it still holds that same instance.
 */
package com.netease.mint.platform.control.processor;

import java.util.HashMap;
import java.util.Map;

/**
 * 按来源保存 Processor：列表页创建，播放页取用
 */
public class ProcessorManager {

    private final Map<ProcessorType, Processor> mProcessors = new HashMap<>();

    /**
     * The holder class defers building the singleton until getInstance first runs, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final ProcessorManager INSTANCE = new ProcessorManager();
    }

    private ProcessorManager() {
    }

    public static ProcessorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 为该来源新建 Processor，替换已有的
     */
    public synchronized Processor createProcessor(ProcessorType type) {
        Processor processor = new Processor();
        // Setting mType here is what lets destroy find and remove this entry later.
        processor.mType = type;
        mProcessors.put(type, processor);
        return processor;
    }

    /**
     * 取该来源的 Processor，没有时新建
     */
    public synchronized Processor getProcessor(ProcessorType type) {
        Processor processor = mProcessors.get(type);
        if (processor == null) {
            // createProcessor is also synchronized on this instance; the lock is reentrant, so
            // calling it while holding the lock is fine.
            processor = createProcessor(type);
        }
        return processor;
    }

    synchronized void removeProcessor(ProcessorType type, Processor processor) {
        // The identity check keeps a destroyed older Processor from removing a newer one that
        // replaced it under the same type.
        if (mProcessors.get(type) == processor) {
            mProcessors.remove(type);
        }
    }
}
