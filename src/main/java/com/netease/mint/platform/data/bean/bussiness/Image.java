/*
 * Mutable description of an image with an id, name, path and Uri. Only id and path can be read
 * back, while name and uri have setters but no getters.
 */
package com.netease.mint.platform.data.bean.bussiness;

import android.net.Uri;

public class Image {

    private int id;
    private String name;
    private String path;
    private Uri uri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
