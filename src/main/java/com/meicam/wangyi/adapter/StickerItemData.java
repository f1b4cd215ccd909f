/*
 * Holds one sticker grid entry with the same five-state download model as PropItemData: the state,
 * a progress value, a local path and the server's StickerBean.Data. The no-argument constructor
 * makes a TYPE_UNKNOWN placeholder with no bean, and the two-argument constructor makes a
 * TYPE_UNDOWNLOAD item. Parcelling carries the three scalar fields only.
 */
package com.meicam.wangyi.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.meicam.wangyi.http.bean.StickerBean;

public class StickerItemData implements Parcelable {
    public static final int TYPE_UNKNOWN = -1;//未知类型
    public static final int TYPE_UNDOWNLOAD = 0;//待下载
    public static final int TYPE_DOWNLOADING = 1;//下载中
    public static final int TYPE_DOWNLOADED = 2;//已下载
    public static final int TYPE_DOWNLOADFAILED = 3;//下载失败

    /**
     * Holds one of the TYPE_ constants above.
     */
    private int downloadType;//界面表示类型
    private int progress;
    private String downLoadPath;//本地文件路径

    private StickerBean.Data data;

    public  StickerItemData(int downloadType, int progress, StickerBean.Data data) {
        this.downloadType = downloadType;
        this.progress = progress;
        this.data = data;
    }
    /**
     * Placeholder entry with an empty path and null data.
     */
    public StickerItemData() {
        this.downloadType = TYPE_UNKNOWN;
        this.downLoadPath = "";
    }

    public StickerItemData(StickerBean.Data data, String downLoadPath) {
        this.downloadType = TYPE_UNDOWNLOAD;
        this.data = data;
        // The setter stores null as an empty string.
        setDownLoadPath(downLoadPath);
    }

    protected StickerItemData(Parcel in) {
        // Must match the write order in writeToParcel. data is not read, so a rebuilt item has
        // none.
        downloadType = in.readInt();
        progress = in.readInt();
        downLoadPath = in.readString();
    }

    public static final Creator<StickerItemData> CREATOR = new Creator<StickerItemData>() {
        @Override
        public StickerItemData createFromParcel(Parcel in) {
            return new StickerItemData(in);
        }

        @Override
        public StickerItemData[] newArray(int size) {
            return new StickerItemData[size];
        }
    };

    public String getDownLoadPath() {
        // Guards against null, which the Parcel constructor and the first constructor can leave in
        // the field.
        return downLoadPath==null ? "" : downLoadPath;
    }

    public void setDownLoadPath(String sticker) {

        downLoadPath = sticker==null ? "" : sticker;
    }

    public StickerBean.Data getData(){
        return data;
    }
    public void setData(StickerBean.Data data){
        this.data=data;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes downloadType, progress and downLoadPath in that order. The Parcel constructor
        // depends on this sequence.
        parcel.writeInt(downloadType);
        parcel.writeInt(progress);
        parcel.writeString(downLoadPath);
    }
}
