package com.netease.LSMediaCapture.video;

/**
 * 采集原始帧的处理回调(美颜). 返回大于 0 的纹理 id 时用该纹理代替原始帧.
 */
public interface VideoCallback {
    int onVideoCapture(byte[] data, int textureId, int width, int height, int inputType);
}
