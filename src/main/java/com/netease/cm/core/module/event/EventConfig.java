package com.netease.cm.core.module.event;

/**
 * Config of an event module. It has no settings yet; the worker does not read it.
 */
public class EventConfig {

    private EventConfig() {
    }

    public static class Builder {

        public EventConfig build() {
            return new EventConfig();
        }
    }
}
