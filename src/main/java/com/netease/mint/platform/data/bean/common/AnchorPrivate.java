/*
 * Holds an anchor's private profile: level, monthly score, achievement points, certificate type
 * and number, signing and application times, and a status code. Each field has a plain getter and
 * setter with no checks, so any int or long the caller or parser supplies is stored as is, and the
 * status and certificate type stay raw codes rather than enums.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * 主播的私有信息
 */
public class AnchorPrivate extends BaseBean implements Serializable{
    /**
     * No serialVersionUID is declared for this Serializable class, so Java derives one from the
     * class shape, and adding or removing a field changes it.
     */
    private int anchorLevel;//主播等级
    private long anchorScore;//当月主播获取指数
    private int anchorSignType;//主播证件类型：1、身份证 2、护照
    private long signTime;//签约时间
    private long createdTime;//申请时间
    private String identityCard;//证件号码
    private long anchorBean;//主播成就分
    /**
     * Nothing limits this to the listed codes 0 to 7; the setter stores any int.
     */
    private int anchorStatus;//主播主播状态：0、已注销 1、签约中 2、下单中 3、未签约 4、已解约 5、审核中 6、审核失败 7、认证后可开播


    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public long getAnchorScore() {
        return anchorScore;
    }

    public void setAnchorScore(long anchorScore) {
        this.anchorScore = anchorScore;
    }

    public int getAnchorSignType() {
        return anchorSignType;
    }

    public void setAnchorSignType(int anchorSignType) {
        this.anchorSignType = anchorSignType;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public long getAnchorBean() {
        return anchorBean;
    }

    public void setAnchorBean(long anchorBean) {
        this.anchorBean = anchorBean;
    }

    public int getAnchorStatus() {
        return anchorStatus;
    }

    public void setAnchorStatus(int anchorStatus) {
        this.anchorStatus = anchorStatus;
    }
}
