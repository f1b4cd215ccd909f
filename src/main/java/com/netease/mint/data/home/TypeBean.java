/*
 * Immutable name and image id pair; both are set only through the constructor.
 */
package com.netease.mint.data.home;

import java.io.Serializable;

public class TypeBean implements Serializable {

    private String name;
    private int imgId;

    public TypeBean(String name, int imgId) {
        this.name = name;
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }
}
