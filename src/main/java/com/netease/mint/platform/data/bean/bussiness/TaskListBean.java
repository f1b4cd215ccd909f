/*
 * Task result holding a list of TaskBean entries, a separate TaskBean named tasking and a
 * TaskUpdateData, all read-only, on top of BaseBean's code and message.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.business.TaskUpdateData;
import java.util.List;

public class TaskListBean extends BaseBean {

    private List<TaskBean> taskList;
    private TaskBean tasking;
    private TaskUpdateData eventData;

    public List<TaskBean> getTaskList() {
        return taskList;
    }

    public TaskBean getTasking() {
        return tasking;
    }

    public TaskUpdateData getEventData() {
        return eventData;
    }
}
