package com.netease.cm.core.event.receiver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a receiver method for events of type(). threadMode: 0 the sending thread, 1 the main
 * thread, 2 a background thread (the sending one unless it is main), 3 always a new background
 * task. Higher priority receives first; an aborting receiver stops the event after itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NTReceiverFun {

    String type();

    int threadMode() default 0;

    int priority() default 0;

    boolean aborted() default false;
}
