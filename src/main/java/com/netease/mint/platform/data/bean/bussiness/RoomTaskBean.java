/*
 * Room task response: hasTask says whether a task exists, and tasking holds its details.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class RoomTaskBean extends BaseBean {

    private boolean hasTask;
    private TaskBean tasking;

    public boolean isHasTask() {
        return hasTask;
    }

    public TaskBean getTasking() {
        return tasking;
    }
}
