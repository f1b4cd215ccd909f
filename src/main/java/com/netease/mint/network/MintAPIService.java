/*
 * Declares the app's Retrofit HTTP interface. Retrofit builds an implementation from these
 * annotations, and each method returns an unexecuted Call that the caller runs with execute or
 * enqueue. The reply is deserialized into CommonBean or a dedicated bean type. Most calls also
 * take a caller-supplied map whose entries are added next to the named arguments, as query
 * parameters on GET, DELETE and plain POST, or as form fields on form-encoded POSTs. The string
 * constants hold endpoint paths: some feed the annotations directly, while others repeat a path
 * that is also written as a literal.
 */
package com.netease.mint.network;

import com.netease.mint.data.common.SplashImageUrlBean;
import com.netease.mint.data.common.VersionUpdateInfoBean;
import com.netease.mint.platform.data.bean.bussiness.TestBusinessBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MintAPIService {
    String HOMEBANNERLIST = "/api/home/v2/banner";
    String HOMEFOCUSLIST  = "/api/home/v3/follow";
    String HOMENEWESTLIST = "/api/home/v2/fresh";
    String LIVEROOMLIST = "/api/liveroom/list";
    String SHORTVIDEOBANNERLIST = "/api/video/banner";

    /**
     * Backs deleteShortVideo, which posts its arguments as query parameters instead of a form
     * body.
     */
    String DELETE_SHORT_VIDEO = "/api/video/delete";

    /**
     * Comment add and delete go out as POST with query parameters, while the list call is a GET.
     */
    String COMMENT_ADD = "/api/video/comment/add";
    String COMMENT_DELETE = "/api/video/comment/delete";
    String GET_COMMENT_LIST = "/api/video/comment/list";

    /**
     * USERPAGEINFO repeats the literal path written in getUserPageInfo's annotation, so changing
     * the constant alone does not move that call; SHORT_VIDEO_INFO and SHORT_VIDEO_LIST are used
     * directly.
     */
    String USERPAGEINFO   = "/api/user/userInfo";
    String SHORT_VIDEO_INFO = "/api/video/info";
    String SHORT_VIDEO_LIST = "/api/video/list";

    /**
     * SHORT_VIDEO_FUN backs videoLike, where one path serves both directions and the boolean is
     * sent as the query parameter cancel.
     */
    String SHORT_VIDEO_FUN = "/api/video/fun";
    String SHORT_VIDEO_SHARE = "/api/video/share";
    String VIDEO_PLAY = "/api/video/play";

    String PERSONALUSERINFO = "/api/user/personalUserInfo";

    /**
     * These profile and pay paths are written again as string literals in the matching annotations
     * further down (changeName, changeSex, uploadPhoto, cash, getEarnData and the rest), so a path
     * change must be made in both places to take effect.
     */
    String CHANGENAME     = "/api/user/modifyNick";
    String CHANGESEX      = "/api/user/modifyGender";
    String CHANGESIGNATURE= "/api/user/modifyIntro";
    String CHANGEAVATAR   = "/api/user/modifyAvatar";
    String UPLOADPHOTO    = "/api/anchor/uploadCertificateImage";
    String BINDALIPAY     = "/api/user/bindAlipay";
    String UNBINDALIPAY   = "/api/user/unbindAlipay";
    String MYEARNINGS     = "/api/pay/myEarnings";
    String CASHCODE       = "/api/pay/sendCodeForWithdraw";
    String CASHDATA       = "/api/pay/withdrawPage";
    String CASH           = "/api/pay/withdraw";
    String CASHRECORD     = "/api/pay/withdrawRecords";
    String REPEATCASH     = "/api/pay/repeatWithdraw";

    /**
     * The /video variants mirror the pay paths above. Each pair, such as cash and videoCash or
     * getEarnData and getVideoEarnData, takes identical arguments and differs only in path.
     */
    String VIDEOEARNINGS     = "/api/pay/video/myEarnings";
    String VIDEOCASHCODE       = "/api/pay/video/sendCodeForWithdraw";
    String VIDEOCASHDATA       = "/api/pay/video/withdrawPage";
    String VIDEOCASH           = "/api/pay/video/withdraw";
    String VIDEOCASHRECORD     = "/api/pay/video/withdrawRecords";
    String VIDEOREPEATCASH     = "/api/pay/video/repeatWithdraw";

    /**
     * MSGDETAILLIST and UNREADMSG match the literals in getMsgDetailList and unReadMsg, while
     * homeUnReadMsg uses its own getUnreadNum path.
     */
    String MSGDETAILLIST     = "/api/message/getMsgList";
    String UNREADMSG     = "/api/message/getAllMsgList";
    String IGNOREMSG     = "/api/message/ignoreMsg";

    String USER_INFO_V3 = "api/user/v3/{userId}/info";

    /**
     * The only call here that parses into BaseBean.
     */
    @GET("/api/anchor/isIllegal")
    Call<BaseBean> checkAnchorIsIllegal(@QueryMap Map<String, String> params);

    @GET("/api/user/appLoginUserInfo")
    Call<CommonBean> getLoginUserInfo(@QueryMap Map<String, String> params);

    /**
     * Takes no map, so only the bare path is requested; getRecommendList behaves the same way.
     */
    @GET(LIVEROOMLIST)
    Call<CommonBean> getLiveRoomList();

    /**
     * Shares its path with MintUpdateService.getVersionUpdateInfoOrigin, but this call parses the
     * reply into VersionUpdateInfoBean.
     */
    @GET("/api/download/update")
    Call<VersionUpdateInfoBean> getVersionUpdateInfo(@QueryMap Map<String, String> params);

    @GET("/api/home/startup")
    Call<CommonBean> getFunctionConfigurationInfo(@QueryMap Map<String, String> params);

    @GET(HOMEBANNERLIST)
    Call<CommonBean> getHomeBannerList(@QueryMap Map<String, String> params);

    /**
     * Two overloads hit the same path. This one sends only pageNo and pageSize, which are always
     * present because they are primitives. The next one adds the map's entries as further query
     * parameters.
     */
    @GET(HOMEFOCUSLIST)
    Call<CommonBean> getHomeFocusList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET(HOMEFOCUSLIST)
    Call<CommonBean> getHomeFocusList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                      @QueryMap Map<String, String> params);

    @GET("/api/home/label")
    Call<CommonBean> getHomeLabel(@QueryMap Map<String, String> params);

    @GET("/api/home/interactive")
    Call<CommonBean> getHomeInteractionList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                            @QueryMap Map<String, String> params);

    @GET(HOMENEWESTLIST)
    Call<CommonBean> getHomeNewestList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                       @QueryMap Map<String, String> params);

    @GET("/api/video/recommendList")
    Call<CommonBean> getRecommendList();

    /**
     * Retrofit URL-encodes keyword, and a null keyword is left out of the URL.
     */
    @GET("/api/search/v3/user")
    Call<CommonBean> getSearchUsers(@Query("keyword") String keyword, @Query("pageNo") int pageNo,
                                    @Query("pageSize") int pageSize,
                                    @QueryMap Map<String, String> params);

    @GET(SHORTVIDEOBANNERLIST)
    Call<CommonBean> getShortVideoBannerList(@QueryMap Map<String, String> params);

    /**
     * Paging is by a string cursor rather than a page number, and a null cursor omits the
     * parameter.
     */
    @GET("/api/userTrend/trendList")
    Call<CommonBean> getTrendList(@Query("cursor") String cursor, @Query("pageSize") int pageSize,
                                  @QueryMap Map<String, String> params);

    @GET("/api/roomManager/listManagers")
    Call<CommonBean> getListManagers(@QueryMap Map<String, String> params);

    @GET("/api/replay/getInfo")
    Call<CommonBean> getReplayInfo(@QueryMap Map<String, String> params);

    /**
     * Both overloads share this path but send different keys: this one sends targetUserId as a
     * string, and the next sends targetUserNum as an int.
     */
    @GET("/api/replay/replayList")
    Call<CommonBean> getReplayList(@QueryMap Map<String, String> params, @Query("pageNo") int pageNo,
                                   @Query("pageSize") int pageSize, @Query("targetUserId") String targetUserId);

    @GET("/api/replay/replayList")
    Call<CommonBean> getReplayList(@QueryMap Map<String, String> params, @Query("pageNo") int pageNo,
                                   @Query("pageSize") int pageSize, @Query("targetUserNum") int targetUserNum);

    /**
     * A DELETE request: every argument travels in the query string and there is no body.
     */
    @DELETE("/api/roomManager/approve")
    Call<CommonBean> cancelapprove(@QueryMap Map<String, String> params);

    @GET("/api/push/getPushNotifyStatus")
    Call<CommonBean> getPushNotifyStatus(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/push/changePushNotifyStatus")
    Call<CommonBean> changePushNotifyStatus(@Field("pushType")int pushType,
                                            @Field("on") boolean on,
                                            @FieldMap Map<String, String> params);

    @GET("/api/push/signature")
    Call<CommonBean> getPushSignature(@QueryMap Map<String, String> params);

    /**
     * Parses into SplashImageUrlBean, not CommonBean. The long timestamp becomes a query
     * parameter, so each distinct value yields a distinct URL.
     */
    @GET("/special/00038S83/android_boot_online.js")
    Call<SplashImageUrlBean> getSplashImageUrl(@Query("timestamp") long timestamp);

    /**
     * Sends code and the long amount as form fields together with the map's entries; videoCash
     * posts the same fields to the /video path.
     */
    @FormUrlEncoded
    @POST("/api/pay/withdraw")
    Call<CommonBean> cash(@Field("code") String code, @Field("amount") long amount, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pay/video/withdraw")
    Call<CommonBean> videoCash(@Field("code") String code, @Field("amount") long amount, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/user/modifyAvatar")
    Call<CommonBean> changeAvatar(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/user/modifyNick")
    Call<CommonBean> changeName(@FieldMap Map<String, String> params);

    /**
     * sex is sent as an int form field. The other profile edits (name, signature and avatar) carry
     * their values only through the map.
     */
    @FormUrlEncoded
    @POST("/api/user/modifyGender")
    Call<CommonBean> changeSex(@Field("sex") int sex, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/user/modifyIntro")
    Call<CommonBean> changeSignature(@FieldMap Map<String, String> params);

    /**
     * Both account fields are sent as form fields, and Retrofit omits either one when it is null.
     */
    @FormUrlEncoded
    @POST("/api/user/bindAlipay")
    Call<CommonBean> bindAliPay(@Field("alipayAccount") String alipayAccount, @Field("alipayAccountName") String alipayAccountName,
                                @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/user/unbindAlipay")
    Call<CommonBean> unBindAliPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pay/sendCodeForWithdraw")
    Call<CommonBean> getCashCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pay/video/sendCodeForWithdraw")
    Call<CommonBean> getVideoCashCode(@FieldMap Map<String, String> params);

    @GET("/api/pay/myEarnings")
    Call<CommonBean> getEarnData(@QueryMap Map<String, String> params);

    @GET("/api/pay/video/myEarnings")
    Call<CommonBean> getVideoEarnData(@QueryMap Map<String, String> params);

    @GET("/api/pay/withdrawPage")
    Call<CommonBean> getCashData(@QueryMap Map<String, String> params);

    @GET("/api/pay/video/withdrawPage")
    Call<CommonBean> getVideoCashData(@QueryMap Map<String, String> params);

    @GET("/api/pay/withdrawRecords")
    Call<CommonBean> getCashRecords(@QueryMap Map<String, String> params);

    @GET("/api/pay/video/withdrawRecords")
    Call<CommonBean> getVideoCashRecords(@QueryMap Map<String, String> params);

    /**
     * Sends code and the long detailId as form fields; videoRepeatCash posts the same fields to
     * the /video path.
     */
    @FormUrlEncoded
    @POST("/api/pay/repeatWithdraw")
    Call<CommonBean> repeatCash(@Field("code") String code, @Field("detailId") long detailId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/pay/video/repeatWithdraw")
    Call<CommonBean> videoRepeatCash(@Field("code") String code, @Field("detailId") long detailId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/anchor/uploadCertificateImage")
    Call<CommonBean> uploadPhoto(@FieldMap Map<String, String> params);

    /**
     * pageNo, pageSize and type are primitive ints, so all three are always sent next to the map's
     * entries.
     */
    @GET("/api/message/getMsgList")
    Call<CommonBean> getMsgDetailList(@QueryMap Map<String, String> params,@Query("pageNo") int pageNo,
                                      @Query("pageSize") int pageSize,@Query("type") int type);

    @GET("/api/message/getAllMsgList")
    Call<CommonBean> unReadMsg(@QueryMap Map<String, String> params);

    @GET("/api/message/getUnreadNum")
    Call<CommonBean> homeUnReadMsg(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/message/ignoreMsg")
    Call<CommonBean> ignoreMsg(@FieldMap Map<String, String> params);

    /**
     * id is an int query parameter on a bodiless DELETE.
     */
    @DELETE("/api/replay/delete")
    Call<CommonBean> deleteReplay(@QueryMap Map<String, String> params, @Query("id") int id);

    @GET("/api/share/replay")
    Call<CommonBean> shareReplay(@QueryMap Map<String, String> params,@Query("id") int id);

    /**
     * Posts id as a form field to the same path on which unlikeReplay sends a DELETE with id in
     * the query.
     */
    @FormUrlEncoded
    @POST("/api/replay/like")
    Call<CommonBean> likeReplay(@FieldMap Map<String, String> params, @Field("id") int id);

    @DELETE("/api/replay/like")
    Call<CommonBean> unlikeReplay(@QueryMap Map<String, String> params, @Query("id") int id);

    /**
     * videoId is sent as a form field, and a null value is dropped.
     */
    @FormUrlEncoded
    @POST("/api/video/reward")
    Call<CommonBean> reward(@Field("videoId") String videoId, @FieldMap Map<String, String> params);

    @GET("/api/user/userInfo")
    Call<CommonBean> getUserPageInfo(@QueryMap Map<String, String> params);

    @GET("/api/user/personalUserInfo")
    Call<CommonBean> getPersonalUserInfo(@QueryMap Map<String, String> params);

    @GET(SHORT_VIDEO_INFO)
    Call<CommonBean> getShortVideoInfo(@Query("videoId") String videoId,@QueryMap Map<String, String> params);

    /**
     * Seven methods share this path and are told apart by Java's compile-time overload resolution
     * on argument types. Each sends different query keys: pageNo and pageSize here, and cursor and
     * size in the others, plus authorId, authorUserNum or optType.
     */
    @GET(SHORT_VIDEO_LIST)
    Call<CommonBean> getShortVideoList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                       @QueryMap Map<String, String> params);

    /**
     * A literal null cursor matches both this String overload and the Long one below, so the call
     * does not compile until it is cast to one type. Once a null cursor reaches Retrofit, the
     * parameter is left out.
     */
    @GET(SHORT_VIDEO_LIST)
    Call<CommonBean> getShortVideoList(@Query("cursor") String cursor, @Query("size") int size,
                                       @QueryMap Map<String, String> params);
    @GET(SHORT_VIDEO_LIST)
    Call<CommonBean> getShortVideoList(@Query("authorId") String authorId, @Query("cursor") String cursor, @Query("size") int size,
                                       @QueryMap Map<String, String> params);
    /**
     * Its parameter types (int, String, int, Map) are the same as the optType overload below, so
     * it needs its own name. Here the int is sent as authorUserNum.
     */
    @GET(SHORT_VIDEO_LIST)
    Call<CommonBean> getShortVideoListByNum(@Query("authorUserNum") int authorUserNum, @Query("cursor") String cursor,
                                       @Query("size") int size, @QueryMap Map<String, String> params);
    /**
     * Retrofit sends a Long as its decimal text, so the URL matches that of the String overload
     * for the same number, and a null Long is omitted.
     */
    @GET(SHORT_VIDEO_LIST)
    Call<CommonBean> getShortVideoList(@Query("cursor") Long cursor, @Query("size") int size,
                                       @QueryMap Map<String, String> params);

    @GET(SHORT_VIDEO_LIST)
    Call<CommonBean> getShortVideoList(@Query("authorId") Long authorId, @Query("cursor") Long cursor, @Query("size") int size,
                                       @QueryMap Map<String, String> params);

    /**
     * The primitive optType is always sent, while a null cursor is omitted.
     */
    @GET(SHORT_VIDEO_LIST)
    Call<CommonBean> getShortVideoList(@Query("optType") int optType, @Query("cursor") String cursor,
                                       @Query("size") int size, @QueryMap Map<String, String> params);

    //get user info
    @GET(USER_INFO_V3)
    Call<CommonBean> getTestUserInfo(@Path("userId") String userId);

    /**
     * Requests the same URL as getTestUserInfo but parses the reply into TestBusinessBean; neither
     * call sends a map.
     */
    @GET(USER_INFO_V3)
    Call<TestBusinessBean> getTestUserBean(@Path("userId") String userId);

    @POST(DELETE_SHORT_VIDEO)
    Call<CommonBean> deleteShortVideo(@Query("videoId") String videoId,@QueryMap Map<String, String> params);

    /**
     * Retrofit URL-encodes content into the query string. parentId is a primitive long, so it is
     * always sent.
     */
    @POST(COMMENT_ADD)
    Call<CommonBean> addComment(@Query("videoId") String videoId, @Query("content") String content, @Query("parentId") long parentId,
                                @QueryMap Map<String, String> params);

    @POST(COMMENT_DELETE)
    Call<CommonBean> deleteComment(@Query("id") long id,@QueryMap Map<String, String> params);

    /**
     * Unlike the other comment calls, this takes no map, so only videoId and cursor are sent, and
     * a null cursor is omitted.
     */
    @GET(GET_COMMENT_LIST)
    Call<CommonBean> getCommentList(@Query("videoId") String videoId,@Query("cursor") String cursor);

    /**
     * cancel is written into the URL as the text true or false.
     */
    @POST(SHORT_VIDEO_FUN)
    Call<CommonBean> videoLike(@Query("videoId") String videoId,@Query("cancel") boolean cancel,@QueryMap Map<String, String> params);

    @GET(SHORT_VIDEO_SHARE)
    Call<CommonBean> videoShare(@Query("videoId") String videoId, @QueryMap Map<String, String> params);

    @POST(VIDEO_PLAY)
    Call<CommonBean> videoPlay(@Query("videoId") String videoId, @QueryMap Map<String, String> params);

    /**
     * The cookies string is set verbatim as the request's Cookie header, and a null value leaves
     * the header out. The map's entries are posted as form fields.
     */
    @FormUrlEncoded
    @POST("/api/login/switchToken")
    Call<CommonBean> getAccountChangeData(@Header("Cookie") String cookies, @FieldMap Map<String, String> params);
}
