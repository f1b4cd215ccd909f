// Stand-in for the NetEase IM SDK (com.netease.nimlib): the phone makers' push keys (plain: mix push is not run).
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
}
