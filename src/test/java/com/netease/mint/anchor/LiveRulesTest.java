/*
 * Robolectric tests of three live-room rules, each driving the app's own classes with small inputs
 * built in the test. The capture test gives TransductiveHelper a Room parsed from JSON for each
 * quality code, then reads the size that reached the video manager through a chain of private
 * fields. The GSLB test asks GslbManager to resolve a push URL and checks the single server it
 * returns. The end-page test launches EndLiveAnchorActivity with an AnchorExitData extra whose
 * only varying value is the live time, then checks the delete button and the replay tip on both
 * sides of each boundary.
 */
package com.netease.mint.anchor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.LSMediaCapture.Proxy.GslbManager;
import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.mint.R;
import com.netease.mint.mvp.anchorlive.beauty.BeautyManager;
import com.netease.mint.mvp.anchorlive.liveroom.TransductiveHelper;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.mvp.endlive.EndLiveAnchorActivity;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.testing.AppDriver;
import com.netease.vcloud.video.render.NeteaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The rules of going live: the room's quality code picks the capture size, the live time picks the end page's replay state. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    @Test
    public void qualityCodePicksTheCaptureSize() {
        // Each row is {videoQuality, expected width, expected height}; code 0 lies outside 1 to 6
        // and must fall back to 960×540, the same size as code 5.
        int[][] cases = {{1, 480, 360}, {2, 480, 360}, {3, 640, 480}, {4, 640, 480}, {5, 960, 540}, {6, 1280, 720}, {0, 960, 540}};
        for (int[] c : cases) {
            // Only videoQuality changes between cases, so any change in the captured size comes
            // from the quality code alone.
            Room room = new Gson().fromJson("{\"videoQuality\":" + c[0] + ",\"videoVbr\":800000,\"videoFps\":4}", Room.class);
            // A fresh helper per case, given a context before init, so no capture state carries
            // over from the previous code.
            TransductiveHelper helper = TransductiveHelper.createTransductiveHelper();
            helper.setContext(RuntimeEnvironment.getApplication());
            helper.init();
            helper.setPreViewParameter(new NeteaseView(RuntimeEnvironment.getApplication()), BeautyManager.getInstance(),
                    room, "rtmp://p1.push.example/live/L1-1");
            // what reached the capture: the manager's target size
            Object capture = ReflectionHelpers.getField(ReflectionHelpers.getField(helper, "mLSMediaCapture"), "mMediaCaptureImpl");
            // These field names come from the capture library's internals; renaming
            // mLSMediaCapture, mMediaCaptureImpl, videoManager or the target fields makes this
            // test fail before it can compare anything.
            Object manager = ReflectionHelpers.getField(capture, "videoManager");
            assertEquals("quality " + c[0], c[1], (int) ReflectionHelpers.getField(manager, "targetWidth"));
            assertEquals("quality " + c[0], c[2], (int) ReflectionHelpers.getField(manager, "targetHeight"));
            // Releases the capture before the next case builds another one.
            helper.onDestroyAV();
        }
    }

    @Test
    public void theGslbGivesTheOpenLivesPushServer() {
        // as the push SDK's speed test asks it: the servers of the push URL of room 4001's live
        String url = "rtmp://p1.push.example/live/L4001-1";
        List<GslbOutParam> servers = new ArrayList<>();
        // resolve fills the list passed to it; the test expects exactly one server whose url is
        // the push URL itself.
        new GslbManager().resolve(false, url, servers, new GslbOutParam(), "WIFI");
        assertEquals(1, servers.size());
        assertEquals(url, servers.get(0).url);
        assertEquals(GslbOutParam.SourceType.netease, servers.get(0).sourceType);
    }

    /**
     * Launches the end page the way the app does, with the exit data under the "anchorexitbean"
     * key; income, views and replay id stay fixed.
     */
    private static AppDriver endPage(long liveTime) {
        AnchorExitData data = new Gson().fromJson("{\"exitType\":0,\"liveInfo\":{\"income\":20,\"liveTime\":" + liveTime
                + ",\"pvTotal\":3,\"replayId\":501}}", AnchorExitData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndLiveAnchorActivity.class);
        intent.putExtra("anchorexitbean", data);
        return AppDriver.launch(intent);
    }

    /**
     * A null tipRes means the tip must be INVISIBLE, not GONE; otherwise it must be visible and
     * show exactly that string resource.
     */
    private static void assertReplayState(long liveTime, int deleteVisibility, Integer tipRes) {
        AppDriver app = endPage(liveTime);
        View delete = app.activity().findViewById(R.id.tv_video_delete);
        TextView tip = (TextView) app.activity().findViewById(R.id.tv_save_time_tip);
        assertEquals("live time " + liveTime, deleteVisibility, delete.getVisibility());
        if (tipRes == null) {
            assertEquals("live time " + liveTime, View.INVISIBLE, tip.getVisibility());
        } else {
            assertEquals("live time " + liveTime, View.VISIBLE, tip.getVisibility());
            assertEquals(RuntimeEnvironment.getApplication().getString(tipRes), tip.getText().toString());
        }
        // Finishing and settling closes this end page before the next boundary launches a new one.
        app.activity().finish();
        app.settle(100);
    }

    @Test
    public void liveTimeDecidesTooShortReplayOrOver() {
        // The end page is checked as seen by the anchor account.
        AppDriver.signIn("urs-10003");
        // The boundaries are inclusive: 299 hides delete and shows the too-short tip, 300 and
        // 28800 show delete with no tip, and 28801 keeps delete but shows the over-time tip.
        assertReplayState(299, View.INVISIBLE, R.string.mint_replay_time_short);
        assertReplayState(300, View.VISIBLE, null);
        assertReplayState(28800, View.VISIBLE, null);
        assertReplayState(28801, View.VISIBLE, R.string.mint_replay_time_over);
    }
}
