/*
 * Wraps one RNOfflineData, an md5 string with a zip URL, under BaseBean. The data field is null
 * until setData is called.
 */
package com.netease.mint.data.offline;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.io.Serializable;

public class RNOfflineBean extends BaseBean implements Serializable{

    private RNOfflineData data;

    public RNOfflineData getData() {
        return data;
    }

    public void setData(RNOfflineData data) {
        this.data = data;
    }
}
