/*
 * Static helpers that turn app actions into network requests: login and token refresh, live-room
 * entry and heartbeats, gifts and red packets, PK matching, follows and blocks, tasks,
 * announcements, quiz-game calls, uploads and playback reports. Most methods take a service
 * interface from one of the factories inherited from BaseRequestService and build a
 * Call<CommonBean> from the map returned by getMapData() plus their own keys. They pass that call
 * to doRequest together with the bean class the IJsonObjectParse callback expects. Some methods
 * wrap the caller's callback to add a side effect, such as a stored login flag, decoded feed
 * entries or an EventBus event. The proxy methods instead return a Call<ResponseBody> that has not
 * been started, and the report methods use a caller-given host with doRequestForRawResponse.
 */
package com.netease.mint.platform.network;

import com.google.gson.Gson;
import com.netease.mint.net.IHttpCallback;
import com.netease.mint.net.MintHttp;
import com.netease.mint.net.entity.BlankResponse;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.anchor.AnchorAuditStateBean;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.AnchorIsLiveingBean;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.CertBean;
import com.netease.mint.platform.data.bean.bussiness.CreateLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.GiftPackageConfigBean;
import com.netease.mint.platform.data.bean.bussiness.GiftPackageUrlBean;
import com.netease.mint.platform.data.bean.bussiness.HomeRoomList;
import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomRankInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomUserListInfo;
import com.netease.mint.platform.data.bean.bussiness.LocationInfo;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.MatchPkBean;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.bussiness.PKInfoBean;
import com.netease.mint.platform.data.bean.bussiness.ReconnectLiveInfo;
import com.netease.mint.platform.data.bean.bussiness.RedPacketLuckBean;
import com.netease.mint.platform.data.bean.bussiness.RefreshTokenBean;
import com.netease.mint.platform.data.bean.bussiness.RoomTaskBean;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.bussiness.ShortVideoTitleDescBean;
import com.netease.mint.platform.data.bean.bussiness.ShortVideoTopicListBean;
import com.netease.mint.platform.data.bean.bussiness.TaskListBean;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.bussiness.UserPageInfo;
import com.netease.mint.platform.data.bean.bussiness.YxRefreshBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.FunctionListBean;
import com.netease.mint.platform.data.bean.common.GiftTimingStateBean;
import com.netease.mint.platform.data.bean.common.GuardBuyBean;
import com.netease.mint.platform.data.bean.common.GuardListBean;
import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.LogBean;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.bean.im.ShieldListBean;
import com.netease.mint.platform.data.bean.liveroombean.ActivityNewListBean;
import com.netease.mint.platform.data.bean.liveroombean.AudienceRequestBean;
import com.netease.mint.platform.data.bean.liveroombean.BalanceBean;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.LiveTimeBean;
import com.netease.mint.platform.data.bean.liveroombean.NoviceTaskInfoBean;
import com.netease.mint.platform.data.bean.liveroombean.PackageListBean;
import com.netease.mint.platform.data.bean.liveroombean.PreviewLiveRoomBean;
import com.netease.mint.platform.data.bean.liveroombean.RoomAnnoucementBean;
import com.netease.mint.platform.data.bean.liveroombean.RoomLinkBean;
import com.netease.mint.platform.data.bean.liveroombean.SuspensionBean;
import com.netease.mint.platform.data.bean.liveroombean.response.ChatMsgResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.GiftResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgManageResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgShareResponse;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintShieldEvent;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.hqgame.api.HQGameService;
import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.hqgame.bean.HQChatMsgResponse;
import com.netease.mint.platform.hqgame.bean.HQCheckAccountBean;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQRecommendBean;
import com.netease.mint.platform.hqgame.bean.HQReviveBean;
import com.netease.mint.platform.hqgame.bean.HqLiveStatusBean;
import com.netease.mint.platform.mvp.LiveRoomApiService;
import com.netease.mint.platform.mvp.redpackage.bean.RedPacketConfigResponse;
import com.netease.mint.platform.network.api.AnchorAPI;
import com.netease.mint.platform.network.api.GiftAPI;
import com.netease.mint.platform.network.api.GuardAPI;
import com.netease.mint.platform.network.api.LoginAPI;
import com.netease.mint.platform.network.api.ReplayAPI;
import com.netease.mint.platform.network.api.RoomManagerAPI;
import com.netease.mint.platform.network.api.TaskAPI;
import com.netease.mint.platform.network.api.UserAPI;
import com.netease.mint.platform.network.api.WebAPI;
import com.netease.mint.tools.SharedPreferenceUtils;
import com.netease.mint.tools.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 网络请求类
 */
public class NetRequestUtil extends BaseRequestService {


    /**
     * Exchanges the account id and token for an access token through LoginAPI, which comes from
     * getCommonAPI rather than getAPIService. nick, avatar and type are sent as given, and iid is
     * always the constant 2. The caller's callback is not handed to doRequest directly. It goes
     * through the wrapper built below, so a parsed bean can be changed before the caller sees it.
     */
    public static void getLogin(final String id, final String token, String nick, String avatar, String type, final IJsonObjectParse<AccessTokenBean> accessTokenBeanIJsonObjectParse) {
        int iid = 2;
        LoginAPI loginAPI = BaseRequestService.getCommonAPI(LoginAPI.class);
        // Java passes these arguments by position, so the order (type, iid, token, id, nick,
        // avatar) must follow the loadAccessToken declaration, not this method's parameter order.
        Call<CommonBean> accessTokenBeanCall = loginAPI.loadAccessToken(type, iid, token, id, nick, avatar);
        IJsonObjectParse<AccessTokenBean> beanIJsonObjectParse = new IJsonObjectParse<AccessTokenBean>() {
            @Override
            public void parseObject(AccessTokenBean bean) {
                // Only a non-null bean gets the token and the stored flag. A null bean still falls
                // through to the forward below, so the caller's parseObject must cope with null.
                if (bean != null) {
                    // The token the caller passed in is copied onto the bean, so the consumer gets
                    // it back together with the server's result without having to keep it
                    // separately.
                    bean.setUrsToken(token);
                    // Records in shared preferences that the token is usable. getHQLogin does not
                    // write this flag, so only this path sets it.
                    SharedPreferenceUtils.getInstance().putBoolean("KEY_TOKEN_ENABLE", true);
                }
                accessTokenBeanIJsonObjectParse.parseObject(bean);
            }

            @Override
            public void onError(String msg, int statusCode) {
                // Failures pass through unchanged, with no token copy and no preference write.
                accessTokenBeanIJsonObjectParse.onError(msg, statusCode);
            }
        };
        // The wrapper, not the caller's callback, is what doRequest calls. The class argument has
        // to match the wrapper's type parameter, AccessTokenBean.
        BaseRequestService.doRequest(accessTokenBeanCall, beanIJsonObjectParse, AccessTokenBean.class);
    }

    /**
     * Same token exchange as getLogin, with the same argument order and constant iid. It goes
     * through HQGameService from getAPIService instead of LoginAPI from getCommonAPI, and it does
     * not touch shared preferences.
     */
    public static void getHQLogin(final String id, final String token, final String nick, String avatar, String type, final IJsonObjectParse<AccessTokenBean> accessTokenBeanIJsonObjectParse) {
        int iid = 2;
        HQGameService gameService = getAPIService(HQGameService.class);
        Call<CommonBean> accessTokenBeanCall = gameService.loadAccessToken(type, iid, token, id, nick, avatar);
        IJsonObjectParse<AccessTokenBean> beanIJsonObjectParse = new IJsonObjectParse<AccessTokenBean>() {
            @Override
            public void parseObject(AccessTokenBean bean) {
                // As in getLogin, a null bean is forwarded untouched and a non-null bean gets the
                // caller's token.
                if (bean != null) {
                    bean.setUrsToken(token);
                }
                accessTokenBeanIJsonObjectParse.parseObject(bean);
            }

            @Override
            public void onError(String msg, int statusCode) {
                accessTokenBeanIJsonObjectParse.onError(msg, statusCode);
            }
        };
        BaseRequestService.doRequest(accessTokenBeanCall, beanIJsonObjectParse, AccessTokenBean.class);
    }

