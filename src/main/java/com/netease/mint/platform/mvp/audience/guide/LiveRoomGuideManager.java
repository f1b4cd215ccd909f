/*
 * Schedules two one-time prompts for a viewer, one to send a chat message and one to send a gift,
 * through a single instance created eagerly. maybeShowChatOrGiftGuide drops any pending prompts
 * and queues each eligible one on a main-thread handler: chat after 60000 ms and gift after 240000
 * ms. When a message fires, the handler checks eligibility again. It also checks that no keyboard,
 * gift popup, user dialog, share popup or clear-screen state is active. If all pass, it posts an
 * EventBus event and marks that prompt as shown. Callers must keep the public flags and setters
 * current, because every check reads them at that moment.
 */
package com.netease.mint.platform.mvp.audience.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.log.MintSimpleLog;

import de.greenrobot.event.EventBus;

/** 直播间引导管理器 **/
public class LiveRoomGuideManager {

    /**
     * Delay before the chat prompt: 1 × 60 × 1000 = 60000 ms after scheduling.
     */
    private static final long CHAT_DELAY = 1 * 60 * 1000L;
    /**
     * The gift prompt waits 4 × 60 × 1000 = 240000 ms, so when both are queued together it comes
     * three minutes after the chat prompt.
     */
    private static final long GIFT_DELAY = 4 * 60 * 1000L;
    private static final String TAG = "LiveRoomGuideManager";
    public boolean isClearScreenMode;
    public boolean isAnchor;
    /**
     * Set after the chat prompt is posted, and nothing here resets it, so while it is true the
     * chat prompt is neither scheduled nor shown again.
     */
    public boolean isChatGuideShowed;
    public boolean isGiftGuideShowed;
    /**
     * Callers set this when the user has chatted; any true value suppresses the chat prompt.
     */
    public boolean isChatMsgSended;
    /**
     * Callers set this when the user has sent a gift; any true value suppresses the gift prompt.
     */
    public boolean isGiftSended;
    private boolean isSoftKeyboardShowed;
    private boolean isGiftPopupWindowShowed;
    public boolean isClearScreenEnd;
    private boolean isUserMessageDialogShowed;
    private boolean isSharePopupWindowShowed;

    private static final int WHAT_SHOW_CHAT_GUIDE = 100;
    private static final int WHAT_SHOW_GIFT_GUIDE = 101;

    private static LiveRoomGuideManager sInstance = new LiveRoomGuideManager();

    public static final LiveRoomGuideManager getInstance() {
        return sInstance;
    }

