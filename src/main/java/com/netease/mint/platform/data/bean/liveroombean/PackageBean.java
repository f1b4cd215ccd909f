/*
 * Backpack entry with an id, a type, a count, an expiry time and an ObjBean holding display
 * details. Only num has a setter, so the count can be changed locally while everything else keeps
 * the values it was built with.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import java.io.Serializable;

public class PackageBean implements Serializable {

    private int pid;
    private int type; // 1:礼物
    private int num;
    private long expireTime;
    private ObjBean obj;
    /**
     * Public field with no accessor, so it is read and written directly. It is not transient, so
     * Java serialization copies it along with the rest.
     */
    public boolean isGridViewSelected;

    public int getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ObjBean getObj() {
        return obj;
    }

    /**
     * Static nested display data: name, description, two image strings, a stamp URL and a combo
     * flag, all read-only.
     */
    public static class ObjBean implements Serializable {
        private String name;
        private String desc;
        private String img;
        private String imageUrl;
        private String stampUrl;
        private boolean combo;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getStampUrl() {
            return stampUrl;
        }

        public boolean isCombo() {
            return combo;
        }
    }
}
