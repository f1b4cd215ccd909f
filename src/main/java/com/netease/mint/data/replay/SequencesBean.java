/*
 * One segment with start, end and url; segments sort by start ascending.
 */
package com.netease.mint.data.replay;

import java.io.Serializable;

public class SequencesBean implements Serializable, Comparable<SequencesBean> {

    private long start;
    private long end;
    private String url;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int compareTo(SequencesBean another) {
        // Uses comparisons rather than subtracting longs, so large values cannot overflow an int.
        // Example: start 5 against 9 gives -1. Equal starts give 0 whatever end and url are.
        return start < another.start ? -1 : (start == another.start ? 0 : 1);
    }
}
