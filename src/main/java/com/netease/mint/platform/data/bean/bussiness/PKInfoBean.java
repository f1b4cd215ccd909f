/*
 * PK state of a room: whether a PK exists, the PK anchor and the PK group details, all read-only
 * after parsing.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class PKInfoBean extends BaseBean {

    private boolean hasPK;
    private PkAnchorBean pkAnchor;
    private PkGroupBean pkGroup;

    public boolean isHasPK() {
        return hasPK;
    }

    public PkAnchorBean getPkAnchor() {
        return pkAnchor;
    }

    public PkGroupBean getPkGroup() {
        return pkGroup;
    }
}
