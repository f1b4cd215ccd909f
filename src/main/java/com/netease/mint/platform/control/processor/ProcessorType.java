/*
 * Keys for ProcessorManager; each constant maps to at most one live Processor.
 */
package com.netease.mint.platform.control.processor;

/**
 * 短视频列表的来源，每个来源一个共享的 Processor
 */
public enum ProcessorType {
    SHORT_VIDEO_HOME,
    SHORT_VIDEO_PERSON_CENTER,
    SHORT_VIDEO_PERSON_CENTER_MAIN
}
