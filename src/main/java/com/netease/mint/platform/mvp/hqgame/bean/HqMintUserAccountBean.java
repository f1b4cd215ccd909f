/*
 * Wraps one user account object and is the only class here that extends CommonBean instead of
 * BaseBean or BaseSocketData. Its toString embeds accountInfo's own toString, or null when the
 * field is unset.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;

public class HqMintUserAccountBean extends CommonBean {
    private HQUserAccountBean accountInfo;

    public HQUserAccountBean getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(HQUserAccountBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public String toString() {
        return "HqMintUserAccountBean{" +
                "accountInfo=" + accountInfo +
                '}';
    }
}
