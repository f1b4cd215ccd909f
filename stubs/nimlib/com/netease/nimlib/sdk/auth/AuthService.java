// Stand-in for the NetEase IM SDK (com.netease.nimlib): IM login against the IM service of the server stand-in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {

    /** Fails with 302 when the service refuses the token, 415 when it cannot be reached. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return NimCore.get().login(info);
    }

    public void logout() {
        NimCore.get().logout();
    }
}
