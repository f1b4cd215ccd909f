/*
 * A one-to-one text message: it adds a settable message string to the sender and receiver it
 * inherits from IMChatData.
 */
package com.netease.mint.platform.nim.socketdata.data;

public class SingleChatData extends IMChatData {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
