package com.netease.mint.replay;

import android.os.Looper;

import com.netease.mint.data.replay.ReplayBean;
import com.netease.mint.mvp.playback.ReplayDataControl;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat replay of replay 501 (seed 12-replay.json): its blocks 0-60 s, 60-120 s, 120-180 s and 3480-3540 s are
 * downloaded from the server on demand, and each query returns the messages of the window from the last shown time
 * to the asked position, per overlap case of window and block.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayMessagesTest {

    private static final long LIVE_BEGIN = 1734328000000L;

    @Test
    public void windowsPerOverlapCaseAndSeeking() {
        ReplayDataControl control = new ReplayDataControl(replayInfo("501"));

        // case 2 (window covers every block): the first query starts the downloads and finds nothing until the
        // blocks are parsed (the cursor stays), then the window is asked again until every block is in
        assertTrue(control.loadMessagesByTime(3_540_000).isEmpty());
        List<SocketMsgEvent> all = new ArrayList<>();
        for (int i = 0; i < 100 && all.size() < 8; i++) {
            idle();
            control.resetLastTime(0);
            all = control.loadMessagesByTime(3_540_000);
        }
        assertEquals(Arrays.asList(2000L, 4000L, 6500L, 9000L, 58000L, 61000L, 125000L, 3500000L), offsets(all));
        assertEquals(CustomAttachmentType.user_enter, all.get(0).getSocketMsgType());
        assertEquals("晚上好，阿青", ((MessageChatData) all.get(1).getSocketData()).getMessage());
        assertEquals("路过的风", ((MessageChatData) all.get(1).getSocketData()).getUser().getNick());

        // a seek back rewinds the cursor; without it a backward position gives nothing
        assertNull(control.loadMessagesByTime(30_000));
        control.resetLastTime(0);
        // case 3: the window ends inside the block
        assertEquals(Arrays.asList(2000L, 4000L), offsets(control.loadMessagesByTime(5000)));
        // case 4: the window lies inside the block; its end is left for the next window
        assertEquals(Arrays.asList(6500L), offsets(control.loadMessagesByTime(9000)));
        // case 5 on the first block, case 3 on the second
        assertEquals(Arrays.asList(9000L, 58000L, 61000L), offsets(control.loadMessagesByTime(61_500)));
        // case 1: a window between the blocks
        control.resetLastTime(200_000);
        assertTrue(control.loadMessagesByTime(300_000).isEmpty());
        // a window given by start and end; a start before the first block gives nothing
        assertEquals(Arrays.asList(125000L), offsets(control.loadMessagesByTime(120_000, 130_000)));
        assertNull(control.loadMessagesByTime(-1000, 5000));
    }

    private static ReplayBean replayInfo(String id) {
        final ReplayBean[] info = new ReplayBean[1];
        MintNetWorkUtil.getReplayInfo(id, new IJsonObjectParse<ReplayBean>() {
            @Override
            public void parseObject(ReplayBean replayBean) {
                info[0] = replayBean;
            }

            @Override
            public void onError(String tip, int what) {
                throw new AssertionError(tip);
            }
        });
        for (int i = 0; i < 100 && info[0] == null; i++) {
            idle();
        }
        return info[0];
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    private static List<Long> offsets(List<SocketMsgEvent> events) {
        List<Long> offsets = new ArrayList<>();
        for (SocketMsgEvent e : events) {
            offsets.add(e.getCreateTime() - LIVE_BEGIN);
        }
        return offsets;
    }
}
