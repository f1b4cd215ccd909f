/*
 * Reports video playback metrics (load time, failures, reconnects and stall counts) as JSON to a
 * monitoring host. Each five-argument report returns early when the network is unavailable.
 * Otherwise it builds a VideoReportBean through getReportBean with the shared device, channel and
 * version fields, adds its own metric and a pid, and posts it through NetRequestUtil to an
 * endpoint chosen by bufferStrategy. The overloads that take a media type drop playback-type media
 * before delegating. Responses and errors are only logged.
 */
package com.netease.mint.platform.utils;

import android.text.TextUtils;

import com.netease.cm.core.utils.DeviceUtils;
import com.netease.galaxy.Galaxy;
import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.log.MintSimpleLog;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.network.NetRequestUtil;
import com.netease.mint.platform.player.NEVideoView;
import com.netease.mint.platform.player.config.PlayerManager;
import com.netease.mint.platform.video.bean.VideoReportBean;
import com.netease.mint.tools.AppInfoUtil;
import com.netease.mint.tools.DeviceUtil;
import com.netease.mint.tools.JSONUtil;
import com.netease.mint.tools.NetUtils;
import com.netease.mint.tools.base.ToolsBaseConfig;
import com.orhanobut.logger.Logger;

/**
 * PM统计工具类
 */

public class PMCollectManager {

    private static final String TAG = "PMCollectManager";

    /**
     * Chosen once from ToolsBaseConfig.isCanDebug when the class loads; changing that flag later
     * does not switch the host.
     */
    private static String pmHost = (ToolsBaseConfig.isCanDebug) ? "http://qa.monitor.example" : "http://v.monitor.example";

    /**
     * 上报视频信息
     *
     * @param totalTime        总计时间
     * @param playerLoadTime   视频加载时间
     * @param pid              标识码
     * @param videoURL         视频链接
     * @param playerVersion    播放器版本
     * @param bufferStrategy   缓冲策略
     * @param mPlayLivingMedia 媒体类型
     */
    public static void reportVideoInfo(int totalTime, int playerLoadTime, String pid,
                                       String videoURL, String playerVersion, int bufferStrategy,
                                       String mPlayLivingMedia) {
        Logger.e(NEVideoView.class.getSimpleName(), "reportVideoInfo: " + mPlayLivingMedia);
        // equals is called on the constant, so a null media type does not throw and the event is
        // still reported.
        if (NEVideoView.PLAY_BACK_MEDIA_TYPE.equals(mPlayLivingMedia)) {//回看的视频不上报
            return;
        }
        reportVideoInfo(totalTime, playerLoadTime, pid, videoURL, playerVersion, bufferStrategy);
    }

    /**
     * 上报错误信息
     *
     * @param errorCode        错误码
     * @param pid              标识码
     * @param videoURL         视频链接
     * @param playerVersion    播放器版本
     * @param bufferStrategy   缓冲策略
     * @param mPlayLivingMedia 媒体类型
     */
    public static void reportVideoFail(String errorCode, String pid, String videoURL,
                                       String playerVersion, int bufferStrategy, String mPlayLivingMedia) {
        Logger.e("reportVideoFail", "reportVideoFail: " + mPlayLivingMedia);
        if (NEVideoView.PLAY_BACK_MEDIA_TYPE.equals(mPlayLivingMedia)) {//回看的视频不上报
            return;
        }
        reportVideoFail(errorCode, pid, videoURL, playerVersion, bufferStrategy);
    }

    /**
     * 上报卡顿次数
     *
     * @param kadun            卡顿次数
     * @param pid              标识码
     * @param videoURL         视频链接
     * @param playerVersion    播放器版本
     * @param bufferStrategy   缓冲策略
     * @param mPlayLivingMedia 媒体类型
     */
    public static void reportKadunVideo(int kadun, String pid, String videoURL,
                                        String playerVersion, int bufferStrategy, String mPlayLivingMedia) {
        Logger.d("reportKadunVideo", "reportKadunVideo: " + mPlayLivingMedia);
        // Same filter as the other media-type overloads; the five-argument overload then does the
        // network check and the sending.
        if (NEVideoView.PLAY_BACK_MEDIA_TYPE.equals(mPlayLivingMedia)) {
            return;
        }
        reportKadunVideo(kadun, pid, videoURL, playerVersion, bufferStrategy);
    }

