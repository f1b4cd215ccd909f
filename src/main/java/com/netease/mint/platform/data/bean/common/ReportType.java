/*
 * Single-constant enum whose getType returns the string other_reason.
 */
package com.netease.mint.platform.data.bean.common;

public enum ReportType {

    other_reason("other_reason");

    private String type;

    ReportType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
