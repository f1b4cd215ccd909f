package com.netease.cm.core.event;

import android.content.Context;

/**
 * One sent event: where from, its type, its data and who to answer.
 */
public class NTEventInfo {
    public final Context context;
    public final String type;
    public final NTDataSet dataSet;
    public final INTCallback callback;

    public NTEventInfo(Context context, String type, NTDataSet dataSet, INTCallback callback) {
        this.context = context;
        this.type = type;
        this.dataSet = dataSet;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "NTEventInfo{type=" + type + ", dataSet=" + dataSet + ", callback=" + callback + "}";
    }
}
