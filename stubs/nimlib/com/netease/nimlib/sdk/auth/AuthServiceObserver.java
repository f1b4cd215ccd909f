// Stand-in for the NetEase IM SDK (com.netease.nimlib): tells of the client's login state.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimCore.get().observe(NimCore.OBS_ONLINE, observer, register);
    }
}
