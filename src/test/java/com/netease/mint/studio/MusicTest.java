package com.netease.mint.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.SelectMusicListActivity;
import com.meicam.wangyi.utils.TimelineData;
import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: music from the server list is downloaded, previewed and used for the recording. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void picksMusicFromTheServerList() throws Exception {
        AppDriver app = Studio.openCapture();
        app.tap("musicLayout").settle(2000);
        assertEquals(SelectMusicListActivity.class, app.activity().getClass());
        assertTrue(app.screen().contains("'夏日海风'"));

        // tapping a row downloads and previews it; "use" goes back to the camera with it
        ((View) app.find("nameTextView").getParent()).performClick();
        app.settle(3000);
        assertTrue(app.screen().contains("'00:32'"));
        app.tap("chooseButton").settle(2000);
        Studio.hold(app, 3500);
        app.tap("readyButton").settle(2000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        assertEquals("夏日海风", TimelineData.instance().getM_music().getTitle());
    }
}
