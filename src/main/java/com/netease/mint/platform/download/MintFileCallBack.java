/*
 * Download callback that saves into the given directory and file name and discards every progress
 * update, leaving only the result methods to subclasses.
 */
package com.netease.mint.platform.download;

/**
 * Mint 文件下载回调，下载进度默认不处理
 */
public abstract class MintFileCallBack extends FileCallback {

    public MintFileCallBack(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    @Override
    public void progress(long progress, long total) {
    }
}
