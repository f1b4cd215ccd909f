// Stand-in for the WeChat SDK's web page media object (com.tencent.mm).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
