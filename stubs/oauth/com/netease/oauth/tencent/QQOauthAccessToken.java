// Stand-in for the URS OAuth SDK's QQ token (com.netease.oauth.tencent): never issued, since no authorisation succeeds.
package com.netease.oauth.tencent;

public class QQOauthAccessToken {
}
