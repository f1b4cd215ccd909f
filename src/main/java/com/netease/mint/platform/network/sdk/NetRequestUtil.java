/*
 * Static request helpers for a live-streaming client. Each method builds a Retrofit Call from one
 * of several API interfaces and passes it to the inherited doRequest, together with the caller's
 * IJsonObjectParse callback and the bean class to decode into. Many calls attach the map returned
 * by getMapData, sometimes after adding per-call keys to it. Results come back through the
 * callback's parseObject and onError. A few methods wrap that callback to change the bean or post
 * an EventBus update. Several methods return early on blank or zero input, and then no request is
 * sent and the callback is never called. The report methods send a raw JSON string to a host the
 * caller chooses, and proxyWebRequest returns an unexecuted Call.
 */
package com.netease.mint.platform.network.sdk;

import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.CertBean;
import com.netease.mint.platform.data.bean.bussiness.CreateLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.GiftPackageConfigBean;
import com.netease.mint.platform.data.bean.bussiness.GiftPackageUrlBean;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomRankInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomUserListInfo;
import com.netease.mint.platform.data.bean.bussiness.LocationInfo;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.bussiness.ReconnectLiveInfo;
import com.netease.mint.platform.data.bean.bussiness.RedPacketLuckBean;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.bussiness.UserPageInfo;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.FunctionListBean;
import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.bean.liveroombean.AudienceRequestBean;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.PreviewLiveRoomBean;
import com.netease.mint.platform.data.bean.liveroombean.response.ChatMsgResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.GiftResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgManageResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgShareResponse;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.hqgame.api.HQGameService;
import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.hqgame.bean.HQChatMsgResponse;
import com.netease.mint.platform.hqgame.bean.HQCheckAccountBean;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQRecommendBean;
import com.netease.mint.platform.hqgame.bean.HQReviveBean;
import com.netease.mint.platform.hqgame.bean.HqLiveStatusBean;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.api.AnchorAPI;
import com.netease.mint.platform.network.api.GiftAPI;
import com.netease.mint.platform.network.api.LoginAPI;
import com.netease.mint.platform.network.api.ReplayAPI;
import com.netease.mint.platform.network.api.RoomManagerAPI;
import com.netease.mint.platform.network.api.UserAPI;
import com.netease.mint.platform.network.api.WebAPI;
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
 * Declares no fields of its own. Every helper used below (doRequest, doRequestForRawResponse,
 * getMapData, getAPIService, getCommonAPI, getHostAPI, sendGiftAPIService) is inherited from
 * BaseRequestService, so any shared request state sits behind those helpers.
 */
public class NetRequestUtil extends BaseRequestService {


    /**
     * 获取accessToken对象
     * @param id
     * @param token
     * @param type
     * @param accessTokenBeanIJsonObjectParse
     */
    public static void getLogin(final String id, final String token, final String nick, final String avatar, final String type, final IJsonObjectParse<AccessTokenBean> accessTokenBeanIJsonObjectParse) {
        // LoginAPI comes from getCommonAPI rather than getAPIService, as UserAPI does in
        // postAuthentication.
        final LoginAPI loginAPI = getCommonAPI(LoginAPI.class);
        // The platform value is fixed at 2 and sent alongside the login fields. No getMapData map
        // is attached to this request.
        int platform = 2;
        Call<CommonBean> accessTokenBeanCall = loginAPI.loadAccessToken(type, platform, token, id, nick, avatar);
        // Wraps the caller's callback so the returned bean can be changed before the caller sees
        // it. Errors pass through untouched.
        IJsonObjectParse<AccessTokenBean> beanIJsonObjectParse = new IJsonObjectParse<AccessTokenBean>() {
            @Override
            public void parseObject(AccessTokenBean accessTokenBean) {
                // A null bean is forwarded as null without setting the token, so the caller's
                // parseObject must handle null.
                if(accessTokenBean != null){
                    accessTokenBean.setUrsToken(token);
                }
                accessTokenBeanIJsonObjectParse.parseObject(accessTokenBean);
            }

            @Override
            public void onError(String msg, int errorCode) {
                accessTokenBeanIJsonObjectParse.onError(msg, errorCode);
            }
        };
        // The wrapper, not the caller's callback, is given to doRequest. This is what makes
        // setUrsToken run before the caller's parseObject.
        doRequest(accessTokenBeanCall, beanIJsonObjectParse, AccessTokenBean.class);
    }

    /**
     * 获取accessToken对象
     *  趣味直播
     * @param id
     * @param token
     * @param type
     * @param accessTokenBeanIJsonObjectParse
     */
    public static void getHQLogin(final String id, final String token, final String nick, final String avatar, final String type, final IJsonObjectParse<AccessTokenBean> accessTokenBeanIJsonObjectParse) {
        // Same flow as getLogin, with the same fixed platform value, but the Call comes from
        // HQGameService through getAPIService.
        int platform = 2;
        Call<CommonBean> accessTokenBeanCall = getAPIService(HQGameService.class).loadAccessToken(type, platform, token, id, nick, avatar);
        // Same wrapper as in getLogin: a non-null bean gets the passed-in token through
        // setUrsToken, and errors are forwarded unchanged.
        IJsonObjectParse<AccessTokenBean> beanIJsonObjectParse = new IJsonObjectParse<AccessTokenBean>() {
            @Override
            public void parseObject(AccessTokenBean accessTokenBean) {
                if(accessTokenBean != null){
                    accessTokenBean.setUrsToken(token);
                }
                accessTokenBeanIJsonObjectParse.parseObject(accessTokenBean);
            }

            @Override
            public void onError(String msg, int errorCode) {
                accessTokenBeanIJsonObjectParse.onError(msg, errorCode);
            }
        };
        doRequest(accessTokenBeanCall, beanIJsonObjectParse, AccessTokenBean.class);
    }

