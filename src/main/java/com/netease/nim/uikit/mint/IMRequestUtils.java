/*
 * Static request helpers for private chat, gifts, user info and thank-you messages. Each method
 * builds an IMApi call, adds the shared parameters from getMapData, and passes the call to
 * doRequest with the parse callback and the response class to parse into. All four methods follow
 * this one path and return nothing, so results reach the caller only through parse.
 */
package com.netease.nim.uikit.mint;

import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.api.IMApi;
import com.netease.nim.uikit.mint.bean.SendGiftMsgResponse;
import com.netease.nim.uikit.mint.bean.SendMsgResponse;
import com.netease.nim.uikit.mint.bean.ThanksMsgListBean;
import com.netease.nim.uikit.mint.bean.UserInfoResponse;

/**
 * 私聊相关的业务请求：消息和礼物由业务服务器发出，再经云信回到双方
 */
public class IMRequestUtils extends BaseRequestService {

    /**
     * 发私信
     *
     * @param msgId 本地消息的 uuid，服务器经云信回传的消息里带着它（imUuid）
     */
    public static void sendPrivateMsg(String toUserId, String message, String msgId, IJsonObjectParse<SendMsgResponse> parse) {
        doRequest(getAPIService(IMApi.class).sendPrivateChat(toUserId, message, msgId, getMapData()), parse, SendMsgResponse.class);
    }

    /**
     * 私聊送礼
     */
    public static void sendChatGiftMsg(String toUserId, int giftId, int num, String msgId, IJsonObjectParse<SendGiftMsgResponse> parse) {
        doRequest(getAPIService(IMApi.class).sendChatGiftMsg(toUserId, giftId, num, msgId, getMapData()), parse, SendGiftMsgResponse.class);
    }

    /**
     * 简单用户信息
     */
    public static void getUserInfoById(String userId, IJsonObjectParse<UserInfoResponse> parse) {
        doRequest(getAPIService(IMApi.class).getUserInfoById(userId, getMapData()), parse, UserInfoResponse.class);
    }

    /**
     * 感谢打赏可选用的消息
     */
    public static void getThankMsgList(IJsonObjectParse<ThanksMsgListBean> parse) {
        doRequest(getAPIService(IMApi.class).getThankMsgList(getMapData()), parse, ThanksMsgListBean.class);
    }
}
