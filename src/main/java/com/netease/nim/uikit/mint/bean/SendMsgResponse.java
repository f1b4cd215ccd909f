package com.netease.nim.uikit.mint.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 发私信的结果（code / msg）
 */
public class SendMsgResponse extends BaseBean {
}
