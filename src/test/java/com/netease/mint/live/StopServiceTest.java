/*
 * Robolectric tests that reach the stop-service page by two routes. In the first, a stopped flag
 * is put on the first seeded serviceStatus record before the room is opened. In the second, a
 * stop_service message is pushed into room 4001 once the viewer is already inside.
 */
package com.netease.mint.live;

import android.widget.TextView;

import com.netease.mint.platform.mvp.stopservice.StopServiceActivity;
import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * When the server answers that the service is stopped (9004), the stop-service page shows
 * its message; a stop_service message of type 2 in the room does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class StopServiceTest {

    @Test
    public void stoppedServiceOpensThePage() {
        // The flag is set before Room.open so that the requests made while opening already see the
        // stopped service.
        Room.store().all("serviceStatus").get(0).addProperty("stopped", true);
        AppDriver driver = Room.open("urs-10001", 4001);
        driver.waitFor(StopServiceActivity.class, 4000);

        assertTrue(driver.screen(), driver.activity() instanceof StopServiceActivity);
        assertEquals("系统维护中，预计2小时后恢复",
                ((TextView) driver.find("tv_desc_activity_stop_service")).getText().toString());
    }

    @Test
    public void stopServiceMessageInTheRoom() {
        AppDriver driver = Room.open("urs-10001", 4001);
        // The payload carries the text the page must show and stopType 2; the last assertion
        // compares the page against this msg.
        Room.push(4001, "stop_service", "{\"msg\":\"今晚停服维护\",\"stopType\":2}");
        driver.waitFor(StopServiceActivity.class, 4000);
        // Polls until the description view exists, so the reads below meet it once it is there;
        // assertNotNull reports the screen if it never came.
        Room.until(driver, () -> driver.find("tv_desc_activity_stop_service") != null);

        assertTrue(driver.screen(), driver.activity() instanceof StopServiceActivity);
        assertNotNull(driver.screen(), driver.find("tv_desc_activity_stop_service"));
        assertEquals("今晚停服维护", ((TextView) driver.find("tv_desc_activity_stop_service")).getText().toString());
    }
}
