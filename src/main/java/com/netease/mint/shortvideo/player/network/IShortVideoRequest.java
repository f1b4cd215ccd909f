package com.netease.mint.shortvideo.player.network;

import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendCommentList;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ShortVideoRewardBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoListInTopicBean;

import retrofit2.Call;

/**
 * Short video network calls. AppShortVideoService and SdkShortVideoService both implement it, and
 * ShortVideoRequestUtil picks one of them by channel. Results come back through the
 * IJsonObjectParse passed in, through parseObject on success and onError with a message and code
 * on failure. Only getShortVideoInfo also returns its Retrofit Call, so that one request can be
 * cancelled.
 */
public interface IShortVideoRequest {

    /**
     * 短视频播放
     * @param videoId
     * @param parse
     */
    void videoPlay(String videoId, IJsonObjectParse<ShortVideo> parse);

    /**
     * 短视频点赞
     * @param videoId
     * @param isCancel
     * @param parse
     */
    void videoLike(String videoId, boolean isCancel, IJsonObjectParse<ShortVideoItem> parse);

    /**
     * 获取短视频列表
     * @param topicId
     * @param videoId
     * @param size
     * @param parse
     */
    void getShortVideoListInTopic4FirstPage(String topicId, String videoId, int size, IJsonObjectParse<ShortVideoListInTopicBean> parse);

    /**
     * 获取短视频列表
     *
     * @param topicId
     * @param cursor
     * @param size
     * @param isNext
     * @param parse
     */
    void getShortVideoListInTopic4NextPage(String topicId, String cursor, int size, boolean isNext, IJsonObjectParse<ShortVideoListInTopicBean> parse);

    /**
     * 获取评论列表
     * @param videoId
     * @param cursor
     * @param parse
     */
    void getCommentList(String videoId, String cursor, IJsonObjectParse<ExtendCommentList> parse);

    /**
     * 发评论
     * @param videoId
     * @param content
     * @param parentId
     * @param parse
     */
    void addComment(String videoId, String content, long parentId, IJsonObjectParse<ExtendComment> parse);

    /**
     * 评论点赞
     * @param id
     * @param cancel
     * @param parse
     */
    void funComment(long id, boolean cancel, IJsonObjectParse<SimpleComment> parse);

    /**
     * 删除评论
     * @param id
     * @param parse
     */
    void deleteComment(long id, IJsonObjectParse<SimpleComment> parse);

    /**
     * 进行打赏
     * @param videoId
     * @param parse
     */
    void shortVideoReward(String videoId, IJsonObjectParse<ShortVideoRewardBean> parse);

    /**
     * 获取短视频信息
     * @param videoId
     * @param fromWherePosition
     * @param parse
     * @return
     */
    Call<CommonBean> getShortVideoInfo(String videoId, int fromWherePosition, IJsonObjectParse<ShortVideoItem> parse);

    /**
     * 删除短视频
     * @param videoId
     * @param parse
     */
    void deletePersonalShortVideo(String videoId, IJsonObjectParse<ShortVideo> parse);

    /**
     * 分享短视频
     * @param videoId
     * @param iJsonObjectParse
     */
    void videoShare(String videoId, IJsonObjectParse<ShareInfoPackBean> iJsonObjectParse);
}
