/*
 * Deduplicates incoming messages by uuid in a singleton. The list is newest-first with a Long
 * timestamp marker at the start of the current window. addMessages returns true for a uuid already
 * present, which marks it for dropping. Once 30 s have passed, entries older than the marker are
 * discarded and a new marker is pushed, so each uuid is remembered for at least about 30 s.
 */
package com.netease.mint.platform.mvp.hqgame;

import java.util.ArrayList;
import java.util.List;

public class HQMintMessageFilter {


    public static final long DELETE_DURATION = 30 * 1000L;
    private List messages;

    private long specialKey;

    private HQMintMessageFilter() {
        messages = new ArrayList();
    }

    public boolean addMessages(String uuid) {
        boolean abort = false;
        if (messages.size() == 0) {
            specialKey = System.currentTimeMillis();
            // An empty list always gets a fresh marker first, including after clear, so each
            // window has a marker to trim at.
            messages.add(0, specialKey);
        }
        if (!messages.contains(uuid)) {
            messages.add(0, uuid);
            long currentTime = System.currentTimeMillis();
            if (currentTime - specialKey >= DELETE_DURATION) {
                int fromIndex = messages.indexOf(specialKey);
                if (fromIndex > 0) {
                    // Keeps only the entries newer than the marker, including the uuid just added;
                    // the old marker and everything older are dropped.
                    messages = new ArrayList(messages.subList(0, fromIndex));
                    specialKey = currentTime;
                    messages.add(0, specialKey);
                }
            }
        } else {
            abort = true;
        }
        return abort;
    }

    public void clear() {
        messages.clear();
        messages = new ArrayList();
    }

    public static HQMintMessageFilter getInstance() {
        return Holder.sInstance;
    }


    private static class Holder {
        private static HQMintMessageFilter sInstance = new HQMintMessageFilter();
    }
}
