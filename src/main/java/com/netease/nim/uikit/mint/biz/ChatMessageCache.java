/*
 * Process-wide static map from a String key to IMMessage. getMessageList returns the live map
 * itself, so callers add and remove entries directly, and cleanCache empties it.
 */
package com.netease.nim.uikit.mint.biz;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatMessageCache {

    private static Map<String,IMMessage> messageList = new HashMap<>();

    public static Map<String,IMMessage> getMessageList() {
        return messageList;
    }

    public static void cleanCache(){
        messageList.clear();
    }

}
