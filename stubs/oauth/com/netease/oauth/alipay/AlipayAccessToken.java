// Stand-in for the URS OAuth SDK's Alipay token (com.netease.oauth.alipay): never issued, since no authorisation succeeds.
package com.netease.oauth.alipay;

public class AlipayAccessToken {
}