    /**
     * Sends only the user id and token, without the getMapData() parameters, and gives the
     * caller's callback straight to doRequest with no wrapper.
     */
    public static void postRefreshToken(String userId, String token, IJsonObjectParse<RefreshTokenBean> beanIJsonObjectParse) {
        LoginAPI loginAPI = BaseRequestService.getCommonAPI(LoginAPI.class);
        Call<CommonBean> accessTokenBeanCall = loginAPI.postRefreshToken(userId, token);
        BaseRequestService.doRequest(accessTokenBeanCall, beanIJsonObjectParse, RefreshTokenBean.class);
    }

    /**
     * Sends only the common parameters. The reply is parsed as YxRefreshBean for the caller.
     */
    public static void refreshYxToken(IJsonObjectParse<YxRefreshBean> beanIJsonObjectParse) {
        LoginAPI loginAPI = BaseRequestService.getCommonAPI(LoginAPI.class);
        Call<CommonBean> accessTokenBeanCall = loginAPI.refreshYxToken(getMapData());
        BaseRequestService.doRequest(accessTokenBeanCall, beanIJsonObjectParse, YxRefreshBean.class);
    }

    /**
     * Heartbeat for the quiz game service. Unlike liveRoomUserBeatHeart it adds no room id and
     * sends only the common parameters.
     */
    public static void hqBeatHeart(IJsonObjectParse<HeartBeatBean> iJsonObjectParse) {
        HQGameService gameService = getAPIService(HQGameService.class);
        Call<CommonBean> heartBeatBeanCall = gameService.hqBeatHeart(getMapData());
        doRequest(heartBeatBeanCall, iJsonObjectParse, HeartBeatBean.class);
    }

    /**
     * Fetches the logged-in user's info. The user is identified only by whatever the common
     * parameter map carries.
     */
    public static void getUserLoginInfo(IJsonObjectParse<LoginUserInfo> iJsonObjectParse) {
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> loginUserInfoCall = apiService.getLoginUserInfo(getMapData());
        doRequest(loginUserInfoCall, iJsonObjectParse, LoginUserInfo.class);

    }

    /**
     * The coordinates go out as the given strings, without the common parameters. No blank or
     * range check is made here.
     */
    public static void getAnchorLocation(String latitude, String longitude, IJsonObjectParse<LocationInfo> iJsonObjectParse) {
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> anchorLocationCall = apiService.getAnchorLocation(latitude, longitude);
        doRequest(anchorLocationCall, iJsonObjectParse, LocationInfo.class);
    }

    /**
     * The url argument is passed to getLog after the common map. How it is placed in the request
     * is set by the APIService declaration.
     */
    public static void getLogInfo(IJsonObjectParse<LogBean> iJsonObjectParse, String url) {
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> logCall = apiService.getLog(getMapData(), url);
        doRequest(logCall, iJsonObjectParse, LogBean.class);
    }

    /**
     * 获取直播结束的推荐列表
     *
     * @param mRoomId 主播直播房间号
     */
    public static void getLiveRoomRecommendList(long mRoomId, IJsonObjectParse<LiveEndRecommend> iJsonObjectParse) {
        // The long room id is made a string by concatenation, so 12345L is sent as "12345". The
        // service comes from getCommonAPI, not getAPIService.
        LiveRoomApiService liveRoomApiService = getCommonAPI(LiveRoomApiService.class);
        Call<CommonBean> finishRecommendCall = liveRoomApiService.getRecommendList(mRoomId + "", getMapData());
        doRequest(finishRecommendCall, iJsonObjectParse, LiveEndRecommend.class);
    }


    /**
     * 向文件服务器上传多个文件
     */
    public static void upLoadFile(ArrayList<String> mImagePaths, final IJsonObjectParse<NetFileInfo> iJsonObjectParse) {
        // FORM sets the body type to multipart/form-data. Each file then becomes its own named
        // part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Parts are named Filedata plus the list index, so the paths [a.jpg, b.jpg] give Filedata0
        // and Filedata1, each carrying its own file name. The list must be non-null and hold at
        // least one path, because OkHttp's MultipartBody.Builder.build() throws
        // IllegalStateException when no part was added.
        for (int index = 0; index < mImagePaths.size(); index++) {
            File file = new File(mImagePaths.get(index));
            // Unlike the single-file overload, no existence check is made before the file is
            // wrapped in a request body.
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("Filedata" + index, file.getName(), imageBody);
        }
        // The body is built only to get its parts. The parts list, not the body, is what
        // upLoadFile receives.
        List<MultipartBody.Part> parts = builder.build().parts();
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> yxUrlCall = apiService.upLoadFile(parts);
        doRequest(yxUrlCall, iJsonObjectParse, NetFileInfo.class);
    }

    /**
     * Uploads one file with a separate part describing its type. When the path does not name an
     * existing file the method returns without a request, so the callback is never called.
     */
    public static void upLoadFile(String imagePath, UploadFileType fileType, final IJsonObjectParse<NetFileInfo> iJsonObjectParse) {
        File file = new File(imagePath);
        if (file.exists()) {
            RequestBody fileTypeDesc = RequestBody.create(MediaType.parse(fileType.getName() + "/*"), fileType.getName());
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", file.getName(), requestFile);
            APIService apiService = getAPIService(APIService.class);
            Call<CommonBean> uploadFileCall = apiService.upLoadFile(fileTypeDesc, body);
            doRequest(uploadFileCall, iJsonObjectParse, NetFileInfo.class);
        }
    }

    /**
     * Asks for room preview data using only the common parameters.
     */
    public static void previewLiveRoom(IJsonObjectParse<PreviewLiveRoomBean> iJsonObjectParse) {
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.previewLiveRoom(getMapData());
        doRequest(call, iJsonObjectParse, PreviewLiveRoomBean.class);
    }

    /**
     * The caller's map is changed in place. Common parameters are copied into it and overwrite any
     * caller key of the same name, so a caller-supplied userId would be replaced by the common
     * one.
     */
    public static void startLiveRoom(HashMap<String, String> paramsMap, IJsonObjectParse<CreateLiveRoomInfo> iJsonObjectParse) {
        paramsMap.putAll(getMapData());
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.startLiveRoom(paramsMap);
        doRequest(call, iJsonObjectParse, CreateLiveRoomInfo.class);
    }

    /**
     * liveSeq and callId are added to the common parameters. The service comes from
     * getGiftListAPIService, not getAPIService, so this call uses that factory.
     */
    public static void setLiveRoom(String callId, String liveSeq, IJsonObjectParse<BaseBean> iJsonObjectParse) {
        HashMap paramMap = getMapData();
        paramMap.put("callId", callId);
        paramMap.put("liveSeq", liveSeq);
        APIService apiService = getGiftListAPIService(APIService.class);
        Call<CommonBean> call = apiService.setLiveRoom(paramMap);
        doRequest(call, iJsonObjectParse, BaseBean.class);
    }

