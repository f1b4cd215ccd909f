/*
 * Drives the bind-phone flow as user 10002, who is signed in before each test; every screen is
 * closed afterwards. One test picks Hong Kong from the country list, sends a code, enters the code
 * the server stored, and checks the server record, the SDK's bind state, and that the confirmation
 * finishes both pages. The other checks the number-length rule on the send button, the refusal of
 * a 16-character number, a wrong code, and the way back. The helpers read the server's store
 * directly, so they always see its latest state.
 */
package com.netease.mint.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.netease.mint.R;
import com.netease.mint.activity.SelectCountryCodeActivity;
import com.netease.mint.mvp.phone.AuthenticationActivity;
import com.netease.mint.mvp.phone.BindPhoneActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mintserver.Store;

/** Bind a phone with a country code from the server's list and the SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Before
    public void setUp() {
        Screens.signIn("urs-10002");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static JsonObject user10002() {
        // Looked up anew on each call, so assertions made after the flow see the server's updated
        // private record.
        return RunApplication.server.store().find("users", "userId", "10002").getAsJsonObject("userPrivate");
    }

    private static String sentCode() {
        JsonObject sms = RunApplication.server.store().find("smsCodes", "userId", "10002");
        // null until the server has sent a code; callers call length() or equals on the result, so
        // they depend on a code having been sent.
        return sms == null ? null : Store.str(sms, "code");
    }

    /** Types one digit per box of the code input (the last box submits by itself). */
    private static void enterCode(AppDriver app, String code) {
        // Each child EditText takes one character: with six boxes and "123456", box 0 gets "1" and
        // box 5 gets "6". A code shorter than the box count throws
        // StringIndexOutOfBoundsException.
        ViewGroup boxes = (ViewGroup) app.find("anv_code");
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // Gives the automatic submit from the last box time to run before the caller checks the
        // result.
        app.settle(300);
    }

    @Test
    public void bindsTheNumberWithThePickedCountryCodeAndTheSentCode() {
        AppDriver app = Screens.launch(BindPhoneActivity.class);
        Activity bindPage = app.activity();
        app.tap("ll_select_nation");
        // The country list is filled asynchronously, so the test waits until the entry is shown
        // before asserting the activity.
        AppDriver.waitUntil(app, () -> Screens.shows(app, "中国香港"));
        assertTrue(app.activity() instanceof SelectCountryCodeActivity);
        Screens.tapText(app, "中国香港");
        assertTrue(app.activity() instanceof BindPhoneActivity);
        // The label joins the region name and its dialling code with a plus sign.
        assertEquals("中国香港+852", Screens.text(app, "tv_nation_district"));

        app.type("et_input_phone", "61234567").tap("tv_send_authentication_code");
        Screens.waitFor(app, AuthenticationActivity.class);
        Activity codePage = app.activity();
        // The server's code has six digits.
        assertEquals(6, sentCode().length());
        enterCode(app, sentCode());
        String sure = RuntimeEnvironment.getApplication().getString(R.string.mint_sure);
        // The confirmation text comes from the app's resources, so the wait matches the shown
        // dialog in any locale build.
        AppDriver.waitUntil(app, () -> Screens.shows(app, sure));

        JsonObject userPrivate = user10002();
        assertTrue(Store.bool(userPrivate, "bindPhone"));
        assertEquals("61234567", Store.str(userPrivate, "phone"));
        // The country code is stored without the plus sign shown in the label.
        assertEquals("852", Store.str(userPrivate, "countryCode"));
        assertTrue(MintSDKUserInfoManager.getInstance().validBindPhone());
        // the confirmation closes both pages
        Screens.tapText(app, sure);
        // Both the code page and the number page must be finishing after the single confirmation
        // tap.
        assertTrue(codePage.isFinishing());
        assertTrue(bindPage.isFinishing());
    }

    @Test
    public void numberLengthAndCodeRules() {
        AppDriver app = Screens.launch(BindPhoneActivity.class);
        // Two characters keep the send button disabled and three enable it, which makes 3 the
        // minimum length.
        app.type("et_input_phone", "13");
        assertFalse(app.find("tv_send_authentication_code").isEnabled());
        app.type("et_input_phone", "139");
        assertTrue(app.find("tv_send_authentication_code").isEnabled());

        // 3 to 15 characters; 16 is refused before any request
        app.type("et_input_phone", "1390000000012345").tap("tv_send_authentication_code");
        assertTrue(Screens.toasted(app, "请输入正确的手机号"));
        // Still on the number page, so no code page was opened for the refused number.
        assertTrue(app.activity() instanceof BindPhoneActivity);

        app.type("et_input_phone", "13900000002").tap("tv_send_authentication_code");
        Screens.waitFor(app, AuthenticationActivity.class);
        assertFalse(app.find("tv_send_authentication_code").isEnabled());
        // Chooses a code certain to differ from the real one: if the server sent 000000, 111111 is
        // used instead.
        String wrong = sentCode().equals("000000") ? "111111" : "000000";
        enterCode(app, wrong);
        assertTrue(Screens.toasted(app, "验证码错误"));
        // A wrong code leaves the server's bindPhone flag false.
        assertFalse(Store.bool(user10002(), "bindPhone"));
        assertTrue(app.activity() instanceof AuthenticationActivity);
        // the title bar's back leads to the number page
        app.tap("activity_back");
        assertTrue(app.activity() instanceof BindPhoneActivity);
    }
}
