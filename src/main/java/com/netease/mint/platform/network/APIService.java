/*
 * Declares the Retrofit endpoint contract for the live-streaming backend. It covers the home feed,
 * live-room entry and exit, anchor start, stop and heartbeats, gifts, follows, red packets, PK
 * matching, tasks, short videos, file uploads and playback reports. Retrofit builds a proxy from
 * this interface, so calling a method only creates a Call, and nothing is sent until the caller
 * executes or enqueues it. Most methods also take a Map of shared parameters, which goes into the
 * query string or form body after the named arguments. Responses are turned into CommonBean,
 * BaseBean or a typed BlankResponse by the converter the Retrofit instance is built with.
 */
package com.netease.mint.platform.network;

import com.netease.mint.net.entity.BlankResponse;
import com.netease.mint.platform.data.bean.anchor.AnchorAuditStateBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface APIService {

    // 图片文件上传
    String UPLOAD_FILE = "/api/common/upload";

    // 获取首页直播间列表
    String HOMEHOTLIST = "/api/home/v2/hot";

    // 进入直播间
    String ENTER_LIVE_ROOM = "/api/liveroom/{roomId}/enter";

    // 获取主播当前的位置信息
    String ANCHOR_LOCATION = "/api/common/reverseLocation";

    // 关注
    String FOCUS = "/api/follow";

    // 获取直播间视频
    String GET_LIVE_ROOM_VIDEO = "/api/liveroom/{roomId}/video";

    String USER_INFO_V3 = "api/user/v3/{userId}/info";

    /**
     * Paging goes in the two named query parameters, and the map's entries are appended after them
     * in declaration order. For example, pageNo=2 and pageSize=20 with a map holding k=v produce
     * /api/home/v2/hot?pageNo=2&pageSize=20&k=v. The literal path equals HOMEHOTLIST, so changing
     * the endpoint means editing both places.
     */
    @GET("/api/home/v2/hot")
    Call<CommonBean> getHomeHotList(@Query("pageNo") int pageNo,
                                    @Query("pageSize") int pageSize,
                                    @QueryMap Map<String, String> params);


    /**
     * 举报用户
     *
     * @param type
     * @param targetUserId
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/reportUser")
    Call<CommonBean> reportUser(@Field("type") String type,
                                @Field("targetUserId") String targetUserId,
                                @FieldMap Map<String, String> params);

    /**
     * 主播进行认证
     *
     * @param params 参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/anchor/auth")
    Call<CommonBean> anchorCertifications(@FieldMap Map<String, String> params);

    /**
     * 获取主播认证是否成功
     *
     * @param params
     * @return
     */
    @GET("/api/anchor/v3/getAnchorAuditStatus")
    Call<BlankResponse<AnchorAuditStateBean>> getAnchorAuditStatus(@QueryMap Map<String, String> params);

    /**
     * 请求钻石数量
     *
     * @param params
     * @return
     */
    @GET("/api/user/getBalance")
    Call<CommonBean> getBalance(@QueryMap Map<String, String> params);

    /**
     * 主播开播状态检查
     *
     * @param params
     * @return
     */
    @GET("/api/liveroom/anchor/isLiving")
    Call<CommonBean> anchorIsLiving(@QueryMap Map<String, String> params);

    /**
     * 预览直播
     *
     * @param params
     * @return
     */
    @GET("/api/liveroom/anchor/preview")
    Call<CommonBean> previewLiveRoom(@QueryMap Map<String, String> params);

    /**
     * setLiveRoom开播
     *
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/setLive")
    Call<CommonBean> setLiveRoom(@FieldMap Map<String, String> fields);

    /**
     * 发起直播
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/start")
    Call<CommonBean> startLiveRoom(@FieldMap Map<String, String> params);

    /**
     * 重连直播间
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/reconnect")
    Call<CommonBean> reconnectLiveRoom(@FieldMap Map<String, String> params);

    /**
     * 停止直播
     *
     * @param params
     * @return
     */
    @DELETE("/api/liveroom/anchor/stop")
    Call<CommonBean> leaveLiveRoom(@QueryMap Map<String, String> params);

    /**
     * 心跳包
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/heartbeat")
    Call<CommonBean> heartbeatLiveRoom(@FieldMap Map<String, String> params);


    /**
     * 获取礼物列表
     *
     * @param roomId
     * @param params
     * @return
     */
    @GET("/api/gift/giftList")
    Call<CommonBean> getGiftList(@Query("roomId") String roomId,
                                 @QueryMap Map<String, String> params);

    /**
     * 获取礼物列表, 指定接受礼物人
     *
     * @param toUserId
     * @param params
     * @return
     */
    @GET("/api/gift/singleGiftList")
    Call<CommonBean> getChatGiftList(@Query("toUserId") String toUserId,
                                     @QueryMap Map<String, String> params);

    /**
     * 赠送礼物
     *
     * @param field
     * @return
     */
    @FormUrlEncoded
    @POST("/api/gift/sendGift")
    Call<CommonBean> sendGift(@FieldMap Map<String, String> field);

    /**
     * 查询直播间直播时间
     *
     * @param roomId
     * @param params
     * @return
     */
    @GET("/api/liveroom/liveTime")
    Call<CommonBean> getLiveRoomTime(@Query("roomId") long roomId,
                                     @QueryMap Map<String, String> params);

    /**
     * 请求直播间信息
     *
     * @param roomId
     * @param params
     * @return
     */
    @GET("/api/liveroom/user/getRoomInfo")
    Call<CommonBean> getLiveRoomInfo(@Query("roomId") String roomId,
                                     @QueryMap Map<String, String> params);

    /**
     * 获取直播间用户列表
     *
     * @param roomId
     * @param parmas
     * @return
     */
    @GET("/api/liveroom/user/userList")
    Call<CommonBean> getLiveRoomUserList(@Query("roomId") String roomId,
                                         @QueryMap Map<String, String> parmas);

    /**
     * 获取直播间视频
     *
     * @param roomId
     * @param params
     * @return
     */
    @GET("/api/liveroom/{roomId}/video")
    Call<CommonBean> getLiveRoomVideo(@Path("roomId") String roomId,
                                      @QueryMap Map<String, String> params);

    /**
     * 用户进入直播间
     *
     * @param roomId
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/user/enter")
    Call<CommonBean> enterLiveRoom(@Field("roomId") String roomId,
                                   @FieldMap Map<String, String> fields);

    /**
     * 用户退出房间
     *
     * @param roomId
     * @param params
     * @return
     */
    @DELETE("/api/liveroom/user/exit")
    Call<CommonBean> liveRoomUserExit(@Query("roomId") String roomId,
                                      @QueryMap Map<String, String> params);

    /**
     * 直播间用户心跳
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/user/heartbeat")
    Call<CommonBean> liveRoomUserBeatHeart(@FieldMap Map<String, String> params);

    /**
     * 客户端上传日志时，向服务器请求token
     *
     * @param params
     * @param fileName
     * @return
     */
    @GET("/api/upload/nos/tokenForFile")
    Call<CommonBean> getLog(@QueryMap Map<String, String> params,
                            @Query("fileName") String fileName);

    /**
     * 获取直播间贡献榜信息
     *
     * @param params
     * @return
     */
    @GET("/api/rank/liveroom/rankList")
    Call<CommonBean> getLiveRoomContributionInfo(@QueryMap Map<String, String> params);


    /**
     * 获取房间公告
     *
     * @param params
     * @param from
     * @return
     */
    @POST("/api/liveroom/roomAnnouncement/{get}")
    Call<CommonBean> getRoomAnnouncement(@Path("get") String from,
                                         @QueryMap Map<String, String> params);

    /**
     * 修改房间公告信息
     *
     * @param from
     * @param roomAnnouncement
     * @param params
     * @return
     */
    @POST("/api/liveroom/roomAnnouncement/{update}")
    Call<CommonBean> updateRoomAnnouncement(@Path("update") String from,
                                            @Query("roomAnnouncement") String roomAnnouncement,
                                            @QueryMap Map<String, String> params);

    /**
     * 打开房间公告
     *
     * @param from
     * @param params
     * @return
     */
    @POST("/api/liveroom/roomAnnouncement/{open}")
    Call<CommonBean> openRoomAnnouncement(@Path("open") String from,
                                          @QueryMap Map<String, String> params);


    /**
     * 关闭房间公告
     *
     * @param from
     * @param params
     * @return
     */
    @POST("/api/liveroom/roomAnnouncement/{close}")
    Call<CommonBean> closeRoomAnnouncement(@Path("close") String from,
                                           @QueryMap Map<String, String> params);


    /**
     * 获取当前地址，根据lat和lng
     *
     * @param lat
     * @param lng
     * @return
     */
    @GET("/api/common/reverseLocation")
    Call<CommonBean> getAnchorLocation(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * 获取当前地址，经纬度放在参数表中
     *
     * @param params
     * @return
     */
    @GET("/api/common/reverseLocation")
    Call<CommonBean> getAnchorLocation(@QueryMap Map<String, Double> params);

    /**
     * 获取用户的信息bean
     *
     * @param params
     * @return
     */
    @GET("/api/user/appLoginUserInfo")
    Call<CommonBean> getLoginUserInfo(@QueryMap Map<String, String> params);

    /**
     * 取消关注
     *
     * @param params
     * @return
     */
    @DELETE(FOCUS)
    Call<CommonBean> cancelFocus(@QueryMap Map<String, String> params);


    /**
     * 关注
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/follow")
    Call<CommonBean> focus(@FieldMap Map<String, String> params);

    /**
     * 获取热拉流信息
     *
     * @param params
     * @return
     */
    @GET("/api/liveroom/requestAddr")
    Call<CommonBean> getRoomLink(@Query("yxRoomId") String yxRoomId,
                                 @QueryMap Map<String, String> params);

    /**
     * 分享直播间图片
     *
     * @param roomId  房间号
     * @param params
     * @return
     */
    @GET("/api/share/image/sendMsg")
    Call<CommonBean> sendShareImageMsg(@Query("roomId") int roomId,
                                       @QueryMap Map<String, String> params);

    /**
     * 分享直播间
     *
     * @param roomId  房间号
     * @param params
     * @return
     */
    @GET("/api/share/live/sendMsg")
    Call<CommonBean> sendShareMsg(@Query("roomId") int roomId,
                                  @QueryMap Map<String, String> params);

    /**
     * 主播发起连麦PK邀请
     */
    @FormUrlEncoded
    @POST("/api/pk/match")
    Call<CommonBean> matchPk(@FieldMap Map<String, String> params);

    /**
     * 主播发起取消连麦PK邀请
     */
    @FormUrlEncoded
    @POST("/api/pk/matchCancel")
    Call<CommonBean> matchPKCancel(@FieldMap Map<String, String> params);

    /**
     * 统一登陆
     *
     * @param params
     * @return
     */
    @GET("/api/login/accessToken")
    Call<CommonBean> getYXGuestInfo(@QueryMap Map<String, Object> params);

    /**
     * 获取红包列表
     *
     * @param params
     * @return
     */
    @GET("/api/packet/v2/packetConfig")
    Call<CommonBean> redPacketInfoList(@QueryMap Map<String, String> params);

    /**
     * 发红包
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/packet/v2/send")
    Call<CommonBean> redPacketSend(@FieldMap Map<String, String> params);

    /**
     * 抢红包
     *
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("/api/packet/click")
    Call<CommonBean> rushRedPacket(@FieldMap Map<String, String> fields);

    /**
     * PK结果展示
     *
     * @return
     */
    @GET("/api/pk/getPKInfo")
    Call<CommonBean> getPKInfo(@QueryMap Map<String, String> params);

    /**
     * Both ints are written as decimal text in the query, so roomId=1001 and shareType=2 give
     * /api/share/live?roomId=1001&shareType=2 followed by the map entries. Unlike the sendMsg
     * share calls, which take only roomId, this one also sends shareType.
     */
    @GET("/api/share/live")
    Call<CommonBean> shareLive(@Query("roomId") int roomId, @Query("shareType") int shareType,
                               @QueryMap Map<String, String> query);

    /**
     * 获取活动信息
     *
     * @param query
     * @return
     */
    @GET("/api/liveroom/activity/list")
    Call<CommonBean> getActivityList(@QueryMap Map<String, String> query);

    /**
     * 开启任务
     *
     * @param query
     * @return
     */
    @FormUrlEncoded
    @POST("/api/task/open")
    Call<CommonBean> taskOpen(@FieldMap Map<String, String> query);

    /**
     * 任务列表
     *
     * @param query
     * @return
     */
    @GET("/api/task/taskList")
    Call<CommonBean> taskList(@QueryMap Map<String, String> query);

    /**
     * 点赞
     *
     * @param query
     * @return
     */
    @FormUrlEncoded
    @POST("/api/task/like")
    Call<CommonBean> taskLike(@FieldMap Map<String, String> query);


    /**
     * 获取全部的主题
     *
     * @param params
     * @return
     */
    @GET("/api/video/topicList")
    Call<CommonBean> getTopicList(@QueryMap Map<String, String> params);

    /**
     * 获取主题描述
     *
     * @param params
     * @return
     */
    @GET("/api/video/getTitleDesc")
    Call<CommonBean> getTopicTitelDesc(@QueryMap Map<String, String> params);

    /**
     * 发布
     *
     * @param params
     * @return
     */
    @POST("/api/video/v2/add")
    Call<CommonBean> publishShortVideo(@QueryMap Map<String, String> params);


    /**
     * 普通上传入参包含type区分上传的文件
     *
     * @param params
     * @param file
     * @return
     */
    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@Part("type") RequestBody params,
                                @Part MultipartBody.Part file);

    /**
     * 普通上传入参包含type区分上传的日志文件
     *
     * @param params
     * @param file
     * @return
     */
    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@QueryMap Map<String, String> params,
                                @Part MultipartBody.Part file);

    /**
     * Both maps feed the same form body, objectParams first and then params, with each value
     * converted by toString. A key present in both maps is sent twice rather than overwritten, so
     * callers should keep the key sets apart. For example, objectParams {count=3} and params
     * {roomId=7} give the body count=3&roomId=7.
     */
    @FormUrlEncoded
    @POST("/api/chat/roomChat")
    Call<CommonBean> roomChat(@FieldMap Map<String, Object> objectParams,
                              @FieldMap Map<String, String> params);


    /**
     * 文件上传
     *
     * @param params
     * @param file
     * @return
     */
    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@QueryMap Map<String, String> params,
                                @Part("type") RequestBody apiName,
                                @Part MultipartBody.Part file);

    /**
     * 图片列表上传
     *
     * @param file 图片列表 逐一添加
     * @return
     */
    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@Part List<MultipartBody.Part> file);

    /**
     * pk红包榜返回排行信息
     *
     * @param params
     * @return
     */
    @GET("/api/packet/v2/rank")
    Call<CommonBean> getRedPacketRank(@QueryMap Map<String, String> params);

    /**
     * 直播间悬浮球
     * @param params
     * @return
     */
    @GET("/api/activity/suspensionBall/info")
    Call<CommonBean> getSuspensionBallData(@Query("position") int position,
                                           @QueryMap Map<String, String> params);


    /**
     * 获取背包列表
     * @param params
     * @return
     */
    @GET("/api/package/packageList")
    Call<CommonBean> getPackageList(@QueryMap Map<String, String> params);

    /**
     * 赠送背包礼物
     * @param fields
     * @return
     */
    @FormUrlEncoded
    @POST("/api/package/sendPackage")
    Call<CommonBean> sendPackage(@FieldMap Map<String, String> fields);

    /**
     * 高清直播分享
     * @param params
     * @return
     */
    @GET("/api/hq/share")
    Call<CommonBean> shareHQLive(@Query("roomId") int roomId,@QueryMap Map<String, String> params);

    /**
     * Reports live-playback loading data as one query value named param. The caller packs
     * everything into that string and Retrofit percent-encodes it, so a value like a=1&b=2 arrives
     * as a single parameter, not two. The reply maps to BaseBean rather than CommonBean. The path
     * has no /api prefix and resolves from the host root of the base URL.
     */
    @GET("/live/load")
    Call<BaseBean> reportLiveLoadInfo(@Query("param") String param);

    /**
     * Same single-param report as reportLiveLoadInfo, sent to /live/fail.
     */
    @GET("/live/fail")
    Call<BaseBean> reportLiveFailInfo(@Query("param") String param);

    /**
     * Same reporting shape, for live-stream reconnects.
     */
    @GET("/live/reconnect")
    Call<BaseBean> reportLiveReconnectInfo(@Query("param") String param);

    /**
     * Same reporting shape, on the kartun path of the /live group.
     */
    @GET("/live/kartun")
    Call<BaseBean> reportLiveKartun(@Query("param") String param);


    /**
     * Counterpart of reportLiveLoadInfo under /record instead of /live; the param string is packed
     * and encoded the same way.
     */
    @GET("/record/load")
    Call<BaseBean> reportVideoLoadInfo(@Query("param") String param);

    /**
     * Record-group counterpart of reportLiveFailInfo.
     */
    @GET("/record/fail")
    Call<BaseBean> reportVideoFailInfo(@Query("param") String param);

    /**
     * Record-group counterpart of reportLiveKartun.
     */
    @GET("/record/kartun")
    Call<BaseBean> reportVideoKartun(@Query("param") String param);

    /**
     * Gift list call on the v3 gift path. roomId goes in as a string query parameter ahead of the
     * shared map, the same shape as getGiftList, which reads /api/gift/giftList instead.
     */
    @GET("/api/gift/v3/giftList")
    Call<CommonBean> getV2GiftList(@Query("roomId") String roomId, @QueryMap Map<String, String> params);
}
