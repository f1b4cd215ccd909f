/*
 * The enum carries no data or behavior; each constant is only a tag.
 */
package com.netease.mint.shortvideo.player.data;

/**
 * 播放页的三种模式：单个视频；列表页带来的列表（不再请求）；话题内按页请求。
 */
public enum ShortVideoPlayType {
    SINGLE_PLAY,
    LIST_PLAY_NO_RQUEST_DATAS,
    LIST_PLAY_REQUEST_DATAS
}