    public static void reconnectLiveRoom(String liveSeq, IJsonObjectParse<ReconnectLiveInfo> iJsonObjectParse) {
        // liveSeq is the only key added to the common parameters. The reply is parsed as
        // ReconnectLiveInfo.
        HashMap paramMap = getMapData();
        paramMap.put("liveSeq", liveSeq);
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.reconnectLiveRoom(paramMap);
        doRequest(call, iJsonObjectParse, ReconnectLiveInfo.class);
    }

    /**
     * 主播离开直播间
     */
    public static void anchorLeaveLiveRoom(String liveSeq, int stopType, IJsonObjectParse<AnchorStopPlayBean> iJsonObjectParse) {
        // stopType is stored as an Integer, not a string, because the raw Map takes any value. How
        // it is encoded is decided by the leaveLiveRoom declaration.
        final Map map = getMapData();
        map.put("liveSeq", liveSeq);
        map.put("stopType", stopType);
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.leaveLiveRoom(map);
        doRequest(call, iJsonObjectParse, AnchorStopPlayBean.class);
    }

    /**
     * Here keys from param overwrite common keys, which is the opposite of startLiveRoom. A null
     * param sends only the common parameters, and the caller's map is not changed.
     */
    public static void publishShortVideo(Map<String, String> param, IJsonObjectParse<BaseBean> basebeanIjsonobjectparse) {
        Map<String, String> info = getMapData();
        if (info != null && param != null) {
            info.putAll(param);
        }
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.publishShortVideo(info);
        doRequest(call, basebeanIjsonobjectparse, BaseBean.class);
    }

    public static void getShortVideoTopicList(IJsonObjectParse<ShortVideoTopicListBean> videoTopicIJsonObjectParse) {
        // Only the common parameters are sent. The topic list comes back as
        // ShortVideoTopicListBean.
        Map<String, String> param = getMapData();
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> videoTopicCall = apiService.getTopicList(param);
        doRequest(videoTopicCall, videoTopicIJsonObjectParse, ShortVideoTopicListBean.class);
    }

    public static void getTitleDesc(IJsonObjectParse<ShortVideoTitleDescBean> titleDescIJsonObjectParse) {
        // Same shape as getShortVideoTopicList, for the title and description text.
        Map<String, String> param = getMapData();
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> Call = apiService.getTopicTitelDesc(param);
        doRequest(Call, titleDescIJsonObjectParse, ShortVideoTitleDescBean.class);
    }

    public static void getPKInfo(String roomId, IJsonObjectParse<PKInfoBean> iJsonObjectParse) {
        // roomId is added to the common parameters as the given string.
        HashMap paramMap = getMapData();
        paramMap.put("roomId", roomId);
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> pkCall = apiService.getPKInfo(paramMap);
        doRequest(pkCall, iJsonObjectParse, PKInfoBean.class);
    }

    /**
     * pk配对
     */
    public static void matchPk(IJsonObjectParse<MatchPkBean> iJsonObjectParse) {
        // Asks the server to pair this user for PK using only the common parameters. The result
        // comes back as MatchPkBean.
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.matchPk(getMapData());
        doRequest(call, iJsonObjectParse, MatchPkBean.class);
    }

    /**
     * 取消pk配对
     */
    public static void matchPKCancel(IJsonObjectParse<CommonBean> iJsonObjectParse) {
        // Cancels pairing. The reply is parsed as CommonBean itself, so the caller sees the bare
        // envelope type.
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.matchPKCancel(getMapData());
        doRequest(call, iJsonObjectParse, CommonBean.class);
    }

    /**
     * 查看当前红包id对应的抢红包排行
     */
    public static void redPacketLuckRank(String packetId, IJsonObjectParse<RedPacketLuckBean> iJsonObjectParse) {
        HashMap params = getMapData();
        // Concatenating with an empty string turns a null packetId into the text "null" instead of
        // dropping the key.
        params.put("packetId", packetId + "");
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.getRedPacketRank(params);
        doRequest(call, iJsonObjectParse, RedPacketLuckBean.class);
    }

    /**
     * 抢红包
     */
    public static void rushRedPacket(String roomId, String packetId, IJsonObjectParse<RushRedPacketResultBean> iJsonObjectParse) {
        // Both ids go into the common map as the given strings. The result is parsed as
        // RushRedPacketResultBean.
        HashMap params = getMapData();
        params.put("roomId", roomId);
        params.put("packetId", packetId);
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.rushRedPacket(params);
        doRequest(call, iJsonObjectParse, RushRedPacketResultBean.class);

    }

    /**
     * 获取红包配置
     */
    public static void redPacketInfoList(IJsonObjectParse<RedPacketConfigResponse> iJsonObjectParse) {
        // Fetches red packet options using only the common parameters.
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.redPacketInfoList(getMapData());
        doRequest(call, iJsonObjectParse, RedPacketConfigResponse.class);
    }

    /**
     * 发送红包
     */
    public static void redPacketSend(int roomId, int redPacketid, int currency, int num, IJsonObjectParse<CommonBean> iJsonObjectParse) {
        // Every number is turned into a string, and redPacketid is sent under the key
        // packetConfigId. roomId 101, redPacketid 3, currency 500 and num 10 give roomId="101",
        // packetConfigId="3", currency="500", num="10".
        HashMap paramsMap = getMapData();
        paramsMap.put("roomId", roomId + "");
        paramsMap.put("packetConfigId", redPacketid + "");
        paramsMap.put("currency", currency + "");
        paramsMap.put("num", num + "");
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.redPacketSend(paramsMap);
        doRequest(call, iJsonObjectParse, CommonBean.class);
    }


    public static void getLiveRoomVideo(String roomId, IJsonObjectParse<AudienceRequestBean> iJsonObjectParse) {
        // The room id goes as its own argument, apart from the common parameter map.
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> requestBeanCall = apiService.getLiveRoomVideo(roomId, getMapData());
        doRequest(requestBeanCall, iJsonObjectParse, AudienceRequestBean.class);
    }

    /**
     * Starts the room-entry request and returns the same Call object it gave to doRequest. The
     * caller can keep it, for example to cancel it through Retrofit's Call.cancel().
     */
    public static Call<CommonBean> enterLiveRoom(String roomId, IJsonObjectParse<AudienceLiveRoomInfo> iJsonObjectParse) {
        HashMap paramsMap = getMapData();
        String userId = MintSDKUserInfoManager.getInstance().getUserId();
        // userId is added only when the user manager has one. If present it replaces any userId
        // already in the common map. If absent, the request carries whatever the common map holds.
        if (userId != null) {
            paramsMap.put("userId", userId);
        }
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> requestCall = apiService.enterLiveRoom(roomId, paramsMap);
        doRequest(requestCall, iJsonObjectParse, AudienceLiveRoomInfo.class);
        return requestCall;
    }

    public static void anchorHeartBeat(String liveSeq, IJsonObjectParse<BaseBean> iJsonObjectParse) {
        // Anchor-side heartbeat identified by liveSeq. The reply is only checked as a BaseBean.
        HashMap paramMap = getMapData();
        paramMap.put("liveSeq", liveSeq);
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.heartbeatLiveRoom(paramMap);
        doRequest(call, iJsonObjectParse, BaseBean.class);
    }

