/*
 * Holds endpoint URLs built once, at class initialization, by appending fixed paths to the base
 * URL from BeautyCameraHelper; the ones ending in '?' or '=' expect the caller to append query
 * parameters.
 */
package com.meicam.wangyi.http;

import com.meicam.wangyi.utils.BeautyCameraHelper;

public class HttpData {
    public static final String BASEURL = BeautyCameraHelper.getBaseUrl();
    public static final String PROPNAMEURL = BASEURL + "/api/video/stickerPropsEnum?";
    public static final String PROPLISTURL = BASEURL + "/api/video/stageProps/list?currentType=";
    public static final String STICKERLISTURL = BASEURL + "/api/video/sticker/list?currentType=";
    public static final String LOGIN = BASEURL + "/api/login/accessToken";
    public static final String MUSICSWITCH = BASEURL + "/api/video/music/entrSwitch";
    public static final String MUSICNETWORK = BASEURL + "/api/video/music/list?";
}
