// Stand-in for the WeChat SDK's request base (com.tencent.mm): the transaction that ties an answer to its request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
