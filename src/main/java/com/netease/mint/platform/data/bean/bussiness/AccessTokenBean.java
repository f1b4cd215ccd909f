/*
 * Carries login credentials from a response: user id, login token, URS token, accid and
 * yunxinToken, plus the phone-binding and new-account flags.
 */
package com.netease.mint.platform.data.bean.bussiness;

import android.text.TextUtils;
import com.netease.mint.net.entity.IResponse;
import com.netease.mint.platform.data.bean.common.BaseBean;

public class AccessTokenBean extends BaseBean implements IResponse {

    private String userId;
    private String token; // 登录token
    private String ursToken;
    private String accid; // 云信id
    private String yunxinToken; // 云信token
    private boolean bindPhone;
    private boolean addNewAccount; // 是否为新添加的账号

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token and IM fields have setters, so stored credentials can be replaced after parsing;
     * userId and addNewAccount cannot.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getUrsToken() {
        return ursToken;
    }

    public void setUrsToken(String ursToken) {
        this.ursToken = ursToken;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isAddNewAccount() {
        return addNewAccount;
    }

    @Override
    public boolean hasData() {
        // TextUtils.isEmpty is true for null or length 0, so the bean counts as having data only
        // with a non-empty token; no other field is checked, not even userId.
        return !TextUtils.isEmpty(token);
    }
}
