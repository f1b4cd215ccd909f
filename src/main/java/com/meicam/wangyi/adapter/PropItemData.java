/*
 * Holds one prop grid entry: one of the five TYPE_ download states, a progress value, a local file
 * path and the server's PropBean.Data. The no-argument constructor makes a TYPE_UNKNOWN
 * placeholder with no bean, while the two-argument constructor makes a fresh TYPE_UNDOWNLOAD item.
 * The path accessors normalise null to an empty string.
 */
package com.meicam.wangyi.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.meicam.wangyi.http.bean.PropBean;

public class PropItemData implements Parcelable {
    public static final int TYPE_UNKNOWN = -1;//未知类型
    public static final int TYPE_UNDOWNLOAD = 0;//待下载
    public static final int TYPE_DOWNLOADING = 1;//下载中
    public static final int TYPE_DOWNLOADED = 2;//已下载
    public static final int TYPE_DOWNLOADFAILED = 3;//下载失败

    /**
     * Holds one of the TYPE_ constants; PropAdapter picks each row's visuals from it.
     */
    private int downloadType;//界面表示类型
    private int progress;
    private String downLoadPath;//本地文件路径

    private PropBean.Data data;

    public  PropItemData(int downloadType, int progress, PropBean.Data data) {
        this.downloadType = downloadType;
        this.progress = progress;
        this.data = data;
    }
    /**
     * Placeholder entry: data stays null, which is why the adapter avoids reading the bean for
     * TYPE_UNKNOWN.
     */
    public PropItemData() {
        this.downloadType = TYPE_UNKNOWN;
        this.downLoadPath = "";
    }

    public PropItemData(PropBean.Data data, String downLoadPath) {
        this.downloadType = TYPE_UNDOWNLOAD;
        this.data = data;
        // Goes through the setter so a null path is stored as an empty string.
        setDownLoadPath(downLoadPath);
    }

    protected PropItemData(Parcel in) {
        // Reads in the same order writeToParcel writes. data is not in the parcel, so it stays
        // null here.
        downloadType = in.readInt();
        progress = in.readInt();
        downLoadPath = in.readString();
    }

    public static final Creator<PropItemData> CREATOR = new Creator<PropItemData>() {
        @Override
        public PropItemData createFromParcel(Parcel in) {
            return new PropItemData(in);
        }

        @Override
        public PropItemData[] newArray(int size) {
            return new PropItemData[size];
        }
    };

    public String getDownLoadPath() {
        // Still guards against null, because the Parcel constructor and the first constructor can
        // leave the field null.
        return downLoadPath==null ? "" : downLoadPath;
    }

    public void setDownLoadPath(String sticker) {

        downLoadPath = sticker==null ? "" : sticker;
    }

    public PropBean.Data getData(){
        return data;
    }
    public void setData(PropBean.Data data){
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
        // Writes only downloadType, progress and downLoadPath, in the order the Parcel constructor
        // expects. Adding a field means changing both places in step.
        parcel.writeInt(downloadType);
        parcel.writeInt(progress);
        parcel.writeString(downLoadPath);
    }
}
