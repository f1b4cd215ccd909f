package com.netease.mint.platform.hqgame.bean.pay;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * 取消支付单的返回
 */
public class CancelPayBean extends BaseBean {
}
