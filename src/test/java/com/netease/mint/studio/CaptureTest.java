package com.netease.mint.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.meicam.wangyi.CaptureActivity;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.utils.TimelineData;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start sheet opens the camera; held segments add up until "ready" opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Test
    public void recordsSegmentsThenOpensTheEditor() throws Exception {
        AppDriver app = Studio.openCapture();
        assertEquals(CaptureActivity.class, app.activity().getClass());
        // the props panel opens and 收起 closes it
        app.tap("FuSelect").tap("closeArea");
        assertNull(app.find("faceStickerTabPager"));

        // a tap shorter than the start delay records nothing
        Studio.hold(app, 100);
        assertEquals("按住进行拍摄", ShadowToast.getTextOfLatestToast());
        // 2 s are not enough: "ready" stays on the camera
        Studio.hold(app, 2000);
        app.tap("readyButton");
        assertEquals(CaptureActivity.class, app.activity().getClass());

        Studio.hold(app, 2000);
        app.tap("readyButton").settle(2000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        assertEquals(2, TimelineData.instance().getM_clipInfoArray().size());
    }

    @Test
    public void resumesTheRecordingFromItsDraft() throws Exception {
        AppDriver app = Studio.openCapture();
        Studio.hold(app, 2000);
        Studio.hold(app, 2000);
        // the app is gone; the start sheet finds the draft and the camera goes on with its two segments
        app = AppDriver.launch(HomeActivity.class);
        app.tap("tv_tab_start").tap("ll_short_video");
        AppDriver.tapText(app, "确定");
        // the camera window gets focus, as on a device
        app.settle(3000).activity().onWindowFocusChanged(true);
        app.tap("readyButton").settle(2000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        assertEquals(2, TimelineData.instance().getM_clipInfoArray().size());
    }

    @Test
    public void showsThePropsItKeptWhenTheNetworkIsGone() throws Exception {
        AppDriver app = Studio.openCapture();
        app.tap("FuSelect").settle(1000);
        // an empty cell, then the three props of the first tab
        assertEquals(4, ((RecyclerView) app.find("sticker_recyclerView")).getAdapter().getItemCount());
        app.tap("closeArea").tap("musicLayout").settle(1000).tap("iv_base_left_close");
        // the camera is back and the network is gone: the prop tabs and their props come from what it kept
        RunApplication.server.stop();
        app.tap("FuSelect").settle(1000);
        RecyclerView props = (RecyclerView) app.find("sticker_recyclerView");
        assertNotNull(props.getAdapter());
        assertEquals(4, props.getAdapter().getItemCount());
    }
}
