package com.netease.mint.platform.data.event;

/**
 * 事件基类
 */

public interface BaseEvent {
}
