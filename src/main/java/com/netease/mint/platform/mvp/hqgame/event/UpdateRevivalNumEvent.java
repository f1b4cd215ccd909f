/*
 * Carries a revival count as a mutable int, set at construction and changeable through its setter.
 */
package com.netease.mint.platform.mvp.hqgame.event;

/**
 * 更新复活次数
 */
public class UpdateRevivalNumEvent {

    private int revivalNum;

    public UpdateRevivalNumEvent(int revivalNum) {
        this.revivalNum = revivalNum;
    }

    public int getRevivalNum() {
        return revivalNum;
    }

    public void setRevivalNum(int revivalNum) {
        this.revivalNum = revivalNum;
    }
}
