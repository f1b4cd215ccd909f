/*
 * Bean holding a list of thank-you message strings for gifts, on top of CommonBean's fields.
 */
package com.netease.nim.uikit.mint.bean;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.List;

/**
 * 感谢礼物消息列表
 */
public class ThanksMsgListBean extends CommonBean {
    List<String> msgList;

    public List<String> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<String> msgList) {
        this.msgList = msgList;
    }
}
