/*
 * Drops presence events that are older than the newest one already seen for the same event type
 * and publisher account. A single shared instance keeps a map from that pair to the latest publish
 * time, and every call both reads and updates it. Each kept event becomes the new reference for
 * later events in the same list and in later calls.
 */
package com.netease.mint.im.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFilter {

    private Map<KeyModel, Long> timeFilter = new HashMap<>();

    private EventFilter(){}

    /**
     * The holder class creates the instance when getInstance is first called.
     */
    private  static class Instance {
        private  static EventFilter instance = new EventFilter();
    }

    public static EventFilter getInstance() {
        return Instance.instance;
    }

    public List<Event> filterOlderEvent(List<Event> eventList) {
        List<Event> retVal = null;
        // Null or empty input returns null, not an empty list.
        if (eventList == null || eventList.isEmpty()) return retVal;

        retVal = new ArrayList<>();
        for(Event item : eventList) {
            KeyModel keyModel = new KeyModel(item.getEventType(), item.getPublisherAccount());
            long time = item.getPublishTime();
            if (this.timeFilter.containsKey(keyModel)) {
                Long oldTime = this.timeFilter.get(keyModel);
                // Only strictly older events are skipped. With a stored time of 100, an event at
                // 100 is kept and re-recorded, while one at 90 is dropped.
                if (time < oldTime) continue;
            }
            this.timeFilter.put(keyModel, time);
            retVal.add(item);
        }
        return retVal;
    }

    private static class KeyModel {
        private int eventType;
        private String id = "";

        public KeyModel(int type, String id) {
            this.eventType = type;
            this.id = id;
        }

        @Override
        public int hashCode() {
            // With a null id the hash is just the event type. This is consistent with equals,
            // which treats two null ids as matching.
            return this.id == null ? this.eventType : (this.eventType + this.id.hashCode() * 32);
        }

        @Override
        public boolean equals(Object object) {
            boolean retVal = false;
            if (object != null && object instanceof KeyModel) {
                KeyModel model = (KeyModel)object;
                if (this.eventType == model.eventType) {
                    if (this.id == null) {
                        if (model.id == null) retVal = true;
                    } else {
                        retVal = this.id.equals(model.id);
                    }
                }
            }
            return retVal;
        }
    }
}
