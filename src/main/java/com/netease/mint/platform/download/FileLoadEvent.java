/*
 * Holds one download progress snapshot: bytes read so far and expected total, which can be -1.
 */
package com.netease.mint.platform.download;

public class FileLoadEvent {

    long progress;
    long total;

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    /**
     * The argument order is total then progress, the reverse of the field order.
     */
    public FileLoadEvent(long total, long progress) {
        this.total = total;
        this.progress = progress;
    }
}
