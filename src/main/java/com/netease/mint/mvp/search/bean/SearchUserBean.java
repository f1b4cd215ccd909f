/*
 * Read-only holder for one user in search results; with no setters or constructor, the fields stay
 * null or 0 unless filled by reflection, such as a JSON parser.
 */
package com.netease.mint.mvp.search.bean;

/**
 * 搜索结果中的一个用户
 */
public class SearchUserBean {
    private String avatar;
    private String avatarCircleUrl;
    private String nick;
    private String userId;
    private int verifiedType;
    private int wealthLevel;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarCircleUrl() {
        return avatarCircleUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }

    public int getVerifiedType() {
        return verifiedType;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }
}
