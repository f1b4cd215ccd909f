/*
 * Process-wide holder for a list of selected topic IDs, shared through one lazily created
 * instance. After cleanCache the getter returns null until resetCache or the setter supplies a
 * list; resetCache gives a fresh empty list.
 */
package com.meicam.wangyi.utils;

import java.util.ArrayList;

public class PublishVideoCacheManager {
    public static final String TAG = "PublishVideoCacheManager";
    /**
     * The setter stores the caller's list itself, so later changes by that caller show up here.
     */
    private ArrayList<Long> selectedTopicList = new ArrayList<>();

    private PublishVideoCacheManager() {
    }

    public ArrayList<Long> getSelectedTopicList() {
        return selectedTopicList;
    }

    public void setSelectedTopicList(ArrayList<Long> selectedTopicList) {
        this.selectedTopicList = selectedTopicList;
    }

    public static PublishVideoCacheManager getInstance() {
        return PublishVedioCacheManagerHolder.sInstance;
    }

    public void cleanCache() {
        selectedTopicList = null;
    }

    public void resetCache() {
        selectedTopicList = new ArrayList<>();
    }

    /**
     * The instance is built once, when this holder class first loads on the first getInstance
     * call.
     */
    private static class PublishVedioCacheManagerHolder {
        private static PublishVideoCacheManager sInstance = new PublishVideoCacheManager();
    }
}
