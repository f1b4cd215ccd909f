package com.netease.mint.platform.data.bean.bussiness;

/**
 * Adds a read-only type string to the base share fields.
 */
public class ShareFromNetInfoWeb extends ShareFromNetInfo {

    private String type;

    public String getType() {
        return type;
    }
}
