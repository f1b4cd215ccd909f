/*
 * Delivers one event to one registered receiver method by reflection, on the thread its thread
 * mode selects. dsipatchEventToReceiver wraps the call in a Runnable and either runs it inline,
 * posts it to the main looper, or hands it to a shared cached thread pool. invoke builds the
 * argument array by exact parameter class and calls the method on the receiver. The shared
 * instance owns the handler and pool, so all receivers share the same background threads.
 */
package com.netease.cm.core.event.poster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTEventInfo;
import com.netease.cm.core.event.receiver.NTReceiverInfo;
import com.netease.cm.core.log.NTLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls a receiver method on the thread its threadMode asks for (see NTReceiverFun). The method's
 * parameters are filled by type from the event: Context, String (the type), NTDataSet and
 * INTCallback; a method may take any of them, or none.
 */
public class ThreadPosterManager {
    private static final String TAG = "NR EVENT";

    /**
     * Thread modes as stored in NTReceiverInfo.getThreadMode().
     */
    private static final int MODE_POSTING = 0;
    private static final int MODE_MAIN = 1;
    private static final int MODE_BACKGROUND = 2;
    private static final int MODE_ASYNC = 3;

    private static final ThreadPosterManager INSTANCE = new ThreadPosterManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones, so the number of parallel
     * deliveries is not bounded here.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPosterManager getInstance() {
        return INSTANCE;
    }

    /**
     * isMainThread comes from the caller and is not checked against the current thread here.
     */
    public void dsipatchEventToReceiver(final NTReceiverInfo receiverInfo, final NTEventInfo eventInfo, boolean isMainThread) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                invoke(receiverInfo, eventInfo);
            }
        };
        // For example, mode 2 sent from the main thread runs on the pool, while the same event
        // sent from a worker thread runs inline on that worker.
        switch (receiverInfo.getThreadMode()) {
            case MODE_MAIN:
                if (isMainThread) {
                    call.run();
                } else {
                    mainHandler.post(call);
                }
                break;
            case MODE_BACKGROUND:
                if (isMainThread) {
                    executor.execute(call);
                } else {
                    call.run();
                }
                break;
            case MODE_ASYNC:
                executor.execute(call);
                break;
            case MODE_POSTING:
            // Any unknown mode value is treated like mode 0 and runs inline.
            default:
                call.run();
                break;
        }
    }

    private void invoke(NTReceiverInfo receiverInfo, NTEventInfo eventInfo) {
        Method method = receiverInfo.getMethod();
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        // Matches by exact class equality: a parameter of type Activity or Object stays null, and
        // two String parameters both get the event type.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Context.class) {
                args[i] = eventInfo.context;
            } else if (types[i] == String.class) {
                args[i] = eventInfo.type;
            } else if (types[i] == NTDataSet.class) {
                args[i] = eventInfo.dataSet;
            } else if (types[i] == INTCallback.class) {
                args[i] = eventInfo.callback;
            }
        }
        try {
            method.invoke(receiverInfo.getReceiver(), args);
        } catch (IllegalAccessException e) {
            // Access failures are only logged, so the event is lost for this receiver.
            NTLog.e(TAG, "invoke " + method + " failed: " + e);
        } catch (InvocationTargetException e) {
            // An exception thrown by the receiver is rethrown unchecked, with the receiver's
            // exception as its cause, on whichever thread ran the call.
            throw new RuntimeException(e.getCause());
        }
    }
}
