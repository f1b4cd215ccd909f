package com.netease.mint.live;

import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mintserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A viewer sends a red packet within the configured ranges, another user grabs a share, the
 * grab shows in the room and the luck list names who got what; a packet or luck list open when the
 * system rebuilds the room closes; a share packet has its own ranges, the dialog closes and its question mark opens the
 * rules page.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void sendGrabAndLuckList() {
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.tap("ic_redpacket").settle(1000);
        driver.type("et_balance_num", "200").type("et_red_num", "2");
        driver.tap("redpacket_send");
        Room.until(driver, () -> Room.coins("10001") == 800);

        assertEquals(800, Room.coins("10001"));
        String packetId = Store.str(Room.store().find("packets", "senderId", "10001"), "packetId");
        assertNotNull(packetId);

        Room.as("40011", "POST", "/api/packet/click", "roomId", "4001", "packetId", packetId);
        Room.until(driver, () -> Room.textWith("路人甲抢到了") != null);
        assertTrue(Room.coins("40011") > 5000);
        android.widget.TextView grabbed = Room.textWith("路人甲抢到了");
        assertNotNull(driver.screen(), grabbed);

        driver.tap(grabbed);
        Room.until(driver, () -> Room.text("路人甲") != null);
        assertNotNull(driver.screen(), Room.text("路人甲"));

        // the phone turns with the luck list open: the room comes back and the list, rebuilt without its packet, closes
        Room.recreate(driver);
        assertNull(driver.screen(), driver.find("rc_lucklist"));
    }

    @Test
    public void aPacketOpenWhenTheRoomIsRecreatedCloses() {
        AppDriver driver = Room.open("urs-10001", 4001);
        Room.as("40011", "POST", "/api/packet/v2/send", "roomId", "4001", "packetConfigId", "1", "currency", "200", "num", "2");
        Room.until(driver, () -> driver.find("iv_rush_red_packet") != null);
        assertNotNull(driver.screen(), driver.find("iv_rush_red_packet"));

        // the phone turns: the system ends the room and builds it again from its saved state, the packet's fragment with it
        Room.recreate(driver);
        assertNull(driver.screen(), driver.find("iv_rush_red_packet"));
    }

    @Test
    public void amountOutsideTheRangeIsNotSent() {
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.tap("ic_redpacket").settle(1000);
        driver.type("et_balance_num", "50").type("et_red_num", "2");
        driver.tap("redpacket_send").settle(1000);

        assertNotNull(driver.screen(), Room.textWith("100-10000"));
        assertTrue(Room.store().all("packets").isEmpty());
        assertEquals(1000, Room.coins("10001"));

        // a share packet has its own range; the dialog closes; its question mark opens the rules page
        driver.tap("tv_select_share");
        assertNotNull(driver.screen(), Room.textWith("500-20000"));
        driver.tap("tv_select_normal");
        assertNotNull(driver.screen(), Room.textWith("100-10000"));
        driver.tap("redpacket_close");
        assertNull(driver.screen(), driver.find("redpacket_send"));
        Room.later();
        driver.tap("ic_redpacket").settle(1000);
        driver.tap("redpacket_ask").waitFor(WebViewActivity.class, 3000);
        assertTrue(driver.screen(), driver.activity() instanceof WebViewActivity);
    }
}
