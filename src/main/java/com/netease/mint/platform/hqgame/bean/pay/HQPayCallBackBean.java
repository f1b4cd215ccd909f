/*
 * Result holder for a pay callback that carries a success flag and a list of integer times
 * alongside what BaseBean provides.
 */
package com.netease.mint.platform.hqgame.bean.pay;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.util.List;

public class HQPayCallBackBean extends BaseBean {
    /**
     * 是否支付成功
     */
    boolean paySuccess;

    /**
     * 刷新的时间
     */
    List<Integer> preTimeList;

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public List<Integer> getPreTimeList() {
        return preTimeList;
    }

    public void setPreTimeList(List<Integer> preTimeList) {
        this.preTimeList = preTimeList;
    }

    @Override
    public String toString() {
        // The inherited code value is appended after the closing brace, so it appears outside the
        // braces at the end of the text.
        return "HQPayCallBackBean{" +
                "paySuccess=" + paySuccess +
                ", preTimeList=" + preTimeList +
                '}' + code;
    }
}
