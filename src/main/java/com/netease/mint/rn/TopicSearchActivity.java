/*
 * Hosts one RN screen for its whole life and listens on the default EventBus for a close request.
 * It registers in onCreate and unregisters in onDestroy, so the subscription matches the
 * activity's lifetime.
 */
package com.netease.mint.rn;

import android.os.Bundle;

import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;

import de.greenrobot.event.EventBus;

/**
 * Hosts the JS component registered as "topicSearch". Another RN page closes it through
 * Bridge.closeOther({page: "topicSearch"}), which posts CLOSE_RN_TOPIC_SEARCH.
 */
public class TopicSearchActivity extends MintReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getMainComponentName() {
        return "topicSearch";
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread; a null event or any
     * other action type is ignored.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent != null && msgEvent.getActionType() == MsgEventType.CLOSE_RN_TOPIC_SEARCH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
