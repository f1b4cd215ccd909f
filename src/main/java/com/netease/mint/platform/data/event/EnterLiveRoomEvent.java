/*
 * Empty BaseEvent implementation, so receivers can tell it apart only by its class.
 */
package com.netease.mint.platform.data.event;

public class EnterLiveRoomEvent implements BaseEvent{
}
