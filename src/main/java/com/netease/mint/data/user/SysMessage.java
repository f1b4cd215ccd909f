/*
 * Serializable title and detail pair, read through getters only.
 */
package com.netease.mint.data.user;

import java.io.Serializable;

public class SysMessage implements Serializable {

    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
