/*
 * Two upload kinds: getName gives "image" for IMAGE and "imagePrivate" for IMAGEPRIVATE.
 */
package com.netease.mint.platform.data.bean.common;

public enum UploadFileType {

    IMAGE("image"),
    IMAGEPRIVATE("imagePrivate");

    private String name;

    UploadFileType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
