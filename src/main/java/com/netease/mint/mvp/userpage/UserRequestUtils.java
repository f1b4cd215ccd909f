/*
 * Builds and sends the paged user-list requests: the follow list, the fan list and user search.
 * Each method assembles a string parameter map, passes it with the page number and size to the
 * matching UserApiService call, and hands the Call to MintHttp.doRequest. The result reaches the
 * caller only through the IHttpCallback. Only the search method also returns the Call that
 * doRequest gives back.
 */
package com.netease.mint.mvp.userpage;

import com.netease.mint.data.user.UserFansResponse;
import com.netease.mint.mvp.search.bean.SearchUserResponse;
import com.netease.mint.net.IHttpCallback;
import com.netease.mint.net.MintHttp;
import com.netease.mint.platform.network.BaseRequestService;

import java.util.HashMap;

import retrofit2.Call;

public class UserRequestUtils extends BaseRequestService {
    /**
     * 获取用户的关注列表
     * @param isLogin
     * @param targetUserId
     * @param pageNo
     * @param pageSize
     * @param iHttpCallback
     */
    public static void getUserFocusList(boolean isLogin,String targetUserId,int pageNo,int pageSize,final IHttpCallback<UserFansResponse> iHttpCallback){
        // When not logged in, the map starts from the base service's getMapData() parameters; when
        // logged in, it starts empty. Both branches then add targetUserId.
        HashMap<String, String> map;
        if (!isLogin){
            map =  getMapData();
            map.put("targetUserId",targetUserId);
        }else {
            map = new HashMap<>();
            map.put("targetUserId",targetUserId);
        }
        // Paging goes to the API method as separate arguments, not inside the map.
        Call call = getAPIService(UserApiService.class).getUserFocusList(
                map,
                pageNo, pageSize);
        MintHttp.doRequest(call, iHttpCallback);

    }

    /**
     * 获取用户的粉丝列表
     * @param isLogin
     * @param targetUserId
     * @param pageNo
     * @param pageSize
     * @param iHttpCallback
     */
    public static void getUserFansList(boolean isLogin,String targetUserId,int pageNo,int pageSize,final IHttpCallback<UserFansResponse> iHttpCallback){
        // The parameters are built the same way as in getUserFocusList; only the API method
        // differs.
        HashMap<String, String> map;
        if (!isLogin){
            map =  getMapData();
            map.put("targetUserId",targetUserId);
        }else {
            map = new HashMap<>();
            map.put("targetUserId",targetUserId);
        }
        Call call = getAPIService(UserApiService.class).getUserFansList(
                map,
                pageNo, pageSize);
        MintHttp.doRequest(call, iHttpCallback);
    }

    /**
     * 搜索用户
     */
    public static Call searchUserList(String keyword, int pageNo,
                                      int pageSize, IHttpCallback<SearchUserResponse> httpCallback) {
        // Search always starts from getMapData(), whatever the login state, and the keyword goes
        // as its own argument.
        HashMap<String, String> params = getMapData();
        Call call = getAPIService(UserApiService.class)
                .searchUser(keyword,pageNo, pageSize,params);
        return MintHttp.doRequest(call, httpCallback);
    }
}
