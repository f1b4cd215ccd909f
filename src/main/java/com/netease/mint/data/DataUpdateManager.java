/*
 * Overwrites counts on already-loaded objects with values cached in UserPageManager's static maps:
 * a short video's view count is looked up by its video id, and a room's online user count by its
 * room id. Null inputs and objects with no cached entry are left as they are. Callers reach the
 * one shared instance through getInstance.
 */
package com.netease.mint.data;

import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.manager.UserPageManager;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideo;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

import java.util.List;

/**
 * 数据更新管理器
 */
public class DataUpdateManager {

    private DataUpdateManager(){}

    public static final DataUpdateManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates the
     * single instance lazily and without explicit locking.
     */
    private static class SingletonHolder {
        private static final DataUpdateManager INSTANCE = new DataUpdateManager();
    }

    public void updateShortVideo(ShortVideoItem bean){
        if(bean != null){
            ShortVideo video = bean.getVideo();
            if(video != null){
                Integer num = UserPageManager.mShortVideoNumMap.get(video.getVideoId());
                if(num != null){
                    video.setViewCount(num);
                }
            }
        }
    }

    public void updateShortVideo(List<ShortVideoItem> beans){
        if(beans != null){
            for (ShortVideoItem bean : beans) {
                updateShortVideo(bean);
            }
        }
    }

    public void updateRoom(Room room){
        if(room != null){
            // The numeric room id is concatenated into a string key, so room 1024 looks up "1024".
            Integer value = UserPageManager.mRoomNumMap.get("" + room.getRoomId());
            if(value != null){
                room.setOnlineUserCount(value);
            }
        }
    }
}
