package com.netease.mint.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meicam.wangyi.CaptureActivity;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.SelectMusicListActivity;
import com.meicam.wangyi.SongSearchResultActivity;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.PathUtil;
import com.meicam.wangyi.utils.SpUtil;
import com.meicam.wangyi.utils.TimelineData;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import mintserver.MintServer;

/** Music from the server list or its search is downloaded, previewed and used for the recording. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void picksMusicFromTheServerList() throws Exception {
        AppDriver app = Studio.openCapture();
        app.tap("musicLayout").settle(2000);
        assertEquals(SelectMusicListActivity.class, app.activity().getClass());
        assertTrue(app.screen().contains("'夏日海风'"));

        // tapping a row downloads and previews it; "use" goes back to the camera with it
        app.tap((View) app.find("nameTextView").getParent()).settle(2000);
        assertTrue(app.screen().contains("'00:32'"));
        app.tap("chooseButton").settle(2000);
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        assertEquals("夏日海风", TimelineData.instance().getM_music().getTitle());
    }

    @Test
    public void picksMusicBySearch() throws Exception {
        // the host cannot decode a row's cover set by file URI (ImageDecoder): this music has none
        RunApplication.server.store().find("music", "musicId", "12").addProperty("coverUrl", "");
        AppDriver app = Studio.openCapture();
        Activity camera = app.activity();
        app.tap("musicLayout").settle(2000).tap("tv_search_song");
        assertEquals(SongSearchResultActivity.class, app.activity().getClass());
        EditText key = (EditText) app.find("et_search_song");
        key.setText("霓虹");
        // the field has the focus, as after a tap on it
        shadowOf(app.activity()).setCurrentFocus(key);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle(3000);
        ListView list = (ListView) app.find("plv_search_song_list");
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.settle(3000);
        // "use" brings back the camera that was open, with the music
        app.tap("chooseButton").settle(2000);
        assertSame(camera, app.activity());
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        assertEquals("城市霓虹", TimelineData.instance().getM_music().getTitle());
    }

    @Test
    public void usesATopicsMusicDownloadedOnRetry() throws Exception {
        // the topic's music is not on the server yet: its download fails
        AppDriver app = AppDriver.launch(joinTopic(99));
        AppDriver.waitUntil(app, () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // now it is there: 重试 downloads it and the camera takes it
        JsonObject music = new JsonObject();
        music.addProperty("musicId", 99);
        music.addProperty("duration", 20);
        RunApplication.server.store().insert("music", music);
        app.settle(1000).tap("dialog_downLoadMusicButtonFailed_retry");
        AppDriver.waitUntil(app, () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("海浪", ((MusicInfo) ReflectionHelpers.getField(app.activity(), "m_selectedMusic")).getTitle());
    }

    @Test
    public void cancelJustAfterTheDownloadTakesNoMusic() {
        AppDriver app = AppDriver.launch(joinTopic(1));
        AppDriver.waitUntil(app, () -> app.find("downMusic_dialog_roundProgress") != null
                && (int) ReflectionHelpers.getField(app.find("downMusic_dialog_roundProgress"), "mProgress") == 100);
        // the file is in and the dialog stays two seconds more: the user gives up within them
        app.tap("downMusic_dialog_ButtonGiveUp").settle(3000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(app.activity(), "m_selectedMusic"));
    }

    @Test
    public void backWhileTheMusicDownloadsStopsIt() {
        Intent topic = joinTopic(1);
        AppDriver app;
        // the server is slow to answer, and the user closes the dialog with back meanwhile
        synchronized (RunApplication.server.store()) {
            app = AppDriver.launch(topic);
            AppDriver.waitUntil(app, () -> app.find("downMusic_dialog_ButtonGiveUp") != null);
            View dialog = app.find("downMusic_dialog_ButtonGiveUp").getRootView();
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            app.settle(500);
        }
        AppDriver.waitReal(app, 1000);
        app.settle(3000);
        assertNull(app.screen(), app.find("downMusic_dialog_ButtonGiveUp"));
        assertNull(app.screen(), app.find("dialog_downLoadMusicButtonFailed_retry"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(app.activity(), "m_selectedMusic"));
        assertFalse(new File(PathUtil.getDownloadFullName(1, "1.wav")).exists());
    }

    @Test
    public void aDownloadEndingInTheBackgroundIsShownOnReturn() {
        Intent topic = joinTopic(99);
        AppDriver app;
        ActivityController<? extends Activity> camera;
        // the download fails while the camera is in the background, its state saved
        synchronized (RunApplication.server.store()) {
            app = AppDriver.launch(topic);
            AppDriver.waitUntil(app, () -> app.find("downMusic_dialog_ButtonGiveUp") != null);
            List<ActivityController<? extends Activity>> stack = ReflectionHelpers.getField(app, "stack");
            camera = stack.get(stack.size() - 1);
            camera.pause().saveInstanceState(new Bundle()).stop();
        }
        AppDriver.waitUntil(app, () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        camera.restart().resume();
        app.settle(1000);
        assertNotNull(app.screen(), app.find("dialog_downLoadMusicButtonFailed_retry"));
        // the retry succeeds while the camera is in the background again
        JsonObject music = new JsonObject();
        music.addProperty("musicId", 99);
        music.addProperty("duration", 20);
        RunApplication.server.store().insert("music", music);
        synchronized (RunApplication.server.store()) {
            app.tap("dialog_downLoadMusicButtonFailed_retry");
            camera.pause().saveInstanceState(new Bundle()).stop();
        }
        AppDriver.waitUntil(app, () -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        camera.restart().resume();
        app.settle(1000);
        assertNull(app.screen(), app.find("downMusic_dialog_ButtonGiveUp"));
        assertEquals("海浪", ((MusicInfo) ReflectionHelpers.getField(app.activity(), "m_selectedMusic")).getTitle());
    }

    @Test
    public void aDownloadWithNoNetworkFails() {
        Intent topic = joinTopic(1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppDriver app = AppDriver.launch(topic);
        AppDriver.waitUntil(app, () -> app.find("dialog_downLoadMusicButtonFailed_retry") != null);
        app.settle(1000);
        assertTrue(ShadowToast.showedToast("下载失败"));
        assertNull(app.screen(), app.find("downMusic_dialog_ButtonGiveUp"));
        assertNotNull(app.screen(), app.find("dialog_downLoadMusicButtonFailed_retry"));
    }

    /**
     * Signs in; the camera opened as joining a topic does, with the topic's music of this id on the server, by a
     * user who has seen the camera's first-run tip, so the music is fetched at once.
     */
    private static Intent joinTopic(int musicId) {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isfirst", true);
        return new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("from", "PARTICIPATE_TOPIC").putExtra("topicId", 1L).putExtra("topicTitle", "夏日薄荷")
                .putExtra("musicId", musicId).putExtra("musicUrl", MintServer.url("/studio/music/" + musicId + ".wav"))
                .putExtra("musicTitle", "海浪");
    }
}