    /**
     * 获取用户登录信息
     * @param iJsonObjectParse
     */
    public static void getUserLoginInfo(final IJsonObjectParse<LoginUserInfo> iJsonObjectParse) {
        // Sends only the base map from getMapData. No other parameters are added.
        doRequest(getAPIService(APIService.class).getLoginUserInfo(getMapData()), iJsonObjectParse, LoginUserInfo.class);
    }


    /**
     * 获取主播位置信息
     * @param latitude
     * @param longitude
     * @param iJsonObjectParse
     */
    public static void getAnchorLocation(final String latitude, final String longitude, final IJsonObjectParse<LocationInfo> iJsonObjectParse) {
        // Latitude and longitude are sent as the strings the caller gives, and no base map is
        // attached.
        doRequest(getAPIService(APIService.class).getAnchorLocation(latitude, longitude), iJsonObjectParse, LocationInfo.class);
    }


    /**
     * 上传文件到服务器
     * @param list
     * @param iJsonObjectParse
     */
    public static void upLoadFile(final ArrayList<String> list, final IJsonObjectParse<NetFileInfo> iJsonObjectParse) {

        // FORM sets the body type to multipart/form-data. Only the parts built here are sent; the
        // built body itself is not.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //遍历list中的所有图片绝对路径到builder，并约定key如“Filedata0” 作为后台的接受多张图片的key
        for(int i =0; i < list.size(); i++) {
            File file = new File(list.get(i));
            // OkHttp's file-backed RequestBody reads the file only when the body is written. An
            // unreadable path therefore fails during the request, not here.
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("Filedata" + i, file.getName(), imageBody);
        }
        // OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no part was
        // added, so an empty list throws here before any request is made.
        List<MultipartBody.Part> parts = builder.build().parts();
        doRequest(getAPIService(APIService.class).upLoadFile(parts), iJsonObjectParse, NetFileInfo.class);
    }