    public static void roomChat(String roomId, String userId, String message, int msgType, IJsonObjectParse<GiftListBean> iJsonObjectParse) {
        // The chat fields go in their own map, passed to roomChat apart from the common
        // parameters, and msgType stays an Integer. The reply is parsed as GiftListBean, so the
        // callback must be typed that way.
        HashMap<String, Object> chatMsgParams = new HashMap<>();
        chatMsgParams.put("roomId", roomId);
        chatMsgParams.put("userId", userId);
        chatMsgParams.put("message", message);
        chatMsgParams.put("msgType", msgType);
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.roomChat(chatMsgParams, getMapData());
        doRequest(call, iJsonObjectParse, GiftListBean.class);
    }

    public static void roomChat(HashMap<String, Object> chatMsgParams, IJsonObjectParse<ChatMsgResponse> iJsonObjectParse) {
        // A null or empty map returns at once, with no request and no callback.
        if (chatMsgParams == null || chatMsgParams.size() == 0) {
            return;
        }
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.roomChat(chatMsgParams, getMapData());
        doRequest(call, iJsonObjectParse, ChatMsgResponse.class);
    }

    /**
     * 获取v3版本礼物列表
     */
    public static void getGiftList(String roomId, boolean refreshDiamond, IJsonObjectParse<GiftListBean> iJsonObjectParse) {
        // refreshDiamond is sent as the text "true" or "false".
        HashMap paramMap = getMapData();
        paramMap.put("refreshDiamond", refreshDiamond + "");
        // Both gift-list methods take their service from getGiftListAPIService rather than
        // getAPIService.
        APIService apiService = getGiftListAPIService(APIService.class);

        //v3版本礼物ETag路径
        String eTagUrl = "/api/gift/v3/giftList";

        Call<CommonBean> call = apiService.getV2GiftList(roomId, paramMap);
        // doRequestETag takes the path string as an extra argument that plain doRequest does not
        // have.
        doRequestETag(call, iJsonObjectParse, GiftListBean.class, eTagUrl);
    }

    /**
     * 获取v2版本礼物列表
     */
    public static void getChatGiftList(String toUserId, IJsonObjectParse<GiftListBean> iJsonObjectParse) {
        // Unlike getGiftList, no roomId or refreshDiamond is added. The target user id goes as its
        // own argument, and the reply is parsed as the same GiftListBean.
        HashMap paramMap = getMapData();
        APIService apiService = getGiftListAPIService(APIService.class);

        //v2版本礼物ETag标志
        String eTagUrl = "/api/gift/v2/giftList";

        Call<CommonBean> call = apiService.getChatGiftList(toUserId, paramMap);
        doRequestETag(call, iJsonObjectParse, GiftListBean.class, eTagUrl);
    }

    public static void getBalance(IJsonObjectParse<BalanceBean> iJsonObjectParse) {
        // Fetches the balance using only the common parameters.
        HashMap paramMap = getMapData();
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.getBalance(paramMap);
        doRequest(call, iJsonObjectParse, BalanceBean.class);
    }

    /**
     * 获取背包礼物列表
     */
    public static Call<CommonBean> getPackageList(IJsonObjectParse<PackageListBean> iJsonObjectParse) {
        // Returns whatever doRequest returns for this call, so the caller can hold a handle to the
        // request.
        HashMap paramMap = getMapData();
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.getPackageList(paramMap);
        return doRequest(call, iJsonObjectParse, PackageListBean.class);
    }

    public static void sendGift(String roomId, String toUserId, String giftId, String num, IJsonObjectParse<GiftResponse> iJsonObjectParse) {
        // The four values are sent as the given strings. The service comes from
        // sendGiftAPIService, a factory separate from getAPIService and getGiftListAPIService.
        HashMap paramMap = getMapData();
        paramMap.put("roomId", roomId);
        paramMap.put("toUserId", toUserId);
        paramMap.put("giftId", giftId);
        paramMap.put("num", num);
        APIService apiService = sendGiftAPIService(APIService.class);
        Call<CommonBean> call = apiService.sendGift(paramMap);
        doRequest(call, iJsonObjectParse, GiftResponse.class);
    }

    public static void sendPackage(String roomId, String packageId, String num, IJsonObjectParse<GiftResponse> iJsonObjectParse) {
        // Like sendGift but names a packageId instead of a giftId and has no target user. It uses
        // the same factory and the same GiftResponse type.
        HashMap paramMap = getMapData();
        paramMap.put("roomId", roomId);
        paramMap.put("packageId", packageId);
        paramMap.put("num", num);
        APIService apiService = sendGiftAPIService(APIService.class);
        Call<CommonBean> call = apiService.sendPackage(paramMap);
        doRequest(call, iJsonObjectParse, GiftResponse.class);
    }

    /**
     * 主播认证
     */
    public static void anchorCertification(IJsonObjectParse<BaseBean> iJsonObjectParse) {
        // Sends the request only when the common map holds a non-blank userId. Otherwise the
        // method returns silently and the callback never fires. The value is cast to String before
        // the check.
        HashMap baseInfo = getMapData();
        if (!StringUtil.isBlank((String) baseInfo.get("userId"))) {
            APIService apiService = getAPIService(APIService.class);
            Call<CommonBean> anchorCall = apiService.anchorCertifications(baseInfo);
            doRequest(anchorCall, iJsonObjectParse, BaseBean.class);
        }
    }

    /**
     * 贡献榜单，消息排行
     */
    public static void getLiveRoomRankInfo(int type, int roomId, IJsonObjectParse<LiveRoomRankInfo> iJsonObjectParse) {
        // A zero type or a zero roomId ends the method with no request and no callback. For
        // example, type 1 with roomId 0 does nothing.
        if (type == 0 || roomId == 0) {
            return;
        }
        HashMap paramMap = getMapData();
        // Both ints are sent as decimal strings.
        paramMap.put("type", type + "");
        paramMap.put("roomId", roomId + "");
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> rankCall = apiService.getLiveRoomContributionInfo(paramMap);
        doRequest(rankCall, iJsonObjectParse, LiveRoomRankInfo.class);
    }

    /**
     * Follows followId and, once a result is parsed, tells the rest of the app through EventBus so
     * views showing that user can refresh.
     */
    public static void focus(final String followId, final IJsonObjectParse<FollowAnchorResponse> parse) {
        HashMap baseInfo = getMapData();
        baseInfo.put("followId", followId);
        IJsonObjectParse<FollowAnchorResponse> followAnchorResponseIJsonObjectParse = new IJsonObjectParse<FollowAnchorResponse>() {
            @Override
            public void parseObject(FollowAnchorResponse followAnchorResponse) {
                // The caller's callback runs first and the event is posted afterwards, on the same
                // thread. It carries UserStateChange(followId, true) with flash type NOW, and it
                // is posted even when the parsed response is null.
                parse.parseObject(followAnchorResponse);
                EventBus.getDefault().post(new MintUpdateEvent(new UserStateChange(followId, true), MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.UserStateChange));
            }

            @Override
            public void onError(String msg, int statusCode) {
                // Failures are forwarded without posting any event.
                parse.onError(msg, statusCode);
            }
        };
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.focus(baseInfo);
        doRequest(call, followAnchorResponseIJsonObjectParse, FollowAnchorResponse.class);
    }

    /**
     * Mirrors focus: same parameter shape against cancelFocus, and the posted UserStateChange
     * carries false instead of true.
     */
    public static void cancelFocus(final String followId, final IJsonObjectParse<BaseBean> parse) {
        HashMap baseInfo = getMapData();
        baseInfo.put("followId", followId);
        IJsonObjectParse<BaseBean> followAnchorResponseIJsonObjectParse = new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                parse.parseObject(baseBean);
                EventBus.getDefault().post(new MintUpdateEvent(new UserStateChange(followId, false), MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.UserStateChange));
            }

