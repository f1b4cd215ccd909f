/*
 * Mutable holder for the publish-activity dialog. Every field except desc has a setter, so desc is
 * only ever read through this class.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import java.util.List;

/**
 * 发布活动弹窗的数据：可选的预热时长、赞助者昵称和id、提示文字
 */
public class HQPreheatBean {

    /**
     * Each entry is one selectable warm-up duration; this class does not fix the unit.
     */
    private List<Integer> times;
    private String nickname;
    private String sponsorId;
    private String desc;

    public List<Integer> getTimes() {
        return times;
    }

    public void setTimes(List<Integer> times) {
        this.times = times;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getDesc() {
        return desc;
    }
}
