/*
 * Holds attribute-key strings for tracked events as interface fields, which are implicitly public
 * static final. The string value is the key itself, so renaming a field keeps the key while
 * editing a value changes it.
 */
package com.netease.mint.platform.track;

public interface EventKey {
    //来源
    String KEY_FROM = "来源";
    //方式
    String KEY_TYPE = "方式";
    //开播结果
    String KEY_LIVE_RESULT="开播结果";
    //开播设置
    String KEY_LIVE_SETTING="开播设置";
    //身份
    String KEY_SHARED_IDENTITY="身份";
    //分享渠道
    String KEY_SHARED_CHANNEL="分享渠道";
    //提现结果
    String KEY_WITHDRAW_DEPOSIT_RESULT="提现结果";
    //触发位置
    String KEY_POSITION="触发位置";

    /**
     * These keys flag whether a gift is an activity gift and whether it is free.
     */
    String KEY_IS_ACTIVITY_GIFT="是否活动礼物";
    String KEY_IS_FREE_GIFT="是否免费礼物";
    //是否连击
    String KEY_IS_DOUBLE_KIT_GIFT = "是否连击礼物";
    //搜索方式search_type
    String KEY_SEARCH_TYPE = "搜索方式";
    //进入任务列表时的任务状态
    String KEY_TASKLIST_STATUS = "进入任务列表时的任务状态";
    //弹窗类型
    String KEY_TOAST_TYPE = "弹窗类型";
    //道具获取方式
    String KEY_GUARD_GET_TYPE = "获取方式";
    //顶任务
    String KEY_PECK_TASK = "顶任务";

    //主播行为
    String KEY_ANCHOR_ACTION = "主播行为";
    //用户行为
    String KEY_USER_ACTION = "用户行为";
    //开启任务
    String KEY_OPEN_TASK = "开启任务";


    //发布操作阶段
    String KEY_PUBLISH_MOMENT = "发布操作阶段";

    /**
     * Similar keys hold different strings: KEY_GIFT_TYPE differs from KEY_GIVE_GIFT_TYPE, and
     * KEY_TOUCH_TYPE differs from KEY_POSITION. Each pair therefore records separate attributes.
     */
    String KEY_GIFT_TYPE = "礼物类型";
    String KEY_COMPLETE_STATUS = "完成状态";
    String KEY_TOUCH_TYPE = "触发方式";
    String KEY_PHONE_AREA = "手机号所在区域";
    String KEY_AUTHENTICATION_TYPE = "认证方式";
    String KEY_LOGIN_TYPE = "登陆方式";
    String KEY_PHOTO_FORM = "用户头像来源";
    String KEY_CARDINFO_IDENTITY = "资料卡主人身份";
    String KEY_GIVE_GIFT_TYPE = "送礼类型";
    String KEY_SHARED_RESULT ="分享结果";


}
