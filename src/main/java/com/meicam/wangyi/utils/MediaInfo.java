package com.meicam.wangyi.utils;

/**
 * One local picture or video from the media store: path, mime type (pictureType), duration in
 * milliseconds (videos), size, date-time text, and its selection state (checked, num = order of
 * selection starting at 1).
 */
public class MediaInfo {
    private String path;
    private String pictureType;
    private long duration;
    private int width;
    private int height;
    private String datetime;
    private boolean checked;
    private int num;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType == null ? "" : pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
