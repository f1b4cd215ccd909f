/*
 * Carries a music item between screens as a Parcelable: the Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances from a Parcel.
 * Everything else is plain getters and setters, with setMusicType being the setter for the
 * net-music flag.
 */
package com.meicam.wangyi.utils;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of music: a net music (musicId from the server, fileUrl to download, filePath once
 * downloaded) or a local one (filePath only). Times are in milliseconds; trimIn/trimOut mark the
 * part used. downloadType: 0 not downloaded, 1 downloading, 2 downloaded, 3 failed. The bitmaps
 * are only shown in lists and are neither parcelled nor saved.
 */
public class MusicInfo implements Parcelable {
    private int musicId;
    private String title;
    private String artist;
    private String uploader;
    private String imagePath;
    private String anglePath;
    private String fileUrl;
    private String filePath;
    private long duration;
    private long trimIn;
    private long trimOut;
    private int downloadType;
    private boolean isNetMusic;
    /**
     * transient keeps both bitmaps out of Java serialization, and the parcel code skips them too,
     * so an instance rebuilt from a Parcel has both bitmaps null.
     */
    private transient Bitmap image;
    private transient Bitmap angleImage;

    /**
     * Leaves every field at its default: musicId 0, null strings, downloadType 0 and isNetMusic
     * false, so a new instance counts as a local, not-downloaded item.
     */
    public MusicInfo() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; a field added to one
     * and not the other shifts every later value.
     */
    protected MusicInfo(Parcel in) {
        musicId = in.readInt();
        title = in.readString();
        artist = in.readString();
        uploader = in.readString();
        imagePath = in.readString();
        anglePath = in.readString();
        fileUrl = in.readString();
        filePath = in.readString();
        duration = in.readLong();
        trimIn = in.readLong();
        trimOut = in.readLong();
        downloadType = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads as true.
        isNetMusic = in.readByte() != 0;
    }

    /**
     * Writes thirteen values in a fixed order that the Parcel constructor mirrors; the two bitmaps
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(musicId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(uploader);
        dest.writeString(imagePath);
        dest.writeString(anglePath);
        dest.writeString(fileUrl);
        dest.writeString(filePath);
        dest.writeLong(duration);
        dest.writeLong(trimIn);
        dest.writeLong(trimOut);
        dest.writeInt(downloadType);
        // Written as 1 or 0, to match the byte check on reading.
        dest.writeByte((byte) (isNetMusic ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Parcelable requires a public static field with exactly this name, used to rebuild instances
     * and arrays.
     */
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            // The array holds only nulls; the framework fills it.
            return new MusicInfo[size];
        }
    };

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAnglePath() {
        return anglePath;
    }

    public void setAnglePath(String anglePath) {
        this.anglePath = anglePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public boolean isNetMusic() {
        return isNetMusic;
    }

    /**
     * Sets isNetMusic: true marks a net item with musicId and fileUrl, false a local file.
     */
    public void setMusicType(boolean isNetMusic) {
        this.isNetMusic = isNetMusic;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getAngleImage() {
        return angleImage;
    }

    public void setAngleImage(Bitmap angleImage) {
        this.angleImage = angleImage;
    }
}
