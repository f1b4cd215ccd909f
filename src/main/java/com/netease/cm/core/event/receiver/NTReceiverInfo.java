/*
 * Holds the values of one receiver method as registered: its event type, the object it is called
 * on, the Method, thread mode, priority and abort flag. The fields are final, so an instance never
 * changes after construction. Its natural order compares priority alone.
 */
package com.netease.cm.core.event.receiver;

import java.lang.reflect.Method;

/**
 * One registered receiver method. Ordered by priority.
 */
public class NTReceiverInfo implements Comparable<NTReceiverInfo> {
    private final String type;
    private final Object receiver;
    private final Method method;
    private final int threadMode;
    private final int priority;
    private final boolean aborted;

    public NTReceiverInfo(String type, Object receiver, Method method, int threadMode, int priority, boolean aborted) {
        this.type = type;
        this.receiver = receiver;
        this.method = method;
        this.threadMode = threadMode;
        this.priority = priority;
        this.aborted = aborted;
    }

    public String getType() {
        return type;
    }

    public Object getReceiver() {
        return receiver;
    }

    public Method getMethod() {
        return method;
    }

    public int getThreadMode() {
        return threadMode;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isAborted() {
        return aborted;
    }

    /**
     * Natural order is ascending by priority: priority 1 sorts before priority 5, and equal
     * priorities compare as 0 whatever their type or receiver.
     */
    @Override
    public int compareTo(NTReceiverInfo other) {
        // Comparing instead of subtracting avoids overflow, for example with Integer.MIN_VALUE
        // against Integer.MAX_VALUE.
        return priority < other.priority ? -1 : (priority == other.priority ? 0 : 1);
    }

    @Override
    public String toString() {
        return "NTReceiverInfo{type=" + type + ", receiver=" + receiver + ", method=" + method.getName()
                + ", threadMode=" + threadMode + ", priority=" + priority + ", aborted=" + aborted + "}";
    }
}
