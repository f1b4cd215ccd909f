/*
 * Turns a replay's recorded socket messages into lists of events that the player can show as video
 * time moves forward. The constructor sorts the replay's message blocks (sequences) and notes the
 * time span they cover. Each loadMessagesByTime call turns a video position into an absolute time
 * and classifies each block against the window from the last shown time to that time. It starts
 * downloads for blocks it lacks and returns events from the blocks parsed so far. Downloaded files
 * are parsed on a background thread into a SocketMsgEventCache shared with the lookups, and
 * lastShowTime carries the window start from one call to the next.
 */
package com.netease.mint.mvp.playback;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.netease.mint.data.replay.ReplayBean;
import com.netease.mint.data.replay.SequencesBean;
import com.netease.mint.platform.control.MintFileDir;
import com.netease.mint.platform.data.bean.common.ReplayRoomBean;
import com.netease.mint.platform.data.bean.common.VideoData;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;
import com.netease.mint.platform.nim.socketdata.base.MintCustomDataParser;
import com.netease.mint.tools.JSONUtil;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReplayDataControl extends MintFileDir {
    private static final String TAG = "ReplayDataControl";
    /**
     * Directory under the inherited run directory where block files are downloaded.
     */
    public static final String runRePlay = MintFileDir.runDir + File.separator + "mint_replay";
    /**
     * Start of the first block and end of the last after sorting, in the same absolute time base
     * as the blocks.
     */
    public long messageMinTime;
    public long messageMaxTime;
    VideoData video;
    public ReplayBean replayBean;
    /**
     * Absolute start of the next search window; it only moves forward through loadMessagesByTime,
     * and is moved back only by resetLastTime or the two-argument load.
     */
    private long lastShowTime = 0;
    private final List<SequencesBean> sequences;
    private final SocketMsgEventCache socketMsgEventCache;


    /**
     * Any missing piece (replay info, its replay room, sequences or video) throws
     * NullPointerException. An empty sequence list makes get(0) throw IndexOutOfBoundsException.
     */
    public ReplayDataControl(ReplayBean replayInfo) {
        if (replayInfo != null) {
            this.replayBean = replayInfo;
            ReplayRoomBean replayBean = replayInfo.getReplay();
            if (replayBean != null) {
                sequences = replayInfo.getSequences();
                if (sequences != null) {
                    video = replayBean.getVideo();
                    if (video != null) {
                        Collections.sort(sequences);
                        messageMinTime = sequences.get(0).getStart();
                        lastShowTime = messageMinTime;
                        messageMaxTime = sequences.get(sequences.size() - 1).getEnd();
                        socketMsgEventCache = new SocketMsgEventCache(sequences);
                    } else {
                        throw new NullPointerException("video can not null");
                    }
                } else {
                    throw new NullPointerException("getSequences can not null");
                }
            } else {
                throw new NullPointerException("replayInfo can not null");
            }

        } else {
            throw new NullPointerException("replayInfo can not null");
        }
    }

    /**
     * jumpVideoTime is relative to the video; adding the live start gives an absolute time, e.g.
     * begin 1000 and jump 500 give 1500. If lastShowTime is already past that (a backward seek),
     * null is returned and resetLastTime is needed first. Otherwise, events whose blocks fall in
     * the window from lastShowTime to the target are collected in block order.
     */
    public List<SocketMsgEvent> loadMessagesByTime(long jumpVideoTime) {

        long targetTime = jumpVideoTime + video.getLiveBegin();
        if (targetTime < lastShowTime) {
            return null;
        }

        List<SequencesBean> sequencesBeanList = socketMsgEventCache.sequences;
        if (sequencesBeanList == null) {
            return null;
        }

        long startT = lastShowTime;
        long endT = targetTime;
        List<SocketMsgEvent> socketMsgEventList = new LinkedList<>();
        boolean pending = false;
        long pendingStart = startT;
        for (int i = 0; i < sequencesBeanList.size(); i++) {
            SequencesBean sequencesBean = sequencesBeanList.get(i);


            if (sequencesBean == null) continue;
            //首先比较数据区间确定文件是否在范围内
            int blockState = getBlockState(startT, endT, sequencesBean);
            // Every overlapping block starts a download if not yet loaded, even after pending is
            // set, so later blocks download in parallel.
            if (blockState > 1) {
                //            Block 存在, 并且
                //            2 | BlockStart-----------------------------BlockEnd
                //            3 | BlockStart-----------------MsgEndDate (-----GetMsgEnd)
                //            4 | BlockStart----------(MsgStartDate-----GetMsgEnd)
                //            5 | BlockStart----------(MsgStartDate---------BlockEnd)
                handleDownload(i, sequencesBean);
                // The first overlapping block with a url but no parsed data yet marks the window
                // as pending. From then on the loop returns nothing from that block or any later
                // block, so events are never handed out past a gap.
                if (!pending && sequencesBean.getUrl() != null && socketMsgEventCache.blockCache[i] == null) {
                    pending = true;
                    pendingStart = Math.max(startT, sequencesBean.getStart());
                }
            }
            if (pending) continue;
            List<SocketMsgEvent> block = socketMsgEventCache.findBlockMsg(i, blockState, startT, endT);
            if (block != null) socketMsgEventList.addAll(block);
        }

        // Advances only when something was found, so an empty window, for example while blocks are
        // still loading, is scanned again from the same start. A block still loading stops the
        // advance at its start, and later blocks are returned on a later call.
        if (socketMsgEventList.size() > 0) {
            lastShowTime = pending ? pendingStart : targetTime;
        }
        return socketMsgEventList;

    }

    /**
     * Returns at once for a block that holds events. A block parsed to an empty list counts as not
     * loaded and is downloaded again on the next call that reaches it.
     */
    private void handleDownload(int pos, SequencesBean sequencesBean) {

        boolean loaded = socketMsgEventCache.isBlockLoaded(pos);
        if (loaded) return;
        final String url = sequencesBean.getUrl();
        if (url != null) {
            downloadFile(new File(runRePlay), url, new FileLoadListener() {
                @Override
                public void loadSuccess(final File runFile) {
                    Log.d(TAG, "loadSuccess() called with: runFile = [" + runFile + "]");
                    // The url is kept in the inherited list while its file is parsed and removed
                    // in the finally block even if reading fails.
                    list.add(url);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long starTime = System.currentTimeMillis();
                                Log.d(TAG, "loadSuccess() called with: start parse data pos=" + pos + " url = " + url);
                                List<SocketMsgEvent> socketMsgEventList = readSocketMsgEvents(runFile);
                                // Written from this background thread; the block's events become
                                // visible to findBlockMsg on a later load call.
                                socketMsgEventCache.addBlockAtPosition(pos, socketMsgEventList);

                                long elapsed = System.currentTimeMillis() - starTime;
                                Log.d(TAG, "readSocketMsgEventFile() called with: " + elapsed);
                                Log.d(TAG, "loadSuccess() called with: end parse data pos=" + pos + " url = " + url);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                list.remove(url);
                            }
                        }
                    });

                    thread.start();
                }

                @Override
                public void loadFail(String msg) {
                    Logger.e("loadFail: ", msg);
                }
            });
        }
    }

    /**
     * Classifies the block against the window: 2 covers the block fully, 3 ends inside it, 4 lies
     * inside it, 5 starts inside it, 1 does not overlap. For block 100 to 200: window 100–200
     * gives 2, 50–150 gives 3, 120–180 gives 4, 150–300 gives 5. A window starting exactly at the
     * block end, such as 200–300, passes the overlap test but matches no sub-case and gives 1.
     */
    private int getBlockState(long startT, long endT, SequencesBean sequencesBean) {

        long blockStart = sequencesBean.getStart();
        long blockEnd = sequencesBean.getEnd();
        if (startT <= blockStart && endT >= blockEnd) {
            //            2 | BlockStart-----------------------------BlockEnd
            return 2;
        } else if (startT <= blockEnd && endT > blockStart) {


            if (startT <= blockStart && endT > blockStart && endT <= blockEnd) {
                //               3 | BlockStart-----------------MsgEndDate (-----GetMsgEnd)
                return 3;
            } else if (startT >= blockStart && startT < blockEnd && endT > blockStart && endT <= blockEnd) {
                //              4 | BlockStart----------(MsgStartDate-----GetMsgEnd)
                return 4;
            } else if (startT >= blockStart && startT < blockEnd && endT >= blockEnd) {
                //            5 | BlockStart----------(MsgStartDate---------BlockEnd)
                return 5;
            }


        }

        return 1;//GetMsgEnd<BlockStart ||GetMsgBegin>BlockEnd (GetMsgBegin-----GetMsgEnd) (BlockStart---------BlockEnd)
    }


    /**
     * time is relative to the video and is checked against the message span after adding the live
     * start. Outside the span, null is returned and lastShowTime stays unchanged. Otherwise the
     * window start jumps to that time and endTime is passed through as a relative time, which the
     * one-argument overload offsets.
     */
    public List<SocketMsgEvent> loadMessagesByTime(long time, long endTime) {
        time = time + video.getLiveBegin();

        if (checkTime(time)) {
            return null;
        }
        lastShowTime = time;
        return loadMessagesByTime(endTime);
    }


    /**
     * True means out of range; both ends of the span are allowed.
     */
    private boolean checkTime(long time) {
        if (time < messageMinTime || time > messageMaxTime) {
            return true;
        }
        return false;
    }

    /**
     * Sets the window start from a video-relative time with no range check, which also allows
     * moving backwards.
     */
    public void resetLastTime(long lastTime) {
        Logger.d(TAG, "resetLastTime() called with: videoTime = [" + lastTime + "]");
        lastShowTime = video.getLiveBegin() + lastTime;
    }

    /**
     * A missing file yields an empty list. Blank lines are skipped, and any line that fails to
     * parse is logged and dropped without stopping the read. Other IOExceptions from reading
     * propagate to the caller.
     */
    protected static List<SocketMsgEvent> readSocketMsgEvents(File file) throws IOException {
        List<SocketMsgEvent> socketMsgEventList = new LinkedList<>();

        FileReader reader;
        try {
            reader = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return socketMsgEventList;
        }
        BufferedReader br = new BufferedReader(reader);

        String str;
        while ((str = br.readLine()) != null) {
            if (str != null && !TextUtils.isEmpty(str)) {
                try {
                    SocketMsgEvent socketMsgEvent = parseMessageJson(str);
                    socketMsgEventList.add(socketMsgEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        br.close();
        reader.close();
        return socketMsgEventList;
    }

    /**
     * Each line must be a JSON object with a type holding a CustomAttachmentType constant name, a
     * data object and a numeric createTime. An unknown type name makes valueOf throw, which the
     * reader catches per line.
     */
    private static SocketMsgEvent parseMessageJson(String str) {
        JsonObject jsonObject = JSONUtil.Str2JsonObject(str);
        CustomAttachmentType type = CustomAttachmentType.valueOf(jsonObject.get("type").getAsString());
        JsonObject dataJson = jsonObject.getAsJsonObject("data");
        String data = dataJson.toString();

        BaseSocketData baseSocketData = MintCustomDataParser.getBaseSocketData(type, data);

        SocketMsgEvent socketMsgEvent = new SocketMsgEvent(baseSocketData, type);

        long createTime = jsonObject.get("createTime").getAsLong();
        socketMsgEvent.setCreateTime(createTime);

        return socketMsgEvent;

    }


    /**
     * Joins create times with a comma after each one, trailing comma included, e.g. 10,20,; an
     * empty list gives an empty string.
     */
    @NonNull
    public static String buildString(List<SocketMsgEvent> socketMsgEventList) {
        StringBuilder sb = new StringBuilder();
        for (SocketMsgEvent s : socketMsgEventList) {
            sb.append(s.getCreateTime());
            sb.append(',');

        }

        return sb.toString();
    }

}
