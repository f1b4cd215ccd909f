/*
 * Describes one entry of a user's trend feed: an int type code, a creation time, an id and a raw
 * entity. The entity is kept as an unparsed Gson JsonElement. Two public fields can hold a short
 * video item or a replay room bean alongside it.
 */
package com.netease.mint.data.common;

import com.google.gson.JsonElement;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

public class UserTrendBean {

    /**
     * These are the expected values for type, but setType accepts any int without checking it
     * against them.
     */
    public static final int SHORT_VIDEO = 1;
    public static final int REPLAY = 2;
    public static final int LIKE = 3;
    public static final int HEADER = 4;
    private int type;
    long createTime;
    String trendId;

    private JsonElement entity;

    public ShortVideoItem tempShortVideo;
    public ReplayRoomBean tempReplayRoomBean;


    public @interface Type{}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JsonElement getEntity() {
        return entity;
    }

    public void setEntity(JsonElement entity) {
        this.entity = entity;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTrendId() {
        return trendId;
    }

    public void setTrendId(String trendId) {
        this.trendId = trendId;
    }
}
