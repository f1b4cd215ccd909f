/*
 * Wraps each backend endpoint in a static method that builds the request parameters, picks a
 * Retrofit service, and passes the resulting Call to the inherited doRequest or
 * doRequestForRawResponse along with the caller's IJsonObjectParse callback and the bean class to
 * parse into. Most methods start from the HashMap returned by getMapData() and add their own keys;
 * a few build a fresh map or send none. Several methods wrap the caller's callback in an anonymous
 * IJsonObjectParse that post-processes the parsed bean or posts a MintUpdateEvent on the default
 * EventBus before or after forwarding, and they pass errors through unchanged. The static HTML_*
 * and URL_BLANK_* fields are shared state that stays null until setHtmlRequestHost() fills them.
 */
package com.netease.mint.network;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.netease.loginapi.NEConfig;
import com.netease.mint.base.MintConstant;
import com.netease.mint.data.common.FunctionConfigInfoBean;
import com.netease.mint.data.common.SplashImageUrlBean;
import com.netease.mint.data.common.UserTrendBean;
import com.netease.mint.data.common.VersionUpdateInfoBean;
import com.netease.mint.data.common.VersionUpdateInfoOriginBean;
import com.netease.mint.data.home.BannerList;
import com.netease.mint.data.home.SelectedTab;
import com.netease.mint.data.home.TrendListBean;
import com.netease.mint.data.offline.OfflineBean;
import com.netease.mint.data.offline.RNOfflineBean;
import com.netease.mint.data.personal.CashData;
import com.netease.mint.data.personal.CashRecordList;
import com.netease.mint.data.personal.EarnData;
import com.netease.mint.data.personal.ReplayList;
import com.netease.mint.data.push.UserPushSignature;
import com.netease.mint.data.replay.ReplayBean;
import com.netease.mint.data.shortvideo.ExtendComment;
import com.netease.mint.data.shortvideo.ExtendCommentList;
import com.netease.mint.data.shortvideo.ShortVideoList;
import com.netease.mint.data.shortvideo.ShortVideoRewardBean;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.data.user.AllNotifyStatusBean;
import com.netease.mint.data.user.MessageInfo;
import com.netease.mint.data.user.MessageList;
import com.netease.mint.data.user.UserData;
import com.netease.mint.data.user.UserPageInfo;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.CountryCodeListBean;
import com.netease.mint.platform.data.bean.bussiness.HomeInteractiveListBean;
import com.netease.mint.platform.data.bean.bussiness.HomeRoomList;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.MannagerListBean;
import com.netease.mint.platform.data.bean.bussiness.SearchUserBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.bussiness.TestBusinessBean;
import com.netease.mint.platform.data.bean.bussiness.TestUserInfo;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.bean.common.UpdateNum;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgManageResponse;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.platform.network.APIService;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.network.api.UserAPI;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;
import com.netease.mint.tools.SharedPreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Every member is static, and the class extends BaseRequestService only to reach its
 * getAPIService, getCommonAPI, getUpdateService, getMapData and doRequest helpers, so callers use
 * it without creating instances.
 */
public class MintNetWorkUtil extends BaseRequestService {
    public static final String USER_ID = "-3390248379154552706";
    /**
     * Base for every host-relative URL field below; only setHtmlRequestHost assigns it, so this
     * and each field derived from it read null until that method has run.
     */
    public static String  HTML_HOST;
    public static String  URL_BLANK_SUCCESS;
    public static String  URL_BLANK_ERROR;
    //搜索
    public static String HTML_SEARCH;
    /**
     * Like the other page fields these are public, static and non-final, so any code can reassign
     * them; setHtmlRequestHost overwrites all of them on each call.
     */
    public static String HTML_TOPIC_SEARCH;
    //桥接
    public static String HTML_BRIDGE;
    //协议
    public static String HTML_PROTOCOL;
    //关于
    public static String HTML_ABOUT;
    //帮助
    public static String HTML_HELP;

    //举报
    public static String HTML_REPORT;
    //充值
    public static String HTML_PAY;
    public static String HTML_PAY_DEPOSIT;
    //贡献榜
    public static String HTML_CONTRIBUTION;
    //心动榜
    public static String HTML_RANK;
    //提现协议
    public static String HTML_CASH_HELP;
    //小视频提现协议
    public static String HTML_VIDEO_CASH_HELP;
    //用户规范协议
    public static String HTML_REGULATION_USER;
    //美播认证规范协议
    public static String HTML_REGULATION_ANCHOR;
    //小视频直播规范协议
    public static String HTML_REGULATION_SHORT_VIDEO;
    //美播认证h5页面
    public static String HTML_VERIFICATION;
    //守护页面
    public static String HTML_GUARD;
    //特权说明页面
    public static String HTML_PRIVILEGE;
    //个人中心我的收益页面
    public static String HTML_PERSON_WALLET;
    //常见问题 -- 红包
    public static String HTML_REDPACKET;
    //切换账号
    public static String HTML_ACCOUNT_CHANGE;
    //我的收益
    public static String HTML_ANCHOR_MONEY;

