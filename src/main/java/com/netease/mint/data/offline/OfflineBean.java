/*
 * Wraps a list of OfflineData under BaseBean. Java serialization also needs the list itself and
 * each OfflineData in it to be serializable.
 */
package com.netease.mint.data.offline;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OfflineBean extends BaseBean implements Serializable{

    private List<OfflineData> list;

    public List<OfflineData> getList() {
        return list;
    }

    public void setList(List<OfflineData> list) {
        this.list = list;
    }
}
