/*
 * Checks that the register and forgotten-password links open RegisterActivity with the right title
 * and loaded URL. The URL is read from Robolectric's WebView shadow. The back test launches
 * RegisterActivity directly with an intent extra and fakes a two-entry history. It then checks
 * that back navigates inside the WebView instead of finishing the page.
 */
package com.netease.mint.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.mint.activity.RegisterActivity;
import com.netease.mint.mvp.login.LoginActivity;
import com.netease.mint.mvp.login.LoginHomeActivity;
import com.netease.mint.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register and forgotten password open their web page with the URL the code builds. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Waits up to 2000 ms because the tap only starts the activity. Title and URL must match
     * exactly, query string included.
     */
    private static void assertPage(AppDriver app, String title, String url) {
        app.waitFor(RegisterActivity.class, 2000);
        assertTrue(app.activity() instanceof RegisterActivity);
        assertEquals(title, ((TextView) app.find("activity_title")).getText().toString());
        assertEquals(url, shadowOf((WebView) app.find("register")).getLastLoadedUrl());
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirPages() {
        AppDriver app = Screens.launch(LoginHomeActivity.class);
        app.tap("activity_action");
        assertPage(app, "注册", "http://reg.portal.example/reg/regClient.jsp?product=mint_client");

        // A fresh LoginActivity holds the forgotten-password link.
        app = Screens.launch(LoginActivity.class);
        app.tap("tv_forget_password");
        assertPage(app, "忘记密码", "http://reg.portal.example/reg/reg_mob2_retake_pw.jsp");
    }

    @Test
    public void backStepsBackInThePageBeforeClosingIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra(RegisterActivity.EXTRA_URL, RegisterActivity.EMAIL_REGISTER);
        AppDriver app = Screens.launch(intent);
        WebView web = (WebView) app.find("register");
        // the user went on to a second page of the form
        shadowOf(web).pushEntryToHistory(RegisterActivity.EMAIL_REGISTER);
        shadowOf(web).pushEntryToHistory("http://reg.portal.example/reg/regStep2.jsp");

        // With two history entries the page can go back. So exactly one goBack is expected, and
        // the activity stays open.
        app.activity().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(app.activity().isFinishing());
    }
}
