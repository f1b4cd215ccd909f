/*
 * Read-only headline entry: an image URL, a link URL and a list of SimpleAnchor entries. The list
 * is named topThree, but nothing here limits it to three entries.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;
import java.util.List;

public class HeadlineData implements Serializable {

    private String imgUrl;
    private String linkUrl;
    private List<SimpleAnchor> topThree;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<SimpleAnchor> getTopThree() {
        return topThree;
    }
}
