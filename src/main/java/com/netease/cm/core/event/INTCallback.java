package com.netease.cm.core.event;

/**
 * Answer to a routed or sent event: the answering type/url and its data.
 */
public interface INTCallback {

    void result(String type, NTDataSet dataSet);
}
