/*
 * Wraps each HQ game endpoint in a static method that builds the request and hands it to the
 * inherited request machinery. Each method starts from the parameter map returned by getMapData.
 * It adds its own values either into that map or as separate arguments to the HQMintService
 * method, obtains the Retrofit proxy through getAPIService, and passes the resulting Call to
 * doRequest together with the caller's callback and the bean class for parsing the response.
 * Results arrive only through the IJsonObjectParse callback; the methods themselves return
 * nothing.
 */
package com.netease.mint.platform.mvp.hqgame.network;

import android.text.TextUtils;

import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.hqgame.bean.pay.AlipayCouponPrepayInfoBean;
import com.netease.mint.platform.hqgame.bean.pay.CancelPayBean;
import com.netease.mint.platform.hqgame.bean.pay.HQPayCallBackBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintQuestionStatusBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQMintQuitBean;
import com.netease.mint.platform.mvp.hqgame.bean.HQPublishActivityBean;
import com.netease.mint.platform.mvp.hqgame.bean.HqMintUserAccountBean;
import com.netease.mint.platform.mvp.hqgame.bean.HqRewardLimitBean;
import com.netease.mint.platform.mvp.hqgame.bean.HqSponsorBean;
import com.netease.mint.platform.network.BaseRequestService;
import com.netease.mint.platform.network.IJsonObjectParse;

import java.util.HashMap;

public class HQMintNetworkUtil extends BaseRequestService {

    public static void startHqMint(IJsonObjectParse<HqRewardLimitBean> callBack) {
        // No extra parameters: only the base map is sent, as URL query parameters.
        doRequest(getAPIService(HQMintService.class).startHqMint(getMapData()), callBack, HqRewardLimitBean.class);
    }

    public static void pullSponsor(int allCurrency, IJsonObjectParse<HqSponsorBean> callBack) {
        HashMap<String, String> hashMap = getMapData();
        // allCurrency goes into the map, which the service sends as form fields; for example, 100
        // becomes the string "100".
        hashMap.put("allCurrency", String.valueOf(allCurrency));
        doRequest(getAPIService(HQMintService.class).pullSponsor(hashMap), callBack, HqSponsorBean.class);
    }

    public static void cancelSponsor(IJsonObjectParse<BaseBean> callBack) {
        doRequest(getAPIService(HQMintService.class).cancelSponsor(getMapData()), callBack, BaseBean.class);
    }

    public static void userSponsorInfo(int roomId, IJsonObjectParse<HqSponsorBean> callBack) {
        HashMap<String, String> hashMap = getMapData();
        // roomId is added to the same map as a form field rather than passed as a separate
        // argument.
        hashMap.put("roomId", String.valueOf(roomId));
        doRequest(getAPIService(HQMintService.class).userSponsorInfo(hashMap), callBack, HqSponsorBean.class);
    }

    public static void sendQuestion(long syncTime, IJsonObjectParse<BaseBean> jsonObjectParse) {
        // syncTime is passed separately and sent as its own query parameter next to the base map.
        doRequest(getAPIService(HQMintService.class).sendQuestion(syncTime, getMapData()), jsonObjectParse, BaseBean.class);
    }

    public static void sendAnswer(long syncTime, IJsonObjectParse<BaseBean> jsonObjectParse) {
        doRequest(getAPIService(HQMintService.class).sendAnswer(syncTime, getMapData()), jsonObjectParse, BaseBean.class);
    }

    public static void sendActivityResult(long syncTime, IJsonObjectParse<HQMintQuitBean> jsonObjectParse) {
        doRequest(getAPIService(HQMintService.class).sendActivityResult(syncTime, getMapData()), jsonObjectParse, HQMintQuitBean.class);
    }

    public static void getActivityQuestionStatus(IJsonObjectParse<HQMintQuestionStatusBean> jsonObjectParse) {
        // Sent as a GET, so only the base map's entries appear, as query parameters.
        doRequest(getAPIService(HQMintService.class).getActivityQuestionStatus(getMapData()), jsonObjectParse, HQMintQuestionStatusBean.class);
    }

