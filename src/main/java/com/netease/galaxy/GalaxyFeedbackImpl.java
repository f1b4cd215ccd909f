package com.netease.galaxy;

import com.netease.galaxy.net.requester.GetReplyFeedbackRequester;
import com.netease.galaxy.net.requester.SendAddedFeedbackRequester;
import com.netease.galaxy.net.requester.SendNewFeedbackRequester;
import com.netease.galaxy.net.requester.SendReceiveFeedbackRequester;

import java.util.List;

/**
 * Each method makes its network calls synchronously on the calling thread and hands back the
 * requester's result.
 */
class GalaxyFeedbackImpl {
    /**
     * 提交新的反馈
     *
     * @param userEmail 用户邮箱
     * @param feedBack  反馈内容
     * @param status    反馈状态，{@link Galaxy#FB_STATUS_NORMAL} 或 {@link Galaxy#FB_STATUS_REPORT}
     * @return 反馈ID
     */
    static String sendNewFeedback(String userEmail, String feedBack, String status) {
        String fid = (String) new SendNewFeedbackRequester(userEmail, feedBack, status).doHttpRequest();
        return fid;
    }

    /**
     * 提交具体的某条反馈
     *
     * @param feedBackId      反馈ID
     * @param feedBackContent 反馈内容
     * @param status          反馈状态，{@link Galaxy#FB_STATUS_NORMAL} 或 {@link Galaxy#FB_STATUS_REPORT}
     * @return 结果码
     */
    static int sendAddedFeedback(String feedBackId, String feedBackContent, String status) {
        // The result is unboxed to int, so a null result throws NullPointerException here instead
        // of returning a code.
        int feedBackResultCode = (int) new SendAddedFeedbackRequester(feedBackId, feedBackContent, status).doHttpRequest();
        return feedBackResultCode;
    }

    /**
     * 获取反馈的回复内容，获取到回复时通知服务端已接收
     *
     * @param feedBackIds 反馈ID
     */
    static List<FeedbackReplyBean> getReplyByFeedBackIds(List<String> feedBackIds) {
        List<FeedbackReplyBean> feedbackReplyBeen = (List<FeedbackReplyBean>) new GetReplyFeedbackRequester(feedBackIds).doHttpRequest();
        // The acknowledgement is sent only when at least one reply came back. A null or empty
        // result skips it and is returned as is.
        if ((feedbackReplyBeen != null) && (!feedbackReplyBeen.isEmpty())) {
            // Acknowledges every id passed in, not just those with replies. Its result is ignored.
            new SendReceiveFeedbackRequester(feedBackIds).doHttpRequest();
        }
        return feedbackReplyBeen;
    }
}
