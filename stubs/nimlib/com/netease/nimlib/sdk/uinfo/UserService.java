// Stand-in for the NetEase IM SDK (com.netease.nimlib): the profiles (nick, avatar) the IM service sent with
// the messages and sessions of this client.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserService {

    /** null when the service told nothing of the account */
    public UserInfo getUserInfo(String account) {
        return NimCore.get().userInfo(account);
    }
}
