/*
 * Result carrying an account id string and a token string, both read-only, beside BaseBean's code
 * and message.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

public class YxRefreshBean extends BaseBean {

    private String accid;
    private String yunxinToken;

    public String getAccid() {
        return accid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }
}
