/*
 * Gson model of the sticker answer: a status code and message, with data as a plain JSON array of
 * sticker items. Fields are filled by name through reflection and read through getters.
 */
package com.meicam.wangyi.http.bean;

import java.util.List;

/**
 * Answer of /api/video/sticker/list: the stickers of one tab (package name and URL, pictures).
 */
public class StickerBean {
    private int code;
    private String msg;
    /**
     * Null when the answer carries no data key.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Missing keys leave 0 or null, just as in PropBean.
         */
        private int id;
        private String stickerName;
        private String resourceUrl;
        private String simplePictureUrl;
        private String subscriptUrl;

        public int getId() {
            return id;
        }

        public String getStickerName() {
            return stickerName;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getSimplePictureUrl() {
            return simplePictureUrl;
        }

        public String getSubscriptUrl() {
            return subscriptUrl;
        }
    }
}
