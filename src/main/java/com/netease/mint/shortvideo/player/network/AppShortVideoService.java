/*
 * Issues the short-video network requests for the app channel. Each method builds a Retrofit Call
 * from ShortVideoAPIService, using its own arguments plus the common parameter map from
 * getMapData(). It hands that Call to the inherited doRequest, together with the caller's
 * IJsonObjectParse callback and the bean class matching that callback's type. getShortVideoInfo
 * alone adds an extra parameter, wraps the callback and returns the Call it started.
 * ShortVideoRequestUtil creates this class when the Mint channel check is true and routes every
 * request through it.
 */
package com.netease.mint.shortvideo.player.network;

import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ExtendCommentList;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.ShortVideoRewardBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoListInTopicBean;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 短视频page 网络请求service
 */

public class AppShortVideoService extends BaseRequestService implements IShortVideoRequest {

    /**
     * Query key under which getShortVideoInfo sends fromWherePosition; it rides in the common
     * parameter map, so the interface method has no position argument.
     */
    private static final String KEY_POSITION = "position";

    @Override
    public void videoPlay(String videoId, IJsonObjectParse<ShortVideo> parse) {
        // The class argument must match the callback's type argument, here ShortVideo, so
        // doRequest is told the type the callback expects.
        doRequest(getAPIService(ShortVideoAPIService.class).videoPlay(videoId, getMapData()), parse, ShortVideo.class);
    }

    @Override
    public void deleteComment(long id, IJsonObjectParse<SimpleComment> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).deleteComment(id, getMapData()), parse, SimpleComment.class);
    }

    @Override
    public void getCommentList(String videoId, String cursor, IJsonObjectParse<ExtendCommentList> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).getCommentList(videoId, cursor, getMapData()), parse, ExtendCommentList.class);
    }

    @Override
    public void addComment(String videoId, String content, long parentId, IJsonObjectParse<ExtendComment> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).addComment(videoId, content, parentId, getMapData()), parse, ExtendComment.class);
    }

    @Override
    public void shortVideoReward(String videoId, IJsonObjectParse<ShortVideoRewardBean> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).reward(videoId, getMapData()), parse, ShortVideoRewardBean.class);
    }

    @Override
    public void videoLike(String videoId, boolean isCancel, IJsonObjectParse<ShortVideoItem> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).videoLike(videoId, isCancel, getMapData()), parse, ShortVideoItem.class);
    }

    @Override
    public Call<CommonBean> getShortVideoInfo(String videoId, int fromWherePosition, final IJsonObjectParse<ShortVideoItem> parse) {

        // The position joins the common parameters in the map from getMapData(); e.g.
        // fromWherePosition 3 adds position=3 to the query.
        HashMap<String, String> params = getMapData();
        // If getMapData() returns null, the position is skipped and the null map is passed on as
        // it is.
        if(params!=null){
            params.put(KEY_POSITION, String.valueOf(fromWherePosition));
        }

        Call<CommonBean> result = getAPIService(ShortVideoAPIService.class).getShortVideoInfo(videoId, params);

        // Relays parseObject and onError to the caller's parse with the same item, message and
        // error code; parse is final so this anonymous class can capture it.
        IJsonObjectParse<ShortVideoItem> iJsonObjectParse = new IJsonObjectParse<ShortVideoItem>() {
            @Override
            public void parseObject(ShortVideoItem shortVideoItem) {
                parse.parseObject(shortVideoItem);
            }

            @Override
            public void onError(String msg, int errorCode) {
                parse.onError(msg, errorCode);
            }
        };

        doRequest(result, iJsonObjectParse,ShortVideoItem.class);

        // Returns the same Call instance handed to doRequest, giving the caller a handle on this
        // request, such as Retrofit's cancel().
        return result;
    }

    @Override
    public void funComment(long id, boolean cancel, IJsonObjectParse<SimpleComment> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).funComment(id, cancel, getMapData()), parse, SimpleComment.class);
    }

    @Override
    public void deletePersonalShortVideo(String videoId, IJsonObjectParse<ShortVideo> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).deleteShortVideo(videoId, getMapData()), parse, ShortVideo.class);
    }

    @Override
    public void getShortVideoListInTopic4FirstPage(String topicId, String videoId, int size, IJsonObjectParse<ShortVideoListInTopicBean> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).getShortVideoListInTopic4FirstPage(getMapData(), topicId, videoId, size), parse, ShortVideoListInTopicBean.class);
    }

    @Override
    public void getShortVideoListInTopic4NextPage(String topicId, String cursor, int size, boolean isNext, IJsonObjectParse<ShortVideoListInTopicBean> parse) {

        // isNext true maps to optType 0 and false to 1; e.g. a false isNext sends optType=1 with
        // the cursor. Only the number reaches the request.
        int optType = isNext ? 0 : 1;

        doRequest(getAPIService(ShortVideoAPIService.class).getShortVideoListInTopic4NextPage(getMapData(), topicId, cursor, size, optType), parse, ShortVideoListInTopicBean.class);
    }

    @Override
    public void videoShare(String videoId, IJsonObjectParse<ShareInfoPackBean> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).videoShare(videoId, getMapData()), parse, ShareInfoPackBean.class);
    }
}
