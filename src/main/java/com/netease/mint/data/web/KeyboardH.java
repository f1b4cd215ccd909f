/*
 * A Serializable carrier for one height value; it can be set but has no getter.
 */
package com.netease.mint.data.web;

import java.io.Serializable;

public class KeyboardH implements Serializable {

    private int height;

    public void setHeight(int height) {
        this.height = height;
    }
}
