/*
 * BaseBean result carrying one read-only MsgShareData in eventData.
 */
package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.business.MsgShareData;

public class MsgShareResponse extends BaseBean {

    private MsgShareData eventData;

    public MsgShareData getEventData() {
        return eventData;
    }
}
