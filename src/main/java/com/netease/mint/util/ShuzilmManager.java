/*
 * Decides whether a channel is in the configured PlatformConfig.shuzilmChannels list, comparing
 * names without regard to case.
 */
package com.netease.mint.util;

import android.text.TextUtils;

import com.netease.mint.platform.base.PlatformConfig;

public class ShuzilmManager {

    /**
     * 检查渠道是否需要数字联盟采集数据
     */
    public static boolean isNeedAccess(String channel) {
        boolean result = false;
        // A null or empty channel, or a null or empty list, returns false. Otherwise the loop
        // stops at the first case-insensitive match, so "ABC" matches "abc".
        if(!TextUtils.isEmpty(channel)){
            String[] channels = PlatformConfig.shuzilmChannels;
            if(channels != null && channels.length != 0){
                for(int index = 0, len = channels.length; index < len; index++){
                    if(channel.equalsIgnoreCase(channels[index])){
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
