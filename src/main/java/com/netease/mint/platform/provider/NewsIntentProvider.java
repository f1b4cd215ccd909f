package com.netease.mint.platform.provider;

import android.content.Context;
import android.content.Intent;

/**
 * The second overload adds a channel name; both take the default video data as a string.
 */
public interface NewsIntentProvider {
    /**
     * 获取短视播放页的Intent
     * @param context
     * @return Intent
     */
    public Intent getShortVideoPlayIntent(Context context,String defaultVideoData);

    /**
     * 获取短视播放页的Intent
     * @param context
     * @return Intent
     */
    public Intent getShortVideoPlayIntent(Context context,String defaultVideoData,String channelName);
}
