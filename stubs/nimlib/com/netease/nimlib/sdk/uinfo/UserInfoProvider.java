// Stand-in for the NetEase IM SDK (com.netease.nimlib): the app's source of profiles (SDKOptions.userInfoProvider);
// the SDK names the sender of a notification with it.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
