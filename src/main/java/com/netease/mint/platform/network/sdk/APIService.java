package com.netease.mint.platform.network.sdk;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.HashMap;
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

/**
 * Retrofit builds the implementation of this interface. Each method only returns a Call; nothing
 * is sent until execute() or enqueue(), and a Call runs once, so a retry needs clone(). Map values
 * must not be null, or Retrofit throws when the request is built. The report methods return
 * BaseBean while the rest return CommonBean, so changing a return type also changes how the
 * response body is parsed.
 */
public interface APIService {

    /**
     * Paths are kept as constants because annotation values must be compile-time constants, and
     * several of these are shared by more than one method.
     */
    String HOMEHOTLIST = "/api/home/hot";
    /**
     * All four upLoadFile overloads post to this one path. The server sees the same endpoint
     * whichever overload is called; only the multipart parts differ.
     */
    String UPLOAD_FILE = "/api/common/upload";
    /**
     * Follow and unfollow share this path and differ only by HTTP method. The POST sends its
     * params as a form body, while the DELETE carries them as query parameters because it has no
     * form body.
     */
    String FOCUS = "/api/follow";
    String GET_LIVE_ROOM_VIDEO = "/api/liveroom/{roomId}/video";
    String ENTER_LIVE_ROOM = "/api/liveroom/{roomId}/enter";
    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it under the
     * base URL's path. A leading slash would resolve it against the host root and drop any path on
     * the base URL.
     */
    String USER_INFO_V3 = "api/user/v3/{userId}/info";
    /**
     * Shared by two getAnchorLocation overloads. One takes a Map of Double values that are turned
     * into text; the other takes lat and lng already as strings.
     */
    String ANCHOR_LOCATION = "/api/common/reverseLocation";

