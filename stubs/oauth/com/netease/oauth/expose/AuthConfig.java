// Stand-in for the URS OAuth SDK's config (com.netease.oauth.expose): the third-party channels the app asks for.
package com.netease.oauth.expose;

public class AuthConfig {

    public enum AuthChannel {
        WEIXIN,
        SINAWEIBO,
        QQ_UNIONID
    }
}
