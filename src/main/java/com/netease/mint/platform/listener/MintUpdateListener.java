/*
 * Receives change notifications from the library about account and content state: phone binding,
 * likes and counts, login results, guard purchases, user state, identity checks and recharge
 * amounts.
 */
package com.netease.mint.platform.listener;

import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.data.bean.web.SelfInfoBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;

/**
 * Short-video like counts arrive as Strings while replay counts arrive as longs, so
 * implementations must handle both forms.
 */
public interface MintUpdateListener {

    /**
     * 账号信息修改后调用
     * @param phoneNum
     */
    void bindPhoneUpdate(String phoneNum);

    /**
     * 点赞
     * @param likeNum
     */
    void updateShortLike(String likeNum);

    /**
     * 取消点赞
     * @param likeNum
     */
    void updateShortUnLike(String likeNum);

    /**
     * 回放点赞
     * @param likeNum
     */
    void updateReplayLike(long likeNum);

    /**
     * 回放取消赞
     * @param UnLikeNum
     */
    void updateReplayUnLike(long UnLikeNum);

    /**
     * 无点击事件更新数量
     * @param bean
     */
    void updateShortNum(UpdateNum bean);

    /**
     * 无点击事件更新数量
     * @param bean
     */
    void updateReplayNum(UpdateNum bean);


    /**
     * 登录回调
     *
     */
    void loginCancel();

    /**
     * Delivers the token bean for a login update, whereas loginCancel carries no data.
     */
    void loginUpdate(AccessTokenBean bean);

    void guardBuy(SelfInfoBean value);

    void userStateChange(UserStateChange bean);

    void onAuthenticationCard();

    void sesameAuthUpdate();

    /**
     * The recharge amount arrives as a String, not a number.
     */
    void recharge(String rechargeNum);
}
