/*
 * Groups eleven callbacks, each carrying its own bean from the hqgame package, so one implementer
 * receives every stage of the flow. Two payload types are shared: mintHqAnswer and mintHqQuestion
 * both take HqQuestionData, and mintHqCancelSponsor and mintHqPullSponsor both take
 * HqPullSponsorData. For those pairs, the method that was called is the only way to tell the cases
 * apart.
 */
package com.netease.mint.platform.socketbusiness.socketinterface;

import com.netease.mint.platform.mvp.hqgame.bean.HQMintResultData;
import com.netease.mint.platform.mvp.hqgame.bean.HQPayCallBackData;
import com.netease.mint.platform.mvp.hqgame.bean.HqActivityEndData;
import com.netease.mint.platform.mvp.hqgame.bean.HqAuthorStatusChangeData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPublishActivityData;
import com.netease.mint.platform.mvp.hqgame.bean.HqPullSponsorData;
import com.netease.mint.platform.mvp.hqgame.bean.HqQuestionData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponserPaySuccessData;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponsorSuccessData;

/**
 * The interface has no default methods, so every implementer must define all eleven, even those it
 * ignores. Keep each payload type paired with its method when adding callbacks.
 */
public interface HQAnswerQuestionInterface {
    //HQ活动结束
    void mintHqActivityEnd(HqActivityEndData data);

    //答题动画
    void mintHqAnswer(HqQuestionData data);

    //直播间HQ流程中关闭赞助
    void mintHqCancelSponsor(HqPullSponsorData data);

    //HQ活动预处理信息
    void mintHqPrepareActivityInfo(HQPayCallBackData data);

    //开启HQ活动
    void mintHqPublishActivity(HqPublishActivityData data);

    //拉赞助广告消息
    void mintHqPullSponsor(HqPullSponsorData data);

    //答题题目
    void mintHqQuestion(HqQuestionData data);

    //获奖结果
    void mintHqResult(HQMintResultData data);

    //HQ 充值返回
    void mintHqSponserPaySuccess(HqSponserPaySuccessData data);

    //HQ赞助打赏成功
    void mintHqSponsorSuccess(HqSponsorSuccessData data);

    //主播状态改变
    void mintHqAnchorStatusChange(HqAuthorStatusChangeData data);
}
