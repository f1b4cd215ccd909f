/*
 * Drives the chat screen against the in-process server's store. It seeds a shield row and a
 * five-coin balance, then sends a text. It then removes the shield and sends a gift, checking the
 * toast, the screen, the balance and the size of the 10001–10003 history after each step.
 */
package com.netease.mint.im;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.nim.uikit.mint.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mintserver.Store;
import mintserver.im.Im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules sending in a chat rests on: a user who blocked the sender gets nothing and the sender
 * is told; a gift the coins don't cover offers recharge and takes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Test
    public void blockedSenderIsToldAndGiftWithoutCoinsOffersRecharge() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        Store store = RunApplication.server.store();
        JsonObject shield = new JsonObject();
        shield.addProperty("userId", "10003");
        shield.addProperty("targetUserId", "10001");
        // The row names the blocker (userId 10003, the chat partner) and the blocked user
        // (targetUserId 10001, the signed-in user); this same object is passed to remove later.
        store.insert("shields", shield);
        // Five coins is below the first gift's price of ten, so the gift send must take the
        // recharge path.
        store.find("balances", "userId", "10001").addProperty("cCurrency", 5);
        // The baseline is taken before any send, so both later checks show that nothing was added,
        // whatever messages were seeded.
        int before = Im.of(store).history("10001", "10003").size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("account", "10003");
        AppDriver driver = AppDriver.launch(intent).settle(2000);
        driver.type("mint_et_message", "在吗");
        driver.tap("mint_tv_send").settle(1500);
        assertEquals("您已被对方屏蔽，无法发送消息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Im.of(store).history("10001", "10003").size());

        // With the shield gone, only the balance can stop the gift.
        store.remove("shields", shield);
        driver.tap("mint_iv_gift_switch").settle(1500);
        driver.tap("send_gift").settle(2000);
        assertTrue(driver.screen(), driver.screen().contains("去充值"));
        // The balance is still five, so the refused gift charged nothing.
        assertEquals(5, Store.num(store.find("balances", "userId", "10001"), "cCurrency"));
        assertEquals(before, Im.of(store).history("10001", "10003").size());
    }
}
