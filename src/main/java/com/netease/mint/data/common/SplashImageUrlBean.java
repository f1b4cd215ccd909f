/*
 * Holds one splash entry: an endTime, a linkUri and an ImgUrlMap; there are getters but no
 * setters.
 */
package com.netease.mint.data.common;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.io.Serializable;

public class SplashImageUrlBean extends BaseBean {

    private long endTime;
    private String linkUri;
    private ImgUrlMap imgUrlMap;

    public long getEndTime() {
        return endTime;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public ImgUrlMap getImgUrlMap() {
        return imgUrlMap;
    }

    /**
     * Nested holder of two image URL strings, imgUrl1 and imgUrl2; it implements Serializable
     * itself.
     */
    public static class ImgUrlMap implements Serializable {
        private String imgUrl1;
        private String imgUrl2;

        public String getImgUrl1() {
            return imgUrl1;
        }

        public String getImgUrl2() {
            return imgUrl2;
        }
    }
}
