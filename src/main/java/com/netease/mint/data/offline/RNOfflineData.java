/*
 * Plain holder for two strings, an md5 value and a zip URL, each null until its setter is called.
 */
package com.netease.mint.data.offline;

public class RNOfflineData {

    private String md5;
    private String zipUrl;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }
}
