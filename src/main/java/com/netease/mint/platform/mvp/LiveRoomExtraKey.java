package com.netease.mint.platform.mvp;

import com.netease.mint.component.storage.BaseExtraKey;

/**
 * 直播间的intent extra key
 */

public class LiveRoomExtraKey extends BaseExtraKey {
    //roomId
    public static final String EXTRA_ROOMID = "roomId";
    //coverUrl
    public static final String EXTRA_COVERURL = "coverUrl";
    //streamUrl
    public static final String EXTRA_STREAMURL = "streamUrl";

    //liveRoom type
    public static final String EXTRA_LIVEROOM_TYPE = "extra_liveroom_type";

}
