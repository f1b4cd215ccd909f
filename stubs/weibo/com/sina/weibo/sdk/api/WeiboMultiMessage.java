// Stand-in for the Weibo SDK's message of several parts (com.sina.weibo.sdk).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
