package com.netease.cm.core.failure;

/**
 * Why a request, a load or a player failed. Made from a cause, the message is the cause's
 * toString(), e.g. "java.io.IOException: Canceled".
 */
public class Failure extends Exception {

    public Failure(String message) {
        super(message);
    }

    public Failure(Throwable cause) {
        super(cause);
    }
}
