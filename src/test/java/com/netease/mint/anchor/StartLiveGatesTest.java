package com.netease.mint.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.phone.BindPhoneActivity;
import com.netease.mint.rn.VerifyActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's gates on going live (3000 bind phone, 1006 anchor verification, 4008 trial over) as the start sheet meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartLiveGatesTest {

    private static AppDriver tapLive(String loginToken) {
        AppDriver.signIn(loginToken);
        AppDriver app = AppDriver.launch(HomeActivity.class);
        app.tap("tv_tab_start").tap("ll_live_play");
        AppDriver.waitUntil(app, 5000, () -> !(app.activity() instanceof HomeActivity) || app.screen().contains("主播试用期已过期"));
        return app;
    }

    @Test
    public void eachGateLeadsToItsPageAndNoLiveIsHandedOut() {
        AppDriver.grantAllPermissions();

        // no bound phone: 3000 opens the phone binding
        AppDriver app = tapLive("urs-10002");
        assertTrue(app.activity().getClass().getName(), app.activity() instanceof BindPhoneActivity);

        // a user who is no anchor: 1006 opens the verification
        app = tapLive("urs-10001");
        assertTrue(app.activity().getClass().getName(), app.activity() instanceof VerifyActivity);

        // an anchor whose trial has ended: 4008 tells so and stays home
        app = tapLive("urs-60001");
        assertTrue(app.activity() instanceof HomeActivity);
        assertTrue(app.screen(), app.screen().contains("主播试用期已过期"));

        assertEquals(1, RunApplication.server.store().all("lives").size());
    }
}
