/*
 * Gson model of the props answer: a status code and message, with data as a plain JSON array of
 * props rather than a wrapper object. Each Data item exposes, through getters, the fields Gson
 * filled from matching keys.
 */
package com.meicam.wangyi.http.bean;

import java.util.List;

/**
 * Answer of /api/video/stageProps/list: the face props of one tab (package URL, pictures, name,
 * the tip shown when it is used).
 */
public class PropBean {
    private int code;
    private String msg;
    /**
     * Null when the answer has no data key.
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
         * A key missing from an item leaves its number 0 and its strings null.
         */
        private int id;
        private String propsName;
        private String resourceUrl;
        private String simplePictureUrl;
        private String subscriptUrl;
        private String tips;

        public int getId() {
            return id;
        }

        public String getPropsName() {
            return propsName;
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

        public String getTips() {
            return tips;
        }
    }
}