    public static void publishActivity(int time, String sponsorId, IJsonObjectParse<HQPublishActivityBean> jsonObjectParse) {
        HashMap<String, String> map = getMapData();
        // time is always sent; sponsorId is sent only when non-null and non-empty, so publishing
        // without a sponsor omits the field entirely rather than sending an empty value.
        map.put("time", String.valueOf(time));
        if (!TextUtils.isEmpty(sponsorId)) {
            map.put("sponsorId", sponsorId);
        }
        doRequest(getAPIService(HQMintService.class).publishActivity(map), jsonObjectParse, HQPublishActivityBean.class);
    }

    public static void endAndPublishResult(long syncTime, IJsonObjectParse<HQMintQuitBean> jsonObjectParse) {
        doRequest(getAPIService(HQMintService.class).endAndPublishResult(syncTime, getMapData()), jsonObjectParse, HQMintQuitBean.class);
    }

    public static void endActivity(IJsonObjectParse<BaseBean> jsonObjectParse) {
        doRequest(getAPIService(HQMintService.class).endActivity(getMapData()), jsonObjectParse, BaseBean.class);
    }

    public static void personPay(int allCurrency, IJsonObjectParse<AlipayCouponPrepayInfoBean> jsonObjectParse) {
        // allCurrency travels in the form body while the base map stays in the query string.
        doRequest(getAPIService(HQMintService.class).personPay(allCurrency, getMapData()), jsonObjectParse, AlipayCouponPrepayInfoBean.class);
    }

    public static void anchorPayCallBack(String payNo, IJsonObjectParse<HQPayCallBackBean> jsonObjectParse) {
        // payNo is sent as a query parameter on a GET request, and the reply is parsed as
        // HQPayCallBackBean.
        doRequest(getAPIService(HQMintService.class).anchorPayCallBack(payNo, getMapData()), jsonObjectParse, HQPayCallBackBean.class);
    }

    public static void userSponsor(long roomId, IJsonObjectParse<AlipayCouponPrepayInfoBean> jsonObjectParse) {
        doRequest(getAPIService(HQMintService.class).userSponsor(roomId, getMapData()), jsonObjectParse, AlipayCouponPrepayInfoBean.class);
    }

    public static void sponserPayCallBack(String payNo, IJsonObjectParse<HQPayCallBackBean> jsonObjectParse) {
        doRequest(getAPIService(HQMintService.class).sponserPayCallBack(payNo, getMapData()), jsonObjectParse, HQPayCallBackBean.class);
    }

    public static void cancelPay(long activityId, String payNo, IJsonObjectParse<CancelPayBean> jsonObjectParse) {
        // activityId and payNo become form fields and the base map becomes query parameters; the
        // response is parsed as CancelPayBean.
        doRequest(getAPIService(HQMintService.class).cancelPay(activityId,payNo, getMapData()), jsonObjectParse, CancelPayBean.class);
    }

    public static void answer(int roomId, long aqId, int answerId, IJsonObjectParse<HQAnswerBean> jsonObjectParse) {
        // roomId, aqId and answerId are sent as form fields; the parsed result is an HQAnswerBean.
        doRequest(getAPIService(HQMintService.class).answer(roomId, aqId, answerId,getMapData()), jsonObjectParse, HQAnswerBean.class);
    }

    public static void shareMintHq(long roomId, long hqActivityId, IJsonObjectParse<ShareInfoPackBean> jsonObjectParse) {
        // Both IDs are query parameters on the share endpoint, whose path lies outside
        // /api/hqmint.
        doRequest(getAPIService(HQMintService.class).shareMintHq(roomId,hqActivityId,getMapData()), jsonObjectParse, ShareInfoPackBean.class);
    }

    public static void getUserAccount(long roomId, IJsonObjectParse<HqMintUserAccountBean> jsonObjectParse) {
        doRequest(getAPIService(HQMintService.class).getUserAccount(roomId,getMapData()), jsonObjectParse, HqMintUserAccountBean.class);
    }

    public static void testEndActivity() {
        // Uses an anonymous callback whose two methods are empty, so both the parsed response and
        // any error are discarded.
        doRequest(getAPIService(HQMintService.class).testEndActivity(getMapData()), new IJsonObjectParse<BaseBean>() {
            @Override
            public void parseObject(BaseBean jsonBean) {

            }

            @Override
            public void onError(String errMsg, int httpCode) {

            }
        }, BaseBean.class);
    }

}
