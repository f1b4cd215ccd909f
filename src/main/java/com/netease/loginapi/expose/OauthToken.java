package com.netease.loginapi.expose;

/**
 * Token of a third-party authorisation: the URS token plus the channel's own token object.
 */
public class OauthToken {
    private final String token;
    private final Object oauthTokenObject;

    public OauthToken(String token, Object oauthTokenObject) {
        this.token = token;
        this.oauthTokenObject = oauthTokenObject;
    }

    public String getToken() {
        return token;
    }

    public Object getOauthTokenObject() {
        return oauthTokenObject;
    }
}
