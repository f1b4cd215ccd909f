package com.netease.mint.platform.track;

/**
 * Event names for HaboTracker.onEvent. Each value is passed unchanged to DATracker.trackEvent, so
 * the string itself is what gets recorded. Renaming a constant only affects Java callers, while
 * editing a value records later events under a different name from earlier ones.
 */
public interface EventID {
    /**
     * IDs may be Chinese text or ASCII codes such as MINTLV, and the code here handles both alike.
     * The single-attribute onEvent overload drops the event if the ID is empty.
     */
    String ENENT_LOOK_MY_PROFITS = "查看我的收益";
    /**
     * Interface fields are implicitly public static final, so these constants are inlined into
     * callers, which must be recompiled after a value changes.
     */
    String ENENT_ENTER_SETTING_PAGE = "进入设置页";
    //打开app ID(CFSV)
    String EVENT_APP_SPLASE_START = "MINTLV";
    //响应mintscheme ID(CFSV)
    String EVENT_SCHEME_OPEN = "OPEN";
    //开播 ID(CFSV)
    String EVENT_START_PLAY_LIVE = "开播";
    //进入直播间 ID(CFSV)
    String EVENT_AUDIENCE_ENTER_LIVEROOM = "观众进入直播间";
    //点击关注 ID(CFSV)
    String EVENT_CLICK_ATTENTION = "点击关注";
    //注册 ID(CFSV)
    String EVENT_REGISTER = "注册";
    //观看视频 ID(CFSV)
    String EVENT_WATCH_VIDEO = "MINTVIDEO_st";
    //关闭视频 ID(CFSV)
    String EVENT_CLOSE_VIDEO = "MINTVIDEO_end";
    //点赞视频 ID(CFSV)
    String EVENT_LIKES = "MINTLIKES";
    //取消关注 ID(CFSV)
    String EVENT_CFSV = "MINTCANCELFOLLOW";
    //关注视频 ID(CFSV)
    String EVENT_FSV = "MINTFOLLOW";
    //删除视频 ID(CFSV)
    String EVENT_DELETE = "MINTDELVIDEO";
    //发布视频 ID(CFSV)
    String EVENT_PUBLISH_VIDEO = "MINTPUBLISHVIDEO";
    //发送感谢信 ID(CFSV)
    String EVENT_THANKS_LETTER = "MINTTHANKSLETTER";
    //视频打赏 ID(CFSV)
    String EVENT_VIDEOREWARD = "MINTVIDEOREWARD";
    //进入话题页面 ID(CFSV)
    String EVENT_ENTERTOPICPAGE = "MINTENTERTOPICPAGE";
    //图标点击 ID(CFSV)
    String EVENT_NAVIGATOR_SELECTION = "MINTNAVIGATORSELECTION";
    //直播中 id(同步UI)
    String EVENT_IN_LIVING = "直播中";
    //点击开播按钮 id (同步UI)
    String EVENT_CLICK_PLAY_BTN = "点击开播按钮";
    //手机号认证 id(同步UI)
    String EVENT_PHONE_AUTHENTICATION = "手机号认证";
    //身份认证id(同步UI)
    String EVENT_IDENTITY_AUTHENTICATION = "身份认证";
    //编辑资料 id(同步UI)
    String EVENT_EDIT_INFO = "编辑资料";
    //查看帮助 id(同步UI)
    String EVENT_LOOK_HELP = "查看帮助";
    //反馈收集 id(同步UI)
    String EVENT_FEEDBACK_COLLECT = "反馈收集";
    //进入切换账号页面 id(同步UI)
    String EVENT_ENTER_ACCOUNT_CHANGE = "进入切换账号";
    //制作短视频 id(同步UI)
    String EVENT_MAKE_SHORT_VIDEO = "制作短视频";
    //进入粉丝列表 id(同步UI)
    String EVENT_ENTER_FANS_LIST = "进入粉丝列表";
    //进入关注列表 id(同步UI)
    String EVENT_ENTER_FOCUS_LIST = "进入关注列表";

    //hqh5跳app
    String EVENT_HQH5_SKIP ="H5唤起app";


    /**
     * mintwatch公用事件统计
     */
    //进入回看播放页
    String EVENT_ENTER_PALYBACK_PAGE = "进入回看播放页";
    //进入短视频播放页面
    String EVENT_ENTER_SHORTVIDEO_PAGE = "进入短视频播放页面";
    //进入个人中心
    String EVENT_ENTER_PERSONAL_CENTER = "进入个人中心";
    //进入个人空间
    String EVENT_ENTER_PERSONAL_ZONE = "进入个人空间";
    //进入发红包页面
    String EVENT_ENTER_REDPACKET_PAGE = "进入发红包页面";
    //查看红包说明页
    String EVENT_VIEW_RED_PACKET = "查看红包说明页";
    //抢红包
    String EVENT_RUSH_REDPACKET = "抢红包";
    //抢分享红包
    String EVENT_RUSH_SHARE_REDPACKET = "抢分享红包";
    //搜索
    String EVENT_SEARCH = "搜索";
    //用户属性
    String EVENT_USER_ATTRIBUTE = "用户属性";
    //从正在直播模块进入直播间
    String EVENT_LIVING_TO_ROOM = "从正在直播模块进入直播间";
    //从动态进入个人主页
    String EVENT_DYC_TO_PAGE = "从动态进入个人主页";
    //从动态进入回放播放页
    String EVENT_DYC_TO_REPLAY = "从动态进入回放播放页";
    //从动态进入短视频播放页
    String EVENT_DYC_TO_SHORT = "从动态进入短视频播放页";
    //用户聊天
    String EVENT_USER_CHAT = "用户聊天";
    //送礼物
    String EVENT_GIVE_GIFTS = "送礼物";
    //弹出流量提示窗
    String EVENT_POPUP_TOAST = "直播间弹出流量提示窗";
    //道具
    String EVENT_GUARD = "道具";
    //互动任务
    String EVENT_INTERACT_TASK = "互动任务";
    //查看用户特权
    String EVENT_LOOK_USER_PRIVILEGE = "查看用户特权";
    //截屏
    String EVENT_SCREEN_SHOT = "截屏";
    //查看消息
    String EVENT_VIEW_MESSAGE = "查看消息";
    //查看手气
    String EVENT_VIEW_LUCK = "查看手气";
    //分享
    String EVENT_SHARE = "分享";
    //唤起用户主页
    String EVENT_CALL_USER_PAGE = "唤起用户主页";
    //唤起资料卡
    String EVENT_CALL_DATA_CARD = "唤起资料卡";

}