            @Override
            public void onError(String msg, int statusCode) {
                // As in focus, an error reaches the caller and no state-change event is posted.
                parse.onError(msg, statusCode);
            }
        };
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.cancelFocus(baseInfo);
        doRequest(call, followAnchorResponseIJsonObjectParse, BaseBean.class);
    }

    public static void getLiveRoomUserList(String mRoomId, IJsonObjectParse<LiveRoomUserListInfo> iJsonObjectParse) {
        // The room id goes as its own argument together with the common parameters.
        HashMap baseInfo = getMapData();
        APIService apiService = getAPIService(APIService.class);
        final Call<CommonBean> call = apiService.getLiveRoomUserList(mRoomId, baseInfo);
        doRequest(call, iJsonObjectParse, LiveRoomUserListInfo.class);
    }

    public static void getUserPageInfo(String targetUserId, IJsonObjectParse<UserPageInfo> userPageInfoIJsonObjectParse) {
        // Only the current userId is taken from the common map and sent as a separate argument.
        // The other common parameters are not passed to getUserPageInfo.
        final UserAPI apiService = getAPIService(UserAPI.class);
        HashMap baseInfo = getMapData();
        final Call<CommonBean> call = apiService.getUserPageInfo(targetUserId, (String) baseInfo.get("userId"));
        doRequest(call, userPageInfoIJsonObjectParse, UserPageInfo.class);
    }

    public static void getUserInfoCard(long roomId, String targetUserId, IJsonObjectParse<UserInfoCard> userPageInfoIJsonObjectParse) {
        // Fetches a user's card in the context of a room. The overload below leaves the room out.
        final UserAPI apiService = getAPIService(UserAPI.class);
        HashMap baseInfo = getMapData();
        final Call<CommonBean> call = apiService.getUserInfoCard(roomId, targetUserId, baseInfo);
        doRequest(call, userPageInfoIJsonObjectParse, UserInfoCard.class);
    }

    public static void getUserInfoCardWithoutRoom(String targetUserId, IJsonObjectParse<UserInfoCard> userPageInfoIJsonObjectParse) {
        // Same card request without a room id, using the shorter getUserInfoCard signature.
        final UserAPI apiService = getAPIService(UserAPI.class);
        HashMap baseInfo = getMapData();
        final Call<CommonBean> call = apiService.getUserInfoCard(targetUserId, baseInfo);
        doRequest(call, userPageInfoIJsonObjectParse, UserInfoCard.class);
    }

    /**
     * 认证
     */
    @Deprecated
    public static void postCertInit(String certName, String certNo, IJsonObjectParse<CertBean> certBeanIJsonObjectParse) {

        // Deprecated name-and-number variant. postCertInitV3 takes the same two values.
        final Call<CommonBean> call = getAPIService(AnchorAPI.class).postCertInit(certName, certNo, getMapData());

        doRequest(call, certBeanIJsonObjectParse, CertBean.class);
    }

    @Deprecated
    public static void postCertInit(IJsonObjectParse<CertBean> certBeanIJsonObjectParse) {
        // Deprecated overload that sends only the common parameters.
        final Call<CommonBean> call = getAPIService(AnchorAPI.class).postCertInit(getMapData());
        doRequest(call, certBeanIJsonObjectParse, CertBean.class);
    }

    public static void postCertInitV3(String certName, String certNo, IJsonObjectParse<CertBean> certBeanIJsonObjectParse) {
        // Sends the name and number with the common parameters to the V3 endpoint.
        final Call<CommonBean> call = getAPIService(AnchorAPI.class).postCertInitV3(certName, certNo, getMapData());
        doRequest(call, certBeanIJsonObjectParse, CertBean.class);
    }

    @Deprecated
    public static void postAuth(IJsonObjectParse<CommonBean> commonBeanIJsonObjectParse) {
        // Deprecated. postAuthV3 sends the same common parameters to the V3 endpoint.
        final Call<CommonBean> call = getAPIService(AnchorAPI.class).postAuth(getMapData());
        doRequest(call, commonBeanIJsonObjectParse, CommonBean.class);
    }

    public static void postAuthV3(IJsonObjectParse<CommonBean> commonBeanIJsonObjectParse) {
        // Result parsed as CommonBean itself.
        final Call<CommonBean> call = getAPIService(AnchorAPI.class).postAuthV3(getMapData());
        doRequest(call, commonBeanIJsonObjectParse, CommonBean.class);
    }

    public static void postApprove(String targetUserId, IJsonObjectParse<MsgManageResponse> manageResponseIJsonObjectParse) {
        // The manager calls below all take the target user id plus the common parameters and
        // return MsgManageResponse.
        final Call<CommonBean> call = getAPIService(RoomManagerAPI.class).postApprove(targetUserId, getMapData());
        doRequest(call, manageResponseIJsonObjectParse, MsgManageResponse.class);
    }

    public static void deleteUnApprove(String targetUserId, IJsonObjectParse<MsgManageResponse> manageResponseIJsonObjectParse) {
        // Reverses postApprove for the same target user.
        final Call<CommonBean> call = getAPIService(RoomManagerAPI.class).deleteApprove(targetUserId, getMapData());
        doRequest(call, manageResponseIJsonObjectParse, MsgManageResponse.class);
    }

    public static void postShutUp(long roomId, String targetUserId, IJsonObjectParse<MsgManageResponse> manageResponseIJsonObjectParse) {
        // Room-scoped: the room id and the target user go as separate arguments.
        final Call<CommonBean> call = getAPIService(RoomManagerAPI.class).postShutUp(roomId, targetUserId, getMapData());
        doRequest(call, manageResponseIJsonObjectParse, MsgManageResponse.class);
    }

    public static void deleteUnShutUp(long roomId, String targetUserId, IJsonObjectParse<MsgManageResponse> manageResponseIJsonObjectParse) {
        // Reverses postShutUp for the same room and user.
        final Call<CommonBean> call = getAPIService(RoomManagerAPI.class).deleteShutUp(roomId, targetUserId, getMapData());
        doRequest(call, manageResponseIJsonObjectParse, MsgManageResponse.class);
    }

    public static void liveRoomUserBeatHeart(String mUserId, String roomId, IJsonObjectParse<HeartBeatBean> iJsonObjectParse) {
        // A blank roomId returns with no request and no callback.
        if (StringUtil.isBlank(roomId)) {
            return;
        }
        HashMap params = getMapData();
        params.put("roomId", roomId);
        APIService service = getAPIService(APIService.class);
        Call<CommonBean> call = service.liveRoomUserBeatHeart(params);
        doRequest(call, iJsonObjectParse, HeartBeatBean.class);
    }

    public static void liveRoomUserExit(String mUserId, String roomId, IJsonObjectParse<BaseBean> iJsonObjectParse) {
        // Both ids must be non-blank, or the method returns with no request and no callback.
        if (StringUtil.isBlank(mUserId) || StringUtil.isBlank(roomId)) {
            return;
        }
        HashMap params = getMapData();
        // mUserId overwrites any userId from the common map. roomId is sent as its own argument.
        params.put("userId", mUserId);
        APIService service = getAPIService(APIService.class);
        Call<CommonBean> call = service.liveRoomUserExit(roomId, params);
        doRequest(call, iJsonObjectParse, BaseBean.class);
    }

    public static void getLiveRoomInfo(String roomId, IJsonObjectParse<LiveRoomInfo> iJsonObjectParse) {
        // A blank id or the exact text "0" ends the method without a request. Because the check is
        // exact, "00" would still be sent.
        if (StringUtil.isBlank(roomId) || roomId.equals("0")) {
            return;
        }
        APIService service = getAPIService(APIService.class);
        Call<CommonBean> call = service.getLiveRoomInfo(roomId, getMapData());
        doRequest(call, iJsonObjectParse, LiveRoomInfo.class);
    }

    public static void getGiftPackageUrl(IJsonObjectParse<GiftPackageUrlBean> iJsonObjectParse) {
        // Reads the package address using only the common parameters.
        final Call<CommonBean> call = getAPIService(GiftAPI.class).getGiftPackageUrl(getMapData());
        doRequest(call, iJsonObjectParse, GiftPackageUrlBean.class);
    }

    public static void getGiftPackageConfig(IJsonObjectParse<GiftPackageConfigBean> iJsonObjectParse) {
        // Reads the package settings using only the common parameters.
        final Call<CommonBean> call = getAPIService(GiftAPI.class).getGiftPackageConfig(getMapData());
        doRequest(call, iJsonObjectParse, GiftPackageConfigBean.class);
    }

    public static void getHomeHotList(int pageNo, int pageSize, final IJsonObjectParse<HomeRoomList> iJsonObjectParse) {
        // Wraps the callback so each feed entry's raw entity is decoded into a typed object before
        // the caller sees the list.
        IJsonObjectParse<HomeRoomList> homeRoomListIJsonObjectParse = new IJsonObjectParse<HomeRoomList>() {

            @Override
            public void parseObject(HomeRoomList obj) {
                if (obj != null) {
                    List<HomeData> dataList = obj.getDataList();
                    if (dataList != null) {
                        for (HomeData data : dataList) {
                            // Type 1 entries are decoded as FeedRoom. Every other type, including
                            // 0 and 2, is decoded as ReplayRoomBean. Each entry gets one of its
                            // two temp fields filled by this step.
                            if (data.getType() == 1) {
                                // A new Gson instance is created for each entry.
                                data.tempFeedRoom = new Gson().fromJson(data.getEntity(), FeedRoom.class);
                            } else {
                                data.tempReplayRoomBean = new Gson().fromJson(data.getEntity(), ReplayRoomBean.class);
                            }
                        }
                    }
                }

                // The list object is forwarded even when it is null or its data list is null. In
                // those cases no decoding happens.
                iJsonObjectParse.parseObject(obj);
            }

            @Override
            public void onError(String msg, int statusCode) {
                iJsonObjectParse.onError(msg, statusCode);
            }
        };
        // pageNo and pageSize are passed through unchecked.
        doRequest(getAPIService(APIService.class).getHomeHotList(pageNo, pageSize, getMapData()), homeRoomListIJsonObjectParse, HomeRoomList.class);
    }

    public static void reportUser(String type, String targetUserId, IJsonObjectParse<BaseBean> baseBeanIJsonObjectParse) {
        // type and targetUserId go as separate arguments together with the common parameters.
        doRequest(getAPIService(APIService.class).reportUser(type, targetUserId, getMapData()), baseBeanIJsonObjectParse, BaseBean.class);
    }

    public static void shareLive(int livSeq, int shareType, IJsonObjectParse<ShareInfoPackBean> iJsonObjectParse) {
        // livSeq and shareType go as separate arguments. The reply is a ShareInfoPackBean.
        doRequest(getAPIService(APIService.class).shareLive(livSeq, shareType, getMapData()), iJsonObjectParse, ShareInfoPackBean.class);
    }

    public static void sendShareMsg(int livSeq, String platform, IJsonObjectParse<MsgShareResponse> iJsonObjectParse) {
        // platform is added to the common map, while livSeq goes as its own argument.
        HashMap mapData = getMapData();
        mapData.put("platform", platform);
        doRequest(getAPIService(APIService.class).sendShareMsg(livSeq, mapData), iJsonObjectParse, MsgShareResponse.class);
    }

    public static void sendShareImageMsg(int livSeq, IJsonObjectParse<MsgShareResponse> iJsonObjectParse) {
        // Same as sendShareMsg but with no platform key.
        doRequest(getAPIService(APIService.class).sendShareImageMsg(livSeq, getMapData()), iJsonObjectParse, MsgShareResponse.class);
    }

    public static Call<CommonBean> deleteRePlay(long replayId, IJsonObjectParse<CommonBean> commonBeanIJsonObjectParse) {
        // Returns whatever doRequest returns, so the caller keeps a handle to the delete request.
        return doRequest(getAPIService(ReplayAPI.class).delete(replayId, getMapData()), commonBeanIJsonObjectParse, CommonBean.class);
    }

    public static void getActivityList(int roomId, IJsonObjectParse<ActivityNewListBean> iJsonObjectParse) {
        // Room activity list through LiveRoomApiService from getAPIService.
        doRequest(getAPIService(LiveRoomApiService.class).getActivityList(roomId, getMapData()), iJsonObjectParse, ActivityNewListBean.class);
    }

    public static void getNoviceTaskInfo(int roomId, IJsonObjectParse<NoviceTaskInfoBean> iJsonObjectParse) {
        // Novice task info for a room through the same LiveRoomApiService.
        doRequest(getAPIService(LiveRoomApiService.class).getNoviceTaskInfo(roomId, getMapData()), iJsonObjectParse, NoviceTaskInfoBean.class);
    }

    public static void anchorIsLiving(String liveSeq, IJsonObjectParse<AnchorIsLiveingBean> iJsonObjectParse) {
        // liveSeq is added to the common parameters. The reply tells whether the anchor is live,
        // as AnchorIsLiveingBean.
        HashMap paramMap = getMapData();
        paramMap.put("liveSeq", liveSeq);
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.anchorIsLiving(paramMap);
        doRequest(call, iJsonObjectParse, AnchorIsLiveingBean.class);
    }

    public static void getTaskInfo(long roomId, IJsonObjectParse<RoomTaskBean> iJsonObjectParse) {
        // The room id goes as its own argument to TaskAPI, with the common map unchanged.
        HashMap data = getMapData();
        doRequest(getAPIService(TaskAPI.class).getTaskInfo(roomId, data), iJsonObjectParse, RoomTaskBean.class);
    }

    public static void taskList(int roomId, IJsonObjectParse<TaskListBean> iJsonObjectParse) {
        // roomId is sent as a decimal string.
        HashMap paramMap = getMapData();
        paramMap.put("roomId", roomId + "");
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.taskList(paramMap);
        doRequest(call, iJsonObjectParse, TaskListBean.class);
    }

    public static void taskOpen(int taskId, IJsonObjectParse<TaskListBean> iJsonObjectParse) {
        HashMap paramMap = getMapData();
        // The task id is sent under the key tid.
        paramMap.put("tid", taskId + "");
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.taskOpen(paramMap);
        doRequest(call, iJsonObjectParse, TaskListBean.class);
    }

    public static void taskLike(int taskId, int roomId, IJsonObjectParse<ChatMsgResponse> iJsonObjectParse) {
        // Sends tid and roomId as strings. The reply is parsed as ChatMsgResponse.
        HashMap paramMap = getMapData();
        paramMap.put("tid", taskId + "");
        paramMap.put("roomId", roomId + "");
        APIService apiService = getAPIService(APIService.class);
        Call<CommonBean> call = apiService.taskLike(paramMap);
        doRequest(call, iJsonObjectParse, ChatMsgResponse.class);
    }

    /**
     * Builds, but does not start, a request to any url for the web layer. The caller must run the
     * returned Call itself.
     */
    public static Call<ResponseBody> proxyWebRequest(String method, String url, Map<String, String> params, boolean isContainCommonParams) {
        HashMap<String, String> baseParams = getMapData();
        // When common parameters are kept, the caller's params overwrite common keys of the same
        // name.
        if (params != null) {
            baseParams.putAll(params);
        }
        // Without common parameters the map is emptied and refilled with params alone, so a null
        // params sends an empty map.
        if (!isContainCommonParams) {
            baseParams.clear();
            if (params != null) {
                baseParams.putAll(params);
            }
        }
        Call<ResponseBody> call;
        //请求代理
        switch (method) {
            case "get":
                call = getAPIService(WebAPI.class).proxyGetRequest(url, baseParams);
                break;
            case "post":
                call = getAPIService(WebAPI.class).proxyPostRequest(url, baseParams);
                break;
            case "put":
                call = getAPIService(WebAPI.class).proxyPutRequest(url, baseParams);
                break;
            case "delete":
                call = getAPIService(WebAPI.class).proxyDeleteRequest(url, baseParams);
                break;
            default:
                call = getAPIService(WebAPI.class).proxyGetRequest(url, baseParams);
                break;
        }
        return call;
    }

    /**
     * Returns null, not a Call, when the path does not exist, so callers must check for null
     * before running the result.
     */
    public static Call<ResponseBody> proxyUpLoadWebRequest(String path, String type) {
        File file = new File(path);
        Call<ResponseBody> call = null;
        if (!file.exists()) {
            return call;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", file.getName(), requestFile);
        //上传图片方法
        call = getAPIService(WebAPI.class).upLoadFile(type, body);
        return call;
    }

    public static void getGuardList(long roomId, int pageNo, int pageSize, IJsonObjectParse<GuardListBean> iJsonObjectParse) {
        // Paged guard list for a room. Paging values pass through unchecked.
        doRequest(getAPIService(GuardAPI.class).getGuardList(roomId, pageNo, pageSize, getMapData()), iJsonObjectParse, GuardListBean.class);
    }

    public static void postGuardBuy(long roomId, int num, IJsonObjectParse<GuardBuyBean> iJsonObjectParse) {
        // Buys num guard units for the room.
        doRequest(getAPIService(GuardAPI.class).postBuy(roomId, num, getMapData()), iJsonObjectParse, GuardBuyBean.class);
    }

    public static void postGiftTiming(long giftId, IJsonObjectParse<GiftTimingStateBean> iJsonObjectParse) {
        // Sends the gift id with the common parameters. The reply is parsed as
        // GiftTimingStateBean.
        doRequest(getAPIService(GiftAPI.class).postGiftTiming(giftId, getMapData()), iJsonObjectParse, GiftTimingStateBean.class);
    }

    public static void getFunctionList(long roomId, IJsonObjectParse<FunctionListBean> iJsonObjectParse) {
        // Feature list for a room through LiveRoomApiService.
        doRequest(getAPIService(LiveRoomApiService.class).functionList(roomId, getMapData()), iJsonObjectParse, FunctionListBean.class);
    }

    public static void getRoomLink(String yxRoomId, IJsonObjectParse<RoomLinkBean> iJsonObjectParse) {
        // Room link lookup by the given yxRoomId.
        doRequest(getAPIService(APIService.class).getRoomLink(yxRoomId, getMapData()), iJsonObjectParse, RoomLinkBean.class);
    }

    public static void getLiveRoomTime(long roomId, IJsonObjectParse<LiveTimeBean> iJsonObjectParse) {
        // Elapsed live time for a room, parsed as LiveTimeBean.
        doRequest(getAPIService(APIService.class).getLiveRoomTime(roomId, getMapData()), iJsonObjectParse, LiveTimeBean.class);
    }

    /**
     * 打开房间公告接口
     */
    public static void openRoomAnnouncement(String type, IJsonObjectParse<RoomAnnoucementBean> iJsonObjectParse) {
        // The four announcement calls differ only in endpoint, plus the text for update. Each
        // passes type through and returns a RoomAnnoucementBean.
        doRequest(getAPIService(APIService.class).openRoomAnnouncement(type, getMapData()), iJsonObjectParse, RoomAnnoucementBean.class);
    }

    /**
     * 关闭房间公告接口
     */
    public static void closeRoomAnnouncement(String type, IJsonObjectParse<RoomAnnoucementBean> iJsonObjectParse) {
        doRequest(getAPIService(APIService.class).closeRoomAnnouncement(type, getMapData()), iJsonObjectParse, RoomAnnoucementBean.class);
    }

    /**
     * 获取房间公告
     */
    public static void getRoomAnnouncement(String type, IJsonObjectParse<RoomAnnoucementBean> iJsonObjectParse) {
        doRequest(getAPIService(APIService.class).getRoomAnnouncement(type, getMapData()), iJsonObjectParse, RoomAnnoucementBean.class);
    }

    /**
     * 更新房间公告
     */
    public static void updateRoomAnnouncement(String type, String roomAnnouncement, IJsonObjectParse<RoomAnnoucementBean> iJsonObjectParse) {
        doRequest(getAPIService(APIService.class).updateRoomAnnouncement(type, roomAnnouncement, getMapData()), iJsonObjectParse, RoomAnnoucementBean.class);
    }

    /**
     * Quiz-game calls from here on use HQGameService from getAPIService.
     */
    public static void checkLivingStatus(int roomId, IJsonObjectParse<HqLiveStatusBean> iJsonObjectParse) {
        doRequest(getAPIService(HQGameService.class).checkLiveStatus(roomId, getMapData()), iJsonObjectParse, HqLiveStatusBean.class);
    }

    public static void enterQALiveRoom(String roomId, IJsonObjectParse<HQLiveRoomInfoBean> iJsonObjectParse) {
        // roomId is added to the common parameters as the given string.
        HashMap paramsMap = getMapData();
        paramsMap.put("roomId", roomId);
        HQGameService apiService = getAPIService(HQGameService.class);
        Call<CommonBean> requestCall = apiService.enterQALiveRoom(paramsMap);
        doRequest(requestCall, iJsonObjectParse, HQLiveRoomInfoBean.class);
    }

    public static void exitLiveRoom(int roomId, IJsonObjectParse<HQLiveRoomInfoBean> iJsonObjectParse) {
        // The int room id is sent as a decimal string.
        HashMap paramMap = getMapData();
        paramMap.put("roomId", roomId + "");
        doRequest(getAPIService(HQGameService.class).exitLiveRoom(paramMap), iJsonObjectParse, HQLiveRoomInfoBean.class);
    }

    public static void sendHQChatMsg(String roomId, String message, IJsonObjectParse<HQChatMsgResponse> iJsonObjectParse) {
        // The room id and message go as separate arguments.
        doRequest(getAPIService(HQGameService.class).sendHQChatMsg(roomId, message, getMapData()), iJsonObjectParse, HQChatMsgResponse.class);
    }

    public static void fetchAnswerResultV2(int roomId, long qId, int answer, IJsonObjectParse<HQAnswerBean> iJsonObjectParse) {
        // V2 and V3 take the same room, question id and answer. They differ only in the endpoint
        // used.
        doRequest(getAPIService(HQGameService.class).fetchAnswerResultV2(roomId, qId, answer, getMapData()), iJsonObjectParse, HQAnswerBean.class);
    }

    public static void fetchAnswerResultV3(int roomId, long qId, int answer, IJsonObjectParse<HQAnswerBean> iJsonObjectParse) {
        doRequest(getAPIService(HQGameService.class).fetchAnswerResultV3(roomId, qId, answer, getMapData()), iJsonObjectParse, HQAnswerBean.class);
    }

    public static void bindReviveCard(String couponCode, IJsonObjectParse<HQReviveBean> iJsonObjectParse) {
        // Binds a coupon code and returns the result as HQReviveBean.
        doRequest(getAPIService(HQGameService.class).bindReviveCard(couponCode, getMapData()), iJsonObjectParse, HQReviveBean.class);
    }

    public static void checkAccount(IJsonObjectParse<HQCheckAccountBean> iJsonObjectParse) {
        // Account check using only the common parameters.
        doRequest(getAPIService(HQGameService.class).checkAccount(getMapData()), iJsonObjectParse, HQCheckAccountBean.class);
    }

    public static void refreshRecommend(String roomId, IJsonObjectParse<HQRecommendBean> iJsonObjectParse) {
        // Room id passed as given, together with the common parameters.
        doRequest(getAPIService(HQGameService.class).refreshRecommend(roomId, getMapData()), iJsonObjectParse, HQRecommendBean.class);
    }

    public static void share(int roomId, IJsonObjectParse<HQAnswerBean> iJsonObjectParse) {
        // Share through the quiz service. The reply is parsed as HQAnswerBean.
        doRequest(getAPIService(HQGameService.class).share(roomId, getMapData()), iJsonObjectParse, HQAnswerBean.class);
    }

    public static void shareHQLive(int livSeq, IJsonObjectParse<ShareInfoPackBean> iJsonObjectParse) {
        // Uses APIService, not HQGameService, and returns share data as ShareInfoPackBean.
        doRequest(getAPIService(APIService.class).shareHQLive(livSeq, getMapData()), iJsonObjectParse, ShareInfoPackBean.class);
    }


    public static void shieldList(int pageNo, int pageSize, IJsonObjectParse<ShieldListBean> iJsonObjectParse) {
        // Paged block list. Paging values pass through unchecked.
        doRequest(getAPIService(UserAPI.class).shieldList(pageNo, pageSize, getMapData()), iJsonObjectParse, ShieldListBean.class);
    }

    /**
     * Wraps the callback so that a successful block also posts a MintShieldEvent for listeners.
     */
    public static void shield(String targetUserId, final IJsonObjectParse<CommonBean> iJsonObjectParse) {
        IJsonObjectParse<CommonBean> commonBeanIJsonObjectParse = new IJsonObjectParse<CommonBean>() {
            @Override
            public void parseObject(CommonBean baseBean) {
                iJsonObjectParse.parseObject(baseBean);
                // The caller's callback runs before the check. The event is posted only when
                // isSuccess() is true, so a parsed failure reaches the caller without any event.
                if (baseBean.isSuccess()) {
                    EventBus.getDefault().post(new MintShieldEvent());
                }
            }

            @Override
            public void onError(String msg, int statusCode) {
                iJsonObjectParse.onError(msg, statusCode);
            }
        };
        doRequest(getAPIService(UserAPI.class).shield(targetUserId, getMapData()), commonBeanIJsonObjectParse, CommonBean.class);
    }

    /**
     * Mirrors shield with the unShield endpoint. The event type is the same, so listeners cannot
     * tell block from unblock by the event alone.
     */
    public static void unShield(String targetUserId, final IJsonObjectParse<CommonBean> iJsonObjectParse) {
        IJsonObjectParse<CommonBean> commonBeanIJsonObjectParse = new IJsonObjectParse<CommonBean>() {
            @Override
            public void parseObject(CommonBean baseBean) {
                iJsonObjectParse.parseObject(baseBean);
                // As in shield, the event follows the caller's callback and requires isSuccess().
                if (baseBean.isSuccess()) {
                    EventBus.getDefault().post(new MintShieldEvent());
                }
            }

            @Override
            public void onError(String msg, int statusCode) {
                iJsonObjectParse.onError(msg, statusCode);
            }
        };
        doRequest(getAPIService(UserAPI.class).unShield(targetUserId, getMapData()), commonBeanIJsonObjectParse, CommonBean.class);
    }

    public static void reportVideoLoadInfo(String host, String loadInfo, IJsonObjectParse<BaseBean> observer) {
        // This goes to the caller-supplied host, not the default one. The answer is a BaseBean
        // without the CommonBean envelope, so it uses doRequestForRawResponse.
        final Call<BaseBean> call = getHostAPI(APIService.class, host).reportVideoLoadInfo(loadInfo);
        doRequestForRawResponse(call, observer, BaseBean.class);
    }

    public static void reportVideoKartun(String host, String loadInfo, IJsonObjectParse<BaseBean> observer) {
        // Same host and raw-response path as reportVideoLoadInfo, sent to reportVideoKartun.
        final Call<BaseBean> call = getHostAPI(APIService.class, host).reportVideoKartun(loadInfo);
        doRequestForRawResponse(call, observer, BaseBean.class);
    }

    public static void reportVideoFailInfo(String host, String loadInfo, IJsonObjectParse<BaseBean> observer) {
        // Same pattern, sent to reportVideoFailInfo.
        final Call<BaseBean> call = getHostAPI(APIService.class, host).reportVideoFailInfo(loadInfo);
        doRequestForRawResponse(call, observer, BaseBean.class);
    }

    public static void reportLiveLoadInfo(String host, String loadInfo, IJsonObjectParse<BaseBean> observer) {
        // Live counterpart of reportVideoLoadInfo, with the same host and raw-response handling.
        final Call<BaseBean> call = getHostAPI(APIService.class, host).reportLiveLoadInfo(loadInfo);
        doRequestForRawResponse(call, observer, BaseBean.class);
    }

    public static void reportLiveKartun(String host, String loadInfo, IJsonObjectParse<BaseBean> observer) {
        // Same pattern, sent to reportLiveKartun.
        final Call<BaseBean> call = getHostAPI(APIService.class, host).reportLiveKartun(loadInfo);
        doRequestForRawResponse(call, observer, BaseBean.class);
    }

    public static void reportLiveFailInfo(String host, String loadInfo, IJsonObjectParse<BaseBean> observer) {
        // Same pattern, sent to reportLiveFailInfo.
        final Call<BaseBean> call = getHostAPI(APIService.class, host).reportLiveFailInfo(loadInfo);
        doRequestForRawResponse(call, observer, BaseBean.class);
    }

    public static void reportLiveReconnectInfo(String host, String loadInfo, IJsonObjectParse<BaseBean> observer) {
        // Same pattern, sent to reportLiveReconnectInfo.
        final Call<BaseBean> call = getHostAPI(APIService.class, host).reportLiveReconnectInfo(loadInfo);
        doRequestForRawResponse(call, observer, BaseBean.class);
    }

    public static void getAnchorAuditStatus(IHttpCallback<BlankResponse<AnchorAuditStateBean>> observer) {
        // Uses MintHttp.doRequest with an IHttpCallback instead of doRequest, so no bean class is
        // passed and the result type comes from the BlankResponse generic.
        HashMap<String, String> params = getMapData();
        MintHttp.doRequest(getAPIService(APIService.class).getAnchorAuditStatus(params), observer);
    }

    public static Call<CommonBean> requestSuspensionData(int position, IJsonObjectParse<SuspensionBean> iJsonObjectParse) {
        // Returns whatever doRequest returns, so the caller keeps a handle to the request.
        // position goes as its own argument.
        return doRequest(getAPIService(APIService.class).getSuspensionBallData(position, getMapData()), iJsonObjectParse, SuspensionBean.class);
    }
}
