/*
 * Per-session holder of three boolean flags, each read and written through a plain getter and
 * setter with no other logic.
 */
package com.meicam.wangyi.utils;

public class EditMediaInfo {

    //所属 IMediaFile 来源
    private boolean isFromCapture = false;

    //两个音量的滑动条现在状态
    private boolean bothVolumeSeekBarEnable = false;
    //是否拍摄
    private boolean isCaptureVideo = true;

    /**
     * isCaptureVideo starts true while the other two flags start false, so a new instance reports
     * capture until setCaptureVideo(false) is called.
     */
    public boolean isCaptureVideo() {
        return isCaptureVideo;
    }

    public void setCaptureVideo(boolean captureVideo) {
        isCaptureVideo = captureVideo;
    }


    public boolean isFromCapture() {
        return isFromCapture;
    }

    public void setFromCapture(boolean fromCapture) {
        isFromCapture = fromCapture;
    }

    public boolean isBothVolumeSeekBarEnable() {
        return bothVolumeSeekBarEnable;
    }

    public void setBothVolumeSeekBarEnable(boolean bothVolumeSeekBarEnable) {
        this.bothVolumeSeekBarEnable = bothVolumeSeekBarEnable;
    }
}
