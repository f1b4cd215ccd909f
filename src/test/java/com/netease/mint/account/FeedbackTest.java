/*
 * Drives the feedback screen under Robolectric against the test server. Each test signs in user
 * 10001 and writes one log file before launching FeedbackActivity. It then types through AppDriver
 * and taps commit. Submissions are read back from the store's feedbacks collection, and both tests
 * poll with waitUntil before asserting. The first test checks the stored content, the userData
 * block and the uploaded log URL. The second test checks the length limits.
 */
package com.netease.mint.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.personal.FeedbackActivity;
import com.netease.mint.platform.manager.MintLogUploadManager;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mintserver.Store;

/** Feedback of 2 to 200 characters, sent with the uploaded log files. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Gives the log upload a file to send. mkdirs comes first because FileOutputStream fails when
     * the directory does not exist.
     */
    @Before
    public void setUp() throws IOException {
        Screens.signIn("urs-10001");
        File dir = new File(MintLogUploadManager.LOGDIR);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "mint_20240601.xlog"))) {
            out.write("main, onCreate(SplashActivity.java:42) start\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Reads the collection afresh on each call, so the polling lambdas see rows added after the
     * tap.
     */
    private static List<JsonObject> feedbacks() {
        return RunApplication.server.store().all("feedbacks");
    }

    @Test
    public void feedbackIsSentWithTheLogUpload() {
        AppDriver app = Screens.launch(FeedbackActivity.class);
        Activity page = app.activity();
        app.type("et_content", "直播间卡顿").type("et_contact", "13800000001").tap("btn_commit");
        // Blocks until the server has stored a row. The toast and finishing checks below depend on
        // that.
        AppDriver.waitUntil(app, () -> !feedbacks().isEmpty());

        assertTrue(Screens.toasted(app, "提交成功，感谢你的反馈"));
        assertTrue(page.isFinishing());
        assertEquals(1, feedbacks().size());
        JsonObject feedback = feedbacks().get(0);
        // The stored content ends with a newline that the typed text lacks, so the exact value
        // includes it.
        assertEquals("直播间卡顿\n", Store.str(feedback, "content"));
        JsonObject userData = feedback.getAsJsonObject("userData");
        assertEquals("10001", Store.str(userData, "userId"));
        assertEquals("薄荷小鹿", Store.str(userData, "nick"));
        assertEquals("13800000001", Store.str(userData, "联系方式"));
        String logUrl = Store.str(userData, "logUrls").trim();
        assertTrue(logUrl, logUrl.startsWith("http://nos.example/nos/mint-log/"));
        // The URL must match a stored upload object, which ties this feedback to the log file
        // written in setUp.
        assertTrue(RunApplication.server.store().find("nosObjects", "url", logUrl) != null);
    }

    @Test
    public void textMustBeTwoToTwoHundredCharacters() {
        AppDriver app = Screens.launch(FeedbackActivity.class);
        // One character is below the minimum of 2.
        app.type("et_content", "卡").tap("btn_commit");
        assertTrue(Screens.toasted(app, "反馈内容不能少于2个字"));
        StringBuilder longText = new StringBuilder();
        // 201 characters, one past the 200 limit.
        for (int i = 0; i < 201; i++) {
            longText.append('字');
        }
        app.type("et_content", longText.toString()).tap("btn_commit");
        assertTrue(Screens.toasted(app, "反馈内容不能超过200字"));
        assertFalse(app.activity().isFinishing());
        // Neither rejected attempt reached the server or closed the page.
        assertTrue(feedbacks().isEmpty());

        // Dropping one character leaves exactly 200, the upper bound, which is accepted.
        app.type("et_content", longText.substring(1)).tap("btn_commit");
        AppDriver.waitUntil(app, () -> !feedbacks().isEmpty());
        assertEquals(1, feedbacks().size());
    }
}
