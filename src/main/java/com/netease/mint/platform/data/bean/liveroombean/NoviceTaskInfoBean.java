/*
 * Wraps one NoviceTaskData value on top of CommonBean. Being protected, the field can also be read
 * directly by subclasses and by classes in the same package.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.nim.socketdata.business.NoviceTaskData;

import java.io.Serializable;

public class NoviceTaskInfoBean extends CommonBean implements Serializable {
    protected NoviceTaskData noviceTask;

    public NoviceTaskData getNoviceTask() {
        return noviceTask;
    }

    public void setNoviceTask(NoviceTaskData noviceTask) {
        this.noviceTask = noviceTask;
    }

    /**
     * Builds text such as NoviceTaskInfoBean{noviceTask=...} from the task's own toString, or null
     * when unset.
     */
    @Override
    public String toString() {
        return "NoviceTaskInfoBean{" +
                "noviceTask=" + noviceTask +
                '}';
    }
}
