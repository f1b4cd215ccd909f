// Stand-in for the WeChat SDK's "send a message" request (com.tencent.mm): message and scene (0 chat, 1 moments).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
