package com.netease.mint.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meicam.wangyi.CaptureActivity;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.SecretSettingActivity;
import com.meicam.wangyi.UploadActivity;
import com.meicam.wangyi.utils.PathUtil;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.rn.BridgeModule;
import com.netease.mint.rn.TopicSearchActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.util.ShortVideoPublishManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import mintserver.Store;

/** A recorded video is published: cover and video are uploaded and the server publishes it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Test
    public void publishesTheRecordedVideo() throws Exception {
        Store store = RunApplication.server.store();
        // user 10001 is a "white" user: the description needs at least 12 units (6 Chinese characters)
        JsonArray white = store.all("publishHint").get(0).getAsJsonArray("whiteUsers");
        // This changes the store before the studio opens, so every later request from this run
        // sees user 10001 in the list.
        white.add("10001");
        AppDriver app = Studio.openCapture();
        // Studio.hold keeps recordButton down for 3500 ms of app time, plus some real time for the
        // camera's wall-clock timing.
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        app.tap("nextBtn").settle(3000);
        assertEquals(UploadActivity.class, app.activity().getClass());

        // 谁可以看: only me
        app.tap("secret_setting");
        assertEquals(SecretSettingActivity.class, app.activity().getClass());
        app.tap("private_layout").tap("backBtn");
        assertEquals("仅自己可见", ((TextView) app.find("secret_text")).getText().toString());
        // 参与话题 opens the topic search; the topic its page picks comes back to the publish screen
        app.tap("rl_join_activitys");
        assertEquals(TopicSearchActivity.class, app.activity().getClass());
        // The module is read through two private fields: the activity's mintReactPackage, then
        // that package's bridgeModule.
        BridgeModule bridge = ReflectionHelpers.getField(ReflectionHelpers.getField(app.activity(), "mintReactPackage"), "bridgeModule");
        WritableMap topic = Arguments.createMap();
        topic.putInt("id", 1);
        topic.putString("title", "夏日薄荷");
        WritableMap chosen = Arguments.createMap();
        chosen.putMap("topic", topic);
        // The picked topic goes in as a map shaped {topic: {id, title}}. The promise's answer is
        // ignored; only the topic shown on the publish screen is checked.
        bridge.selectTopic(chosen, new Promise() {
            @Override
            public void resolve(Object value) {
            }

            @Override
            public void reject(String code, String message) {
            }
        });
        bridge.close();
        app.settle(500);
        // After the bridge closes and 500 ms pass, the publish screen must be back on top, showing
        // the topic's title.
        assertEquals("夏日薄荷", ((TextView) app.find("tv_join_topic_upload_activity")).getText().toString());

        app.type("title_editText", "海边");
        // Two Chinese characters plus three Latin letters fall short of the 12 units a white user
        // needs, so publishing is refused.
        app.type("description_editText", "海风abc");
        app.tap("upload_button");
        assertEquals("至少输入6个汉字的描述", ShadowToast.getTextOfLatestToast());
        assertEquals(UploadActivity.class, app.activity().getClass());

        // Eight Chinese characters make 16 units, enough to pass the rule.
        app.type("description_editText", "今天的海风很舒服");
        AppDriver.tapText(app, "发布");
        // the editor and the camera closed with the publish screen
        assertEquals(HomeActivity.class, app.activity().getClass());
        // Waits for up to 20 steps of 500 ms, 10 s of app time, while the uploads and the publish
        // call finish on other threads.
        for (int i = 0; i < 20 && ShortVideoPublishManager.getInstance().isInPublish(); i++) {
            app.settle(500);
        }
        JsonObject video = store.find("shortVideos", "title", "海边");
        assertEquals("10001", Store.str(video, "userId"));
        // The topic id 1 given through the bridge reaches the server as the video's topicIds.
        assertEquals("1", Store.str(video, "topicIds"));
        // Both URLs equal those of the uploaded objects in their buckets, so the video and the
        // cover were uploaded before the publish call.
        assertEquals(Store.str(store.find("nosObjects", "bucket", "mint-video"), "url"), Store.str(video, "videoUrl"));
        assertEquals(Store.str(store.find("nosObjects", "bucket", "mint-image"), "url"), Store.str(video, "coverUrl"));
        assertFalse(ShortVideoPublishManager.getInstance().isInPublish());
        // published: no draft is offered, the camera opens at once
        app.tap("tv_tab_start").tap("ll_short_video").settle(3000);
        assertEquals(CaptureActivity.class, app.activity().getClass());
    }

    @Test
    public void aFailedCompileEndsThePublishWithAMessage() throws Exception {
        AppDriver app = Studio.openCapture();
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        app.tap("nextBtn").settle(3000);
        // the folder of compiled videos cannot be written: a file stands where it would be
        File compiled = new File(new File(Environment.getExternalStorageDirectory(), "MintShortVideo"), "Compile");
        PathUtil.deleteFile(compiled);
        new FileOutputStream(compiled).close();
        app.type("title_editText", "海边");
        app.type("description_editText", "今天的海风很舒服");
        AppDriver.tapText(app, "发布");
        app.settle(2000);
        // The failure must clear the publishing flag and show its message, not leave the publish
        // running.
        assertFalse(ShortVideoPublishManager.getInstance().isInPublish());
        assertEquals("视频生成失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadTokenReplyWithoutDataEndsThePublishAsFailed() throws Exception {
        AppDriver app = Studio.openCapture();
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        app.tap("nextBtn").settle(3000);
        app.type("title_editText", "海边");
        app.type("description_editText", "今天的海风很舒服");
        // the sign-in ran out on the server: the upload token answers {"code":401,"msg":"请先登录","data":null}
        RunApplication.server.store().removeWhere("tokens", "userId", "10001");
        AppDriver.tapText(app, "发布");
        for (int i = 0; i < 20 && ShortVideoPublishManager.getInstance().isInPublish(); i++) {
            app.settle(500);
        }
        // the upload listener heard the failure: the publish is over, nothing was published
        assertFalse(ShortVideoPublishManager.getInstance().isInPublish());
        // No video with this title reached the server.
        assertNull(RunApplication.server.store().find("shortVideos", "title", "海边"));
    }

    @Test
    public void aRefusedPublishLeavesADraftThatReopensInThePersonalZone() throws Exception {
        AppDriver app = Studio.openCapture();
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        app.tap("nextBtn").settle(3000);
        // The server refuses this title. The toast is matched only by its prefix, because its text
        // goes on after that.
        app.type("title_editText", "违禁词");
        app.type("description_editText", "今天的海风很舒服");
        AppDriver.tapText(app, "发布");
        for (int i = 0; i < 20 && ShortVideoPublishManager.getInstance().isInPublish(); i++) {
            app.settle(500);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("标题含有敏感词"));

        // 开播 > 短视频 offers the draft; 确定 reopens the publish screen (not the editor) with its description and cover
        app.tap("tv_tab_start").tap("ll_short_video").tap("button1").settle(1000);
        assertEquals(UploadActivity.class, app.activity().getClass());
        assertEquals("今天的海风很舒服", ((TextView) app.find("description_editText")).getText().toString());
        assertNotNull(((ImageView) app.find("cover_imageview")).getDrawable());
        // Finishing the activity directly lets settle pop it and resume the screen below.
        app.activity().finish();
        app.settle(1000);

        // 个人空间's short videos show the draft first; 重新上传 reopens it with its description and cover
        app.tap("tv_tab_personal");
        AppDriver.tapText(app, "个人空间");
        app.settle(1000);
        AppDriver.tapText(app, "短视频");
        app.frames();
        // The extra second lets the short video list load before the draft row's re-upload button
        // is tapped.
        app.settle(1000).tap("tv_re_upload_short_video").settle(1000);
        assertEquals(UploadActivity.class, app.activity().getClass());
        assertEquals("今天的海风很舒服", ((TextView) app.find("description_editText")).getText().toString());
        assertNotNull(((ImageView) app.find("cover_imageview")).getDrawable());

        // published again: the success reaches the personal zone, which lists the video and drops the draft
        app.type("title_editText", "海边");
        app.type("description_editText", "今天的海风真舒服");
        AppDriver.tapText(app, "发布");
        for (int i = 0; i < 20 && ShortVideoPublishManager.getInstance().isInPublish(); i++) {
            app.settle(500);
        }
        // The extra 2 s after the flag clears let the success reach the personal zone and refresh
        // its list.
        app.settle(2000);
        assertNotNull(RunApplication.server.store().find("shortVideos", "title", "海边"));
        // find returns null when no shown view has this id, so the draft's row is gone.
        assertNull(app.find("iv_draft_cover"));
        // The screen dump is the message shown if no view under the decor view reads "海边".
        assertNotNull(app.screen(), AppDriver.withText(app.activity().getWindow().getDecorView(), "海边"));
    }
}
