/*
 * Serializable room task: id, name, image, type, status, duration, open and server times, done
 * count, up price, open and up flags, config entries and show timing. Every field has only a
 * getter, so a task is read-only after parsing.
 */
package com.netease.mint.platform.data.bean.bussiness;

import java.io.Serializable;
import java.util.List;

public class TaskBean implements Serializable {

    private int tid;
    private String name;
    private String img;
    private int type;
    private int status; // 状态: 1=进行中 2=表演中
    private long duration;
    private long openTime;
    private long serverTime;
    private int doneNum;
    private int upPrice;
    private boolean open;
    private boolean up;
    /**
     * config and show are nested objects returned as stored, so each is null when the response
     * omits it.
     */
    private List<TaskConfigBean> config;
    private ShowBean show;

    public int getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getDuration() {
        return duration;
    }

    public long getOpenTime() {
        return openTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public int getUpPrice() {
        return upPrice;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isUp() {
        return up;
    }

    public List<TaskConfigBean> getConfig() {
        return config;
    }

    public ShowBean getShow() {
        return show;
    }
}
