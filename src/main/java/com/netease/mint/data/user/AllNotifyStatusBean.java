/*
 * Holds a list of NotifyStatus entries, each pairing an int pushType with an on flag.
 */
package com.netease.mint.data.user;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.io.Serializable;
import java.util.List;

public class AllNotifyStatusBean extends BaseBean {

    private List<NotifyStatus> dataList;

    public List<NotifyStatus> getDataList() {
        return dataList;
    }

    /**
     * Nested Serializable entry; both fields are read-only through getters.
     */
    public static class NotifyStatus implements Serializable {
        private int pushType;
        private boolean on;

        public int getPushType() {
            return pushType;
        }

        public boolean isOn() {
            return on;
        }
    }
}
