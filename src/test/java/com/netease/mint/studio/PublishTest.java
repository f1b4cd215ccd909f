package com.netease.mint.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.UploadActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.util.ShortVideoPublishManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mintserver.Store;

/** J27: a recorded video is published: cover and video are uploaded and the server publishes it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Test
    public void publishesTheRecordedVideo() throws Exception {
        Store store = RunApplication.server.store();
        // user 10001 is a "white" user: the description needs at least 12 units (6 Chinese characters)
        JsonArray white = store.all("publishHint").get(0).getAsJsonArray("whiteUsers");
        white.add("10001");
        AppDriver app = Studio.openCapture();
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        app.tap("nextBtn").settle(3000);
        assertEquals(UploadActivity.class, app.activity().getClass());

        app.type("title_editText", "海边");
        app.type("description_editText", "海风abc");
        app.tap("upload_button");
        assertEquals("至少输入6个汉字的描述", ShadowToast.getTextOfLatestToast());
        assertEquals(UploadActivity.class, app.activity().getClass());

        app.type("description_editText", "今天的海风很舒服");
        app.tap("upload_button");
        for (int i = 0; i < 20 && ShortVideoPublishManager.getInstance().isInPublish(); i++) {
            app.settle(500);
        }
        JsonObject video = store.find("shortVideos", "title", "海边");
        assertEquals("10001", Store.str(video, "userId"));
        assertEquals(Store.str(store.find("nosObjects", "bucket", "mint-video"), "url"), Store.str(video, "videoUrl"));
        assertEquals(Store.str(store.find("nosObjects", "bucket", "mint-image"), "url"), Store.str(video, "coverUrl"));
        assertFalse(ShortVideoPublishManager.getInstance().isInPublish());
    }
}
