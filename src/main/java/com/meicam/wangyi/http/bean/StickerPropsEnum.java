/*
 * Gson model of the tab answer: a status and a data object holding two separate lists. PropsType
 * and StickerType have identical fields but are distinct classes, so each list keeps its own
 * element type.
 */
package com.meicam.wangyi.http.bean;

import java.util.List;

/**
 * Answer of /api/video/stickerPropsEnum: the tabs of face props (propsType) and of stickers
 * (stickerType), each a code and a name.
 */
public class StickerPropsEnum {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Each list is null when its key is missing, so callers check before iterating.
         */
        private List<PropsType> propsType;
        private List<StickerType> stickerType;

        public List<PropsType> getPropsType() {
            return propsType;
        }

        public List<StickerType> getStickerType() {
            return stickerType;
        }
    }

    public static class PropsType {
        /**
         * Gson leaves this 0 when the key is missing.
         */
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class StickerType {
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
