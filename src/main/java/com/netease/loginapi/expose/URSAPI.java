package com.netease.loginapi.expose;

/**
 * The URS requests whose results reach a {@link URSAPICallback}.
 */
public enum URSAPI {
    AUTH_QQ,
    AUTH_QQ_UNIONID,
    AUTH_SINA_WEIBO,
    AUTH_ALIPAY,
    AUTH_WX,
    AQUIRE_SMS_CODE,
    VERTIFY_SMS_CODE,
    LOGIN,
    MOBILE_LOGIN,
    AQUIRE_WEB_TICKET
}
