// Stand-in for the NOS upload SDK (com.netease.cloud.nos.android): thrown when an upload is asked
// for with a missing file, object or token.
package com.netease.cloud.nos.android.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
