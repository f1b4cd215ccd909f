/*
 * Maps a quality level to capture parameters: height and bitrate come from the switch, width comes
 * from the aspect choice, and the frame rate is always 20.
 */
package com.netease.LSMediaCapture;

/**
 * 清晰度档位换算成采集参数: 16:9 或 4:3 的宽高, 20 帧, 码率随分辨率.
 */
final class VideoQualityHelper {

    static lsMediaCapture.VideoPara toVideoPara(lsMediaCapture.VideoQuality quality, boolean scale16x9) {
        int height;
        int bitrate;
        switch (quality) {
            case MEDIUM:
                height = 360;
                bitrate = 600 * 1000;
                break;
            case SUPER:
                height = 720;
                bitrate = 1200 * 1000;
                break;
            case SUPER_HIGH:
                height = 1080;
                bitrate = 2000 * 1000;
                break;
            case HIGH:
            // HIGH and any level not listed above fall through to 540 lines at 800 kbps; a null
            // level throws before the switch is entered.
            default:
                height = 540;
                bitrate = 800 * 1000;
                break;
        }
        lsMediaCapture.VideoPara para = new lsMediaCapture.VideoPara();
        para.setHeight(height);
        // Integer math on the height: 540 gives 960 wide at 16:9 or 720 at 4:3, and 1080 gives
        // 1920 or 1440.
        para.setWidth(scale16x9 ? height * 16 / 9 : height * 4 / 3);
        para.setFps(20);
        para.setBitrate(bitrate);
        return para;
    }
}
