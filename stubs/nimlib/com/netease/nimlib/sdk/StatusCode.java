// Stand-in for the NetEase IM SDK (com.netease.nimlib): the login state of the IM client.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(1),
    LOGINING(2),
    LOGINED(3),
    /** logged in elsewhere / kicked by the server */
    KICKOUT(4),
    /** the token was refused */
    PWD_ERROR(5);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** States after which the client does not log in again by itself. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
