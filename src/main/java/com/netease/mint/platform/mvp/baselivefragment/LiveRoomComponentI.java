/*
 * Declares the getters a live room host implements so other code can reach each room component
 * through one interface instead of a concrete screen class. These include the activity, gift
 * timing, red packet, task, function, screenshot, user card, novice task and PK components, plus
 * the socket and public chat message processors.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import com.netease.mint.platform.control.component.ActivityCallback;
import com.netease.mint.platform.control.component.ActivityComponent;
import com.netease.mint.platform.control.component.AnchorNoviceTaskComponent;
import com.netease.mint.platform.control.component.FunctionComponent;
import com.netease.mint.platform.control.component.GiftTimingComponent;
import com.netease.mint.platform.control.component.RushRedPacketComponent;
import com.netease.mint.platform.control.component.ScreenShotComponent;
import com.netease.mint.platform.control.component.TaskComponent;
import com.netease.mint.platform.control.component.UserCardComponent;
import com.netease.mint.platform.mvp.chatarea.PublicChatMsgProcessor;
import com.netease.mint.platform.mvp.pk.PKComponent;
import com.netease.mint.platform.socketbusiness.SocketMessageProcessor;

public interface LiveRoomComponentI{
    /**
     * Returns the callback that supplies room data, such as the room id that activity banners
     * append to their URLs.
     */
    public ActivityCallback getActivityCallback() ;
    public ActivityComponent getActivityComponent() ;
    public GiftTimingComponent getGiftTimingComponent() ;
    public RushRedPacketComponent getRushRedPacketComponent() ;
    public TaskComponent getTaskComponent() ;
    public FunctionComponent getFunctionComponent() ;
    public ScreenShotComponent getScreenShotComponent() ;
    public UserCardComponent getUserCardComponent() ;
    public AnchorNoviceTaskComponent getAnchorNoviceTaskComponent();
    public PKComponent getPkComponent() ;
    /**
     * The two message processors are exposed alongside the components, so one host provides both.
     */
    public SocketMessageProcessor getSocketMessageProcessor() ;
    public PublicChatMsgProcessor getPublicChatMsgProcessor() ;
}
