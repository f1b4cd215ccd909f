package com.netease.mint.web;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.netease.mint.activity.AppLinkActivity;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.splash.SplashActivity;
import com.netease.mint.rn.SearchActivity;
import com.netease.mint.rn.TopicCreateActivity;
import com.netease.mint.rn.TopicSearchActivity;
import com.netease.mint.rn.VerifyActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mintserver.im.Im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mint:// link or a push tap opens its screen with its extras, through the splash when the
 * app is not running, directly through home when it is.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * An explicit VIEW intent for AppLinkActivity that carries the link as its data, the way the
     * system delivers a tapped link.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), AppLinkActivity.class);
    }

    @Test
    public void linkOpensItsScreenThroughTheSplashWhenTheAppIsNotRunning() {
        // Clearing the activity records makes the app count as not running. The link therefore
        // passes through the splash first, and the wait covers that extra hop.
        ActivityRecordManager.getInstance().finishAll();
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = AppDriver.launch(link("mint:///topicCreate?title=夏日"));
        AppDriver.waitUntil(driver, () -> driver.activity() instanceof TopicCreateActivity);
        assertTrue(driver.screen(), driver.activity() instanceof TopicCreateActivity);
        // The title query parameter reaches the topic screen as a string extra.
        assertEquals("夏日", driver.activity().getIntent().getStringExtra("title"));
    }

    @Test
    public void routesOfTheLinks() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        Application app = RuntimeEnvironment.getApplication();
        // home not running: every link goes to the splash, which hands it on
        ActivityRecordManager.getInstance().finishAll();
        // Asked while nothing runs, the search link gives a splash intent. That intent keeps the
        // whole link in push_uri_link so the splash can hand it on.
        Intent intent = IntentUtils.getUrlIntent(app, "mint:///search");
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mint:///search", intent.getStringExtra("push_uri_link"));

        // From here on home is recorded, so the same link resolves to its own screen; this step
        // must come after the splash checks above.
        AppDriver.launch(HomeActivity.class).settle(1000);
        assertEquals(SearchActivity.class.getName(), IntentUtils.getUrlIntent(app, "mint:///search").getComponent().getClassName());
        assertEquals(TopicSearchActivity.class.getName(), IntentUtils.getUrlIntent(app, "mint:///topicSearch").getComponent().getClassName());
        intent = IntentUtils.getUrlIntent(app, "mint:///topicCreate");
        // Without a title parameter the extra is an empty string, not null.
        assertEquals("", intent.getStringExtra("title"));
        intent = IntentUtils.getUrlIntent(app, "mint:///replay?id=55");
        // The id query parameter of a replay link is passed on as replayId.
        assertEquals("55", intent.getStringExtra("replayId"));
        intent = IntentUtils.getUrlIntent(app, "mint:///single_message?id=10003");
        // The chat screen is checked by its class name.
        assertEquals("com.netease.mint.im.activity.UserMessageActivity", intent.getComponent().getClassName());
        intent = IntentUtils.getUrlIntent(app, "mint:///certificationCenter");
        assertEquals(VerifyActivity.class.getName(), intent.getComponent().getClassName());
        // The lookup defaults to true, so a missing KEY_IS_HOME_AUTH extra would fail this check
        // just as a true one would.
        assertFalse(intent.getBooleanExtra("KEY_IS_HOME_AUTH", true));
        // an unknown page: the splash
        assertEquals(SplashActivity.class.getName(), IntentUtils.getUrlIntent(app, "mint:///nowhere").getComponent().getClassName());
        // A link with another scheme gives no intent at all.
        assertNull(IntentUtils.getUrlIntent(app, "ftp://example/x"));

        // with home running a link goes to home, which opens the page
        AppDriver search = AppDriver.launch(link("mint:///search"));
        AppDriver.waitUntil(search, () -> search.activity() instanceof SearchActivity);
        assertTrue(search.screen(), search.activity() instanceof SearchActivity);
        // back from the Alipay face check: the verification page checks the result
        AppDriver zhima = AppDriver.launch(link("mint://alipays/zhima"));
        AppDriver.waitUntil(zhima, () -> zhima.activity() instanceof VerifyActivity);
        assertTrue(zhima.screen(), zhima.activity() instanceof VerifyActivity);
        // The lookup defaults to false, so only an intent that really sets KEY_IS_ALIPAYS passes.
        assertTrue(zhima.activity().getIntent().getBooleanExtra("KEY_IS_ALIPAYS", false));
    }

    @Test
    public void tappingAPrivateMessageNotificationOpensTheChat() {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = AppDriver.launch(HomeActivity.class).settle(1000);
        JsonObject summary = new JsonObject();
        summary.addProperty("url", "mint:///single_message?id=10003");
        summary.addProperty("fromUserId", "10003");
        JsonObject payload = new JsonObject();
        payload.add("summary", summary);
        JsonObject data = new JsonObject();
        data.addProperty("message", "在吗");
        // User 10003 sends user 10001 a custom single-chat message whose summary holds the chat
        // link. The app receives it through its IM handling and posts a notification.
        Im.of(RunApplication.server.store()).sendCustom("10003", "10001", "single_chat", data, "在吗", payload);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitUntil(driver, () -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertFalse(shown.isEmpty());
        // Reads back the intent that the newest notification's content intent would start. It
        // names AppLinkActivity, so a tap takes the same route as a link.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(AppLinkActivity.class.getName(), tap.getComponent().getClassName());
        AppDriver chat = AppDriver.launch(tap);
        String chatScreen = "com.netease.mint.im.activity.UserMessageActivity";
        // Waits until the started activity is the chat screen, compared by class name.
        AppDriver.waitUntil(chat, () -> chatScreen.equals(chat.activity().getClass().getName()));
        assertEquals(chat.screen(), chatScreen, chat.activity().getClass().getName());
    }
}
