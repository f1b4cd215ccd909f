/*
 * Base class that holds the live-room component reference shared by split-out room components.
 */
package com.netease.mint.platform.control.component;

import com.netease.mint.platform.mvp.baselivefragment.LiveRoomComponentI;

/**
 * mint 房间中拆分组件的基类
 */
public class BaseComponent {

    // 房间组件
    protected LiveRoomComponentI roomComponent;

    public BaseComponent(LiveRoomComponentI liveRoomComponentI) {
        roomComponent = liveRoomComponentI;
    }

}
