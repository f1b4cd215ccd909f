package com.netease.mint.platform.mvp.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * 观众赞助支付成功的消息（mintHq_sponser_pay_success）
 */
public class HqSponserPaySuccessData extends BaseSocketData {
}
