/*
 * Two contribution-board periods, each mapped to a fixed request code: day is 1 and week is 2.
 */
package com.netease.mint.platform.mvp.rankinfo;

/**
 * 贡献榜类型：日榜、周榜，code为请求参数type
 */
public enum RankType {
    DAY_RANK(1),
    WEEK_RANK(2);

    private final int code;

    RankType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
