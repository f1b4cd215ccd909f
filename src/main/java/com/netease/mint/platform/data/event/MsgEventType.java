package com.netease.mint.platform.data.event;

import java.io.Serializable;

/**
 * 业务消息通知的具体类型
 *
 */
public enum MsgEventType implements Serializable {
    /**
     * Java serializes enum constants by name, so renaming one breaks stored values; reordering
     * changes only ordinal() results.
     */
    USE_REBIRTH,
    HASTASK_CHANGACTIVITY_LOCATION, //根据任务信息，自动播放动画
    GET_AUDIENCELIVEROOMINFO, //获取直播间礼物任务信息，玩家当前的用户信息，主播信息
    NET_NO_AVAILABLE,   //无网络
    MOBILE_NET_STOP_PULL_LIVE_STREAM,   //移动网络纯视频不拉流
    MOBILE_NET_START_PULL_LIVE_STREAM,  //移动网络纯视频拉流
    /**
     * Kept apart from the live-room pair above, so handlers for one pair never fire for the other.
     */
    SHORTVIDEO_MOBILE_NET_STOP_PULL_LIVE_STREAM,   //视频移动网络纯视频不拉流
    SHORTVIDEO_MOBILE_NET_START_PULL_LIVE_STREAM,  //视频移动网络纯视频拉流
    AUDIENCE_FORBID,    //观察者被禁言
    ANCHOR_ENTER_CONFLICT_LIVE_ROOM,//主播加入需要关闭的直播间
    LIVE_ROOM_NETWORK_CHANGE,//观众端是否是wifi
    AUDIENCE_ENTER_ANCHOR_AVATAR,  //观察者点击进入直播间
    LIVE_EXCHANGE_YX_LOGIN_INFO,   //拉取网易云信登录信息
    LIVE_ROOM_YX_LOGIN_SUCCESS, //网易云信登录成功
    LIVE_ROOM_YX_LOGIN_FAIL,    //网易云信登录失败
    ANCHOR_CLOSE_LIVE_ROOM,   //关闭直播间
    SEND_GIFT,  //发送礼物
    MSG_CHAT,   //聊天消息
    ANCHOR_ENTER_ROOM_INFO,  //主播开始直播推流信息
    MINT_EVENT_TEST,    //测试事件
    APP_INVOKER_RECHARGE_NOTIFY,//充值成功网页或native通知

    APP_INVOKER_SHARE_NOTIFY,//分享成功网页或native通知
    APP_INVOKER_SHARE_BEGIN_NOTIFY,//分享开始网页或native通知
    APP_INVOKER_SHARE_WEIBO_NOTIFY,
    PREVIEW_SHARE,//直播前分享
    PREVIEW_UPDATE_COVER,  //直播前更换封面
    HAS_UNREAD_MSG,//系统消息

    VIDEO_RELEASE_END,//结束发布成功的页面

    LIVE_HOME,//直播主页标签
    LIVE_STREAMING_START,//开启直播

    /**
     * Distinct from ANCHOR_CLOSE_LIVE_ROOM despite the matching description; handlers must check
     * the exact constant.
     */
    LIVE_STREAMING_END,//关闭直播间

    LIVE_VIDEO_PAUSE,//直播间停止推流(暂停播放)
    SHORTVIDEO_LIVE_VIDEO_PAUSE,//短视频暂停播放
    SHORTVIDEO_SYSTEM_MESSAGE_COMEFROM,//短视频系统消息获取类型
    LIVE_VIDEO_START,//直播间播放流
    SHORTVIDEO_LIVE_VIDEO_START,//短视频播放
    LIVE_LAND,//直播间横屏
    LIVE_PORTRAIT,//直播间竖屏
    STREAM_SHAREING,//开始分享视频
    STREAM_RESUME,//停止分享视频恢复播放
    STILL_PUSHSTREAM,//仍然分享视频

    SNAP_SHOT,//截屏视频显示

    FINISH_WEB,//H5后退按钮
    BIND_PHONE_NUMBER_SUCCESS,//绑定手机成功
    BIND_PHONE_NUMBER_FAIL,//绑定手机失败
    LOGIN_SUCCESS,//本次登入成功
    LOGIN_FAILED,//本次登入失败
    PK_CANCEL_MATCH,
    PK_REFRESH_DATA,
    PK_START_MATCH,
    /**
     * Separate from LIVE_ROOM_YX_LOGIN_SUCCESS and LIVE_ROOM_YX_LOGIN_FAIL above, so a listener
     * for one pair never sees the other.
     */
    YX_LOGIN_SUCCESS, //网易云信登录成功
    YX_LOGIN_FAILED, //网易云信登录失败
    USER_TOKEN_OVERTIME, //用户token失效
    SHORTPLAY_FINISH,   //视频播放结束
    NON_WIFI_START_LIVE_VIDEO, //非wifi提示用户是否开启直播
    HQ_REFUSH_DATA_RESULT,
    HQ_REFUSH_ENTERDATA_ENDLIVE,
    HQ_REFUSH_ENTERDATA_LIVESTART,
    HQ_HOME_START_ENTRANCE_BANNER,
    HQ_HOME_START_ENTRANCE_ANIMATION,
    HQ_UPDATE_RESURGENSCE_NUM,
    SHORT_VEDIO_UPDATE_TOPIC_ICON,
    BEAUTY_CAMERA_CLOSE,
    SHORT_VIDEO_UPLOAD_PROGRESS, //短视频上传进度
    SHORT_VIDEO_PUBLISH_SUCCESS, //短视频发布成功
    SHORT_VIDEO_PUBLISH_FAIL, //短视频发布失败
    SHORT_VIDEO_NEED_RE_UPLOAD, //短视频需要重传
    START_TOPIC_SEARCH_ACTIVITY,
    UPDATE_SELECTED_TOPIC,
    CLOSE_RN_TOPIC_SEARCH, //关闭topic搜索
    REFRESH_LIST,
    SHOW_CHAT_GUIDE, //显示聊天引导
    SHOW_GIFT_GUIDE  //显示赠送礼物引导
}
