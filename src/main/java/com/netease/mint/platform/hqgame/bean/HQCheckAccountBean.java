/*
 * Read-only account-check result. Callers branch on show first, and only then look at result and
 * message.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 提现前的账户检查：show 0 直接打开提现页，show 1 时 result 为 false 则提示 message
 */
public class HQCheckAccountBean extends BaseBean {

    private int show;
    private boolean result;
    private String message;

    public int getShow() {
        return show;
    }

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
