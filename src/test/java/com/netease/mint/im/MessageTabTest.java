package com.netease.mint.im;

import android.widget.TextView;

import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.userpage.usermsg.FansMessageActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.util.IntentUtils;
import com.netease.nim.uikit.mint.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mintserver.im.Im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message tab lists the user's conversations with their last message and unread count;
 * "clear unread" zeroes them on the IM service; the system-message link opens the
 * message screen (UserMessageActivity), which goes on to the system account's chat; the new-fans
 * list shows who followed the user, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Test
    public void tabListsConversationsClearsUnreadAndLinkOpensSystemMessages() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = AppDriver.launch(HomeActivity.class).settle(2000);
        driver.tap("tv_tab_message").settle(1500);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("谢谢关注，今晚八点开播哦~"));
        assertTrue(screen, screen.contains("欢迎来到薄荷直播"));
        Im im = Im.of(RunApplication.server.store());
        assertEquals(2, im.unreadCount("10001"));
        assertTrue(screen, screen.contains("#unread_number_tip '1'"));

        driver.tap("button_tv").settle(1000);
        assertEquals(0, im.unreadCount("10001"));
        assertTrue(driver.screen(), !driver.screen().contains("#unread_number_tip"));

        IntentUtils.startUrlPage(driver.activity(), "mint:///systemMessage");
        driver.waitFor(ChatActivity.class, 3000).settle(1000);
        assertEquals("系统消息", ((TextView) driver.find("mint_im_tv_username")).getText().toString());
        assertEquals("在这里看直播、拍短视频，和喜欢的主播聊天。", ((TextView) driver.find("tv_detail")).getText().toString());
    }

    @Test
    public void fansListShowsWhoFollowedTheUser() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10002");
        AppDriver driver = AppDriver.launch(FansMessageActivity.class).settle(1500);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("#name_fansuserpage '星河'") && screen.contains("#tv_detail '关注了你'"));
        assertTrue(screen, screen.indexOf("'星河'") < screen.indexOf("#name_fansuserpage '阿乐'"));
    }
}
