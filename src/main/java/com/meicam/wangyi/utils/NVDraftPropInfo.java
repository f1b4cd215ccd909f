package com.meicam.wangyi.utils;

/**
 * The face prop chosen when a capture draft was saved: its tab code, its index in the tab and
 * the path of its package.
 */
public class NVDraftPropInfo {
    private int draftPropCode;
    private int draftPropIndex;
    private String draftPropPath;

    public int getDraftPropCode() {
        return draftPropCode;
    }

    public void setDraftPropCode(int draftPropCode) {
        this.draftPropCode = draftPropCode;
    }

    public int getDraftPropIndex() {
        return draftPropIndex;
    }

    public void setDraftPropIndex(int draftPropIndex) {
        this.draftPropIndex = draftPropIndex;
    }

    public String getDraftPropPath() {
        return draftPropPath;
    }

    public void setDraftPropPath(String draftPropPath) {
        this.draftPropPath = draftPropPath;
    }
}
