/*
 * Replay entry result: ids, title, image, view and like counts, a like flag, the owning User and
 * its VideoData. Only viewCount, likeCount and like have setters, so those three can be updated
 * locally.
 */
package com.netease.mint.platform.data.bean.common;

public class ReplayRoomBean extends BaseBean {

    private int id;
    private int roomId;
    private String title;
    private String imageUrl;
    private int viewCount;
    private int likeCount;
    private boolean like;
    private User user;
    private VideoData video;

    public int getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * This setter and setLikeCount are independent, so changing one does not change the other.
     * Turning like from false to true with likeCount 9 also needs a separate setLikeCount(10).
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    public User getUser() {
        return user;
    }

    public VideoData getVideo() {
        return video;
    }
}
