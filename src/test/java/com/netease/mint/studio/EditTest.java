package com.netease.mint.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.EffectActivity;
import com.meicam.wangyi.SelectMusicListActivity;
import com.meicam.wangyi.utils.ClipInfo;
import com.meicam.wangyi.utils.TimelineData;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The panels open one at a time with the sound at full volume; captions are placed by the
 * editor's rules; the effects screen's time effect comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

    @Test
    public void appliesATimeEffect() throws Exception {
        AppDriver app = Studio.openCapture();
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        // the first back press asks whether to give up the edits; 取消 stays in the editor
        app.activity().onBackPressed();
        app.settle(300);
        assertTrue(app.screen(), app.screen().contains("'确定放弃当前的编辑吗？'"));
        AppDriver.tapText(app, "取消");
        assertNull(app.find("audioLayout"));
        assertNull(app.find("localMusicLayout"));
        app.tap("filterBtn");
        assertNull(app.find("rightLayout"));
        app.tap("filterLayout");
        app.tap("audioBtn").tap("volBtn");
        assertEquals(100, ((SeekBar) app.find("volSeekBar")).getProgress());
        app.tap("audioLayout");
        app.tap("selmusicBtn").settle(1000);
        assertEquals(SelectMusicListActivity.class, app.activity().getClass());
        app.tap("iv_base_left_close");
        app.tap("stickerBtn").tap("cancelBtn");

        // a caption takes 3 s from the cursor; at 3 s of the 3.6 s video less than a second is left
        NvsTimeline timeline = ReflectionHelpers.getField(app.activity(), "m_timeline");
        app.tap("captionBtn");
        AppDriver.tapText(app, "右向淡入");
        assertEquals(3000000, timeline.getCaptionsByTimelinePosition(0).get(0).getOutPoint());
        NvsStreamingContext.getInstance().seekTimeline(timeline, 3000000, 0, 0);
        AppDriver.tapText(app, "右向淡入");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前位置空余时长小于一秒"));
        app.tap("retarct").tap("retarct").tap("completeBtn");

        app.tap("effectBtn").settle(2000);
        assertEquals(EffectActivity.class, app.activity().getClass());
        app.tap("fxBtn");
        AppDriver.tapText(app, "时光倒流");
        app.tap("chooseButton").settle(2000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        // 3: time runs backwards, with the video's own sound as it was
        assertEquals(3, TimelineData.instance().getM_timeFxInfo().getTimeFxMode());
        assertEquals(1f, TimelineData.instance().getM_originAudioGain(), 0);
    }

    @Test
    public void opensAClipThatCannotBeRead() throws Exception {
        // the gallery's 下一步 hands the editor a photo whose file is gone: no timeline, yet the editor opens
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gone.png").getPath());
        TimelineData.instance().setM_clipInfoArray(new ArrayList<>(Collections.singletonList(clip)));
        AppDriver app = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), EditMediaActivity.class)
                .putExtra("fromCapture", false).putExtra("captureVideo", false)).settle(1000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        assertNull(ReflectionHelpers.getField(app.activity(), "m_timeline"));
    }

    @Test
    public void showsTheStickersItKeptWhenTheNetworkIsGone() throws Exception {
        AppDriver app = Studio.openCapture();
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        app.tap("stickerBtn").settle(2000);
        assertEquals(2, ((RecyclerView) app.find("sticker_recyclerView")).getAdapter().getItemCount());
        app.tap("cancelBtn").tap("selmusicBtn").settle(1000).tap("iv_base_left_close");
        // the editor is back and the network is gone: the sticker tabs and their stickers come from what it kept
        RunApplication.server.stop();
        app.tap("stickerBtn").settle(2000);
        RecyclerView stickers = (RecyclerView) app.find("sticker_recyclerView");
        assertNotNull(stickers.getAdapter());
        assertEquals(2, stickers.getAdapter().getItemCount());
    }
}
