package com.netease.mint.live;

import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.google.gson.JsonObject;

import mintserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The gift panel shows the balance from the server; a gift sent lowers it and shows in the
 * room, a quick second one is a combo; the group picker sets the count and closes when the system
 * rebuilds the room; the backpack tab shows the packages; with too little money the recharge prompt comes.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void sendGiftAndCombo() {
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.tap("sendgift_bottom");
        Room.until(driver, () -> driver.find("tv_group_send") != null);
        assertEquals("1000", ((android.widget.TextView) driver.find("mint_number")).getText().toString());

        // the first gift (1 coin, group or combo) is chosen: one sent, then the combo button again
        driver.tap("tv_group_send").settle(1000);
        driver.tap("rl_countdown_root");
        Room.until(driver, () -> Room.coins("10001") == 998 && Room.textWith("棒棒糖") != null);

        assertEquals(998, Room.coins("10001"));
        List<JsonObject> records = Room.store().findAll("giftRecords", "userId", "10001");
        assertEquals(2, records.size());
        assertEquals(2, Store.num(records.get(1), "combo"));
        assertNotNull(driver.screen(), Room.textWith("棒棒糖"));
    }

    @Test
    public void groupPickerSetsTheCountAndClosesWhenTheRoomIsRecreated() {
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.tap("sendgift_bottom");
        Room.until(driver, () -> driver.find("tv_group_send") != null);
        driver.tap("ll_group_send_select_num");
        Room.until(driver, () -> Room.text("一切顺利") != null);
        AppDriver.tapText(driver, "一切顺利");
        driver.settle(500);
        assertEquals("66", ((android.widget.TextView) driver.find("tv_group_num")).getText().toString());
        Room.later();
        driver.tap("ll_group_send_select_num");
        Room.until(driver, () -> driver.find("recycle_group") != null);
        assertNotNull(driver.screen(), driver.find("recycle_group"));

        // the system ends the room and builds it again from its saved state, the picker's fragment with it
        Room.recreate(driver);
        assertNull(driver.screen(), driver.find("recycle_group"));
    }

    @Test
    public void backpackShowsThePackages() {
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.tap("sendgift_bottom");
        Room.until(driver, () -> driver.find("tv_head_package") != null);
        driver.tap("tv_head_package");
        Room.until(driver, () -> Room.text("数量3") != null);

        assertNotNull(driver.screen(), Room.text("数量3"));
        assertNotNull(driver.screen(), Room.text("背包礼物"));
    }

    @Test
    public void tooLittleMoneyAsksToRecharge() {
        AppDriver driver = Room.open("urs-10001", 4001);
        Room.store().find("balances", "userId", "10001").addProperty("cCurrency", 0);
        driver.tap("sendgift_bottom");
        Room.until(driver, () -> driver.find("tv_group_send") != null);
        driver.tap("tv_group_send");
        Room.until(driver, () -> Room.text("去充值") != null);

        assertNotNull(driver.screen(), Room.text("去充值"));
        assertEquals(0, Room.coins("10001"));
        assertTrue(Room.store().findAll("giftRecords", "userId", "10001").isEmpty());
    }
}
