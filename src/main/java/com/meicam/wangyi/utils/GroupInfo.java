package com.meicam.wangyi.utils;

import java.util.List;

/**
 * A folder of local pictures: its name, how many it holds, the picture shown for it and the
 * pictures themselves.
 */
public class GroupInfo {
    private String groupName;
    private int groupSize;
    private String dispalyImagePath;
    private List<MediaInfo> mediaInfo;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public String getDispalyImagePath() {
        return dispalyImagePath;
    }

    public void setDispalyImagePath(String dispalyImagePath) {
        this.dispalyImagePath = dispalyImagePath;
    }

    public List<MediaInfo> getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(List<MediaInfo> mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
