/*
 * Opens the verification hub for three users and checks the phone and anchor-audit rows against
 * the store. For 10001 the bound phone is shown masked and opens its own page. 10002 has no phone
 * and is sent to binding. For 10003 the audit row follows the store's anchorAudits record.
 */
package com.netease.mint.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.mint.mvp.personal.NewAuthenticationActivity;
import com.netease.mint.mvp.personal.PhoneAuthenticatedActivity;
import com.netease.mint.mvp.phone.BindPhoneActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verification hub shows the bound phone and the anchor audit state the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class VerificationHubTest {

    @Test
    public void boundPhoneIsShownMaskedAndOpensItsPage() {
        Wallet.signIn("urs-10001");
        AppDriver app = AppDriver.launch(NewAuthenticationActivity.class);
        assertEquals("138****0001", Wallet.text(app, "tv_value_phone"));
        // 未认证 (not verified) is the audit label for 10001.
        assertEquals("未认证", Wallet.text(app, "tv_value_auth"));
        app.tap("lgv_phone").waitFor(PhoneAuthenticatedActivity.class, 2000);
        assertEquals("手机号码：138****0001", Wallet.text(app, "tv_phonenum_phoneauth"));
    }

    @Test
    public void anchorAuditStateComesFromTheServer() {
        Wallet.signIn("urs-10003");
        AppDriver app = AppDriver.launch(NewAuthenticationActivity.class).settle(500);
        assertEquals("已认证", Wallet.text(app, "tv_value_auth"));
        // An approved audit (已认证) shows no arrow beside the state.
        assertNull(app.find("iv_authentication_arrow"));

        // Edits the stored audit record in place. A second launch makes the hub fetch the changed
        // record, with status 1, which it shows as under review (审核中) with the arrow back.
        RunApplication.server.store().find("anchorAudits", "userId", "10003").addProperty("status", 1);
        app = AppDriver.launch(NewAuthenticationActivity.class).settle(500);
        assertEquals("审核中", Wallet.text(app, "tv_value_auth"));
        assertNotNull(app.find("iv_authentication_arrow"));
    }

    @Test
    public void unboundPhoneLeadsToBinding() {
        Wallet.signIn("urs-10002");
        AppDriver app = AppDriver.launch(NewAuthenticationActivity.class);
        // Without a bound phone, the phone row reuses the not-verified label.
        assertEquals("未认证", Wallet.text(app, "tv_value_phone"));
        app.tap("lgv_phone").waitFor(BindPhoneActivity.class, 2000);
        assertTrue(app.activity() instanceof BindPhoneActivity);
    }
}
