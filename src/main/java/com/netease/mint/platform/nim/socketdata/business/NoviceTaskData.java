/*
 * Progress data for novice tasks: a completed count and a total count, a task address, and a
 * display flag. All are read through getters.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class NoviceTaskData extends BaseSocketData {

    private int taskCompletedNum;
    private int taskTotalNum;
    private String taskUrl;
    /**
     * Keeps the boolean default of false unless filled from outside.
     */
    private boolean show;

    public int getTaskCompletedNum() {
        return taskCompletedNum;
    }

    public int getTaskTotalNum() {
        return taskTotalNum;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public boolean isShow() {
        return show;
    }
}
