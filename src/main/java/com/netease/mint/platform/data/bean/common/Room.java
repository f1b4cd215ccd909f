/*
 * Describes a live room: several room ids from different systems, display text, owner and city,
 * live state, online count, and the push stream settings such as frame size, bitrates, frame rate
 * and quality. The sample at the top shows a typical setting of 540 by 960 at 25 fps, with 800
 * video and 64 audio bitrate. Every member is a plain accessor except toString, and none of them
 * validates input, so codes such as roomType, roomStatus and label accept any int.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * "videoWidth":540,
 * "videoHeight":960,
 * "videoVbr":800,
 * "audioAbr":64,
 * "videoFps":25,
 * "videoQuality":10
 */

/**
 * 房间数据描述
 */
public class Room extends BaseBean implements Serializable {

    /**
     * Fixed id for Java serialization; keeping it when fields are added lets previously serialized
     * Room objects still load, and changing it makes them fail to load.
     */
    private static final long serialVersionUID = -8228036668506087875L;
    /**
     * 云信创建的id
     */
    private int roomId;

    /**
     * nice后台生成的roomId
     */
    private int niceRoomId;
    /**
     *  网易DRM平台的Id
     */
    private int yxRoomId;
    /**
     * 网易的iOS,android都有一个缓存,会导致返回房间名称为""
     */
    private String name;
    private String bulletin;//公告
    private String ownerId;//网易云信用户id
    private String city;//市
    private int liveId;//非回放直播的liveid
    private String liveCoverUrl;//直播封面图
    /**
     * A plain int; nothing here updates it, so it keeps the value last set.
     */
    private int onlineUserCount;//在线人数

    /*
     * 1(直播房间)  2(游戏房间)
     */
    private int roomType;
    /*
     * <p>正常：0</p>
     * <p>下线：1</p>
     */
    private int roomStatus;
    /**
     * The accessors are isLiving() and setLiving(boolean), so the setter drops the field's is
     * prefix.
     */
    private boolean isLiving;
    /*
     *@desc: 创建时间
     */
    private long createTime;
    /**
     * No transient marker is on it, so Java serialization keeps this local flag along with the
     * rest of the room.
     */
    private boolean isShowFresh;//本地缓存，用来控制新直播房间显示new

    // 以下内容都是与开播流画质相关的内容
    /*
    * 视频宽
    */
    private int videoWidth;
    /*
    *视频高
     */
    private int videoHeight;
    /*
    *视频vbr
     */
    private int videoVbr;
    /*
    *音频abr
     */
    private int audioAbr;
    /*
    *视频fps
     */
    private int videoFps;
    /*
    *视频质量 低1  高10
     */
    private int videoQuality;
    /**
     * Read through ifHqRoom() rather than an is or get method, and written through setIfHqRoom.
     */
    private boolean ifHqRoom;
    private boolean ifFilter;//是否有美颜权限，默认false

    private String streamUrl;//推流地址：默认情况下可能获取不到，rtmp 360p的流地址
    /**
     * Stored as any int; the note lists 0, 1 and 2, and nothing here maps other values.
     */
    private int label;   //label 为 2 ，非安卓版本屏蔽  0：公用 1：ios屏蔽 2：关屏端屏蔽


    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getNiceRoomId() {
        return niceRoomId;
    }

    public void setNiceRoomId(int niceRoomId) {
        this.niceRoomId = niceRoomId;
    }

    public int getYxRoomId() {
        return yxRoomId;
    }

    public void setYxRoomId(int yxRoomId) {
        this.yxRoomId = yxRoomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public void setLiveCoverUrl(String liveCoverUrl) {
        this.liveCoverUrl = liveCoverUrl;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * Per the field note, 1 is a live room and 2 a game room, which differs from the numbering
     * HomeData uses for its type, where 3 is a game room.
     */
    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Per the field note, 0 is normal and 1 is offline; any other int is stored unchanged.
     */
    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public boolean isLiving() {
        return isLiving;
    }

    /**
     * Assigns without this because the parameter is named living, not isLiving.
     */
    public void setLiving(boolean living) {
        isLiving = living;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoVbr() {
        return videoVbr;
    }

    public void setVideoVbr(int videoVbr) {
        this.videoVbr = videoVbr;
    }

    public int getAudioAbr() {
        return audioAbr;
    }

    public void setAudioAbr(int audioAbr) {
        this.audioAbr = audioAbr;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    /**
     * The field note gives 1 as low and 10 as high; the setter does not clamp, so 0 or 11 are kept
     * as given.
     */
    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Named like the field rather than as a bean getter, so java.beans introspection, which looks
     * for is or get prefixes, will not pair it with setIfHqRoom.
     */
    public boolean ifHqRoom() {
        return ifHqRoom;
    }

    public boolean isIfFilter() {
        return ifFilter;
    }

    public void setIfFilter(boolean ifFilter) {
        this.ifFilter = ifFilter;
    }

    public void setIfHqRoom(boolean ifHqRoom) {
        this.ifHqRoom = ifHqRoom;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public boolean isShowFresh() {
        return isShowFresh;
    }

    public void setShowFresh(boolean showFresh) {
        isShowFresh = showFresh;
    }

    /**
     * Builds the text from the fields directly and includes every field except isShowFresh.
     */
    @Override
    public String toString() {
        return "Room{" +
                "roomId=" + roomId +
                ", niceRoomId=" + niceRoomId +
                ", yxRoomId=" + yxRoomId +
                ", name='" + name + '\'' +
                ", bulletin='" + bulletin + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", city='" + city + '\'' +
                ", liveId=" + liveId +
                ", liveCoverUrl='" + liveCoverUrl + '\'' +
                ", onlineUserCount=" + onlineUserCount +
                ", roomType=" + roomType +
                ", roomStatus=" + roomStatus +
                ", isLiving=" + isLiving +
                ", createTime=" + createTime +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoVbr=" + videoVbr +
                ", audioAbr=" + audioAbr +
                ", videoFps=" + videoFps +
                ", videoQuality=" + videoQuality +
                ", ifHqRoom=" + ifHqRoom +
                ", ifFilter=" + ifFilter +
                ", streamUrl='" + streamUrl + '\'' +
                ", label=" + label +
                '}';
    }
}
