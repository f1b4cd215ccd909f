/*
 * An unchecked exception that carries only a message about a failed request.
 */
package com.netease.mint.platform.download;

public class RequestException extends RuntimeException {

    public RequestException(String detailMessage) {
        super(detailMessage);
    }
}
