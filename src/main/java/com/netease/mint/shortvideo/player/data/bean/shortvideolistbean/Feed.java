/*
 * Describes one entry in a mixed feed, where the type code tells which of video, room or topic
 * applies. Nothing here ties the type to the object fields: each setter is independent, so callers
 * must set the field that matches the type.
 */
package com.netease.mint.shortvideo.player.data.bean.shortvideolistbean;

import com.google.gson.JsonElement;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.data.bean.common.Room;

public class Feed  {

    /**
     * Raw Gson tree for the entry. It is kept as parsed and is not converted into video, room or
     * topic here.
     */
    private JsonElement item;

    // 视频、直播和话题类型
    private int type;
    /**
     * Values for type. An unset type stays 0, which matches none of these codes.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int  TYPE_LIVE = 2;
    public static final int TYPE_TOPIC = 3;//话题

    // 视频
    private ShortVideoItem video;

    // 直播
    private Room room;

    /* 话题 */
    private TopicBean topic;

    public JsonElement getItem() {
        return item;
    }

    public void setItem(JsonElement item) {
        this.item = item;
    }



    public int getType() {
        return type;
    }

    public Room getRoom() {
        return room;
    }


    public void setRoom(Room room) {
        this.room = room;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topicBean) {
        this.topic = topicBean;
    }

    public void setType(int type) {
        this.type = type;
    }


    public ShortVideoItem getVideo() {
        return video;
    }

    public void setVideo(ShortVideoItem video) {
        this.video = video;
    }
}
