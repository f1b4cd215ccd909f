// Stand-in for the Weibo SDK's share request (com.sina.weibo.sdk): the message and the transaction that the answer
// carries back.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
