// Stand-in for the Weibo SDK's answer to a request (com.sina.weibo.sdk): error code and the request's transaction.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String transaction;
}
