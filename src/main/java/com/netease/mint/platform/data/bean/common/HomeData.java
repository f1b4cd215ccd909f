/*
 * Describes one home-feed item whose room payload is kept as a raw Gson JsonElement and decoded on
 * demand. The type code picks the payload class: getTempFeedRoom parses it as FeedRoom when type
 * is 1, and getTempReplayRoomBean parses it as ReplayRoomBean for every other type. The parsed
 * objects are cached in public fields, and the getters overwrite those fields on each matching
 * call.
 */
package com.netease.mint.platform.data.bean.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.mint.net.entity.BaseData;

public class HomeData extends BaseData {
    private static final long serialVersionUID = 5877915002214539416L;
    /**
     * 1-代表直播房间，2-代表电台房间，3-代表游戏房间，0-代表私人房 ,4-电台,5-教育点播
     */
    private int type;
    private int roomId;
    private String coverUrl;
    private String title;
    /**
     * Only the two temp getters read this; replacing it leaves an earlier parsed result in place
     * until a getter runs again.
     */
    private JsonElement entity;//FeedRoom ReplayRoomBean 是这个json数据的实体类
    public FeedRoom tempFeedRoom;
    public ReplayRoomBean tempReplayRoomBean;
    private String streamUrl;   //若该值不为空，则表示HomeData数据为支持随播和文字同步的点播数据，在点播界面播放时直接使用该数据
    private int label;   //label 为 2 ，非安卓版本屏蔽  0：公用 1：ios屏蔽 2：webos屏蔽

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JsonElement getEntity() {
        return entity;
    }

    public void setEntity(JsonElement entity) {
        this.entity = entity;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public FeedRoom getTempFeedRoom() {
        // With type 1, each call builds a new Gson and parses entity again, so each call returns a
        // new FeedRoom and edits made to the previous one are lost. With any other type, the field
        // is returned as last set, which is null by default.
        if(getType() == 1) {
            tempFeedRoom = new Gson().fromJson(getEntity(), FeedRoom.class);//JsonElement 转成 bean
        }
        return tempFeedRoom;
    }

    public void setTempFeedRoom(FeedRoom tempFeedRoom) {
        this.tempFeedRoom = tempFeedRoom;
    }

    public ReplayRoomBean getTempReplayRoomBean() {
        // Mirrors the FeedRoom case: types 0 and 2 to 5 parse entity as ReplayRoomBean on each
        // call, while type 1 returns the field unchanged.
        if (getType() != 1) {
            tempReplayRoomBean = new Gson().fromJson(getEntity(), ReplayRoomBean.class);
        }
        return tempReplayRoomBean;
    }

    public void setTempReplayRoomBean(ReplayRoomBean tempReplayRoomBean) {
        this.tempReplayRoomBean = tempReplayRoomBean;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    /**
     * Reads the temp fields directly, so they print as null unless a getter or setter filled them
     * first.
     */
    @Override
    public String toString() {
        return "HomeData{" +
                "type=" + type +
                ", roomId=" + roomId +
                ", coverUrl='" + coverUrl + '\'' +
                ", title='" + title + '\'' +
                ", entity=" + entity +
                ", tempFeedRoom=" + tempFeedRoom +
                ", tempReplayRoomBean=" + tempReplayRoomBean +
                ", streamUrl='" + streamUrl + '\'' +
                ", label=" + label +
                '}';
    }
}
