/*
 * Result holding a read-only list of address strings beside BaseBean's code and message.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.util.List;

public class RoomLinkBean extends BaseBean {

    private List<String> addr;

    public List<String> getAddr() {
        return addr;
    }
}
