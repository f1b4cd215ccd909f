/*
 * Mutable holder for one image folder shown in the gallery's folder list, with plain getters and
 * setters. count defaults to 0 and path and name to null until set.
 */
package com.netease.mint.platform.mvp.gallery.adapter;

/**
 * 相册里的一个图片文件夹：路径、显示名和图片数。
 */
public class CategoryData {
    private String path;
    private String name;
    private int count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