    /**
     * 上报视频信息
     *
     * @param totalTime      总计时间
     * @param playerLoadTime 视频加载时间
     * @param pid            标识码
     * @param videoURL       视频链接
     * @param playerVersion  播放器版本
     * @param bufferStrategy 缓冲策略
     */
    public static void reportVideoInfo(int totalTime, int playerLoadTime, String pid,
                                       String videoURL, String playerVersion, int bufferStrategy) {

        // With no network the event is dropped, not queued for later.
        if (!NetUtils.isNetAvailable()) {
            return;
        }
        final VideoReportBean reportBean = getReportBean(videoURL, playerVersion, bufferStrategy);
        reportBean.setPlayerLoadTime(playerLoadTime);
        reportBean.setTotalTime(totalTime);
        // Without a pid, one is made by appending the current time in milliseconds to the device
        // id; for example, device id "abc" at time 42 gives "abc42".
        if(TextUtils.isEmpty(pid)) {
            reportBean.setPid(DeviceUtil.getDeviceId(PlatformConfig.getAppContext()) + System.currentTimeMillis());
        }else {
            reportBean.setPid(pid);
        }
        final String json = JSONUtil.beanTransJSONString(reportBean);
        MintSimpleLog.iTag(TAG, String.format("reportVideoInfo方法:videoURL=%s,totalTime=%d,Pid=%s,json=%s",videoURL,totalTime,pid,json));
        // Only strategies 1 and 3 are posted: 1 goes to the live load endpoint and 3 to the video
        // load endpoint. Any other value builds and logs the JSON but sends nothing.
        if (bufferStrategy == 1) {
            NetRequestUtil.reportLiveLoadInfo(pmHost, json, new IJsonObjectParse<BaseBean>() {
                // The callbacks only log the reply or error; nothing is retried.
                @Override
                public void parseObject(BaseBean baseBean) {
                    MintSimpleLog.dTag(TAG, "URL", baseBean.toString());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    MintSimpleLog.dTag(TAG, "URL", errorMsg);
                }
            });
        }else if (bufferStrategy == 3){
            NetRequestUtil.reportVideoLoadInfo(pmHost, json, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    MintSimpleLog.dTag(TAG, "URL", baseBean.toString());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    MintSimpleLog.dTag(TAG, "URL", errorMsg);
                }
            });
        }

    }

    /**
     * 上报错误信息
     *
     * @param errorCode      错误码
     * @param pid            标识码
     * @param videoURL       视频链接
     * @param playerVersion  播放器版本
     * @param bufferStrategy 缓冲策略
     */
    public static void reportVideoFail(String errorCode, String pid, String videoURL, String playerVersion, int bufferStrategy) {

        if (!NetUtils.isNetAvailable()) {
            return;
        }
        final VideoReportBean reportBean = getReportBean(videoURL, playerVersion, bufferStrategy);
        reportBean.setFailType(errorCode);//失败类型
        if(TextUtils.isEmpty(pid)) {
            reportBean.setPid(DeviceUtil.getDeviceId(PlatformConfig.getAppContext()) + System.currentTimeMillis());
        }else {
            reportBean.setPid(pid);
        }
        final String json = JSONUtil.beanTransJSONString(reportBean);
        MintSimpleLog.dTag(TAG, "URL", "url--" + videoURL + "totalTime:" + errorCode + "：pid live：" + pid + "bean:" + json);

        // Routing matches reportVideoInfo: 1 goes to the live fail endpoint, 3 to the video fail
        // endpoint, and any other value is not sent.
        if (bufferStrategy == 1) {
            NetRequestUtil.reportLiveFailInfo(pmHost, json, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    MintSimpleLog.dTag(TAG, "URL", baseBean.toString());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    MintSimpleLog.dTag(TAG, "URL", errorMsg);
                }
            });
        }else if (bufferStrategy == 3){
            NetRequestUtil.reportVideoFailInfo(pmHost, json, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    MintSimpleLog.dTag(TAG, "URL", baseBean.toString());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    MintSimpleLog.dTag(TAG, "URL", errorMsg);
                }
            });
        }

    }

    /**
     * 播放器重连 埋点
     * @param errorCode
     * @param pid
     * @param videoURL
     * @param playerVersion
     * @param bufferStrategy
     */
    public static void reportVideoFailReconnect(String errorCode, String pid, String videoURL, String playerVersion, int bufferStrategy) {
        if (!NetUtils.isNetAvailable()) {
            return;
        }
        final VideoReportBean reportBean = getReportBean(videoURL, playerVersion, bufferStrategy);
        reportBean.setFailType(errorCode);//失败类型
        if(TextUtils.isEmpty(pid)) {
            reportBean.setPid(DeviceUtil.getDeviceId(PlatformConfig.getAppContext()) + System.currentTimeMillis());
        }else {
            reportBean.setPid(pid);
        }
        final String json = JSONUtil.beanTransJSONString(reportBean);
        MintSimpleLog.dTag(TAG, "URL", "url--" + videoURL + "totalTime:" + errorCode + "：pid live：" + pid + "bean:" + json);

        // Only strategy 1 is posted here; strategy 3 and any other value build and log the JSON
        // but send nothing.
        if (bufferStrategy == 1) {
            NetRequestUtil.reportLiveReconnectInfo(pmHost, json, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    MintSimpleLog.dTag(TAG, "URL", baseBean.toString());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    MintSimpleLog.dTag(TAG, "URL", errorMsg);
                }
            });
        }
    }

    /**
     * 上报 卡顿次数
     *
     * @param kadun
     * @param pid
     * @param videoURL
     * @param playerVersion
     * @param bufferStrategy
     */
    public static void reportKadunVideo(int kadun, String pid, String videoURL, String playerVersion, int bufferStrategy) {
        if (!NetUtils.isNetAvailable()) {
            return;
        }
        final VideoReportBean reportBean = getReportBean(videoURL, playerVersion, bufferStrategy);
        // The stall count is stored as text; for example, 3 becomes "3".
        reportBean.setKarTime("" + kadun);
        if (TextUtils.isEmpty(pid)) {
            reportBean.setPid(DeviceUtil.getDeviceId(PlatformConfig.getAppContext()) + System.currentTimeMillis());
        } else {
            reportBean.setPid(pid);
        }
        final String json = JSONUtil.beanTransJSONString(reportBean);
        MintSimpleLog.dTag(TAG, "URL", "url--" + videoURL + "setKarTime:3:pid kaundun:" + pid + "-bean:" + json);

        if (bufferStrategy == 1) {
            NetRequestUtil.reportLiveKartun(pmHost, json, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    MintSimpleLog.dTag(TAG, "URL", baseBean.toString());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    MintSimpleLog.dTag(TAG, "URL", errorMsg);
                }
            });
        } else if (bufferStrategy == 3) {
            NetRequestUtil.reportVideoKartun(pmHost, json, new IJsonObjectParse<BaseBean>() {
                @Override
                public void parseObject(BaseBean baseBean) {
                    MintSimpleLog.dTag(TAG, "URL", baseBean.toString());
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    MintSimpleLog.dTag(TAG, "URL", errorMsg);
                }
            });
        }
    }

    /**
     * 获取VideoReportBean
     */
    private static VideoReportBean getReportBean(String videoURL, String playerVersion, int bufferStrategy) {
        VideoReportBean reportBean = new VideoReportBean();
        // The channel comes from the cached MiscUtil value, so every report carries the same
        // channel string.
        reportBean.setChannel(MiscUtil.getChanel());
        reportBean.setDeviceId(DeviceUtil.getDeviceId(PlatformConfig.getAppContext()));
        reportBean.setProductId(5);//产品id
        reportBean.setNetwork(Galaxy.getNetType(PlatformConfig.getAppContext()));
        reportBean.setSystem(getSystemDes());
        reportBean.setVersion(AppInfoUtil.getVersion(PlatformConfig.getAppContext()));//版本号
        // Only strategy 3 asks PlayerManager for the player type; every other strategy reports the
        // fixed "NEPlayer".
        if (bufferStrategy == 3) {
            reportBean.setPlayerType(PlayerManager.getPlayerTypeStr());
        }else {
            reportBean.setPlayerType("NEPlayer");
        }
        reportBean.setPlayerVersion(playerVersion);
        reportBean.setPlayerBufferStrategy(bufferStrategy);
        reportBean.setVideoUrl(videoURL);
        return reportBean;
    }


    /**
     * 获取系统版本描述
     */
    private static String getSystemDes() {
        // Produces "Android-", then the manufacturer, then the model and OS build each in
        // parentheses, then "-" and the SDK level; for example, maker M, model X, build B and SDK
        // 28 give "Android-M(X)(B)-28".
        StringBuffer buffer = new StringBuffer("Android");
        buffer.append("-");
        buffer.append(DeviceUtils.getManufacturer());
        buffer.append("(").append(DeviceUtils.getModel()).append(")");
        buffer.append("(").append(DeviceUtils.getBuildOS()).append(")");
        buffer.append("-").append(DeviceUtils.getBuildVersionSDK());
        return buffer.toString();
    }
}