    /**
     * Bound to the main looper, so the delayed checks and EventBus posts run on the UI thread
     * whichever thread scheduled them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SHOW_CHAT_GUIDE) {
                // Eligibility is checked again here because the user may have chatted, gifted or
                // become anchor during the delay. A prompt skipped at this point is not queued
                // again until maybeShowChatOrGiftGuide runs once more.
                boolean shouldShow = shouldShowChatGuide();
                MintSimpleLog.iTag(TAG, String.format("收到WHAT_SHOW_CHAT_GUIDE消息,shouldShow=%b", shouldShow));
                if (shouldShow && isShouldShowChatOrGiftGuide2()) {
                    actualShowChatGuideView();
                }
            } else if (msg.what == WHAT_SHOW_GIFT_GUIDE) {
                boolean shouldShow = shouldShowGiftGuide();
                MintSimpleLog.iTag(TAG, String.format("收到WHAT_SHOW_GIFT_GUIDE消息,shouldShow=%b", shouldShow));
                if (shouldShow && isShouldShowChatOrGiftGuide2()) {
                    actualShowGiftGuideView();
                }
            }
        }
    };

    private LiveRoomGuideManager() {
    }

    private boolean isShouldShowChatOrGiftGuide2() {
        MintSimpleLog.iTag(TAG, String.format("isShouldShowChatGuide2:isSoftKeyboardShowed=%b,isGiftPopupWindowShowed=%b," +
                "isInClearScreen=%b," +
                "isUserMessageDialogShowed=%b,isSharePopupWindowShowed=%b",
                isSoftKeyboardShowed, isGiftPopupWindowShowed,
                isInClearScreen(), isUserMessageDialogShowed, isSharePopupWindowShowed));
        // True only when nothing covers the room. For example, an open soft keyboard alone makes
        // this false and the pending prompt is dropped.
        return !isSoftKeyboardShowed && !isGiftPopupWindowShowed
                && !isInClearScreen()
                && !isUserMessageDialogShowed
                && !isSharePopupWindowShowed;
    }

    private void actualShowChatGuideView() {
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHOW_CHAT_GUIDE));
        // The flag is set after posting, so later scheduling and later fire-time checks never
        // repeat this prompt.
        isChatGuideShowed = true;
    }

    private void actualShowGiftGuideView() {
        EventBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHOW_GIFT_GUIDE));
        isGiftGuideShowed = true;
    }

    public void maybeShowChatOrGiftGuide() {
        // Clearing first means repeated calls restart both timers instead of stacking duplicate
        // messages.
        clearAll();
        if (shouldShowChatGuide() && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_CHAT_GUIDE, CHAT_DELAY);
        }
        if (shouldShowGiftGuide() && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(WHAT_SHOW_GIFT_GUIDE, GIFT_DELAY);
        }
    }

    private boolean shouldShowChatGuide() {
        //提示发表弹幕
        boolean result = !isChatGuideShowed && shouldShowGuideInner(true);
        MintSimpleLog.iTag(TAG, String.format("shouldShowChatGuide:result=%b,isChatGuideShowed=%b", result, isChatGuideShowed));
        return result;
    }

    private boolean shouldShowGiftGuide() {
        //提示送礼物
        boolean result = !isGiftGuideShowed && shouldShowGuideInner(false);
        MintSimpleLog.iTag(TAG, String.format("shouldShowGiftGuide:result=%b,isGiftGuideShowed=%b", result, isGiftGuideShowed));
        return result;
    }

    private boolean shouldShowGuideInner(boolean isChat) {
        boolean result = false;
        if (isChat) { //提示发表弹幕
            // Anchors never get either prompt, whatever the sent flags say.
            result = !isChatMsgSended && !isAnchor;
        } else { //提示送礼物
            result = !isGiftSended && !isAnchor;
        }
        MintSimpleLog.iTag(TAG, String.format("shouldShowGuideInner：result=%b,isChatMsgSended=%b,isGiftSended=%b,isAnchor=%b", result, isChatMsgSended, isGiftSended, isAnchor));
        return result;
    }

    /**
     * @param isClearScreenEnd 是否结束清屏
     */
    public void setClearScreenEnd(boolean isClearScreenEnd) {
        this.isClearScreenEnd = isClearScreenEnd;
    }

    private boolean isInClearScreen() {
        // Counts as clear-screen only when both flags are true. With the mode on but the end flag
        // false, the result is false and prompts may still show.
        return isClearScreenMode && isClearScreenEnd;
    }

    public void setSoftKeyboardShowed(boolean softKeyboardShowed) {
        isSoftKeyboardShowed = softKeyboardShowed;
    }

    public void setGiftPopupWindowShowed(boolean giftPopupWindowShowed) {
        isGiftPopupWindowShowed = giftPopupWindowShowed;
    }

    public void setUserMessageDialogShowed(boolean userMessageDialogShowed) {
        isUserMessageDialogShowed = userMessageDialogShowed;
    }

    public void setSharePopupWindowShowed(boolean sharePopupWindowShowed) {
        isSharePopupWindowShowed = sharePopupWindowShowed;
    }

    public void clearAll() {
        if (mHandler != null) {
            // A null token removes every pending message and callback of this handler, which
            // cancels both queued prompts.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
