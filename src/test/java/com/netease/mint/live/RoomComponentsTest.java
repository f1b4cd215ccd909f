package com.netease.mint.live;

import android.view.View;

import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * J18: the room's switchboard shows its running task, the PK bar and the activity carousel; the
 * free gift is ready after its countdown and lands in the backpack.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomComponentsTest {

    @Test
    public void taskPkActivitiesAndFreeGift() {
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.settle(1500);

        assertEquals(View.VISIBLE, driver.find("assist_and_pk").getVisibility());
        assertNotNull(driver.screen(), driver.find("activity_list"));
        assertNotNull(driver.screen(), driver.find("gift_timing_view"));

        driver.settle(61000);
        driver.tap("gift_timing_view");
        Room.until(driver, () -> !Room.store().findAll("giftTimingClaims", "userId", "10001").isEmpty());
        assertEquals(1, Room.store().findAll("giftTimingClaims", "userId", "10001").size());
        assertEquals(4, Room.store().find("packages", "userId", "10001").get("num").getAsInt());
    }
}
