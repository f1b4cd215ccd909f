/*
 * A plain holder of public fields. The architecture flags are separate booleans, and the listener
 * receives an ArchitectureType and a completion flag.
 */
package com.netease.neliveplayer.sdk;

/**
 * 播放器so库动态下载的配置：是否动态加载、要下载的架构、下载结果的回调
 */
public class NEDynamicLoadingConfig {

    public enum ArchitectureType {
        NELP_ARCHITECTURE_INVALID,
        NELP_ARCHITECTURE_ARMEABI
    }

    public interface OnDynamicLoadingListener {
        void onDynamicLoading(ArchitectureType type, boolean isCompleted);
    }

    public boolean isDynamicLoading;
    public boolean isArmeabi;
    public boolean isArmeabiv7a;
    public boolean isArmeabiv8a;
    public boolean isX86;
    public OnDynamicLoadingListener onDynamicLoadingListener;
}