    // 首页
    @GET(HOMEHOTLIST)
    Call<CommonBean> getHomeHotList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 上传文件
    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@Part("type") RequestBody type, @Part MultipartBody.Part file);

    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@Part List<MultipartBody.Part> file);

    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@QueryMap Map<String, String> params, @Part("type") RequestBody type, @Part MultipartBody.Part file);

    @Multipart
    @POST(UPLOAD_FILE)
    Call<CommonBean> upLoadFile(@QueryMap Map<String, String> params, @Part MultipartBody.Part file);

    // ---------------video----------------

    // 获取直播流
    @GET(GET_LIVE_ROOM_VIDEO)
    Call<CommonBean> getLiveRoomVideo(@Path("roomId") String roomId, @QueryMap Map<String, String> params);

    // ---------------loginSever----------------

    @GET("/api/user/appLoginUserInfo")
    Call<CommonBean> getLoginUserInfo(@QueryMap Map<String, String> params);

    /**
     * Values are Object and are sent in their string form. A key here that matches another query
     * parameter produces a repeated parameter, not a replacement.
     */
    @GET("/api/login/accessToken")
    Call<CommonBean> getYXGuestInfo(@QueryMap Map<String, Object> params);

    // 刷新网易云信token
    @FormUrlEncoded
    @POST("/api/login/refreshYxToken")
    Call<CommonBean> refreshYxToken(@FieldMap Map<String, String> params);

    // ---------------liveRoom----------------

    /**
     * 获取活动列表
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/liveroom/activity/list")
    Call<CommonBean> getActivityList(@QueryMap Map<String, String> params);

    /**
     * roomId is sent as a query parameter alongside the map. If the map also holds "roomId", both
     * values are sent.
     */
    @GET("/api/liveroom/newsSdk/functionList")
    Call<CommonBean> getFunctionList(@Query("roomId") int roomId, @QueryMap HashMap<String, String> map);

    @GET("/api/rank/liveroom/rankList")
    Call<CommonBean> getLiveRoomContributionInfo(@QueryMap Map<String, String> params);

    /**
     * 获取房间信息
     *
     * @param roomId 房间id
     * @param params 请求参数
     * @return
     */
    @GET("/api/liveroom/user/getRoomInfo")
    Call<CommonBean> getLiveRoomInfo(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 获取房间用户列表
     *
     * @param roomId 房间id
     * @param params 请求参数
     * @return
     */
    @GET("/api/liveroom/user/userList")
    Call<CommonBean> getLiveRoomUserList(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 进入房间
     *
     * @param roomId 房间id
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/user/enter")
    Call<CommonBean> enterLiveRoom(@Field("roomId") String roomId, @FieldMap Map<String, String> params);

    /**
     * 退出房间
     *
     * @param roomId 房间id
     * @param params 请求参数
     * @return
     */
    @DELETE("/api/liveroom/user/exit")
    Call<CommonBean> liveRoomUserExit(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 获取主播地理位置
     *
     * @param params 请求参数
     * @return
     */
    @GET(ANCHOR_LOCATION)
    Call<CommonBean> getAnchorLocation(@QueryMap Map<String, Double> params);

    /**
     * 获取主播地理位置
     *
     * @param lat 坐标
     * @param lng 坐标
     * @return
     */
    @GET(ANCHOR_LOCATION)
    Call<CommonBean> getAnchorLocation(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * 用户发送弹幕
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/chat/roomChat")
    Call<CommonBean> roomChat(@FieldMap Map<String, Object> params, @FieldMap Map<String, String> matchMap);

    /**
     * 获取余额
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/user/getBalance")
    Call<CommonBean> getBalance(@QueryMap Map<String, String> params);

    /**
     * 获取礼物列表
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/gift/giftList")
    Call<CommonBean> getGiftList(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 获取新版礼物列表
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/gift/v2/giftList")
    Call<CommonBean> getV2GiftList(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 发送一个礼物
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/gift/sendGift")
    Call<CommonBean> sendGift(@FieldMap Map<String, String> params);

    /**
     * 用户举报
     *
     * @param reportRoleType 举报类型
     * @param userId         被举报用户id
     * @param params         请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/reportUser")
    Call<CommonBean> reportUser(@Field("type") String reportRoleType, @Field("targetUserId") String userId, @FieldMap Map<String, String> params);

    /**
     * 红包列表
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/packet/packetInfoList")
    Call<CommonBean> redPacketInfoList(@QueryMap Map<String, String> params);

    /**
     * 发红包
     *
     * @param roomId 房间id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/packet/send")
    Call<CommonBean> redPacketSend(@Field("roomId") int roomId, @Field("packetInfoId") String packetInfoId, @FieldMap Map<String, String> params);

    /**
     * 抢红包
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/packet/click")
    Call<CommonBean> rushRedPacket(@FieldMap Map<String, String> params);

    /**
     * 红包排行榜
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/packet/rank")
    Call<CommonBean> getRedPacketRank(@QueryMap Map<String, String> params);

    /**
     * 获取背包列表
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/package/packageList")
    Call<CommonBean> getPackageList(@QueryMap Map<String, String> params);

    /**
     * 主播心跳
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/heartbeat")
    Call<CommonBean> heartbeatLiveRoom(@FieldMap Map<String, String> params);

    /**
     * 申请开启直播
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/setLive")
    Call<CommonBean> setLiveRoom(@FieldMap Map<String, String> params);

    /**
     * 重连房间
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/reconnect")
    Call<CommonBean> reconnectLiveRoom(@FieldMap Map<String, String> params);

    /**
     * 预览房间
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/liveroom/anchor/preview")
    Call<CommonBean> previewLiveRoom(@QueryMap Map<String, String> params);

    /**
     * 开启直播
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/anchor/start")
    Call<CommonBean> startLiveRoom(@FieldMap Map<String, String> params);

    /**
     * 结束直播
     *
     * @param params 请求参数
     * @return
     */
    @DELETE("/api/liveroom/anchor/stop")
    Call<CommonBean> leaveLiveRoom(@QueryMap Map<String, String> params);

    /**
     * 平台信息采集接口-服务端打点-静态页面进直播,直播开始的统计信息
     *
     * @param params 请求参数
     * @return
     */
    @GET("/live/load")
    Call<BaseBean> reportLiveLoadInfo(@Query("param") String params);

    /**
     * 平台信息采集接口-服务端打点-直播失败的统计信息
     *
     * @param params 请求参数
     * @return
     */
    @GET("/live/fail")
    Call<BaseBean> reportLiveFailInfo(@Query("param") String params);

    /**
     * 平台信息采集接口-服务端打点-直播时卡顿信息
     *
     * @param params 请求参数
     * @return
     */
    @GET("/live/kartun")
    Call<BaseBean> reportLiveKartun(@Query("param") String params);

    /**
     * 平台信息采集接口-服务端打点-静态页面进回放,请求回放成功的统计信息
     *
     * @param params 请求参数
     * @return
     */
    @GET("/record/load")
    Call<BaseBean> reportVideoLoadInfo(@Query("param") String params);

    /**
     * 平台信息采集接口-服务端打点-回放失败的统计信息
     *
     * @param params 请求参数
     * @return
     */
    @GET("/record/fail")
    Call<BaseBean> reportVideoFailInfo(@Query("param") String params);

    /**
     * 平台信息采集接口-服务端打点-回放时卡顿信息
     *
     * @param params 请求参数
     * @return
     */
    @GET("/record/kartun")
    Call<BaseBean> reportVideoKartun(@Query("param") String params);

    /**
     * 取消PK匹配
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/pk/matchCancel")
    Call<CommonBean> matchPKCancel(@FieldMap Map<String, String> params);

    /**
     * 主播认证
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/anchor/auth")
    Call<CommonBean> anchorCertifications(@FieldMap Map<String, String> params);

    /**
     * 关注主播
     */
    @FormUrlEncoded
    @POST(FOCUS)
    Call<CommonBean> focus(@FieldMap Map<String, String> params);

    /**
     * 取消关注主播
     */
    @DELETE(FOCUS)
    Call<CommonBean> cancelFocus(@QueryMap Map<String, String> params);

    /**
     * 用户心跳
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/api/liveroom/user/heartbeat")
    Call<CommonBean> liveRoomUserBeatHeart(@Field("roomId") String roomId, @FieldMap Map<String, String> params);

    /**
     * 奖励红包关闭
     *
     * @param roomId 房间id
     * @param params 请求参数
     * @return
     */
    @POST("/api/rewardPackage/close")
    Call<CommonBean> postRewardPackageClose(@Query("roomId") int roomId, @QueryMap Map<String, String> params);

    /**
     * 奖励红包领取
     *
     * @param roomId 房间id
     * @param params 请求参数
     * @return
     */
    @POST("/api/rewardPackage/receive")
    Call<CommonBean> postRewardPackageReceive(@Query("roomId") int roomId, @QueryMap Map<String, String> params);

    /**
     * 直播分享
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/share/live/sendMsg")
    Call<CommonBean> sendShareMsg(@Query("roomId") int roomId, @QueryMap Map<String, String> params);

    /**
     * HQ直播分享
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/hq/share")
    Call<CommonBean> shareHQLive(@Query("roomId") int roomId, @QueryMap Map<String, String> params);

    /**
     * 直播分享
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/share/live")
    Call<CommonBean> shareLive(@Query("roomId") int roomId , @Query("shareType") int shareType , @QueryMap Map<String, String> params);

    /**
     * 图片分享
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/share/image/sendMsg")
    Call<CommonBean> sendShareImageMsg(@Query("roomId") int roomId, @QueryMap Map<String, String> params);

    /**
     * 视频分享
     *
     * @param params 请求参数
     * @return
     */
    @GET("/api/video/share")
    Call<CommonBean> shareVideo(@Query("videoId") String videoId, @QueryMap Map<String, String> params);

}
