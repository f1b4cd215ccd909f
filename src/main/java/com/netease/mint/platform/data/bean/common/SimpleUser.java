/*
 * Editable user summary with profile, wealth and follow fields, an optional room feature, and a
 * clone method for copies. Most fields have setters. avatarCircleUrl, verifiedType and
 * userRoomFeature have none, so they keep the values they were built with.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class SimpleUser implements Serializable, Cloneable {

    private String userId;
    private String nick;
    private String avatar;
    private String avatarCircleUrl;
    private String intro;
    private int sex;
    private int verifiedType;
    private int wealthLevel;
    private String wealthLevelBadge;
    /**
     * This one field backs two accessor pairs, isFollowing/setFollowing and
     * isIsFollowing/setIsFollowing. Both pairs read and write the same value, so a write through
     * one pair is seen through the other.
     */
    private boolean isFollowing;
    private UserRoomFeature userRoomFeature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarCircleUrl() {
        return avatarCircleUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVerifiedType() {
        return verifiedType;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getWealthLevelBadge() {
        return wealthLevelBadge;
    }

    public void setWealthLevelBadge(String wealthLevelBadge) {
        this.wealthLevelBadge = wealthLevelBadge;
    }

    public UserRoomFeature getUserRoomFeature() {
        return userRoomFeature;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean isIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * Uses Object.clone, so the copy is shallow. The String fields are shared, which has no effect
     * because strings are immutable. userRoomFeature, however, points at the same UserRoomFeature
     * object as the original's.
     */
    @Override
    public SimpleUser clone() {
        try {
            return (SimpleUser) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable. The checked exception is
            // turned into an AssertionError so clone does not have to declare it.
            throw new AssertionError(e);
        }
    }
}
