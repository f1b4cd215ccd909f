/*
 * Pairs an id string with a long count; both fields are public and mutable.
 */
package com.netease.mint.platform.data.bean.common;

public class UpdateNum {

    public String id;
    public long num;

    public UpdateNum(String id, long num) {
        this.id = id;
        this.num = num;
    }
}
