/*
 * Wraps one question anchor status object. toString builds a one-line label from the class name
 * and that object's own toString. When the field is unset it prints null, as Java string
 * concatenation does.
 */
package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class HqAuthorStatusChangeData extends BaseSocketData {
    private HQMintQuestionStatusBean hqMintQuestionAnchorStatus;

    public HQMintQuestionStatusBean getHqMintQuestionAnchorStatus() {
        return hqMintQuestionAnchorStatus;
    }

    public void setHqMintQuestionAnchorStatus(HQMintQuestionStatusBean hqMintQuestionAnchorStatus) {
        this.hqMintQuestionAnchorStatus = hqMintQuestionAnchorStatus;
    }

    @Override
    public String toString() {
        return "HqAuthorStatusChangeData{" +
                "hqMintQuestionAnchorStatus=" + hqMintQuestionAnchorStatus +
                '}';
    }
}