    /**
     * Rebuilds all page URLs by appending a fixed path to MintConstant.WEB_HOST, so it must run
     * before any HTML_* or URL_BLANK_* field is read, and running it again after the host changes
     * refreshes every one. If WEB_HOST were null, Java string concatenation would turn each value
     * into a string starting with "null".
     */
    public static void setHtmlRequestHost() {

        // The host must be copied first because every following assignment concatenates HTML_HOST;
        // moving this line lower would build those URLs from the previous host, or from null on
        // the first call.
        HTML_HOST = MintConstant.WEB_HOST;
        // The success and error targets share the /urscookie prefix and differ only in the final
        // segment, so changing the prefix means editing both lines together.
        URL_BLANK_SUCCESS = HTML_HOST + "/urscookie/success";
        URL_BLANK_ERROR = HTML_HOST + "/urscookie/error";
        //搜索
        HTML_SEARCH = "mint:///search";
        HTML_TOPIC_SEARCH = "mint:///topicSearch";
        //桥接
        HTML_BRIDGE = HTML_HOST + "/bridge";
        //协议
        HTML_PROTOCOL = HTML_HOST + "/protocol/user";
        //关于
        HTML_ABOUT = HTML_HOST + "/about";
        //帮助
        HTML_HELP = HTML_HOST + "/help";

        //举报
        HTML_REPORT = HTML_HOST + "/report?targetUserId=";
        //充值
        HTML_PAY = HTML_HOST + "/pay/deposit?setCookie=1";
        // Unlike HTML_REPORT, HTML_CONTRIBUTION and HTML_GUARD, which end in an open query
        // parameter (targetUserId= or roomId=) that callers must append a value to, this and most
        // other fields are complete URLs; for example, with a host H the guard page for room 88 is
        // H + "/guard?roomId=" + "88".
        HTML_PAY_DEPOSIT = HTML_HOST + "/pay/deposit/record";
        //贡献榜
        HTML_CONTRIBUTION =  HTML_HOST + "/profile/contribution?roomId=";
        //心动榜
        HTML_RANK =  HTML_HOST + "/rank";
        //提现协议
        HTML_CASH_HELP =  HTML_HOST + "/help/cash";
        //小视频提现协议
        HTML_VIDEO_CASH_HELP =  HTML_HOST + "/help/cash/video";

        //用户规范协议
        HTML_REGULATION_USER =  HTML_HOST + "/regulation/user";
        //美播认证规范协议
        HTML_REGULATION_ANCHOR =  HTML_HOST + "/regulation/anchor";
        //小视频直播规范协议
        HTML_REGULATION_SHORT_VIDEO =  HTML_HOST + "/regulation/shortvideo/user";

        //美播认证h5页面
        HTML_VERIFICATION = HTML_HOST + "/verification";
        //守护页面
        HTML_GUARD = HTML_HOST + "/guard?roomId=";
        //特权说明页面
        HTML_PRIVILEGE = HTML_HOST + "/privilege";
        //常见问题 -- 红包
        HTML_REDPACKET = HTML_HOST + "/help/packet";
        //切换账号
        HTML_ACCOUNT_CHANGE = HTML_HOST + "/switchInfo";
        //我的收益
        HTML_ANCHOR_MONEY = HTML_HOST + "/anchor/profit";
        //个人中心我的收益页面
        HTML_PERSON_WALLET = HTML_HOST + "/profile/wallet";


    }


    /**
     * Sends only the id, with no getMapData() parameters, and goes through
     * doRequestForRawResponse, whereas getTestUserInfo below sends the same kind of id through
     * doRequest.
     */
    public static void getTestUserBean(String id, IJsonObjectParse<TestBusinessBean> testBeanIJsonObjectParse) {
        doRequestForRawResponse(getAPIService(MintAPIService.class).getTestUserBean(id), testBeanIJsonObjectParse, TestBusinessBean.class);
    }

    public static void getTestUserInfo(String id, IJsonObjectParse<TestUserInfo> testBeanIJsonObjectParse) {
        doRequest(getAPIService(MintAPIService.class).getTestUserInfo(id), testBeanIJsonObjectParse, TestUserInfo.class);
    }

    /**
     * Takes no arguments at all, so the request carries neither paging values nor the getMapData()
     * parameters.
     */
    public static void getLiveRoomList(IJsonObjectParse<HomeRoomList> testBeanIJsonObjectParse) {
        doRequest(getAPIService(MintAPIService.class).getLiveRoomList(), testBeanIJsonObjectParse, HomeRoomList.class);
    }

