/*
 * Covers signing in and out under Robolectric. Tests start at LoginHomeActivity or SettingActivity
 * through Screens.launch and tap views by id name. They assert on toasts, on the current activity
 * and on the MintSDKUserInfoManager singleton. Email login is reached through a helper that taps
 * btn_email and waits for LoginActivity. Server effects, such as the issued token, are checked in
 * the test server's store. tearDown closes every launched screen so later tests start without
 * them.
 */
package com.netease.mint.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;

import com.netease.mint.mvp.login.LoginActivity;
import com.netease.mint.mvp.login.LoginHomeActivity;
import com.netease.mint.mvp.personal.SettingActivity;
import com.netease.mint.mvp.phone.BindPhoneActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in from the login home (e-mail, visitor, third party), log out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Singleton holding the signed-in state. Every test reads login, visitor and user id from it.
     */
    private final MintSDKUserInfoManager users = MintSDKUserInfoManager.getInstance();

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Waits for LoginActivity because the tap only starts it. Asserting at once could still see
     * the home page.
     */
    private AppDriver emailLoginPage() {
        AppDriver app = Screens.launch(LoginHomeActivity.class);
        app.tap("btn_email");
        Screens.waitFor(app, LoginActivity.class);
        assertTrue(app.activity() instanceof LoginActivity);
        return app;
    }

    @Test
    public void emailLoginStoresTheUserAndAsksForThePhone() {
        AppDriver app = emailLoginPage();
        app.type("et_user", "lufeng@example.com").type("et_password", "wind5678").tap("btn_login");
        Screens.waitFor(app, BindPhoneActivity.class);

        assertTrue(Screens.toasted(app, "登录成功"));
        assertEquals("10002", users.getUserId());
        assertFalse(users.isVisitor());
        // user 10002 has no phone: the bind-phone page is what the user sees next
        assertTrue(app.activity() instanceof BindPhoneActivity);
        // The token kept on the client must exist in the server's tokens collection.
        assertNotNull(RunApplication.server.store().find("tokens", "token", users.getToken()));
    }

    @Test
    public void wrongPasswordUnknownAccountAndEmptyFieldsGiveTheAppsMessages() {
        AppDriver app = emailLoginPage();
        app.type("et_user", "lufeng@example.com").type("et_password", "nope").tap("btn_login");
        assertTrue(Screens.toasted(app, "密码错误，请重新输入[460]"));

        // Only the user field changes and the wrong password stays typed, so this message comes
        // from the account check.
        app.type("et_user", "nobody@example.com").tap("btn_login");
        assertTrue(Screens.toasted(app, "账号不存在，请重新输入[420]"));

        // password is checked first, so with both fields empty only the password message shows
        app.type("et_user", "").type("et_password", "").tap("btn_login");
        assertTrue(Screens.toasted(app, "密码不能为空"));
        assertFalse(ShadowToast.showedToast("账号不能为空"));
        // With a password filled in and the user still empty, the account message appears.
        app.type("et_password", "wind5678").tap("btn_login");
        assertTrue(Screens.toasted(app, "账号不能为空"));

        // None of the attempts above signed anyone in, and the screen stays on the login page.
        assertFalse(users.hasLogin());
        assertTrue(app.activity() instanceof LoginActivity);
    }

    @Test
    public void visitorModeClosesTheLoginHomeWithoutAUser() {
        AppDriver app = Screens.launch(LoginHomeActivity.class);
        Activity home = app.activity();
        app.tap("btn_visitor");

        assertTrue(home.isFinishing());
        assertFalse(users.hasLogin());
        assertTrue(users.isVisitor());
    }

    @Test
    public void thirdPartyIconsShowOnlyForInstalledAppsAndAnswerThroughTheirStandIns() {
        AppDriver app = Screens.launch(LoginHomeActivity.class);
        // With no matching package installed, the icon is hidden.
        assertEquals(View.GONE, app.activity().findViewById(AppDriver.id("iv_login_wechat")).getVisibility());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is installed in Robolectric's package manager and a fresh home page is
        // launched. The new page makes the icon visible and tappable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        app = Screens.launch(LoginHomeActivity.class);
        app.tap("iv_login_wechat");

        // the sign-in stand-in answers as a user who cancelled
        assertTrue(Screens.toasted(app, "用户取消操作[-2]"));
        assertFalse(users.hasLogin());
    }

    @Test
    public void logoutFromSettingsClearsTheUser() {
        // Signs in first so there is a user for logout to clear.
        Screens.signIn("urs-10001");
        AppDriver app = Screens.launch(SettingActivity.class);
        Activity settings = app.activity();
        app.tap("bt_logout_setting");

        assertFalse(users.hasLogin());
        assertTrue(users.isVisitor());
        assertTrue(settings.isFinishing());
    }
}
