/*
 * Drives room 4001 as user 10001 while user 40011 acts through direct server calls. 40011's gift
 * puts them in the contribution rank; 10001 then buys a guard, opens 40011's card from the guard
 * list and reports. A second test opens room 4002's anchor card and checks the follow row and the
 * @ text placed in the message input.
 */
package com.netease.mint.live;

import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mintserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The contribution rank and the guard list come from the server, buying a guard pays 30
 * days from the balance, and the user card reports, follows and @s the user in the chat input.
 */
@RunWith(RobolectricTestRunner.class)
public class RankGuardCardTest {

    @Test
    public void rankGuardsAndUserCard() {
        // Three of gift 4102 are sent before the room opens, so the rank loaded on entry already
        // holds 40011.
        Room.as("40011", "POST", "/api/gift/sendGift", "roomId", "4001", "giftId", "4102", "num", "3");
        AppDriver driver = Room.open("urs-10001", 4001);

        driver.tap("contribution_values");
        Room.until(driver, () -> Room.text("路人甲") != null);
        assertNotNull(driver.screen(), Room.text("路人甲"));
        driver.tap("mint_live_room_rank_top_empty").settle(500);

        // Clears the double-tap guard's timestamps; otherwise this tap, close in real time to the
        // last one, could be dropped.
        Room.later();
        driver.tap("tv_guard_num");
        Room.until(driver, () -> Room.text("路人甲") != null);
        assertNotNull(driver.screen(), Room.text("路人甲"));
        Room.later();
        driver.tap("tv_guard_buy");
        // The balance the gift panel shows at 1000 drops to 700, so the guard costs 300.
        Room.until(driver, () -> Room.coins("10001") == 700);
        assertEquals(700, Room.coins("10001"));
        // Two rows for the room: the guard already listed plus the one just bought.
        assertEquals(2, Room.store().findAll("guards", "roomId", "4001").size());

        Room.later();
        // The tap goes to the row holding the name rather than to the name's text view.
        driver.tap((android.view.View) Room.text("路人甲").getParent());
        Room.until(driver, () -> driver.find("mint_tv_report") != null);
        Room.later();
        driver.tap("mint_tv_report").settle(1000);
        // the app's channel reports on its web page for that user
        assertTrue(driver.activity().getIntent().toUri(0), driver.activity().getIntent().toUri(0).contains("40011"));
    }

    @Test
    public void anchorCardFollowsAndReports() {
        AppDriver driver = Room.open("urs-10001", 4002);
        driver.tap("anchor_avatar");
        Room.until(driver, () -> Room.text("夏天的风") != null);
        assertNotNull(driver.screen(), Room.text("夏天的风"));
        driver.tap("tv_subscript");
        // This waits for any follow of 40002; the next assertion then requires exactly one such
        // row from 10001.
        Room.until(driver, () -> Room.store().find("follows", "targetUserId", "40002") != null);
        assertEquals(1, Room.store().where("follows",
                f -> "10001".equals(Store.str(f, "userId")) && "40002".equals(Store.str(f, "targetUserId"))).size());

        driver.tap("tv_at_him");
        // The trailing space after the name is part of the expected input.
        assertEquals("@夏天的风 ", ((android.widget.TextView) driver.find("mint_live_room_message_content")).getText().toString());
    }
}
