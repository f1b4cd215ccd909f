package com.netease.cm.core.module.task;

/**
 * Task module of one name. It offers no task operations yet.
 */
public class TaskModule {
    private final String name;

    public TaskModule(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
