/*
 * Sends the main-thread steps of a BackgroundTask to the task, chosen by the message's what code:
 * finish with the result, onProgressUpdate, or onPreExecute. Each message must carry a
 * BackgroundTask.TaskMessage in obj, because the cast runs before the code is checked.
 */
package com.netease.loginapi.util;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the main-thread steps of a {@link BackgroundTask}: the result (1), progress (2) and a
 * pre-execute posted from another thread (4).
 */
class MainHandlerCallback implements Handler.Callback {
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final int MESSAGE_PRE_EXECUTE = 4;

    @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
    @Override
    public boolean handleMessage(Message msg) {
        BackgroundTask.TaskMessage msgData = (BackgroundTask.TaskMessage) msg.obj;
        switch (msg.what) {
            case MESSAGE_POST_RESULT:
                // The result travels as the first element of data, and only that element reaches
                // finish.
                msgData.task.finish(msgData.data[0]);
                return true;
            case MESSAGE_POST_PROGRESS:
                msgData.task.onProgressUpdate(msgData.data);
                return true;
            case MESSAGE_PRE_EXECUTE:
                msgData.task.onPreExecute();
                return true;
            default:
                // Returning false lets the Handler fall back to its own handleMessage for codes it
                // does not know.
                return false;
        }
    }
}
