/*
 * Serializable holder for one video playback report. It carries device, network and system
 * details, the stream URL and CDN address, the player type and version, buffering and preload
 * settings, timings and a failure type. Every field is a plain value with a getter and setter and
 * no checks, so callers fill in what they have and the rest stays null.
 */
package com.netease.mint.platform.video.bean;

import java.io.Serializable;

public class VideoReportBean implements Serializable {
    /**
     * Text fields are stored as given, including measurements such as downloadRate, buffer and
     * karTime, so the caller decides their units and format.
     */
    private String deviceId;
    private String dns;
    private String downloadRate;
    private String buffer;
    private String karTime;
    private String failType;
    private String videoUrl;
    private String playerType;
    private String network;
    private String system;
    private String version;
    /**
     * These Integer fields start as null; the int getters for preLoad, prefetchVideoSize and
     * totalTime unbox them and throw NullPointerException if the matching setter was never called.
     */
    private Integer preLoad;
    private Integer prefetchVideoSize;
    private Integer totalTime;
    private String traceId;
    private String cdnIp;
    private String cdnCs;
    private String pid;
    private String channel;
    /**
     * productId, playerLoadTime and playerBufferStrategy use Integer getters and setters, so null
     * passes through in both directions.
     */
    private Integer productId;
    private Integer playerLoadTime;
    private String playerVersion;
    private Integer playerBufferStrategy;


    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }
    public String getFailType() {
        return failType;
    }

    /**
     * The message passed in is stored as failType, and getFailType returns it unchanged.
     */
    public void setFailType(String msg) {
        this.failType = msg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Unboxes totalTime, so setTotalTime must run first or this throws NullPointerException.
     */
    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getDownloadRate() {
        return downloadRate;
    }

    public void setDownloadRate(String downloadRate) {
        this.downloadRate = downloadRate;
    }

    public String getBuffer() {
        return buffer;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public String getKarTime() {
        return karTime;
    }

    public void setKarTime(String karTime) {
        this.karTime = karTime;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Same unboxing as getTotalTime: preLoad must already be set.
     */
    public int getPreLoad() {
        return preLoad;
    }

    public void setPreLoad(int preLoad) {
        this.preLoad = preLoad;
    }

    /**
     * prefetchVideoSize must be set before this unboxing read.
     */
    public int getPrefetchVideoSize() {
        return prefetchVideoSize;
    }

    public void setPrefetchVideoSize(int size) {
        this.prefetchVideoSize = size;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public String getCdnCs() {
        return cdnCs;
    }

    public void setCdnCs(String cdnCs) {
        this.cdnCs = cdnCs;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns the boxed value, which stays null until setProductId runs.
     */
    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getPlayerLoadTime() {
        return playerLoadTime;
    }

    public void setPlayerLoadTime(Integer playerLoadTime) {
        this.playerLoadTime = playerLoadTime;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public Integer getPlayerBufferStrategy() {
        return playerBufferStrategy;
    }

    public void setPlayerBufferStrategy(Integer bufferStrategy) {
        this.playerBufferStrategy = bufferStrategy;
    }
}
