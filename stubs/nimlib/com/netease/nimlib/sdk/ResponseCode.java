// Stand-in for the NetEase IM SDK (com.netease.nimlib): the result codes the IM server stand-in answers with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** the account or token was refused */
    int RES_EUIDPASS = 302;
    int RES_ENONEXIST = 404;
    /** the server could not be reached */
    int RES_ETIMEOUT = 415;
    /** not logged in */
    int RES_EUNKNOWN = 1000;
    int RES_EXCEPTION = 1001;
}
