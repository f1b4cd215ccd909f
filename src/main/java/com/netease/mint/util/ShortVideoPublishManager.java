/*
 * Process-wide singleton holding two flags: whether a short video publish is under way and whether
 * the draft needs to be read again. Callers set and read them; nothing here changes them after
 * construction.
 */
package com.netease.mint.util;

public class ShortVideoPublishManager {
    private boolean isInPublish;
    private boolean needReadDraft;

    private ShortVideoPublishManager(){
        isInPublish = false;
        needReadDraft = false;
    }

    public static ShortVideoPublishManager getInstance(){
        return ShortVideoPublishManager.InstanceHolder.instance;
    }

    public boolean isInPublish() {
        return isInPublish;
    }

    public void setInPublish(boolean isInPublish) {
        this.isInPublish = isInPublish;
    }

    public boolean isNeedReadDraft() {
        return needReadDraft;
    }

    public void setNeedReadDraft(boolean needReadDraft) {
        this.needReadDraft = needReadDraft;
    }

    private static class InstanceHolder{
        /**
         * The holder class creates the single instance when getInstance first touches it.
         */
        private static ShortVideoPublishManager instance = new ShortVideoPublishManager();
    }


}
