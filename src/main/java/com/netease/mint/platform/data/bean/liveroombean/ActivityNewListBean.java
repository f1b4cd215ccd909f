/*
 * Holds a list of ActivityNewBean entries on top of CommonBean, exposed through a plain getter and
 * setter.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.io.Serializable;
import java.util.List;

public class ActivityNewListBean extends CommonBean implements Serializable {
    /**
     * Stays null until setActivityNewList is called, and the getter returns this same reference.
     */
    private List<ActivityNewBean> activityNewList;

    public List<ActivityNewBean> getActivityNewList() {
        return activityNewList;
    }

    public void setActivityNewList(List<ActivityNewBean> activityNewList) {
        this.activityNewList = activityNewList;
    }
}
