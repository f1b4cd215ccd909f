/*
 * Response to a PK match request carrying the matched PkAnchorBean, which setPkAnchor can replace.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class MatchPkBean extends BaseBean {

    private PkAnchorBean pkAnchor;

    public PkAnchorBean getPkAnchor() {
        return pkAnchor;
    }

    public void setPkAnchor(PkAnchorBean pkAnchor) {
        this.pkAnchor = pkAnchor;
    }
}
