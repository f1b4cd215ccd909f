/*
 * Extends SimpleUser with account numbers, follow counts, badges, family and shield flags, and
 * three nested parts: private user data, anchor data and the anchor's private data. Apart from
 * getUserAnchorAngle, which reads through the nested Anchor, the members are plain accessors, and
 * the anchor flag has two pairs of them.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;
import java.util.List;

public class User extends SimpleUser implements Serializable {
    private String accid;//网易云信用户id
    private int userNum;//用户短好
    private int niceUserNum;//Minitv短账号
    private int followCount;//粉丝数
    private int followedCount;//关注数
    private int nameplateBadge;//勋章Id
    private int userType;//用户类型: 普通用户，黑恶势力
    private List<BadgeBean> badgeList;//徽章列表
    private String identityBadge;//认证身份标识
    private int familyId;//家族id
    /**
     * city and isShield have package access, unlike the private fields around them, so
     * same-package code can reach them directly.
     */
    String city;
    boolean isShield;//是否被拉黑
    /**
     * Read by both isAnchor() and isIsAnchor() and written by both setAnchor(boolean) and
     * setIsAnchor, so all four always act on the same value.
     */
    private boolean isAnchor;
    private boolean isFamily;//是否加入家族

    private UserPrivate userPrivate;
    /**
     * This holds the anchor object and is separate from the isAnchor flag. setAnchor is
     * overloaded, so a boolean argument sets the flag and an Anchor argument sets this field.
     */
    private Anchor anchor;
    private AnchorPrivate anchorPrivate;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getNiceUserNum() {
        return niceUserNum;
    }

    public void setNiceUserNum(int niceUserNum) {
        this.niceUserNum = niceUserNum;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public int getNameplateBadge() {
        return nameplateBadge;
    }

    public void setNameplateBadge(int nameplateBadge) {
        this.nameplateBadge = nameplateBadge;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<BadgeBean> getBadgeList() {
        return badgeList;
    }

    public void setBadgeList(List<BadgeBean> badgeList) {
        this.badgeList = badgeList;
    }

    public String getIdentityBadge() {
        return identityBadge;
    }

    public void setIdentityBadge(String identityBadge) {
        this.identityBadge = identityBadge;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isShield() {
        return isShield;
    }

    public void setShield(boolean shield) {
        isShield = shield;
    }

    public boolean isFamily() {
        return isFamily;
    }

    public void setFamily(boolean family) {
        isFamily = family;
    }

    //=============== 以下为直播间使用 ================
    public String getUserAnchorAngle() {
        // Starts from an empty string so that a user with no Anchor yields "" instead of throwing;
        // with an Anchor present, the result is whatever getAnchorAngle returns.
        String anchorAngleStr = "";
        if (anchor != null) {
            anchorAngleStr = anchor.getAnchorAngle();
        }
        return anchorAngleStr;
    }

    public UserPrivate getUserPrivate() {
        return userPrivate;
    }

    public void setUserPrivate(UserPrivate userPrivate) {
        this.userPrivate = userPrivate;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public AnchorPrivate getAnchorPrivate() {
        return anchorPrivate;
    }

    public void setAnchorPrivate(AnchorPrivate anchorPrivate) {
        this.anchorPrivate = anchorPrivate;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    /**
     * Overload of setAnchor(Anchor); setAnchor(null) picks the Anchor version, since null cannot
     * be a boolean, and so clears the anchor object, not the flag.
     */
    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    /**
     * A second getter for the same flag, matching a property named isAnchor.
     */
    public boolean isIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    /**
     * Omits isShield and prints none of the SimpleUser fields, since it does not call
     * super.toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "accid='" + accid + '\'' +
                ", userNum=" + userNum +
                ", niceUserNum=" + niceUserNum +
                ", followCount=" + followCount +
                ", followedCount=" + followedCount +
                ", nameplateBadge=" + nameplateBadge +
                ", userType=" + userType +
                ", badgeList=" + badgeList +
                ", identityBadge='" + identityBadge + '\'' +
                ", familyId=" + familyId +
                ", city='" + city + '\'' +
                ", isAnchor=" + isAnchor +
                ", isFamily=" + isFamily +
                ", userPrivate=" + userPrivate +
                ", anchor=" + anchor +
                ", anchorPrivate=" + anchorPrivate +
                '}';
    }
}
