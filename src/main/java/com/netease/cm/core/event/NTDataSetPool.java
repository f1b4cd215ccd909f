package com.netease.cm.core.event;

/**
 * Hands out the data sets of sent events. A set travels with its event to receivers on other
 * threads, so none is reused: each obtain() gives a fresh one.
 */
public class NTDataSetPool {
    private static final NTDataSetPool INSTANCE = new NTDataSetPool();

    public static NTDataSetPool getInstance() {
        return INSTANCE;
    }

    public NTDataSet obtain() {
        return new NTDataSet();
    }
}
