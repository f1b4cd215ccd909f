/*
 * Issues the same short-video requests as AppShortVideoService, for the case where the Mint
 * channel check is false. It builds each Call from ShortVideoAPIService with the common map from
 * getMapData(), but extends the BaseRequestService from the platform's sdk package. Most methods
 * go through doRequestWithoutToast. shortVideoReward, both topic list requests and videoShare use
 * doRequest instead. getShortVideoInfo adds the position parameter, wraps the callback and returns
 * its Call, as in the app version.
 */
package com.netease.mint.shortvideo.player.network;

import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.sdk.BaseRequestService;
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

public class SdkShortVideoService extends BaseRequestService implements IShortVideoRequest {

    /**
     * Query key for fromWherePosition inside the common parameter map; it is the same key
     * AppShortVideoService uses.
     */
    private static final String KEY_POSITION = "position";

    @Override
    public void videoPlay(String videoId, IJsonObjectParse<ShortVideo> parse) {
        // Uses doRequestWithoutToast rather than doRequest, with the same arguments: the Call, the
        // caller's callback and the bean class matching the callback's type.
        doRequestWithoutToast(getAPIService(ShortVideoAPIService.class).videoPlay(videoId, getMapData()), parse, ShortVideo.class);
    }

    @Override
    public void deleteComment(long id, IJsonObjectParse<SimpleComment> parse) {
        doRequestWithoutToast(getAPIService(ShortVideoAPIService.class).deleteComment(id, getMapData()), parse, SimpleComment.class);
    }

    @Override
    public void getCommentList(String videoId, String cursor, IJsonObjectParse<ExtendCommentList> parse) {
        doRequestWithoutToast(getAPIService(ShortVideoAPIService.class).getCommentList(videoId, cursor, getMapData()), parse, ExtendCommentList.class);
    }

    @Override
    public void addComment(String videoId, String content, long parentId, IJsonObjectParse<ExtendComment> parse) {
        doRequestWithoutToast(getAPIService(ShortVideoAPIService.class).addComment(videoId, content, parentId, getMapData()), parse, ExtendComment.class);
    }

    @Override
    public void shortVideoReward(String videoId, IJsonObjectParse<ShortVideoRewardBean> parse) {
        // One of four methods in this class that use doRequest instead of doRequestWithoutToast;
        // the others are the two topic list requests and videoShare.
        doRequest(getAPIService(ShortVideoAPIService.class).reward(videoId, getMapData()), parse, ShortVideoRewardBean.class);
    }

    @Override
    public void videoLike(String videoId, boolean isCancel, IJsonObjectParse<ShortVideoItem> parse) {
        doRequestWithoutToast(getAPIService(ShortVideoAPIService.class).videoLike(videoId, isCancel, getMapData()), parse, ShortVideoItem.class);
    }

    @Override
    public Call<CommonBean> getShortVideoInfo(String videoId, int fromWherePosition, final IJsonObjectParse<ShortVideoItem> parse) {
        HashMap<String, String> params = getMapData();
        // A null map from getMapData() skips the position and is passed on unchanged; otherwise
        // e.g. fromWherePosition 0 adds position=0.
        if(params!=null){
            params.put(KEY_POSITION, String.valueOf(fromWherePosition));
        }

        Call<CommonBean> result = getAPIService(ShortVideoAPIService.class).getShortVideoInfo(videoId, params);

        // Forwards parseObject and onError to the caller's parse with the same arguments; parse
        // must be final to be captured here.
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

        // The info request goes through doRequestWithoutToast. The Call returned below is this
        // same instance, giving the caller a handle such as Retrofit's cancel().
        doRequestWithoutToast(result, iJsonObjectParse,ShortVideoItem.class);

        return result;
    }

    @Override
    public void funComment(long id, boolean cancel, IJsonObjectParse<SimpleComment> parse) {
        doRequestWithoutToast(getAPIService(ShortVideoAPIService.class).funComment(id, cancel, getMapData()), parse, SimpleComment.class);
    }

    @Override
    public void deletePersonalShortVideo(String videoId, IJsonObjectParse<ShortVideo> parse) {
        doRequestWithoutToast(getAPIService(ShortVideoAPIService.class).deleteShortVideo(videoId, getMapData()), parse, ShortVideo.class);
    }

    @Override
    public void getShortVideoListInTopic4FirstPage(String topicId, String videoId, int size, IJsonObjectParse<ShortVideoListInTopicBean> parse) {
        // The topic list requests use doRequest even in this class, unlike the comment, like, play
        // and delete calls.
        doRequest(getAPIService(ShortVideoAPIService.class).getShortVideoListInTopic4FirstPage(getMapData(), topicId, videoId, size), parse, ShortVideoListInTopicBean.class);
    }

    @Override
    public void getShortVideoListInTopic4NextPage(String topicId, String cursor, int size, boolean isNext, IJsonObjectParse<ShortVideoListInTopicBean> parse) {
        // isNext true becomes optType 0 and false becomes 1; only the number reaches
        // ShortVideoAPIService.
        int optType = isNext ? 0 : 1;
        doRequest(getAPIService(ShortVideoAPIService.class).getShortVideoListInTopic4NextPage(getMapData(), topicId, cursor, size, optType), parse, ShortVideoListInTopicBean.class);
    }

    @Override
    public void videoShare(String videoId, IJsonObjectParse<ShareInfoPackBean> parse) {
        doRequest(getAPIService(ShortVideoAPIService.class).videoShare(videoId, getMapData()), parse, ShareInfoPackBean.class);
    }

}
