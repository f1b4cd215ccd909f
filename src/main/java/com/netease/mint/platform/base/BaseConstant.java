/*
 * Shared keys, size limits and storage paths for the SDK. Several of them are computed once from
 * PlatformConfig when this class is first loaded.
 */
package com.netease.mint.platform.base;

import android.os.Environment;

import com.netease.mint.tools.AppInfoUtil;

public class BaseConstant {
    public static final String ANCHOR_EXIT_BEAN                          = "anchorexitbean";
    public static final String DEFAULT_TEMP_FILE_NAME                         = "cropTemp";
    /**
     * This is read from the application context when the class loads, so PlatformConfig.setContext
     * must run before anything touches BaseConstant. It does not use PlatformConfig.packageName.
     */
    public static final String APP_PACKAGE_NAME = AppInfoUtil.getPackageName(PlatformConfig.getAppContext());

    public static final String PREF_COOKIES = PlatformConfig.getPrefCookies();

    /**
     * Captured once when the class loads, so a later setDataDir call changes neither this nor the
     * paths built from it. With the default dataDir, TEMP_DIR becomes "DATA_DIR/mint/temp".
     */
    public static final String DATA_DIR = PlatformConfig.getDataDir();

    public static String SHARE_TRANSACTION = "mint_share_transaction";

    public static final String TEMP_DIR = DATA_DIR + "/mint/temp";

    public static final String SCREENSHOTS_DIR = DATA_DIR + "/screenshots";

    public static String DEFAULT_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + TEMP_DIR;
    public static final String END_ROOM_ID = "END_ROOM_ID";
    public static final String END_TYPE = "END_TYPE";

    public final static String MINT_SDK_VERSION = "MINT_SDK_VERSION";


    public static final int LIVE_ROOM_MSG_LIMITED = 80;
    public static final int LIVE_ROOM_MSG_DANMU_LIMITED = 40;
    public static final int LIVE_ROOM_SUBJECT_LIMITED = 30;

    public static final String EVENT_PREVIEW_PAGE_CLOSE = "event_preview_page_close";


    public static String LIVE_END_RECOMMEND = "liveEndRecommend";
    public static String LIVE_END_USER = "liveEndRecommend";
    public static String APP_IN_BACKGROUND = "APP_IN_BACKGROUND";
}
