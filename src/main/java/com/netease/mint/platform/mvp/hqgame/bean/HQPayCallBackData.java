/*
 * Holds a list of integer times and a sponsor user, and both are null until set. getPreTimeList
 * returns the stored list itself rather than a copy, so changes made through it show up in this
 * object.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

import java.util.List;

public class HQPayCallBackData extends BaseSocketData{
    private List<Integer> preTimeList;
    private SimpleUser sponserInfo;

    public List<Integer> getPreTimeList() {
        return preTimeList;
    }

    public void setPreTimeList(List<Integer> preTimeList) {
        this.preTimeList = preTimeList;
    }

    public SimpleUser getSponserInfo() {
        return sponserInfo;
    }

    public void setSponserInfo(SimpleUser sponserInfo) {
        this.sponserInfo = sponserInfo;
    }
}
