/*
 * Holds one account's access token bean with its nickname, number and avatar URL. The strings
 * start empty and the number starts at 0, so the getters return non-null text unless a setter
 * passes null. AccountChangeData keys these beans by the token bean's user id and accepts them
 * only when the token is non-null.
 */
package com.netease.mint.data.user;

import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;

public class AccountChangeBean {

    private AccessTokenBean mTokenBean;
    private String nickname = "";
    private int niceUserNum = 0;
    private String avatarUrl = "";

    public AccountChangeBean(AccessTokenBean tokenBean) {
        mTokenBean = tokenBean;
    }

    public AccessTokenBean getTokenBean() {
        return mTokenBean;
    }

    public void setTokenBean(AccessTokenBean tokenBean) {
        this.mTokenBean = tokenBean;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNiceUserNum() {
        return niceUserNum;
    }

    public void setNiceUserNum(int niceUserNum) {
        this.niceUserNum = niceUserNum;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