    /**
     * 上传文件到服务器
     * @param path
     * @param iJsonObjectParse
     */
    public static void upLoadFile(final String path, final UploadFileType type, final IJsonObjectParse<NetFileInfo> iJsonObjectParse) {
        File file = new File(path);
        // When the path does not exist, the method returns without a request and the callback is
        // never called.
        if(file.exists()){
            RequestBody fileType = RequestBody.create(MediaType.parse(type.getName() + "/*"), type.getName());
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("Filedata", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            doRequest(getAPIService(APIService.class).upLoadFile(fileType, filePart), iJsonObjectParse, NetFileInfo.class);
        }
    }

    /**
     * 预览直播间
     * @param iJsonObjectParse
     */
    public static void previewLiveRoom(final IJsonObjectParse<PreviewLiveRoomBean> iJsonObjectParse) {
        // Preview request with only the base map.
        doRequest(getAPIService(APIService.class).previewLiveRoom(getMapData()), iJsonObjectParse, PreviewLiveRoomBean.class);
    }

    /**
     * 开始直播
     * @param liveRoomInfo
     * @param iJsonObjectParse
     */
    public static void startLiveRoom(final HashMap<String, String> liveRoomInfo, final IJsonObjectParse<CreateLiveRoomInfo> iJsonObjectParse) {
        // Mutates the caller's map in place. Any key that is also in the base map takes the base
        // value. For example, a caller-set userId is replaced by the base userId when the base map
        // has one.
        liveRoomInfo.putAll(getMapData());
        doRequest(getAPIService(APIService.class).startLiveRoom(liveRoomInfo), iJsonObjectParse, CreateLiveRoomInfo.class);
    }


    /**
     * 设置直播间
     * @param callId
     * @param iJsonObjectParse
     */
    public static void setLiveRoom(final String callId, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        HashMap<String,String> localDataMap = getMapData();
        // callId is added to the base map, so it travels with the base fields in one map.
        localDataMap.put("callId",callId);
        doRequest(getAPIService(APIService.class).setLiveRoom(localDataMap), iJsonObjectParse, BaseBean.class);
    }

    /**
     * 重连直播间
     * @param iJsonObjectParse
     */
    public static void reconnectLiveRoom(final IJsonObjectParse<ReconnectLiveInfo> iJsonObjectParse) {
        HashMap<String,String> data = getMapData();
        doRequest(getAPIService(APIService.class).reconnectLiveRoom(data), iJsonObjectParse, ReconnectLiveInfo.class);
    }

    /**
     * 主播下麦
     * @param iJsonObjectParse
     */
    public static void anchorLeaveLiveRoom(final IJsonObjectParse<AnchorStopPlayBean> iJsonObjectParse) {
        // Anchor leave request. It carries only the base map and decodes into AnchorStopPlayBean.
        doRequest(getAPIService(APIService.class).leaveLiveRoom(getMapData()), iJsonObjectParse, AnchorStopPlayBean.class);
    }


    /**
     * 红包排名
     *
     * @param packetId
     * @param iJsonObjectParse
     */
    public static void redPacketLuckRank(final String packetId, final IJsonObjectParse<RedPacketLuckBean> iJsonObjectParse) {
        HashMap<String, String> data = getMapData();
        // The string concatenation means a null packetId is sent as the text "null", not as a null
        // value.
        data.put("packetId", "" + packetId);
        doRequest(getAPIService(APIService.class).getRedPacketRank(data), iJsonObjectParse, RedPacketLuckBean.class);
    }

    /**
     * 抢红包
     *
     * @param roomId
     * @param packetId
     * @param iJsonObjectParse
     */
    public static void rushRedPacket(final String roomId, final String packetId, final IJsonObjectParse<RushRedPacketResultBean> iJsonObjectParse) {
        HashMap<String, String> data = getMapData();
        // roomId and packetId are stored as given. HashMap accepts null values, so nulls are not
        // rejected here.
        data.put("roomId", roomId);
        data.put("packetId", packetId);
        doRequest(getAPIService(APIService.class).rushRedPacket(data), iJsonObjectParse, RushRedPacketResultBean.class);
    }

    /**
     * 发送红包
     * @param roomId
     * @param packetInfoId
     * @param iJsonObjectParse
     */
    public static void redPacketSend(final int roomId, final String packetInfoId, final IJsonObjectParse<CommonBean> iJsonObjectParse) {
        // roomId and packetInfoId go as separate arguments, beside the unchanged base map.
        doRequest(getAPIService(APIService.class).redPacketSend(roomId, packetInfoId, getMapData()), iJsonObjectParse, CommonBean.class);
    }

    /**
     * 获取直播或者点播的视频流
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void getLiveRoomVideo(final String roomId, final IJsonObjectParse<AudienceRequestBean> iJsonObjectParse) {
        // roomId is a separate argument, and the base map goes unchanged.
        doRequest(getAPIService(APIService.class).getLiveRoomVideo(roomId, getMapData()), iJsonObjectParse, AudienceRequestBean.class);
    }


    /**
     * 观众进入直播间
     *
     * @param roomId
     * @param iJsonObjectParse
     */
    public static Call<CommonBean> enterLiveRoom(final String roomId, final IJsonObjectParse<AudienceLiveRoomInfo> iJsonObjectParse) {
        // The Call is created before doRequest so that it can be returned.
        Call<CommonBean> requestCall = getAPIService(APIService.class).enterLiveRoom(roomId, getMapData());
        doRequest(requestCall, iJsonObjectParse, AudienceLiveRoomInfo.class);
        // Returns the same Call object that was given to doRequest. This gives the caller a handle
        // to it, for example for Retrofit's cancel().
        return requestCall;
    }


    /**
     * 主播心跳
     * @param iJsonObjectParse
     */
    public static void anchorHeartBeat(final IJsonObjectParse<HeartBeatBean> iJsonObjectParse) {
        // Anchor heartbeat. It sends only the base map and decodes into HeartBeatBean.
        doRequest(getAPIService(APIService.class).heartbeatLiveRoom(getMapData()), iJsonObjectParse, HeartBeatBean.class);
    }

    /**
     * 直播间聊天
     *
     * @param message
     * @param iJsonObjectParse
     */
    public static void roomChat(final String roomId, final String userId, final String message, final int msgType, final IJsonObjectParse<GiftListBean> iJsonObjectParse) {
        // Chat fields go in their own map of Object values, so msgType stays an Integer. The base
        // map is passed beside it, not merged into it.
        HashMap<String, Object> chatMsgParams = new HashMap<>();
        chatMsgParams.put("roomId", roomId);
        chatMsgParams.put("userId", userId);
        chatMsgParams.put("message", message);
        chatMsgParams.put("msgType", msgType);

        doRequest(getAPIService(APIService.class).roomChat(chatMsgParams, getMapData()), iJsonObjectParse, GiftListBean.class);
    }


    /**
     * 直播间聊天 封装
     * @param chatMsgParams
     * @param iJsonObjectParse
     */
    public static void roomChat(final HashMap<String,Object> chatMsgParams, final IJsonObjectParse<ChatMsgResponse> iJsonObjectParse) {
        // A null or empty map returns without a request, and the callback is never called.
        if(chatMsgParams == null || chatMsgParams.size() == 0){
            return;
        }
        // Same endpoint as the other overload, but the result decodes into ChatMsgResponse.
        doRequest(getAPIService(APIService.class).roomChat(chatMsgParams, getMapData()), iJsonObjectParse, ChatMsgResponse.class);
    }


    /**
     * 获取直播间礼物列表
     *
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void getGiftList(final String roomId, boolean refreshDiamond, final IJsonObjectParse<GiftListBean> iJsonObjectParse) {
        HashMap<String, String> mapData = getMapData();
        // The boolean is sent as the text "true" or "false".
        mapData.put("refreshDiamond", "" + refreshDiamond);
        doRequest(getAPIService(APIService.class).getGiftList(roomId,mapData), iJsonObjectParse, GiftListBean.class);
    }

    /**
     * 赠送礼物
     * @param roomId
     * @param toUserId
     * @param giftId
     * @param num
     * @param iJsonObjectParse
     */
    public static void sendGift(final String roomId, final String toUserId, final String giftId, String num, final IJsonObjectParse<GiftResponse> iJsonObjectParse) {
        // Gift fields are added to the base map and overwrite any base keys of the same names. num
        // is sent as the caller's string, without any check.
        HashMap<String, String> mapData = getMapData();
        mapData.put("roomId", roomId);
        mapData.put("toUserId", toUserId);
        mapData.put("giftId", giftId);
        mapData.put("num", num);
        // Only this request gets its service from sendGiftAPIService rather than getAPIService.
        doRequest(sendGiftAPIService(APIService.class).sendGift(mapData), iJsonObjectParse, GiftResponse.class);
    }


    /**
     * 主播认证
     *
     * @param iJsonObjectParse
     */
    public static void anchorCertification(final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        HashMap<String, String> baseInfo = getMapData();
        // The request is sent only when StringUtil.isBlank rejects the base map's userId.
        // Otherwise nothing is sent and the callback is never called.
        if(!StringUtil.isBlank(baseInfo.get("userId"))){
            doRequest(getAPIService(APIService.class).anchorCertifications(baseInfo), iJsonObjectParse, BaseBean.class);
        }
    }

    /**
     * 获取贡献值排行榜
     *
     * @param type
     * @param iJsonObjectParse
     */
    public static void getLiveRoomRankInfo(final int type,int roomId, final IJsonObjectParse<LiveRoomRankInfo> iJsonObjectParse) {
        // A type or roomId of 0 returns without a request, and the callback stays silent.
        if(type == 0 || roomId == 0){
            return;
        }
        HashMap<String,String> params = getMapData();
        // Both ints are sent as decimal text. For example, type 1 and roomId 42 become "1" and
        // "42".
        params.put("type", "" + type);
        params.put("roomId",""+roomId);
        doRequest(getAPIService(APIService.class).getLiveRoomContributionInfo(params), iJsonObjectParse, LiveRoomRankInfo.class);
    }

    /**
     * 关注
     *
     * @param followId
     * @param iJsonObjectParse
     */
    public static void focus(final String followId, final IJsonObjectParse<FollowAnchorResponse> iJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        map.put("followId", followId);
        // Wraps the caller's callback so that a successful follow also posts a state-change event.
        IJsonObjectParse<FollowAnchorResponse> followAnchorResponseIJsonObjectParse = new IJsonObjectParse<FollowAnchorResponse>() {
            @Override
            public void parseObject(FollowAnchorResponse followAnchorResponse) {
                // The caller is notified first, and only then is the event posted. An exception
                // thrown by the caller's parseObject would therefore skip the post.
                iJsonObjectParse.parseObject(followAnchorResponse);
                // Posts on the default EventBus a MintUpdateEvent holding
                // UserStateChange(followId, true), with NOW and UserStateChange as its flash and
                // update types.
                EventBus.getDefault().post(new MintUpdateEvent(new UserStateChange(followId, true),MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.UserStateChange));
            }

            @Override
            public void onError(String msg, int errorCode) {
                // The error path forwards to the caller and posts no event.
                iJsonObjectParse.onError(msg, errorCode);
            }
        };
        doRequest(getAPIService(APIService.class).focus(map), followAnchorResponseIJsonObjectParse, FollowAnchorResponse.class);
    }

    /**
     * 关注 no toast tip
     * @param followId
     * @param iJsonObjectParse
     */
    public static void focusNoTip(String followId, IJsonObjectParse<FollowAnchorResponse> iJsonObjectParse) {
        // Delegates to the class of the same simple name in the parent network package, not to
        // focus in this class.
        com.netease.mint.platform.network.NetRequestUtil.focus(followId, iJsonObjectParse);
    }

    /**
     * 取关  no toast tip
     * @param followId
     * @param iJsonObjectParse
     */
    public static void cancelFocusNoTip(String followId, IJsonObjectParse<BaseBean> iJsonObjectParse) {
        // Also delegates to the same-named class in the parent network package, not to cancelFocus
        // here.
        com.netease.mint.platform.network.NetRequestUtil.cancelFocus(followId, iJsonObjectParse);
    }

    /**
     * 取关
     *
     * @param followId
     * @param iJsonObjectParse
     */
    public static void cancelFocus(final String followId, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        map.put("followId", followId);
        // Mirrors the focus wrapper: on success the caller is notified, then
        // UserStateChange(followId, false) is posted on the default EventBus. Errors post nothing.
        IJsonObjectParse<BaseBean> followAnchorResponseIJsonObjectParse = new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean baseBean) {
                iJsonObjectParse.parseObject(baseBean);
                EventBus.getDefault().post(new MintUpdateEvent(new UserStateChange(followId, false),MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.UserStateChange));
            }

            @Override
            public void onError(String msg, int errorCode) {
                iJsonObjectParse.onError(msg, errorCode);
            }
        };
        doRequest(getAPIService(APIService.class).cancelFocus(map), followAnchorResponseIJsonObjectParse, BaseBean.class);
    }

    /**
     * 获取直播间用户列表
     *
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void getLiveRoomUserList(final String roomId, final IJsonObjectParse<LiveRoomUserListInfo> iJsonObjectParse) {
        // roomId goes as a separate argument, beside the base map.
        doRequest(getAPIService(APIService.class).getLiveRoomUserList(roomId, getMapData()), iJsonObjectParse, LiveRoomUserListInfo.class);
    }

    /**
     * 用户信息页
     *
     * @param iJsonObjectParse
     */
    public static void getUserPageInfo(String targetUserId, final IJsonObjectParse<UserPageInfo> iJsonObjectParse) {
        // Only the userId value is taken from the base map, not the whole map. If that key is
        // absent, null is passed.
        doRequest(getAPIService(UserAPI.class).getUserPageInfo(targetUserId, getMapData().get("userId")), iJsonObjectParse, UserPageInfo.class);
    }

    /**
     * 用户信息卡片
     *
     * @param roomId
     * @param targetUserId
     * @param iJsonObjectParse
     */
    public static void getUserInfoCard(final long roomId, final String targetUserId, final IJsonObjectParse<UserInfoCard> iJsonObjectParse) {
        // roomId is a long here, while many other room calls take a String or an int.
        doRequest(getAPIService(UserAPI.class).getUserInfoCard(roomId, targetUserId, getMapData()), iJsonObjectParse, UserInfoCard.class);
    }

    /**
     * 用户信息卡片（没有roomId， 不依赖roomId 的弹窗）
     *
     * @param targetUserId
     * @param iJsonObjectParse
     */
    public static void getUserInfoCardV2(final String targetUserId, final IJsonObjectParse<UserInfoCard> iJsonObjectParse) {
        // Overload of getUserInfoCard without a roomId. It sends the target user and the base map.
        doRequest(getAPIService(UserAPI.class).getUserInfoCard(targetUserId, getMapData()), iJsonObjectParse, UserInfoCard.class);
    }

    /**
     * 主播实名认证初始化
     *
     * @param certName
     * @param certNo
     * @param iJsonObjectParse
     */
    @Deprecated
    public static void postCertInit(final String certName, final String certNo, final IJsonObjectParse<CertBean> iJsonObjectParse) {
        // Still callable despite @Deprecated. The name and number go as separate arguments, beside
        // the base map.
        doRequest(getAPIService(AnchorAPI.class).postCertInit(certName, certNo, getMapData()), iJsonObjectParse, CertBean.class);
    }

    /**
     * 主播实名认证成功
     *
     * @param iJsonObjectParse
     */
    public static void postAuth(final IJsonObjectParse<CommonBean> iJsonObjectParse) {
        // Sends only the base map and decodes into CommonBean.
        doRequest(getAPIService(AnchorAPI.class).postAuth(getMapData()), iJsonObjectParse, CommonBean.class);
    }

    /**
     * 管理员赋权
     *
     * @param targetUserId
     * @param iJsonObjectParse
     */
    public static void postApprove(final String targetUserId, final IJsonObjectParse<MsgManageResponse> iJsonObjectParse) {
        // The target user goes as a separate argument. The manager actions below all decode into
        // MsgManageResponse.
        doRequest(getAPIService(RoomManagerAPI.class).postApprove(targetUserId, getMapData()), iJsonObjectParse, MsgManageResponse.class);
    }

    /**
     * 管理员删除赋权
     *
     * @param targetUserId
     * @param iJsonObjectParse
     */
    public static void deleteUnApprove(final String targetUserId, final IJsonObjectParse<MsgManageResponse> iJsonObjectParse) {
        // Counterpart of postApprove on the same RoomManagerAPI. It takes the same arguments and
        // calls deleteApprove.
        doRequest(getAPIService(RoomManagerAPI.class).deleteApprove(targetUserId, getMapData()), iJsonObjectParse, MsgManageResponse.class);
    }

    /**
     * 管理禁言
     *
     * @param roomId
     * @param targetUserId
     * @param iJsonObjectParse
     */
    public static void postShutUp(final long roomId, final String targetUserId, final IJsonObjectParse<MsgManageResponse> iJsonObjectParse) {
        // Takes the room and the target user as separate arguments. deleteUnShutUp calls
        // deleteShutUp with the same arguments.
        doRequest(getAPIService(RoomManagerAPI.class).postShutUp(roomId, targetUserId, getMapData()), iJsonObjectParse, MsgManageResponse.class);
    }

    /**
     * 管理解除禁言
     *
     * @param roomId
     * @param targetUserId
     * @param iJsonObjectParse
     */
    public static void deleteUnShutUp(final long roomId, final String targetUserId, final IJsonObjectParse<MsgManageResponse> iJsonObjectParse) {
        doRequest(getAPIService(RoomManagerAPI.class).deleteShutUp(roomId, targetUserId, getMapData()), iJsonObjectParse, MsgManageResponse.class);
    }


    /**
     * 直播间用户发送心跳
     * @param userId
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void liveRoomUserBeatHeart(final String userId, final String roomId, final IJsonObjectParse<BaseBean> iJsonObjectParse){
        // Both ids must pass the StringUtil.isBlank check, or nothing is sent and the callback
        // stays silent.
        if(!StringUtil.isBlank(userId) && !StringUtil.isBlank(roomId)){
            HashMap<String,String> params = getMapData();
            // The given userId replaces any userId already in the base map.
            params.put("userId",userId);
            doRequest(getAPIService(APIService.class).liveRoomUserBeatHeart(roomId, params), iJsonObjectParse, BaseBean.class);
        }
    }


    /**
     *  趣味直播间用户请求心跳
     * @param iJsonObjectParse
     */
    public static void hqBeatHeart(final IJsonObjectParse<HeartBeatBean> iJsonObjectParse){
        // The heartbeat goes through HQGameService with only the base map.
        doRequest(getAPIService(HQGameService.class).hqBeatHeart(getMapData()), iJsonObjectParse, HeartBeatBean.class);
    }


    /**
     * 观众退出直播间
     *
     * @param iJsonObjectParse
     */
    public static void liveRoomUserExit(final String userId, final String roomId, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        // Same guard and userId override as liveRoomUserBeatHeart, but this one calls the exit
        // endpoint.
        if(!StringUtil.isBlank(userId) && !StringUtil.isBlank(roomId)){
            HashMap<String,String> params = getMapData();
            params.put("userId",userId);
            doRequest(getAPIService(APIService.class).liveRoomUserExit(roomId, params), iJsonObjectParse, BaseBean.class);
        }

    }


    /**
     * 重新获取直播间数据
     *
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void getLiveRoomInfo(final String roomId, final IJsonObjectParse<LiveRoomInfo> iJsonObjectParse) {
        // A blank roomId or the exact string "0" skips the request, and the callback is never
        // called.
        if(!StringUtil.isBlank(roomId) && !roomId.equals("0")){
            doRequest(getAPIService(APIService.class).getLiveRoomInfo(roomId, getMapData()), iJsonObjectParse, LiveRoomInfo.class);
        }
    }


    /**
     * 获取 礼物动画 路径信息
     * @param iJsonObjectParse
     */
    public static void getGiftPackageUrl(final IJsonObjectParse<GiftPackageUrlBean> iJsonObjectParse){
        // Sends only the base map through GiftAPI. getGiftPackageConfig follows the same pattern.
        doRequest(getAPIService(GiftAPI.class).getGiftPackageUrl(getMapData()), iJsonObjectParse, GiftPackageUrlBean.class);
    }

    /**
     * 获取 礼物动画 配置文件信息
     * @param iJsonObjectParse
     */
    public static void getGiftPackageConfig(final IJsonObjectParse<GiftPackageConfigBean> iJsonObjectParse){
        doRequest(getAPIService(GiftAPI.class).getGiftPackageConfig(getMapData()), iJsonObjectParse, GiftPackageConfigBean.class);
    }
    /**
     * 举报模块
     * @param targetUserId
     * @param iJsonObjectParse
     */
    public static void reportUser(String type, final String targetUserId, final IJsonObjectParse<BaseBean> iJsonObjectParse){
        // The report type and the target user go as separate arguments, beside the base map.
        doRequest(getAPIService(APIService.class).reportUser(type,targetUserId,getMapData()), iJsonObjectParse, BaseBean.class);
    }

    /**
     * 直播分享接口
     * @param roomId
     * @param shareType
     * @param iJsonObjectParse
     */
    public static void shareLive(int roomId,int shareType,IJsonObjectParse<ShareInfoPackBean> iJsonObjectParse){
        // roomId and shareType are ints passed as separate arguments.
        doRequest(getAPIService(APIService.class).shareLive(roomId,shareType,getMapData()),iJsonObjectParse,ShareInfoPackBean.class);
    }

    /**
     * 点播视频分享
     * @param videoId
     * @param iJsonObjectParse
     */
    public static void shareVideo(String videoId,IJsonObjectParse<ShareInfoPackBean> iJsonObjectParse){
        doRequest(getAPIService(APIService.class).shareVideo(videoId,getMapData()),iJsonObjectParse,ShareInfoPackBean.class);
    }

    /**
     * 分享直播
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void shareHQLive(int roomId,IJsonObjectParse<ShareInfoPackBean> iJsonObjectParse){
        // Goes through APIService, while most other HQ-prefixed calls here use HQGameService.
        doRequest(getAPIService(APIService.class).shareHQLive(roomId,getMapData()),iJsonObjectParse,ShareInfoPackBean.class);
    }

    /**
     * 发送分享直播间文本消息给聊天室
     * @param roomId
     * @param platform
     * @param iJsonObjectParse
     */
    public static void sendShareMsg(int roomId,String platform,IJsonObjectParse<MsgShareResponse> iJsonObjectParse){
        HashMap<String,String> mapData = getMapData();
        // platform is added to the base map. roomId goes as a separate argument.
        mapData.put("platform",platform);
        doRequest(getAPIService(APIService.class).sendShareMsg(roomId,mapData),iJsonObjectParse,MsgShareResponse.class);
    }

    /**
     * 发送分享直播间图片消息给聊天室
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void sendShareImageMsg(int roomId,IJsonObjectParse<MsgShareResponse> iJsonObjectParse){
        // Sends only roomId and the base map.
        doRequest(getAPIService(APIService.class).sendShareImageMsg(roomId,getMapData()),iJsonObjectParse,MsgShareResponse.class);
    }

    /**
     * 删除录像接口
     * @param id
     * @param iJsonObjectParse
     */
    public static Call<CommonBean> deleteRePlay(long id,IJsonObjectParse<CommonBean> iJsonObjectParse){
        // Unlike most methods, this one returns the Call<CommonBean> that doRequest returns.
        return doRequest(getAPIService(ReplayAPI.class).delete(id,getMapData()),iJsonObjectParse,CommonBean.class);
    }



    /**
     * 重新获取云信token
     *
     * @param iJsonObjectParse
     */
    public static void refreshYxToken(final IJsonObjectParse<AccessTokenBean> iJsonObjectParse) {
        // The result decodes into AccessTokenBean, the same bean type as the login calls. Unlike
        // those calls, this one wraps nothing and sets no token.
        doRequest(getAPIService(APIService.class).refreshYxToken(getMapData()), iJsonObjectParse, AccessTokenBean.class);
    }


    /**
     * 直播间 功能列表
     * @param iJsonObjectParse
     */
    public static void loadFunction(int roomId,final IJsonObjectParse<FunctionListBean> iJsonObjectParse){
        // The int roomId goes as a separate argument, with the base map.
        doRequest(getAPIService(APIService.class).getFunctionList(roomId,getMapData()),iJsonObjectParse,FunctionListBean.class);
    }

    /**
     * 领取红包 接口
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void postRewardPackageReceive(int roomId,final IJsonObjectParse<CommonBean> iJsonObjectParse){
        // postRewardPackageClose follows the same shape: an int roomId plus the base map, decoded
        // into CommonBean.
        doRequest(getAPIService(APIService.class).postRewardPackageReceive(roomId ,getMapData()),iJsonObjectParse,CommonBean.class);
    }

    /**
     * 关闭红包
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void postRewardPackageClose(int roomId,IJsonObjectParse<CommonBean> iJsonObjectParse){
        doRequest(getAPIService(APIService.class).postRewardPackageClose(roomId ,getMapData()),iJsonObjectParse,CommonBean.class);
    }




    /**
     * 直播间状态
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void checkLivingStatus(int roomId ,final IJsonObjectParse<HqLiveStatusBean> iJsonObjectParse){
        // roomId and the base map go to HQGameService, and the result decodes into
        // HqLiveStatusBean.
        doRequest(getAPIService(HQGameService.class).checkLiveStatus(roomId,getMapData()),iJsonObjectParse,HqLiveStatusBean.class);
    }

    /**
     * 观众直播间信息
     *
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void enterQALiveRoom(final String roomId, final IJsonObjectParse<HQLiveRoomInfoBean> iJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        // Unlike enterLiveRoom, roomId goes inside the map, and no Call is returned.
        map.put("roomId", roomId);
        Call<CommonBean> requestCall = getAPIService(HQGameService.class).enterQALiveRoom(map);
        doRequest(requestCall, iJsonObjectParse, HQLiveRoomInfoBean.class);
    }

    /**
     * 退出直播间
     *
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void exitLiveRoom(final int roomId, final IJsonObjectParse<HQLiveRoomInfoBean> iJsonObjectParse) {
        HashMap<String, String> mapData = getMapData();
        // The int roomId is sent as text. For example, 7 becomes "7".
        mapData.put("roomId", "" + roomId);
        doRequest(getAPIService(HQGameService.class).exitLiveRoom(mapData), iJsonObjectParse, HQLiveRoomInfoBean.class);
    }

    /**
     * 直播间聊天
     * @param roomId
     * @param message
     * @param iJsonObjectParse
     */
    public static void sendHQChatMsg(String roomId, String message, final IJsonObjectParse<HQChatMsgResponse> iJsonObjectParse) {
        // roomId and message go as separate arguments, beside the base map.
        doRequest(getAPIService(HQGameService.class).sendHQChatMsg(roomId, message,getMapData()), iJsonObjectParse, HQChatMsgResponse.class);
    }

    /**
     * 获取问题和答案结果
     * @param roomId
     * @param qId
     * @param answerId
     * @param iJsonObjectParse
     */
    public static void fetchAnswerResultV2(int roomId, long qId, int answerId, final IJsonObjectParse<HQAnswerBean> iJsonObjectParse) {
        // fetchAnswerResultV3 below takes the same arguments and differs only in the HQGameService
        // method it calls.
        doRequest(getAPIService(HQGameService.class).fetchAnswerResultV2(roomId, qId, answerId, getMapData()), iJsonObjectParse, HQAnswerBean.class);
    }

    /**
     * 获取问题和答案结果v3
     * @param roomId
     * @param qId
     * @param answerId
     * @param iJsonObjectParse
     */
    public static void fetchAnswerResultV3(int roomId, long qId, int answerId, final IJsonObjectParse<HQAnswerBean> iJsonObjectParse) {
        doRequest(getAPIService(HQGameService.class).fetchAnswerResultV3(roomId, qId, answerId, getMapData()), iJsonObjectParse, HQAnswerBean.class);
    }
    /**
     * 绑定复活卡
     *
     * @param coupon
     * @param iJsonObjectParse
     */
    public static void bindReviveCard(String coupon, IJsonObjectParse<HQReviveBean> iJsonObjectParse) {
        // The coupon string goes as a separate argument, beside the base map.
        doRequest(getAPIService(HQGameService.class).bindReviveCard( coupon, getMapData()), iJsonObjectParse, HQReviveBean.class);
    }

    /**
     * 查询用户道具
     *
     * @param iJsonObjectParse
     */
    public static void checkAccount(final IJsonObjectParse<HQCheckAccountBean> iJsonObjectParse) {
        // Sends only the base map and decodes into HQCheckAccountBean.
        doRequest(getAPIService(HQGameService.class).checkAccount(getMapData()), iJsonObjectParse, HQCheckAccountBean.class);
    }

    /**
     * 刷新推荐信息
     * @param roomId
     * @param iJsonObjectParse
     */
    public static void refreshRecommend(String roomId, final IJsonObjectParse<HQRecommendBean> iJsonObjectParse) {
        // roomId goes as a separate argument to HQGameService.
        doRequest(getAPIService(HQGameService.class).refreshRecommend(roomId ,getMapData()), iJsonObjectParse, HQRecommendBean.class);
    }

    /**
     * 发送认证短信验证码
     * @param phone
     * @param iJsonObjectParse
     */
    public static void postAuthentication(String phone, IJsonObjectParse<CommonBean> iJsonObjectParse) {
        // Uses getCommonAPI, like getLogin, rather than getAPIService.
        UserAPI userAPI = getCommonAPI(UserAPI.class);
        doRequest(userAPI.sendAuthenticationCode(phone,getMapData()), iJsonObjectParse, CommonBean.class);
    }

    /**
     * 分享直播间
     * @param iJsonObjectParse
     */
    public static void share(int roomId, final IJsonObjectParse<HQAnswerBean> iJsonObjectParse) {
        // The int roomId goes to HQGameService, and the result decodes into HQAnswerBean.
        doRequest(getAPIService(HQGameService.class).share(roomId,getMapData()), iJsonObjectParse, HQAnswerBean.class);
    }

    /**
     * 上报视频加载信息
     * @param videoLoadUrlHost
     * @param jsonParam
     * @param iJsonObjectParse
     */
    public static void reportVideoLoadInfo(final String videoLoadUrlHost, final String jsonParam, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        // Sends the caller's JSON string as-is to the host given in videoLoadUrlHost. It uses
        // getHostAPI and doRequestForRawResponse, and attaches no base map.
        doRequestForRawResponse(getHostAPI(APIService.class,videoLoadUrlHost).reportVideoLoadInfo(jsonParam), iJsonObjectParse, BaseBean.class);
    }
    /**
     * Same host-and-raw-JSON pattern as reportVideoLoadInfo. The report methods below all follow
     * it and differ only in the APIService method called.
     */
    public static void reportVideoKartun(final String videoLoadUrlHost, final String jsonParam, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        doRequestForRawResponse(getHostAPI(APIService.class,videoLoadUrlHost).reportVideoKartun(jsonParam), iJsonObjectParse, BaseBean.class);
    }
    public static void reportVideoFailInfo(final String videoLoadUrlHost, final String jsonParam, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        doRequestForRawResponse(getHostAPI(APIService.class,videoLoadUrlHost).reportVideoFailInfo(jsonParam), iJsonObjectParse, BaseBean.class);
    }
    public static void reportLiveLoadInfo(final String videoLoadUrlHost, final String jsonParam, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        doRequestForRawResponse(getHostAPI(APIService.class,videoLoadUrlHost).reportLiveLoadInfo(jsonParam), iJsonObjectParse, BaseBean.class);
    }
    public static void reportLiveKartun(final String videoLoadUrlHost, final String jsonParam, final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        doRequestForRawResponse(getHostAPI(APIService.class,videoLoadUrlHost).reportLiveKartun(jsonParam), iJsonObjectParse, BaseBean.class);
    }
    public static void reportLiveFailInfo(final String videoLoadUrlHost, final String jsonParam,final IJsonObjectParse<BaseBean> iJsonObjectParse) {
        doRequestForRawResponse(getHostAPI(APIService.class,videoLoadUrlHost).reportLiveFailInfo(jsonParam), iJsonObjectParse, BaseBean.class);
    }

    /**
     * 代理H5请求方法
     * @param requestMethod
     * @param url
     * @param params
     */
    public static Call<ResponseBody> proxyWebRequest(String requestMethod,String url,Map<String,String> params){
        HashMap<String, String> baseParams = getMapData();
        // Caller params are merged into the base map, so a caller key overrides a base key of the
        // same name. A null params sends only the base map.
        if(params != null) {
            baseParams.putAll(params);
        }
        Call<ResponseBody> responseBodyCall;
        // A switch on a String is case-sensitive, and a null requestMethod throws
        // NullPointerException. For example, "POST" matches no case and falls to the GET default.
        switch(requestMethod){
            case "get":
                responseBodyCall = getAPIService(WebAPI.class).proxyGetRequest(url,baseParams);
                break;
            case "post":
                responseBodyCall = getAPIService(WebAPI.class).proxyPostRequest(url,baseParams);
                break;
            case "put":
                responseBodyCall = getAPIService(WebAPI.class).proxyPutRequest(url,baseParams);
                break;
            case "delete":
                responseBodyCall = getAPIService(WebAPI.class).proxyDeleteRequest(url,baseParams);
                break;
            default:
                // Any unmatched method is sent as a GET.
                responseBodyCall = getAPIService(WebAPI.class).proxyGetRequest(url,baseParams);
                break;
        }
        // The Call is returned without being executed or enqueued, so the caller must run it and
        // read the ResponseBody.
        return responseBodyCall;
    }


}
