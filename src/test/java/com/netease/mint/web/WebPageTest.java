package com.netease.mint.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meicam.wangyi.CaptureActivity;
import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.base.MintConstant;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.mvp.login.LoginHomeActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.mvp.hqgame.event.UpdateRevivalNumEvent;
import com.netease.mint.mvp.splash.SplashActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.util.IntentUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An in-app web page opened from its link: the page loads, its offline package is fetched and
 * then served from its files, and the page's script reaches the 16 native handlers through the
 * bridge (replies go back to the page).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** Events the handlers post, as the app's screens would receive them. */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        public void onEvent(MintUpdateEvent e) {
            posted.add(e);
        }

        public void onEvent(UpdateRevivalNumEvent e) {
            posted.add(e);
        }
    }

    private final Events events = new Events();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    /** The page as the app opens a link (the screen under it is left out: links are DeepLinkTest's). */
    static AppDriver openPage(String url) {
        AppDriver.grantAllPermissions();
        ActivityRecordManager.getInstance().finishAll();
        IntentUtils.startWebViewActivity(RuntimeEnvironment.getApplication(), url);
        return AppDriver.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String read(WebResourceResponse response) throws IOException {
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Asks the page's client for a resource, as the web view does, until it is served locally. */
    static WebResourceResponse served(AppDriver driver, WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        AppDriver.waitUntil(driver, () -> client.shouldInterceptRequest(web, url) != null);
        return client.shouldInterceptRequest(web, url);
    }

    @Test
    public void pageLoadsIsServedFromItsOfflinePackageAndItsScriptReachesNative() throws Exception {
        AppDriver.signIn("urs-10001");
        String url = MintConstant.getWebHost() + "/rank";
        AppDriver driver = openPage(url);
        Activity screen = driver.activity();
        assertTrue(driver.screen(), screen instanceof WebViewActivity);
        WebView web = (WebView) driver.find("register");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the first visit loads online and fetches the package; later visits read its files
        WebResourceResponse page = served(driver, web, url);
        assertNotNull(page);
        assertEquals("text/html", page.getMimeType());
        assertTrue(read(page).contains("排行榜"));
        WebResourceResponse script = served(driver, web, MintConstant.getWebHost() + "/scripts/rank.js");
        assertEquals("application/javascript", script.getMimeType());
        assertTrue(read(script).contains("callHandler('request'"));

        Page p = new Page(driver).loaded();
        String id = p.send("toast", "{\"title\":\"你好\"}");
        assertTrue(ShadowToast.showedToast("你好"));
        assertTrue(p.reply(id).getBoolean("success"));
        p.send("close", "null");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageThatAsksForTheLoginCookieStillLoadsWhenNoWebTicketComes() {
        // signed in with a login token, not an account login: the login SDK answers the web ticket with an error
        AppDriver.signIn("urs-10001");
        String url = MintConstant.getWebHost() + "/help?setCookie=1";
        AppDriver driver = openPage(url);
        assertEquals(url, shadowOf((WebView) driver.find("register")).getLastLoadedUrl());
    }

    @Test
    public void handlersThatAnswerAtOnce() throws Exception {
        AppDriver.signIn("urs-10001");
        EventBus.getDefault().register(events);
        AppDriver driver = openPage(MintConstant.getWebHost() + "/help");
        Page p = new Page(driver).loaded();

        events.posted.clear();
        JSONObject reply = p.reply(p.send("finishRecharge", "null"));
        assertTrue(reply.getBoolean("success"));
        assertTrue(events.posted.stream().anyMatch(e -> e instanceof MintUpdateEvent
                && ((MintUpdateEvent) e).getMintUpdateType() == MintUpdateEvent.MintUpdateType.Charge));

        events.posted.clear();
        reply = p.reply(p.send("selfInfoChange", "{\"type\":\"revival\",\"value\":3}"));
        assertTrue(reply.getBoolean("success"));
        assertTrue(events.posted.stream().anyMatch(e -> e instanceof UpdateRevivalNumEvent));

        reply = p.reply(p.send("setCopy", "{\"content\":\"邀请码 8848\"}"));
        assertTrue(reply.getBoolean("success"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        reply = p.reply(p.send("userStateChange", "{\"userId\":\"10003\",\"follow\":true}"));
        assertTrue(reply.getBoolean("success"));

        // track without "dict" still answers
        assertTrue(p.reply(p.send("track", "{\"eventId\":\"H5_click\"}")).getBoolean("success"));
        assertTrue(p.reply(p.send("track", "{\"eventId\":\"H5_click\",\"dict\":{\"from\":\"rank\"}}")).getBoolean("success"));

        // a toast without a title answers false
        assertFalse(p.reply(p.send("toast", "{}")).getBoolean("success"));

        // the proxy request joins a relative url to the app server's host and answers its status and body
        String id = p.send("request", "{\"url\":\"/api/user/simpleUserInfo\",\"method\":\"get\",\"data\":{\"targetUserId\":\"10003\"}}");
        reply = p.reply(id, true);
        assertNotNull(reply);
        assertEquals(200, reply.getInt("statusCode"));
        assertTrue(String.valueOf(reply.get("body")).contains("10003"));
        reply = p.reply(p.send("request", "{\"method\":\"get\"}"));
        assertEquals(-400, reply.getInt("statusCode"));
    }

    @Test
    public void aPageOfAnotherSiteReachedByALinkGetsNoBridge() throws Exception {
        AppDriver.signIn("urs-10001");
        AppDriver driver = openPage(MintConstant.getWebHost() + "/help");
        Page p = new Page(driver).loaded();
        WebView web = p.webView();

        // a link on the page leads to another site, which the web view loads itself
        String outside = "http://news.example/article/1";
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside));
        String lastScript = shadowOf(web).getLastEvaluatedJavascript();
        web.loadUrl(outside);
        p.loaded();
        // no bridge script and no message goes into that page
        assertEquals(lastScript, shadowOf(web).getLastEvaluatedJavascript());
        String id = p.send("setCopy", "{\"content\":\"外站\"}");
        assertNull(p.reply(id));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());

        // back on the app's own page the bridge answers again
        web.loadUrl(MintConstant.getWebHost() + "/help");
        p.loaded();
        assertTrue(p.reply(p.send("toast", "{\"title\":\"你好\"}")).getBoolean("success"));
    }

    @Test
    public void handlersThatOpenScreensDialogsAndPickers() throws Exception {
        AppDriver.signIn("urs-10001");
        AppDriver driver = openPage(MintConstant.getWebHost() + "/help");
        Page p = new Page(driver).loaded();

        // confirm: a dialog with the page's buttons; the tapped button's index goes back
        String confirm = p.send("confirm", "{\"bigTitle\":\"提示\",\"title\":\"确定退出？\",\"btns\":[\"确定\",\"取消\"]}");
        assertNull(p.reply(confirm));
        driver.tap("mint_alert_negative");
        JSONObject reply = p.reply(confirm);
        assertTrue(reply.getBoolean("success"));
        assertEquals(1, reply.getJSONObject("data").getInt("idx"));

        // goPayConfirm: the recharge dialog with the page's text
        assertTrue(p.reply(p.send("goPayConfirm", "{\"title\":\"余额不足\"}")).getBoolean("success"));
        assertTrue(driver.screen(), driver.screen().contains("余额不足"));
        driver.tap("mint_alert_positive");

        // callShareAction: the share sheet for the page
        assertTrue(p.reply(p.send("callShareAction", "{\"title\":\"排行\",\"desc\":\"d\",\"url\":\"http://web-qa.example/rank\",\"imageUrl\":\"http://files.example/img/cover1.png\"}")).getBoolean("success"));
        assertNotNull(driver.screen(), driver.find("ll_link_share"));

        // upload: the image picker opens; the chosen file is uploaded and the server's answer goes back
        String upload = p.send("upload", "{\"type\":\"image\"}");
        Intent picker = shadowOf(driver.activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        shadowOf(driver.activity()).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        reply = p.reply(upload, true);
        assertNotNull(reply);
        assertEquals(200, reply.getInt("statusCode"));
        assertNotNull(RunApplication.server.store().file(Page.storedFileId(String.valueOf(reply.get("body")))));
        // a chosen file that resolves to no path: -400 goes back and the progress dialog closes
        upload = p.send("upload", "{\"type\":\"image\"}");
        picker = shadowOf(driver.activity()).getNextStartedActivityForResult().intent;
        shadowOf(driver.activity()).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.docs/document/1")));
        reply = p.reply(upload, true);
        assertNotNull(reply);
        assertEquals(-400, reply.getInt("statusCode"));
        assertNull(driver.screen(), ((FragmentActivity) driver.activity()).getSupportFragmentManager().findFragmentByTag("loading"));
        assertEquals(-400, p.reply(p.send("upload", "{\"type\":\"pdf\"}")).getInt("statusCode"));

        // openURL: a mint link opens its screen, through the splash as home is not running
        assertTrue(p.reply(p.post("openURL", "{\"url\":\"mint:///search\"}")).getBoolean("success"));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("mint:///search", link.getStringExtra("push_uri_link"));
    }

    @Test
    public void loginBackAndParticipateTopic() throws Exception {
        MintSDKUserInfoManager.getInstance().saveAccessTokenBean(null);
        AppDriver driver = openPage(MintConstant.getWebHost() + "/help");
        Page p = new Page(driver).loaded();

        // a visitor: openURL that needs login answers 401; login opens the login home and answers once the
        // user is back, here still a visitor
        JSONObject reply = p.reply(p.send("openURL", "{\"url\":\"mint:///search\",\"needLogin\":true}"));
        assertFalse(reply.getBoolean("success"));
        assertEquals(401, reply.getJSONObject("data").getInt("code"));
        String login = p.send("login", "null");
        assertTrue(driver.screen(), driver.activity() instanceof LoginHomeActivity);
        assertNull(p.reply(login));
        driver.tap("btn_visitor");
        driver.settle(1000);
        assertTrue(driver.screen(), driver.activity() instanceof WebViewActivity);
        assertFalse(p.reply(login, true).getBoolean("success"));

        // participateTopic: without a bound phone the phone binding opens and false goes back
        AppDriver.signIn("urs-10002");
        reply = p.reply(p.send("participateTopic", "{\"topicId\":7,\"topicTitle\":\"夏天\"}"));
        assertFalse(reply.getBoolean("success"));
        assertTrue(driver.screen(), driver.activity().getClass().getSimpleName().equals("BindPhoneActivity"));
        driver.activity().finish();
        driver.settle(300);
        // with a bound phone the capture screen opens for the topic, and true goes back at once
        MintSDKUserInfoManager.getInstance().saveAccessTokenBean(null);
        AppDriver.signIn("urs-10001");
        assertTrue(p.reply(p.post("participateTopic", "{\"topicId\":7,\"topicTitle\":\"夏天\"}")).getBoolean("success"));
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(7L, capture.getLongExtra("topicId", 0));
        assertEquals("夏天", capture.getStringExtra("topicTitle"));

        // back: the page has no history, so the window closes
        Activity page = driver.activity();
        assertTrue(p.reply(p.send("back", "null")).getBoolean("success"));
        assertTrue(page.isFinishing());
    }
}
