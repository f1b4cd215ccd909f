/*
 * Log upload result: bucket, token, key and url strings from the answer, plus a local File
 * attached afterwards.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.File;

public class LogBean extends BaseBean {

    private String bucket;
    private String token;
    private String key;
    private String url;
    /**
     * Marked transient, so Java serialization of the bean leaves the file out. It is the only
     * field here with a setter.
     */
    private transient File file;

    public String getBucket() {
        return bucket;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
