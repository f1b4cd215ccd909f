/*
 * Read-only ranking row: an int position, a long score and the ranked User.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

public class Rank implements Serializable {

    private int rank;
    private long score;
    private User user;

    public int getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public User getUser() {
        return user;
    }
}
