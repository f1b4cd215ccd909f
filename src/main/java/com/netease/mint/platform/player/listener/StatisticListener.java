package com.netease.mint.platform.player.listener;

/**
 * Description:视频播放统计
 */

public interface StatisticListener {
    /**
     * @param type 错误类型
     * @param what 播放器发生错误品种
     * @param videoId 视频Id
     * @param url 视频播放地址
     * @param decodeApi 视频播放信息接口请求耗时
     */
    void reportVideoInfo(int type, int what, String videoId, String url, int decodeApi);

    /**
     * @param kadunStart 开始卡顿
     * @param videoId 视频帖子id
     * @param url 视频播放地址
     * @param kadunTime 卡顿时长(秒)
     *
     */
    void reportKadunVideo(int kadunStart, String videoId, String url, int kadunTime);

    /**
     * @param targetId 视频帖子 id
     * @param link 视频地址
     * @param type 播放方式
     * @param error 错误类型
     */
    void reportVideoFail(String targetId, String link, String type, int error);
}
