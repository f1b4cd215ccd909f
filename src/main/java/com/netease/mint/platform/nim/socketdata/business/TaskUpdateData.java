/*
 * A task-update notice: a text and the updated TaskBean, both read-only.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.TaskBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class TaskUpdateData extends BaseSocketData {

    private String msg;
    private TaskBean task;

    public String getMsg() {
        return msg;
    }

    public TaskBean getTask() {
        return task;
    }
}
