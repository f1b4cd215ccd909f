package com.netease.mint.platform.player.constant;

import com.netease.mint.platform.player.listener.StatisticListener;

import java.util.List;
import java.util.Map;

/**
 * 播放器代理
 */
public class PlayerProxy {
    /**
     * Player状态
     */
    public interface OnStatisticListener extends StatisticListener {
    }

    /**
     * surface创建与销毁的回调
     */
    public interface OnSurfaceHolderCallbackListener {

        /**
         * Unlike the other callbacks, these receive neither the PlayerProxy nor the surface.
         */
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }
    /**
     * 设置准备好的监听器
     */
    public interface OnPreparedListener {
        /**
         * 回调当播放器准备完成
         */
        void onPrepared(PlayerProxy pro);
    }
    /**
     * 设置完成多媒体的监听器
     */
    public interface OnCompletionListener {
        /**
         * 回调当播放器到达数据流的末尾
         */
        void onCompletion(PlayerProxy pro);
    }
    /**
     * 设置缓冲区更新的监听器
     */
    public interface OnBufferingUpdateListener {
        /**
         * 回调当缓冲进度更新
         * @param percent 缓冲百分比
         */
        void onBufferingUpdate(PlayerProxy pro, int percent);
    }

    /**
     * 设置监听完成查找
     */
    public interface OnSeekCompleteListener {
        /**
         * 回调当拖动操作完成的时候。
         */
        void onSeekComplete(PlayerProxy pro);
    }
    /**
     * 设置监听多媒体文件大小发生变化
     */
    public interface OnVideoSizeChangedListener {
        /**
         * 视频尺寸变化回调
         * @param width video的宽度
         * @param height video的高度
         * @param sarNum 纵横比分子
         * @param sarDen 纵横比分母
         */
        void onVideoSizeChanged(PlayerProxy pro, int width, int height,
                                int sarNum, int sarDen);
    }
    /**
     * 设置错误监听器
     */
    public interface OnErrorListener {

        /**
         * 回调函数，当播放出错时调用。
         * @param what 错误类型
         * @param extra 特定错误的代码。
         * @return 是否已处理该错误
         */
        boolean onError(PlayerProxy pro, int what, int extra);
    }

    /**
     * Returning true reports the event as handled, the same contract as OnErrorListener.
     */
    public interface OnInfoListener {

        /**
         * 回调函数，通知缓冲、渲染等状态信息。
         * @param what 信息类型
         * @param extra 附加代码
         * @return 是否已处理该信息
         */
        boolean onInfo(PlayerProxy pro, int what, int extra);
    }

    /**
     * 日志回调
     */
    public interface OnDataUploadListener {
        /**
         * Both methods return a boolean. The header and params maps go along with the document
         * path.
         */
        boolean onDataUpload(String logType, String parameter);
        boolean onDocumentUpload(String documentPath, Map<String, String> header, Map<String , String> params);
    }
    /**
     * Receives only the proxy, with no error code, unlike OnErrorListener.
     */
    public interface OnVideoParseErrorListener {
        void onVideoParseError(PlayerProxy pro);
    }
    /**
     * Only an int code is passed; no proxy is given.
     */
    public interface OnDecryptionListener {
        void onDecryption(int what);
    }
    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long utcTime);
    }

    /**
     * Time synchronization callback delivering the current sync timestamp.
     */
    public interface OnCurrentSyncTimestampListener {
        void onCurrentSyncTimestamp(long syncTimestamp);
    }

    /**
     * Time synchronization callback delivering the synchronous content when it is ready.
     */
    public interface OnCurrentSyncContentListener {
        /**
         * Delivers a list of strings even though the parameter is named syncTimestamp.
         */
        void onCurrentSyncContent(List<String> syncTimestamp);
    }
}
