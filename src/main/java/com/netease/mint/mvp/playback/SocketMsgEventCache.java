/*
 * Caches parsed socket message events per replay block and cuts them to a time window. blockCache
 * has one slot per sequence, filled by addBlockAtPosition once a block's file is parsed and read
 * through findBlockMsg using the overlap state computed by the caller. SearchRange separately maps
 * a start and end time to block indexes.
 */
package com.netease.mint.mvp.playback;

import com.netease.mint.data.replay.SequencesBean;
import com.netease.mint.platform.data.event.SocketMsgEvent;
import com.orhanobut.logger.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SocketMsgEventCache {
    List<SequencesBean> sequences;
    /**
     * Same indexes as sequences; a null slot means the block has not been parsed.
     */
    List<SocketMsgEvent>[] blockCache;
    private static final String TAG = "SocketMsgEventCache";

    public SocketMsgEventCache(List<SequencesBean> sequences) {
        if (sequences != null) {
            this.blockCache = new List[sequences.size()];

            this.sequences = sequences;
        }
    }

    public void addBlockAtPosition(int pos, List<SocketMsgEvent> socketMsgEventList) {
        blockCache[pos] = socketMsgEventList;
    }

    public SearchRange buildSearchRange(long startTime, long endTime) {
        Logger.d(TAG + ": buildSearchRange() called with: startTime = [" + startTime + "], endTime = [" + endTime + "]");
        SearchRange searchRange = new SearchRange(sequences, startTime, endTime);
        searchRange.invoke();
        return searchRange;
    }

    /**
     * Out-of-range indexes give null, an unparsed block gives an empty list, and state 1 or any
     * unknown state gives an empty list. Cut points come from findInsertPosition, so each slice
     * starts at the first event not ordered before startT and stops before the first event not
     * ordered before endT.
     */
    public List<SocketMsgEvent> findBlockMsg(int blockPos, int blockState, long startT, long endT) {
        if (blockPos < 0 || blockPos >= blockCache.length) {
            return null;
        }
        List<SocketMsgEvent> list = blockCache[blockPos];
        List<SocketMsgEvent> socketMsgEvents = new LinkedList<>();
        if (list == null) {
            return socketMsgEvents;
        }
        switch (blockState) {
            case 2:    //            2 | BlockStart-----------------------------BlockEnd
                socketMsgEvents.addAll(list);
                break;

            case 3:     //            3 | BlockStart-----------------MsgEndDate (-----GetMsgEnd)
                int endPoistion = findInsertPosition(list, endT);

                socketMsgEvents.addAll(list.subList(0, endPoistion));
                break;

            case 4:    //              4 | BlockStart----------(MsgStartDate-----GetMsgEnd)
                int startPoistion = findInsertPosition(list, startT);
                endPoistion = findInsertPosition(list, endT);
                Logger.d("findSocketMsgEventListByRange: startPosition=" + startPoistion + " endPosition=" + endPoistion);
                socketMsgEvents.addAll(list.subList(startPoistion, endPoistion));

                break;

            case 5:    //            5 | BlockStart----------(MsgStartDate---------BlockEnd)
                startPoistion = findInsertPosition(list, startT);
                socketMsgEvents.addAll(list.subList(startPoistion, list.size()));
                break;
        }
        return socketMsgEvents;
    }

    public boolean isBlockLoaded(int pos) {
        // An empty list counts the same as a missing one, so such a block is never treated as
        // loaded.
        return !(blockCache[pos] == null || blockCache[pos].size() <= 0);
    }


    /**
     * Returns a lower bound: the first index whose element does not compare below a key carrying
     * only findTime as create time. The list must be sorted in compareTo order or binarySearch's
     * result is undefined. For create times 10, 20, 20, 30, a search for 20 may land on either 20
     * and the loop walks back to index 1; a search for 25 gives -4, turned into 3.
     */
    private int findInsertPosition(List<SocketMsgEvent> socketMsgEventItem, long findTime) {
        SocketMsgEvent key = new SocketMsgEvent(null, null);
        key.setCreateTime(findTime);
        int pos = Collections.binarySearch(socketMsgEventItem, key);
        if (pos < 0) {
            // not found: convert to the insertion point
            pos = -pos - 1;
        }
        while (pos > 0 && socketMsgEventItem.get(pos - 1).compareTo(key) == 0) {
            pos--;
        }
        return pos;
    }

    public static class SearchRange {
        private long startTime;
        private long endTime;
        private int positionOfStart;
        private int positionOfEnd;
        private List<SequencesBean> sequencesBeanList;

        public SearchRange(List<SequencesBean> sequencesBeanList, long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.sequencesBeanList = sequencesBeanList;
        }

        public int getPositionOfStart() {
            return positionOfStart;
        }

        public int getPositionOfEnd() {
            return positionOfEnd;
        }

        /**
         * Finds the last block containing each time, with -1 before the first block and the block
         * count after the last. For blocks 0–10 and 10–20, start 10 gives 1 because later matches
         * win. A time falling in a gap between blocks is handled differently for each end: a start
         * time in a gap stays at -1, and an end time in a gap stays at the last index.
         */
        public SearchRange invoke() {
            int length = sequencesBeanList.size();
            positionOfStart = -1;
            positionOfEnd = length - 1;
            for (int i = 0; i < length; i++) {

                SequencesBean sequencesBean = sequencesBeanList.get(i);
                long blockStart = sequencesBean.getStart();
                long blockEnd = sequencesBean.getEnd();

                if (startTime >= blockStart && startTime <= blockEnd && i > positionOfStart) {
                    positionOfStart = i;

                }

                // The after-last checks run before the containment test, but a time past the last
                // end can never also be contained in that block, so the order does not change the
                // result.
                if (i == length - 1) {
                    if (startTime > blockEnd) {
                        positionOfStart = length;
                    }
                    if (endTime > blockEnd) {
                        positionOfEnd = length;
                    }
                }

                if (endTime >= blockStart && endTime <= blockEnd) {
                    positionOfEnd = i;
                }
                // Checked after the containment test for block 0, so a time before the first block
                // still ends as -1.
                if (i == 0) {
                    if (endTime < blockStart) {
                        positionOfEnd = -1;
                    }
                    if (startTime < blockStart) {
                        positionOfStart = -1;
                    }

                }

            }

            return this;
        }
    }
}
