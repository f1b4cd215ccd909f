package com.netease.cm.core.failure;

/**
 * The failures the library hands out.
 */
public class FailureFactory {
    private static final String CANCELLED = "cancelled";

    /** The call was cancelled before its result was delivered. */
    public static Failure createCancelledFailure() {
        return new Failure(CANCELLED);
    }

    /** Wraps an exception thrown by a loader or converter. */
    public static Failure createDecorFailure(Exception e) {
        return new Failure(e);
    }

    /** A player error with the player's own code. */
    public static Failure createPlayerFailure(int code, String message) {
        return new Failure("[" + code + "] " + message);
    }
}
