/*
 * Holds one download progress reading: the bytes received so far and the expected total, both as
 * longs.
 */
package com.netease.mint.mvp.update;

public class FileLoadingBean {
    long total;
    long progress;

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public FileLoadingBean(long total, long progress) {
        this.total = total;
        this.progress = progress;
    }
}
