/*
 * Single entry point for short-video requests: each static method forwards its arguments unchanged
 * to one shared IShortVideoRequest. That instance is created on the first call, as
 * AppShortVideoService when ShortVideoHelper.isMintChannel() is true and SdkShortVideoService
 * otherwise, and is then reused. Callers never choose the implementation themselves.
 * getShortVideoInfo is the only method that returns anything: the Call from the chosen service.
 */
package com.netease.mint.shortvideo.player.network;

import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendCommentList;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ShortVideoRewardBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoListInTopicBean;

import retrofit2.Call;

/**
 * 短视屏模块网络请求
 */

public class ShortVideoRequestUtil {

    /**
     * Cached implementation; it is null until the first request, then set once and never reset by
     * this class.
     */
    private static IShortVideoRequest mShortVideoRequest = null;

    /**
     * The channel is checked only while the field is null, so a later change in isMintChannel()
     * does not switch implementations. E.g. if the first call sees true, every later call uses
     * AppShortVideoService.
     */
    private static IShortVideoRequest getShortVideoRequest() {
        if (mShortVideoRequest == null) {
            if (ShortVideoHelper.isMintChannel()) {
                mShortVideoRequest = new AppShortVideoService();
            } else {
                mShortVideoRequest = new SdkShortVideoService();
            }
        }
        return mShortVideoRequest;
    }

    //短视频播放
    public static void videoPlay(String videoId, IJsonObjectParse<ShortVideo> parse) {
        // Each forwarding method calls getShortVideoRequest() first, so any of them may be the one
        // that creates the instance.
        getShortVideoRequest().videoPlay(videoId, parse);
    }

    //删除评论
    public static void deleteComment(long id, IJsonObjectParse<SimpleComment> parse) {
        getShortVideoRequest().deleteComment(id, parse);
    }

    //获取评论列表
    public static void getCommentList(String videoId, String cursor, IJsonObjectParse<ExtendCommentList> parse) {
        getShortVideoRequest().getCommentList(videoId, cursor, parse);
    }

    //添加评论
    public static void addComment(String videoId, String content, long parentId, IJsonObjectParse<ExtendComment> parse) {
        getShortVideoRequest().addComment(videoId, content, parentId, parse);
    }

    //短视频打赏
    public static void shortVideoReward(String videoId, IJsonObjectParse<ShortVideoRewardBean> parse) {
        getShortVideoRequest().shortVideoReward(videoId, parse);
    }

    //用户点赞短视频
    public static void videoLike(String videoId, boolean isCancel, IJsonObjectParse<ShortVideoItem> parse) {
        getShortVideoRequest().videoLike(videoId, isCancel, parse);
    }

    //获取短视频详情数据
    public static Call<CommonBean> getShortVideoInfo(String videoId, int fromWherePosition, IJsonObjectParse<ShortVideoItem> parse) {
        // Passes back the Call created by the chosen service, which is the same instance that
        // service handed to its request method.
        return getShortVideoRequest().getShortVideoInfo(videoId, fromWherePosition, parse);
    }

    //点赞评论
    public static void funComment(long id, boolean cancel, IJsonObjectParse<SimpleComment> parse) {
        getShortVideoRequest().funComment(id, cancel, parse);
    }

    //删除已发表的视频
    public static void deletePersonalShortVideo(String videoId, IJsonObjectParse<ShortVideo> parse) {
        getShortVideoRequest().deletePersonalShortVideo(videoId, parse);
    }

    //获取主题主页下短视频列表(第一页)
    public static void getShortVideoListInTopic4FirstPage(String topicId, String videoId, int size, IJsonObjectParse<ShortVideoListInTopicBean> parse) {
        getShortVideoRequest().getShortVideoListInTopic4FirstPage(topicId, videoId, size, parse);
    }

    //获取主题主页下短视频列表（非第一页）
    public static void getShortVideoListInTopic4NextPage(String topicId, String cursor, int size, boolean isNext, IJsonObjectParse<ShortVideoListInTopicBean> parse) {
        // isNext stays a boolean here; each service turns it into optType 0 or 1.
        getShortVideoRequest().getShortVideoListInTopic4NextPage(topicId, cursor, size, isNext, parse);
    }

    //分享短视频
    public static void videoShare(String videoId, IJsonObjectParse<ShareInfoPackBean> iJsonObjectParse) {
        getShortVideoRequest().videoShare(videoId, iJsonObjectParse);
    }
}
