package com.meicam.wangyi.upload;

/**
 * A topic the video joins: its id, and whether the user may still change it (state).
 */
public class TopicId {
    private long id;
    private boolean state;

    public TopicId(long id, boolean state) {
        this.id = id;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public boolean isState() {
        return state;
    }
}
