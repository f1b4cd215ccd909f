/*
 * Gson model of the paged music answer. code and msg carry the status, and data holds a pageinfo
 * block plus the list of items. Fields are private and have only getters; Gson fills them by
 * reflection, so each field name must match its JSON key.
 */
package com.meicam.wangyi.http.bean;

import java.util.List;

/**
 * Answer of the music list (/api/video/music/list): one page of music and the cursor of the next.
 * Durations are in seconds.
 */
public class MusicEnum {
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
         * Gson leaves either member null when its key is missing from the answer.
         */
        private Pageinfo pageinfo;
        private List<DataList> dataList;

        public Pageinfo getPageinfo() {
            return pageinfo;
        }

        public List<DataList> getDataList() {
            return dataList;
        }
    }

    public static class Pageinfo {
        private String cursor;
        /**
         * Reads false when the key is missing, which looks the same as a last page.
         */
        private boolean hasMore;

        public String getCursor() {
            return cursor;
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }

    public static class DataList {
        /**
         * Unlike HttpAssetsRequest's item model, this reads the musicId key directly, with no
         * rename.
         */
        private int musicId;
        private String name;
        private String uploader;
        private String singer;
        private int duration;
        /**
         * The fields hold whatever text the server sends, and none of them is checked or parsed
         * here.
         */
        private String address;
        private String coverUrl;
        private String angleUrl;

        public int getMusicId() {
            return musicId;
        }

        public String getName() {
            return name;
        }

        public String getUploader() {
            return uploader;
        }

        public String getSinger() {
            return singer;
        }

        public int getDuration() {
            return duration;
        }

        public String getAddress() {
            return address;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getAngleUrl() {
            return angleUrl;
        }
    }
}
