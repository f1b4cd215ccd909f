// Stand-in for the NetEase IM SDK (com.netease.nimlib): a private deployment's addresses. The stand-in IM
// service has one address (NimCore.DEFAULT_HOST); a non-empty imServer here replaces it.
package com.netease.nimlib.sdk;

public class ServerAddresses {
    /** e.g. "http://im.example" */
    public String imServer;
}
