/*
 * Read-only prepay order returned by the server for an Alipay payment.
 */
package com.netease.mint.platform.hqgame.bean.pay;

import java.io.Serializable;

/**
 * 服务器创建的支付宝支付单：orderString 交给 PayTask.payV2，payNo 用于确认或取消订单
 */
public class AlipayCouponPrepayInfo implements Serializable {

    private String orderString;
    private String payNo;

    public String getOrderString() {
        return orderString;
    }

    public String getPayNo() {
        return payNo;
    }
}