    /**
     * Takes its service from getAccountChangeData instead of getAPIService and builds its map from
     * getMapData(token), so the request is built around the supplied token rather than any
     * default. The caller's callback is wrapped so that a successful result is completed and a
     * preference flag is recorded before the caller sees it.
     */
    public static void getAccountChange(AccessTokenBean accessTokenBean,IJsonObjectParse<AccessTokenBean> accessTokenBeanIJsonObjectParse) {
        MintAPIService mintAPIService = getAccountChangeData(MintAPIService.class);
        // HashMap.put replaces an existing value, so if the map from getMapData already holds "id"
        // or "token", the two puts below overwrite them with NEConfig.getId() and the URS token.
        HashMap<String, String> hashMap = getMapData(accessTokenBean.getToken());
        hashMap.put("id",NEConfig.getId());
        hashMap.put("token",accessTokenBean.getUrsToken());
        // The first argument is built as "token=" followed by getToken(), while the map's "token"
        // entry carries getUrsToken(), so one request carries both tokens through two different
        // parameters.
        Call<CommonBean> call = mintAPIService.getAccountChangeData("token="+accessTokenBean.getToken() , hashMap);
        IJsonObjectParse<AccessTokenBean> iJsonObjectParse = new IJsonObjectParse<AccessTokenBean>() {
            @Override
            public void parseObject(AccessTokenBean object) {
                // The URS token is copied from the request bean onto the parsed response before
                // the caller gets it; the null guard keeps a failed parse from throwing here.
                if (object!=null) {
                    object.setUrsToken(accessTokenBean.getUrsToken());
                    // KEY_TOKEN_ENABLE is set to true only when a non-null bean came back; a null
                    // result leaves the stored flag unchanged.
                    SharedPreferenceUtils.getInstance().putBoolean("KEY_TOKEN_ENABLE" , true);
                }
                // Forwarded even when object is null, so the caller must handle a null bean in
                // parseObject as well as in onError.
                accessTokenBeanIJsonObjectParse.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                accessTokenBeanIJsonObjectParse.onError(msg,code);
            }
        };
        doRequest(call, iJsonObjectParse, AccessTokenBean.class);
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    @Deprecated
    public static void postAuthentication(String phone, IJsonObjectParse<CommonBean> observer) {
        // Older overload without a country code; the overload below passes countryCode as an extra
        // argument to the same UserAPI method name.
        UserAPI userAPI = getCommonAPI(UserAPI.class);
        doRequest(userAPI.sendAuthenticationCode(phone, NetRequestUtil.getMapData()), observer, CommonBean.class);
    }

    public static void postAuthentication(String phone, String countryCode, IJsonObjectParse<CommonBean> observer) {
        UserAPI userAPI = getCommonAPI(UserAPI.class);
        // Uses getCommonAPI with UserAPI, not getAPIService with MintAPIService, so this call goes
        // through whatever service getCommonAPI provides; the phone-binding and country-code
        // methods below do the same.
        doRequest(userAPI.sendAuthenticationCode(phone, countryCode, NetRequestUtil.getMapData()), observer, CommonBean.class);
    }

    /**
     * 验证码绑定手机
     *
     * @param phone
     * @param code
     * @param observer
     */
    @Deprecated
    public static void postBindPhone(String phone, String code, IJsonObjectParse<CommonBean> observer) {
        UserAPI userAPI = getCommonAPI(UserAPI.class);
        doRequest(userAPI.bindPhone(phone, code, NetRequestUtil.getMapData()), observer, CommonBean.class);
    }

    public static void postBindPhone(String phone, String code, String countryCode, IJsonObjectParse<CommonBean> observer) {
        UserAPI userAPI = getCommonAPI(UserAPI.class);
        // Same pattern as the verification-code overloads: the deprecated form omits countryCode,
        // and both append NetRequestUtil.getMapData() rather than this class's getMapData().
        doRequest(userAPI.bindPhone(phone, code, countryCode, NetRequestUtil.getMapData()), observer, CommonBean.class);
    }

    public static void getCountryCodes(IJsonObjectParse<CountryCodeListBean>observer) {
        UserAPI userAPI = getCommonAPI(UserAPI.class);
        // The country-code list is fetched with only the NetRequestUtil.getMapData() parameters
        // and no other input.
        doRequest(userAPI.getCountryCodes(NetRequestUtil.getMapData()), observer, CountryCodeListBean.class);
    }

    /**
     * 获取主页信息
     * @param isVisitorUid
     * @param userId
     * @param parse
     */
    public static void getUserPageInfo(boolean isVisitorUid, String userId, IJsonObjectParse<UserPageInfo> parse){
        HashMap<String, String> map;
        // For the signed-in user the map starts from getMapData(); for a visitor it is a new empty
        // map, so a visitor request carries only targetUserId and none of the base parameters.
        if(!isVisitorUid){//是本人
            map = getMapData();
            map.put("targetUserId", userId);
        } else {
            map = new HashMap<String, String>();
            map.put("targetUserId", userId);
        }

        doRequest(getAPIService(MintAPIService.class).getUserPageInfo(map), parse, UserPageInfo.class);
    }

    /**
     * 获取主页信息
     * @param isVisitorUid
     * @param targetUserNum
     * @param parse
     */
    public static void getUserPageInfo(boolean isVisitorUid, int targetUserNum, IJsonObjectParse<UserPageInfo> parse){
        HashMap<String, String> map;
        if(!isVisitorUid){//是本人
            map = getMapData();
            // The number is sent as a string built by concatenation, so targetUserNum 42 becomes
            // "42"; otherwise this overload matches the String version above except for the key
            // name targetUserNum.
            map.put("targetUserNum", "" + targetUserNum);
        } else {
            map = new HashMap<String, String>();
            map.put("targetUserNum", "" + targetUserNum);
        }

        doRequest(getAPIService(MintAPIService.class).getUserPageInfo(map), parse, UserPageInfo.class);
    }

    /**
     *  Home Banner
     */
    public static void getHomeBannerList(IJsonObjectParse<BannerList> parse){
        doRequest(getAPIService(MintAPIService.class).getHomeBannerList(getMapData()), parse, BannerList.class);
    }

    /**
     *  ShortVideo Banner
     */
    public static void getShortVideoBannerList(IJsonObjectParse<BannerList> parse){
        // Same shape as getHomeBannerList and parsed into the same BannerList class; only the
        // service method differs.
        doRequest(getAPIService(MintAPIService.class).getShortVideoBannerList(getMapData()), parse, BannerList.class);
    }

    /**
     * 获取首页标签名称
     */
    public static void getHomeLabel(IJsonObjectParse<SelectedTab> parse){
        doRequest(getAPIService(MintAPIService.class).getHomeLabel(getMapData()), parse, SelectedTab.class);
    }

    /**
     * 最新主播列表
     * @param pageNo
     */
    public static void getHomeNewestList(int pageNo, int pageSize, IJsonObjectParse<HomeRoomList> parse){
        // pageNo and pageSize are passed to the service as separate arguments next to the map, not
        // stored in the map.
        doRequest(getAPIService(MintAPIService.class).getHomeNewestList(pageNo, pageSize, getMapData()), parse, HomeRoomList.class);
    }

    /**
     * 关注主播列表
     *
     */
    public static void getHomeFocustList(boolean isVisitorUid, int pageNo, int pageSize, final IJsonObjectParse<HomeRoomList> parse){
        // Each list entry arrives with a raw entity that this wrapper deserializes with Gson into
        // a typed field before the caller sees the list, so callers read tempFeedRoom or
        // tempReplayRoomBean rather than getEntity().
        IJsonObjectParse<HomeRoomList> tempIJsonObjectParse = new IJsonObjectParse<HomeRoomList>() {
            @Override
            public void parseObject(HomeRoomList object) {
                //解析直播和美播
                if(object != null){
                    List<HomeData> datas = object.getDataList();
                    if(datas != null){
                        for(HomeData homeData : datas){
                            // Type 1 is parsed as a FeedRoom and every other type value, for
                            // example 2 or 0, as a ReplayRoomBean, so exactly one of the two temp
                            // fields is filled per entry. A new Gson instance is created for each
                            // entry.
                            if(homeData.getType()==1){
                                homeData.tempFeedRoom = new Gson().fromJson(homeData.getEntity(), FeedRoom.class);
                            } else {
                                homeData.tempReplayRoomBean = new Gson().fromJson(homeData.getEntity(), ReplayRoomBean.class);
                            }
                        }
                    }
                }
                // Called even when the response or its data list is null, so the caller receives
                // the bean exactly as parsed in those cases.
                parse.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                parse.onError(msg, code);
            }
        };

        // A visitor request uses the service overload without the getMapData() parameters; the
        // wrapper and result type are the same in both branches.
        if(!isVisitorUid){//是本人
            doRequest(getAPIService(MintAPIService.class).getHomeFocusList(pageNo, pageSize, getMapData()), tempIJsonObjectParse, HomeRoomList.class);
        } else {
            doRequest(getAPIService(MintAPIService.class).getHomeFocusList(pageNo, pageSize), tempIJsonObjectParse, HomeRoomList.class);
        }
    }

    /**
     * 娱乐分区列表
     */
    public static void getHomeInteractionList(int pageNo, int pageSize, final IJsonObjectParse<HomeInteractiveListBean> parse){
        // Same entity expansion as getHomeFocustList: type 1 becomes FeedRoom, any other type
        // ReplayRoomBean, and the result is forwarded even when null.
        IJsonObjectParse<HomeInteractiveListBean> tempIJsonObjectParse = new IJsonObjectParse<HomeInteractiveListBean>() {
            @Override
            public void parseObject(HomeInteractiveListBean object) {
                //解析内容
                if(object != null){
                    List<HomeData> datas = object.getDataList();
                    if(datas != null){
                        for(HomeData homeData : datas){
                            if(homeData.getType()==1){
                                homeData.tempFeedRoom = new Gson().fromJson(homeData.getEntity(), FeedRoom.class);
                            } else {
                                homeData.tempReplayRoomBean = new Gson().fromJson(homeData.getEntity(), ReplayRoomBean.class);
                            }
                        }
                    }
                }
                parse.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                parse.onError(msg, code);
            }
        };
        // Unlike the focus list this always sends getMapData(), with no visitor branch.
        doRequest(getAPIService(MintAPIService.class).getHomeInteractionList(pageNo, pageSize, getMapData()), tempIJsonObjectParse, HomeInteractiveListBean.class);
    }

    /**
     * 动态列表
     */
    public static void getTrendList(String cursor, int pageSize, final IJsonObjectParse<TrendListBean> parse){
        // Expands each trend's raw entity into a typed field before forwarding, keyed on
        // UserTrendBean.SHORT_VIDEO instead of the literal 1 used by the home lists.
        IJsonObjectParse<TrendListBean> tempIJsonObjectParse = new IJsonObjectParse<TrendListBean>() {
            @Override
            public void parseObject(TrendListBean object) {
                //解析内容
                if(object != null){
                    List<UserTrendBean> datas = object.getDataList();
                    if(datas != null){
                        for(UserTrendBean trend : datas){
                            // A SHORT_VIDEO trend fills tempShortVideo as a ShortVideoItem; any
                            // other type fills tempReplayRoomBean, so the replay field is used for
                            // every non-short-video trend.
                            if(trend.getType()==UserTrendBean.SHORT_VIDEO){
                                trend.tempShortVideo = new Gson().fromJson(trend.getEntity(), ShortVideoItem.class);
                            } else {
                                trend.tempReplayRoomBean = new Gson().fromJson(trend.getEntity(), ReplayRoomBean.class);
                            }
                        }
                    }
                }
                parse.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                parse.onError(msg, code);
            }
        };
        // Paging here uses a String cursor with pageSize rather than a page number.
        doRequest(getAPIService(MintAPIService.class).getTrendList(cursor, pageSize, getMapData()), tempIJsonObjectParse, TrendListBean.class);
    }


    /**
     * 获取消息详情列表
     */
    public static void getMessageDetail(int migrateStatus, int pageNo, int pageSize, IJsonObjectParse<MessageList> messageListIJsonObjectParse){
        HashMap<String, String> map = getMapData();
        // pageNo, pageSize and migrateStatus go as separate service arguments alongside the map,
        // in that order after it.
        doRequest(getAPIService(MintAPIService.class).getMsgDetailList(map, pageNo, pageSize , migrateStatus), messageListIJsonObjectParse, MessageList.class);
    }


    /**
     * 获取登录用户信息
     * @param observer
     */
    public static void getUserLoginInfo(IJsonObjectParse<LoginUserInfo> observer) {
        // The only method here that uses the platform APIService instead of MintAPIService.
        doRequest(getAPIService(APIService.class).getLoginUserInfo(getMapData()), observer, LoginUserInfo.class);
    }

    /**
     * 获取个人信息
     * @param observer
     */
    public static void getPersonalUserInfo(IJsonObjectParse<UserData> observer) {
        doRequest(getAPIService(MintAPIService.class).getPersonalUserInfo(getMapData()), observer, UserData.class);
    }
    /**
     * 获取个人信息
     * @param observer
     */
    public static void getPersonalUserInfo(IJsonObjectParse<UserData> observer,String loginToken) {
        // Overload that builds the base parameters from the given loginToken through
        // getMapData(loginToken) instead of the no-argument getMapData().
        doRequest(getAPIService(MintAPIService.class).getPersonalUserInfo(getMapData(loginToken)), observer, UserData.class);
    }

    /**
     * 修改头像
     * @param imageUrl
     */
    public static void changePersonalAvatar(String imageUrl, IJsonObjectParse<BaseBean> observer) {
        HashMap<String, String> map = getMapData();
        // The profile-editing methods each add one field to the base map under its own key
        // (avatar, nick, intro); changePersonalSex instead passes its int as a separate argument.
        map.put("avatar", imageUrl);
        doRequest(getAPIService(MintAPIService.class).changeAvatar(map), observer, BaseBean.class);
    }

    /**
     * 修改昵称
     * @param nick
     */
    public static void changePersonalName(String nick, IJsonObjectParse<BaseBean> observer) {
        HashMap<String, String> map = getMapData();
        map.put("nick", nick);
        doRequest(getAPIService(MintAPIService.class).changeName(map), observer, BaseBean.class);
    }

    /**
     * 修改性别
     * @param sex
     */
    public static void changePersonalSex(int sex, IJsonObjectParse<BaseBean> observer) {
        doRequest(getAPIService(MintAPIService.class).changeSex(sex, getMapData()), observer, BaseBean.class);
    }

    /**
     * 修改个性签名
     * @param intro
     */
    public static void changePersonalSignature(String intro, IJsonObjectParse<BaseBean> observer) {
        HashMap<String, String> map = getMapData();
        map.put("intro", intro);
        doRequest(getAPIService(MintAPIService.class).changeSignature(map), observer, BaseBean.class);
    }

    /**
     * 个人中心我的收益数据
     */
    public static void getEarnData(IJsonObjectParse<EarnData> observer) {
        // getEarnData and getVideoEarnData share the EarnData result class and differ only in the
        // service method they call.
        doRequest(getAPIService(MintAPIService.class).getEarnData(getMapData()), observer, EarnData.class);
    }

    /**
     * 小视频个人中心我的收益数据
     */
    public static void getVideoEarnData(IJsonObjectParse<EarnData> observer) {
        doRequest(getAPIService(MintAPIService.class).getVideoEarnData(getMapData()), observer, EarnData.class);
    }

    /**
     * 上传照片
     *
     */
    public static void uploadPhoto(String imageUrl, IJsonObjectParse<BaseBean> observer) {
        HashMap<String, String> map = getMapData();
        // The uploaded image is referenced by URL under the key imageUrl; this request does not
        // send image data itself.
        map.put("imageUrl", imageUrl);
        doRequest(getAPIService(MintAPIService.class).uploadPhoto(map), observer, BaseBean.class);
    }

    /**
     * 获取提现信息
     *
     */
    public static void getCashData(IJsonObjectParse<CashData> observer) {
        // The live and short-video cash methods come in pairs (data, code, cash, repeat, records)
        // that call parallel service methods and parse into the same bean classes.
        doRequest(getAPIService(MintAPIService.class).getCashData(getMapData()), observer, CashData.class);
    }

    /**
     * 获取小视频提现信息
     *
     */
    public static void getVideoCashData(IJsonObjectParse<CashData> observer) {
        doRequest(getAPIService(MintAPIService.class).getVideoCashData(getMapData()), observer, CashData.class);
    }

    /**
     * 获取提现验证码
     *
     */
    public static void getCashCode(IJsonObjectParse<BaseBean> observer) {
        doRequest(getAPIService(MintAPIService.class).getCashCode(getMapData()), observer, BaseBean.class);
    }

    /**
     * 获取小视频提现验证码
     *
     */
    public static void getVideoCashCode(IJsonObjectParse<BaseBean> observer) {
        doRequest(getAPIService(MintAPIService.class).getVideoCashCode(getMapData()), observer, BaseBean.class);
    }

    /**
     * 提现
     *
     */
    public static void cash(String detailPwd,long amount,IJsonObjectParse<BaseBean> observer) {
        // detailPwd and amount are passed as separate arguments beside the map; the amount is a
        // long and is sent as given.
        doRequest(getAPIService(MintAPIService.class).cash(detailPwd,amount,getMapData()), observer, BaseBean.class);
    }

    /**
     * 小视频提现
     *
     */
    public static void videoCash(String detailPwd,long amount,IJsonObjectParse<BaseBean> observer) {
        doRequest(getAPIService(MintAPIService.class).videoCash(detailPwd,amount,getMapData()), observer, BaseBean.class);
    }

    /**
     * 重新提现
     */
    public static void repeatCash(String detailPwd,long detailId,IJsonObjectParse<BaseBean> observer) {
        // A repeated withdrawal identifies the earlier record by detailId instead of sending an
        // amount.
        doRequest(getAPIService(MintAPIService.class).repeatCash(detailPwd,detailId,getMapData()), observer, BaseBean.class);
    }

    /**
     * 小视频重新提现
     */
    public static void videoRepeatCash(String detailPwd,long detailId,IJsonObjectParse<BaseBean> observer) {
        doRequest(getAPIService(MintAPIService.class).videoRepeatCash(detailPwd,detailId,getMapData()), observer, BaseBean.class);
    }

    /**
     * 绑定支付宝
     */
    public static void bindAlipay(String aliAccount,String aliName,IJsonObjectParse<BaseBean> observer) {
        // The account and name are passed as separate arguments next to getMapData(); unBindAlipay
        // sends only the base map.
        doRequest(getAPIService(MintAPIService.class).bindAliPay(aliAccount,aliName,getMapData()), observer, BaseBean.class);
    }

    /**
     * 解绑支付宝
     */
    public static void unBindAlipay(IJsonObjectParse<BaseBean> observer) {
        doRequest(getAPIService(MintAPIService.class).unBindAliPay(getMapData()), observer, BaseBean.class);
    }

    /**
     * 获取提现记录
     */
    public static void getCashRecordData(String cursor,IJsonObjectParse<CashRecordList> observer) {
        HashMap<String, String> map = getMapData();
        // A null cursor leaves the key out of the map entirely rather than sending an empty value;
        // any non-null string, empty included, is sent as given.
        if(null != cursor){
            map.put("cursor",cursor);
        }
        doRequest(getAPIService(MintAPIService.class).getCashRecords(map), observer, CashRecordList.class);
    }

    /**
     * 获取小视频提现记录
     */
    public static void getVideoCashRecordData(String cursor,IJsonObjectParse<CashRecordList> observer) {
        HashMap<String, String> map = getMapData();
        // Same cursor rule as getCashRecordData: the key is added only when cursor is non-null.
        if(null != cursor){
            map.put("cursor",cursor);
        }

        doRequest(getAPIService(MintAPIService.class).getVideoCashRecords(map), observer, CashRecordList.class);
    }

    /**
     * @param observer 闪屏图链接
     */
    public static void getSplashImageUrl(IJsonObjectParse<SplashImageUrlBean> observer) {
        // Uses getAPIServiceWithHost with a fixed host instead of the default service, sends no
        // getMapData() parameters, and passes System.currentTimeMillis(), so each call sends a
        // different timestamp value.
        doRequestForRawResponse(getAPIServiceWithHost(MintAPIService.class,"http://ent.example").getSplashImageUrl(System.currentTimeMillis()), observer, SplashImageUrlBean.class);
    }

    /**
     * 功能开关数据获取
     * @param iJsonObjectParseObserver
     */
    public static void getFunctionConfigurationInfo(IJsonObjectParse<FunctionConfigInfoBean> iJsonObjectParseObserver) {
        // The feature-switch data is parsed into FunctionConfigInfoBean through the plain
        // doRequest path.
        doRequest(getAPIService(MintAPIService.class).getFunctionConfigurationInfo(getMapData()) , iJsonObjectParseObserver , FunctionConfigInfoBean.class);
    }

    public static void getVersionUpdateInfoOrigin(IJsonObjectParse<VersionUpdateInfoOriginBean> versionUpdateInfoOriginBean) {
        // Goes through getUpdateService with MintUpdateService rather than MintAPIService, the
        // same route used by getOffline and getRNOffline.
        doRequestForRawResponse(getUpdateService(MintUpdateService.class).getVersionUpdateInfoOrigin(getMapData()), versionUpdateInfoOriginBean, VersionUpdateInfoOriginBean.class);
    }

    /**
     * 获取主页未读消息数量
     */
    public static Call getHomeUnreadMsg(IJsonObjectParse<MessageInfo> messageInfoIJsonObjectParse){
        // The Call is created before doRequest and returned, so the caller keeps a handle to the
        // same request, for example to cancel it with Retrofit's Call.cancel().
        Call<CommonBean> call =  getAPIService(MintAPIService.class).homeUnReadMsg(getMapData());
        doRequest(call, messageInfoIJsonObjectParse, MessageInfo.class);
        return call;
    }

    /**
     * 获取未读消息数量
     */
    public static Call getUnreadNum(IJsonObjectParse<MessageList> messageListIJsonObjectParse){
        Call<CommonBean> call =  getAPIService(MintAPIService.class).unReadMsg(getMapData());
        // Same as getHomeUnreadMsg but parsed into MessageList; the returned raw Call is the
        // request that was passed to doRequest.
        doRequest(call, messageListIJsonObjectParse, MessageList.class);
        return call;
    }

    /**
     * 忽略消息
     * @param observer
     */
    public static void ignoreMsg(IJsonObjectParse<BaseBean> observer) {
        doRequest(getAPIService(MintAPIService.class).ignoreMsg(getMapData()), observer, BaseBean.class);
    }

    /**
     * 房管列表
     */
    public static void listManagers(String targetUserId, int pageNo, int pageSize, IJsonObjectParse<MannagerListBean> listManagersIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        // The key roomId is filled from the targetUserId argument, and the paging ints are stored
        // as strings, so pageNo 3 and pageSize 20 become "3" and "20" in the map.
        map.put("roomId", targetUserId);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        doRequest(getAPIService(MintAPIService.class).getListManagers(map), listManagersIJsonObjectParse, MannagerListBean.class);
    }

    /**
     * 取消房管
     */
    public static void cancelMannager(String targetUsreId, IJsonObjectParse<MsgManageResponse> cancelMannagerIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        // The user to remove is sent under targetUserId and the reply is parsed as
        // MsgManageResponse.
        map.put("targetUserId", targetUsreId);
        doRequest(getAPIService(MintAPIService.class).cancelapprove(map),cancelMannagerIJsonObjectParse, MsgManageResponse.class);
    }


    public static void getPushSignature (IJsonObjectParse<UserPushSignature> pushSignatureIJsonObjectParse) {
        doRequest(getAPIService(MintAPIService.class).getPushSignature(getMapData()),pushSignatureIJsonObjectParse, UserPushSignature.class);
    }

    /**
     * 获取版本更新信息
     *
     * @param version
     */
    public static void getVersionUpdateInfo(String version, IJsonObjectParse<VersionUpdateInfoBean> iJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        map.put("version", version);
        // The version string is sent under the key version, and the reply goes through
        // doRequestForRawResponse rather than doRequest.
        doRequestForRawResponse(getAPIService(MintAPIService.class).getVersionUpdateInfo(map), iJsonObjectParse, VersionUpdateInfoBean.class);
    }

    /**
     * 获取回放列表
     *
     * @param userId
     * @param pageNo
     * @param size
     */
    public static void getReplayList(String userId, int pageNo, int size, IJsonObjectParse<ReplayList> listIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        // The map holds only the base parameters; paging and userId are separate service arguments
        // in the order pageNo, size, userId.
        doRequest(getAPIService(MintAPIService.class).getReplayList(map, pageNo, size , userId), listIJsonObjectParse, ReplayList.class);
    }

    /**
     *  获取回放列表
     * @param targetUserNum
     * @param pageNo
     * @param size
     * @param listIJsonObjectParse
     */
    public static void getReplayList(int targetUserNum, int pageNo, int size, IJsonObjectParse<ReplayList> listIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        // Identical to the String overload except that the user is given by the int targetUserNum,
        // picking the matching service overload.
        doRequest(getAPIService(MintAPIService.class).getReplayList(map, pageNo, size , targetUserNum), listIJsonObjectParse, ReplayList.class);
    }

    /**
     *  删除回放
     */
    public static void deleteReplay(int replayId, IJsonObjectParse<BaseBean> baseBeanIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        doRequest(getAPIService(MintAPIService.class).deleteReplay(map, replayId), baseBeanIJsonObjectParse, BaseBean.class);
    }

    /**
     * 回放点赞
     * @param replayId
     * @param baseBeanIJsonObjectParse
     */
    public static void likeReplay(final int replayId, final IJsonObjectParse<BaseBean> baseBeanIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        IJsonObjectParse<BaseBean> tempIJsonObjectParse = new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean object) {
                // The caller is notified first; the event below is posted afterwards, only when
                // the bean is non-null and its code is exactly 200.
                baseBeanIJsonObjectParse.parseObject(object);
                if(object != null && object.getCode()== 200){
                    // The event carries the int replayId with the REPLAY_LIKE type and the NOW
                    // flash type, so EventBus subscribers can update that replay's like state.
                    MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(replayId ,
                            MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.REPLAY_LIKE);
                    EventBus.getDefault().post(mintUpdateEvent);
                }
            }

            @Override
            public void onError(String msg, int code) {
                baseBeanIJsonObjectParse.onError(msg, code);
            }
        };
        doRequest(getAPIService(MintAPIService.class).likeReplay(map, replayId), tempIJsonObjectParse, BaseBean.class);
    }

    /**
     *  取消点赞回放
     * @param replayId
     * @param baseBeanIJsonObjectParse
     */
    public static void unlikeReplay(final int replayId, final IJsonObjectParse<BaseBean> baseBeanIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        IJsonObjectParse<BaseBean> tempIJsonObjectParse = new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean object) {
                // Same order as likeReplay: caller first, then a REPLAY_UN_LIKE event only for a
                // non-null bean with code 200.
                baseBeanIJsonObjectParse.parseObject(object);
                if(object != null && object.getCode()== 200){
                    MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(replayId ,
                            MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.REPLAY_UN_LIKE);
                    EventBus.getDefault().post(mintUpdateEvent);
                }
            }

            @Override
            public void onError(String msg, int code) {
                baseBeanIJsonObjectParse.onError(msg, code);
            }
        };
        doRequest(getAPIService(MintAPIService.class).unlikeReplay(map, replayId), tempIJsonObjectParse, BaseBean.class);
    }

    /**
     *  回放分享
     * @param replayId
     * @param shareInfoPackBeanIJsonObjectParse
     */
    public static void shareReplay(int replayId, IJsonObjectParse<ShareInfoPackBean> shareInfoPackBeanIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        // Sends the replay id as a separate argument and parses the share data into
        // ShareInfoPackBean.
        doRequest(getAPIService(MintAPIService.class).shareReplay(map, replayId), shareInfoPackBeanIJsonObjectParse, ShareInfoPackBean.class);
    }

    /**
     * 获取回放的信息
     *
     */
    public static void getReplayInfo(String id, IJsonObjectParse<ReplayBean> replayInfoIJsonObjectParse) {
        HashMap<String, String> map = getMapData();
        map.put("id", id);
        IJsonObjectParse<ReplayBean> tempIJsonObjectParse = new IJsonObjectParse<ReplayBean>() {
            @Override
            public void parseObject(ReplayBean object) {
                // Unlike likeReplay, the view-count event is posted before the caller is notified,
                // and success is judged by isSuccess() instead of a code comparison.
                if(object != null && object.isSuccess()){
                    // The replay id is turned into a string by concatenation, so id 15 with
                    // viewCount 300 becomes UpdateNum("15", 300), which subscribers use to refresh
                    // the shown count.
                    UpdateNum updateNum = new UpdateNum(object.getReplay().getId() + "" , object.getReplay().getViewCount());
                    MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(updateNum ,
                            MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.REPLAY_NUM);
                    EventBus.getDefault().post(mintUpdateEvent);
                }
                replayInfoIJsonObjectParse.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                replayInfoIJsonObjectParse.onError(msg, code);
            }
        };

        doRequest(getAPIService(MintAPIService.class).getReplayInfo(map), tempIJsonObjectParse, ReplayBean.class);
    }

    /**
     * 封号检测
     * @param baseBeanIJsonObjectParse
     */
    public static void checkAnchorIsIllegal(IJsonObjectParse<BaseBean> baseBeanIJsonObjectParse) {
        // Checks the anchor's status with only the base parameters, parsed as BaseBean through
        // doRequestForRawResponse.
        doRequestForRawResponse(getAPIService(MintAPIService.class).checkAnchorIsIllegal(getMapData()), baseBeanIJsonObjectParse, BaseBean.class);
    }

    /**
     * 获取视频列表
     * @param authorId
     * @param cursor
     */
    public static void getShortVideoList(String authorId, String cursor, int size, IJsonObjectParse<ShortVideoList> observer) {
        // Each short-video list variant wraps its observer with getShortVideoListIJsonObjectParse,
        // so every returned item records the cursor of the page it came from.
        final IJsonObjectParse<ShortVideoList> tempIJsonObjectParse = getShortVideoListIJsonObjectParse(cursor, observer);
        doRequest(getAPIService(MintAPIService.class).getShortVideoList(authorId, cursor, size, getMapData()), tempIJsonObjectParse, ShortVideoList.class);
    }

    /**
     * 获取小视频列表
     * @param targetUserNum
     * @param cursor
     * @param observer
     */
    public static void getShortVideoListByNum(int targetUserNum, String cursor, int size, IJsonObjectParse<ShortVideoList> observer) {
        final IJsonObjectParse<ShortVideoList> tempIJsonObjectParse = getShortVideoListIJsonObjectParse(cursor, observer);
        doRequest(getAPIService(MintAPIService.class).getShortVideoListByNum(targetUserNum, cursor, size, getMapData()), tempIJsonObjectParse, ShortVideoList.class);
    }

    /**
     * 获取小视频列表
     * @param cursor
     * @param size
     * @param observer
     */
    public static void getShortVideoList(String cursor, int size, IJsonObjectParse<ShortVideoList> observer) {
        final IJsonObjectParse<ShortVideoList> tempIJsonObjectParse = getShortVideoListIJsonObjectParse(cursor, observer);
        // This overload has neither an author nor an optType; the other variants add authorId,
        // targetUserNum or optType before the cursor.
        doRequest(getAPIService(MintAPIService.class).getShortVideoList(cursor, size, getMapData()), tempIJsonObjectParse, ShortVideoList.class);
    }

    /**
     * 获取小视频列表
     * @param optType
     */
    public static void getShortVideoList(int optType, String cursor, int size, IJsonObjectParse<ShortVideoList> observer) {
        final IJsonObjectParse<ShortVideoList> tempIJsonObjectParse = getShortVideoListIJsonObjectParse(cursor, observer);
        doRequest(getAPIService(MintAPIService.class).getShortVideoList(optType, cursor, size, getMapData()), tempIJsonObjectParse, ShortVideoList.class);

    }

    /**
     * Builds the shared wrapper used by all short-video list requests, binding the request's
     * cursor so each item in the page can be tagged with it.
     */
    @NonNull
    private static IJsonObjectParse<ShortVideoList> getShortVideoListIJsonObjectParse(final String cursor, final  IJsonObjectParse<ShortVideoList> observer) {
        return new IJsonObjectParse<ShortVideoList>() {
            @Override
            public void parseObject(ShortVideoList object) {
                //解析内容
                if(object != null){
                    List<ShortVideoItem> datas = object.getDataList();
                    if(datas != null){
                        for(ShortVideoItem shortVideoItem : datas){
                            // With no cursor, each item is stamped 0L and the loop moves to the
                            // next item without trying to parse.
                            if(cursor == null){
                                shortVideoItem.currentCursor = 0L;
                                continue;
                            }
                            try {
                                // The cursor is parsed once per item, so "120" gives currentCursor
                                // 120 on every item of that page.
                                shortVideoItem.currentCursor = Long.valueOf(cursor);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // A non-numeric cursor such as "abc" throws NumberFormatException,
                                // which is printed and replaced by 0L, so a bad cursor falls back
                                // to the same value as a missing one.
                                shortVideoItem.currentCursor = 0L;
                            }
                        }
                    }
                }
                // Forwarded even when the response or its list is null, in which case no cursor is
                // stamped.
                observer.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                observer.onError(msg, code);
            }
        };
    }

    /**
     * 获取短视频信息
     * @param videoId
     * @param observer
     */
    public static Call<CommonBean> getShortVideoInfo(String videoId, final IJsonObjectParse<ShortVideoItem> observer) {
        // The Call is created first so it can be both passed to doRequest and returned to the
        // caller as a handle to the same request.
        Call<CommonBean> result = getAPIService(MintAPIService.class).getShortVideoInfo(videoId, getMapData());
        IJsonObjectParse<ShortVideoItem> tempIJsonObjectParse = new IJsonObjectParse<ShortVideoItem>() {
            @Override
            public void parseObject(ShortVideoItem object) {
                // Here the observer runs before the SHORT_NUM event is posted, the reverse of
                // getReplayInfo; the event is posted only when isSuccess() is true.
                observer.parseObject(object);
                if(object != null && object.isSuccess()){
                    // The video id is already a String, so it goes into UpdateNum unchanged along
                    // with the current view count.
                    UpdateNum updateNum = new UpdateNum(object.getVideo().getVideoId() , object.getVideo().getViewCount());
                    MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(updateNum ,
                            MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.SHORT_NUM);
                    EventBus.getDefault().post(mintUpdateEvent);
                }
            }

            @Override
            public void onError(String msg, int code) {
                observer.onError(msg, code);
            }
        };
        doRequest(result, tempIJsonObjectParse, ShortVideoItem.class);
        return result;
    }

    /**
     *  删除小视频信息
     * @param videoId
     * @param observer
     */
    public static void deleteShortVideo(String videoId, IJsonObjectParse<ShortVideoItem> observer) {
        Call<CommonBean> result = getAPIService(MintAPIService.class).deleteShortVideo(videoId, getMapData());
        // The caller's observer is used directly, with no wrapper and no event, and the reply is
        // parsed as ShortVideoItem.
        doRequest(result, observer, ShortVideoItem.class);
    }

    /**
     *  视频点赞
     * @param videoId
     * @param isCancel
     * @param observer
     */
    public static void videoLike(final String videoId, final boolean isCancel , IJsonObjectParse<ShortVideoItem> observer) {

        IJsonObjectParse<ShortVideoItem> tempIJsonObjectParse = new IJsonObjectParse<ShortVideoItem>() {
            @Override
            public void parseObject(ShortVideoItem object) {
                // The same isCancel flag is sent to the server and decides the event type: true
                // posts SHORT_UN_LIKE and false posts SHORT_LIKE, both before the observer is
                // notified.
                if(object != null && object.isSuccess()){
                    if(isCancel){
                        MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(videoId ,
                                MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.SHORT_UN_LIKE);
                        EventBus.getDefault().post(mintUpdateEvent);
                    } else {
                        MintUpdateEvent mintUpdateEvent = new MintUpdateEvent(videoId ,
                                MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.SHORT_LIKE);
                        EventBus.getDefault().post(mintUpdateEvent);
                    }
                }
                observer.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                observer.onError(msg, code);
            }
        };
        doRequest(getAPIService(MintAPIService.class).videoLike(videoId, isCancel, getMapData()), tempIJsonObjectParse, ShortVideoItem.class);
    }

    /**
     *  视频分享
     * @param videoId
     * @param observer
     */
    public static void videoShare(String videoId, IJsonObjectParse<ShareInfoPackBean> observer) {
        // Uses the same ShareInfoPackBean result as shareReplay, with the video id as the only
        // argument besides the base map.
        doRequest(getAPIService(MintAPIService.class).videoShare(videoId, getMapData()), observer, ShareInfoPackBean.class);
    }


    /**
     * 评论列表
     * @param videoId
     * @param cursor
     * @param observer
     */
    public static void getCommentList(String videoId, String cursor, IJsonObjectParse<ExtendCommentList> observer) {
        // Sends only videoId and cursor, without getMapData(), unlike addComment and
        // deleteComment.
        doRequest(getAPIService(MintAPIService.class).getCommentList(videoId, cursor), observer, ExtendCommentList.class);
    }

    /**
     * 添加评论
     * @param videoId
     * @param content
     * @param parentId
     * @param observer
     */
    public static void addComment(String videoId, String content, long parentId, IJsonObjectParse<ExtendComment> observer) {
        // parentId is passed as a long alongside the video id and comment text.
        doRequest(getAPIService(MintAPIService.class).addComment(videoId, content, parentId, getMapData()), observer, ExtendComment.class);
    }

    /**
     * 删除评论
     * @param id
     * @param observer
     */
    public static void deleteComment(long id, IJsonObjectParse<SimpleComment> observer) {
        doRequest(getAPIService(MintAPIService.class).deleteComment(id, getMapData()), observer, SimpleComment.class);
    }

    /**
     * 上报播放点击数
     * @param videoId
     * @param observer
     */
    public static void videoPlay(String videoId, final IJsonObjectParse<ShortVideoItem> observer) {
        IJsonObjectParse<ShortVideoItem> tempIJsonObjectParse = new IJsonObjectParse<ShortVideoItem>() {
            @Override
            public void parseObject(ShortVideoItem object) {
                // Only a code of exactly 200 with a non-null video stores the play count; in every
                // case the observer is called afterwards.
                if(object.getCode() == 200){
                    ShortVideo shortVideo = object.getVideo();
                    if(shortVideo != null){
                        // Stores the view count through UserPageManager instead of posting an
                        // EventBus event as getShortVideoInfo does.
                        UserPageManager.saveVideoPlayNum(shortVideo.getVideoId(), shortVideo.getViewCount());
                    }
                }
                observer.parseObject(object);
            }

            @Override
            public void onError(String msg, int code) {
                observer.onError(msg, code);
            }
        };
        doRequest(getAPIService(MintAPIService.class).videoPlay(videoId, getMapData()), tempIJsonObjectParse, ShortVideoItem.class);
    }

    public static void getRecommendList(IJsonObjectParse<CommonBean> observer) {
        // Sends no parameters at all and parses the reply as CommonBean through
        // doRequestForRawResponse.
        doRequestForRawResponse(getAPIService(MintAPIService.class).getRecommendList(), observer, CommonBean.class);
    }

    /**
     * 获取通知开关状态
     */
    public static void getPushNotifyStatus(IJsonObjectParse<AllNotifyStatusBean> observer) {
        doRequest(getAPIService(MintAPIService.class).getPushNotifyStatus(getMapData()), observer, AllNotifyStatusBean.class);
    }

    /**
     * 设置通知开关状态
     *
     */
    public static void postPushNotifyStatus(int pushType,boolean turnOn,IJsonObjectParse<CommonBean> observer) {
        // pushType and turnOn are passed as separate arguments, so one call changes one
        // notification switch.
        doRequest(getAPIService(MintAPIService.class).changePushNotifyStatus(pushType,turnOn,getMapData()), observer, CommonBean.class);
    }

    /**
     * 获取离线包信息
     *
     */
    public static void getOffline(IJsonObjectParse<OfflineBean> observer) {
        // Fetched through the update service with no parameters at all; getRNOffline below follows
        // the same path.
        doRequestForRawResponse(getUpdateService(MintUpdateService.class).getOffline(), observer, OfflineBean.class);
    }

    /**
     * 获取RN离线包信息
     *
     */
    public static void getRNOffline(IJsonObjectParse<RNOfflineBean> observer) {
        doRequestForRawResponse(getUpdateService(MintUpdateService.class).getRNOffline(), observer, RNOfflineBean.class);
    }

    /**
     * 小视频打赏
     * @param videoId
     * @param observer
     */
    public static void shortVideoReward(String videoId,IJsonObjectParse<ShortVideoRewardBean> observer) {
        // Only the video id and the base map are sent; the reply is parsed into
        // ShortVideoRewardBean.
        doRequest(getAPIService(MintAPIService.class).reward(videoId, getMapData()), observer, ShortVideoRewardBean.class);
    }


    /**
     *  用户搜索结果
     * @param key
     * @param pageNo
     * @param pageSize
     * @param iJsonObjectParse
     */
    public static void getSearchUsers(String key,int pageNo,int pageSize,IJsonObjectParse<SearchUserBean> iJsonObjectParse){
        // The search key, page number and page size are passed as separate arguments ahead of the
        // base map.
        doRequest(getAPIService(MintAPIService.class).getSearchUsers(key, pageNo, pageSize,getMapData()), iJsonObjectParse, SearchUserBean.class);
    }


}
