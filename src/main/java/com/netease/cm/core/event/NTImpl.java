/*
 * Event bus that finds @NTReceiverFun methods on a registered object by reflection and calls them
 * when an event with a matching type string is sent. Registration fills two maps: one from type to
 * receiver entries, and a reverse one from receiver to the types it registered, which unregister
 * uses to undo the first. Sending packs the data into a pooled NTDataSet and queues it on the
 * sending thread's own state. The first send on that thread drains the queue, so sends made from
 * inside a receiver on the same thread are processed after the current event rather than nested.
 * Each receiver entry is handed to ThreadPosterManager for delivery.
 */
package com.netease.cm.core.event;

import android.content.Context;
import android.os.Looper;

import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.receiver.NTReceiverFun;
import com.netease.cm.core.event.receiver.NTReceiverInfo;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.SortedCopyOnWriteArrayList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NTImpl extends NT {

    private final String TAG = "NR EVENT";

    private Map<String, SortedCopyOnWriteArrayList<NTReceiverInfo>> mReceivers;    // 注册表 key:type  value:key相同的注册数据集合

    private Map<Object, List<String>> mReceiverTypes; //反向注册表 key:注册者 value:注册者的每一个方法类型type的集合

    private NTDataSetPool mDataSetPool; // data池

    private ThreadPosterManager mThreadPosterManager;

    private ThreadLocal<SendingThreadState> mCurrentSendingThreadState; //每个线程独立的发送状态


    public NTImpl() {
        mReceivers = new ConcurrentHashMap<>();
        mReceiverTypes = new ConcurrentHashMap<Object, List<String>>();
        mDataSetPool = NTDataSetPool.getInstance();
        mThreadPosterManager = ThreadPosterManager.getInstance();
        // Each thread gets its own SendingThreadState on its first get(), so the queue and flags
        // need no locking.
        mCurrentSendingThreadState = new ThreadLocal<SendingThreadState>() {
            @Override
            protected SendingThreadState initialValue() {
                return createSendingThreadState();
            }

            protected SendingThreadState createSendingThreadState() {
                return new SendingThreadState();
            }
        };
    }

    private void registerInner(Object receiver) {
        // getDeclaredMethods returns only the methods declared by the receiver's own class, so
        // annotated methods inherited from a superclass are not found.
        Method[] needSearchMethods = receiver.getClass().getDeclaredMethods(); //获取注册者声明的所有方法

        List<String> currentReceiverTypesList; //注册者的每一个方法类型type的集合

        // Registering the same object again reuses its type list and appends to it, so each
        // annotated method gets a second entry in both maps.
        if (mReceiverTypes.containsKey(receiver)) {

            currentReceiverTypesList = mReceiverTypes.get(receiver);
        } else {
            // A CopyOnWriteArrayList lets unregister read the list while another thread appends to
            // it.
            currentReceiverTypesList = new CopyOnWriteArrayList<>();

            mReceiverTypes.put(receiver, currentReceiverTypesList);
        }

        boolean hasReceiverMethod = false;
        for (Method method : needSearchMethods) {

            NTLog.i(TAG, "registerInner(NRImpl.java:62)--->>: method=" + method.toString());

            NTReceiverFun receiverFun = method.getAnnotation(NTReceiverFun.class);

            NTLog.i(TAG, "registerInner(NRImpl.java:63)--->>: receiverFun = " + receiverFun);

            if (receiverFun != null) {
                if (!hasReceiverMethod) {
                    hasReceiverMethod = true;
                }
                String eventType = receiverFun.type();
                int threadMode = receiverFun.threadMode();
                int priority = receiverFun.priority();
                boolean isAborted = receiverFun.aborted();

                currentReceiverTypesList.add(eventType);

                // Allows private receiver methods to be invoked later by reflection.
                method.setAccessible(true);

                //把多个注册者的相同类型的注册函数集合成一个集合
                NTLog.i(TAG, "registerInner(NRImpl.java:75)--->>: mReceivers = " + mReceivers.toString());

                NTLog.i(TAG, "registerInner(NRImpl.java:75)--->>: eventType=" + eventType + ":threadMode=" + threadMode + ":priority=" + priority + ":aborted+" + isAborted);

                // Makes the contains-then-put step atomic across registering threads, so two
                // registrations of a new type cannot each create a list and overwrite one another.
                synchronized (mReceivers) {
                    if (mReceivers.containsKey(eventType)) {
                        // Placement within the list is left to addReversedOrder. Dispatch walks
                        // the list front to back.
                        mReceivers.get(eventType).addReversedOrder(new NTReceiverInfo(eventType, receiver, method, threadMode, priority, isAborted));
                    } else {
                        SortedCopyOnWriteArrayList<NTReceiverInfo> registerInfos = new SortedCopyOnWriteArrayList<>();

                        registerInfos.addReversedOrder(new NTReceiverInfo(eventType, receiver, method, threadMode, priority, isAborted));

                        mReceivers.put(eventType, registerInfos);

                        NTLog.i(TAG, "registerInner(NRImpl.java:83)--->>: ");
                    }
                }
            }
        }

        // Drops the reverse entry made above when no method was annotated, so an object without
        // receiver methods leaves nothing behind.
        if (!hasReceiverMethod) {
            mReceiverTypes.remove(receiver);
        }

    }

    //注册者解绑
    private void unregisterInner(Object receiver) {
        // Only the types recorded at registration are visited. In each one, every entry whose
        // receiver is this same object, compared by identity, is removed.
        List<String> unregisterTypes = mReceiverTypes.get(receiver);
        if (unregisterTypes != null) {
            int size = unregisterTypes.size();
            for (int i = 0; i < size; i++) {
                String unregisterType = unregisterTypes.get(i);

                List<NTReceiverInfo> infos = mReceivers.get(unregisterType);

                Iterator<NTReceiverInfo> iterator = infos.listIterator();

                while (iterator.hasNext()) {
                    NTReceiverInfo receiverInfo = iterator.next();
                    if (receiverInfo.getReceiver() == receiver) {
                        iterator.remove();
                    }
                }
            }

            // The reverse entry is removed last, after every type list has been cleaned.
            mReceiverTypes.remove(receiver);
        }
    }

    //注册
    @Override
    public void register(Object receiver) {
        registerInner(receiver);
    }

    //解绑
    @Override
    public void unregister(Object receiver) {
        unregisterInner(receiver);
    }

    //发送可回调事件消息
    @Override
    public void sendEvent(Context context, String type, INTCallback callback, Object... datas) {

        NTDataSet dataSet = mDataSetPool.obtain();

        if (datas != null) {
            // A single value is stored as the set's object. Otherwise values are read as key/value
            // pairs: (k1, v1, k2, v2) puts two entries, an empty array puts none, and three values
            // throw before anything is sent.
            if (datas.length == 1) {
                dataSet.putObj(datas[0]);
            } else if (datas.length % 2 == 0) {
                int length = datas.length;
                for (int i = 0; i < length; i += 2) {
                    dataSet.put(datas[i], datas[i + 1]);
                }
            } else {
                throw new IllegalArgumentException("sendEvent data must be pairs. eg: sendEvent(1, callback, key1, value1, key2, value2)");
            }
        }

        NTLog.i(TAG, "type=" + type + ":callback=" + callback + ":dataSet" + dataSet.toString());

        sendEventInner(context, type, dataSet, callback);

    }

    //发送不可回调事件消息
    @Override
    public void sendEvent(Context context, String type, Object... data) {

        // The data array is passed straight through as varargs, so its length and the pair rules
        // above apply unchanged.
        sendEvent(context, type, null, data);
    }

    //开始发送数据
    public void sendEventInner(Context context, String type, NTDataSet eventData, INTCallback callback) {

        SendingThreadState sendingThreadState = mCurrentSendingThreadState.get();//每个线程都有自己的发送状态

        // Enqueued before the sending check, so a send made while this thread is already
        // dispatching is still handled, by the outer loop.
        sendingThreadState.enqueue(new NTEventInfo(context, type, eventData, callback)); //入队

        NTLog.i(TAG, "sendingThreadState.isSending = " + sendingThreadState.sending);

        if (!sendingThreadState.sending) {

            // Captured once per drain, so every event in this drain is dispatched with the same
            // main-thread flag.
            sendingThreadState.mainThread = Looper.getMainLooper() == Looper.myLooper();// 处理该事件的线程是不是主线程
            sendingThreadState.sending = true;

            if (sendingThreadState.canceled) {  // 取消的流程
                NTLog.i(TAG, "sendingThreadState.isCanceled = true");
            } else {//进行数据发送流程
                List<NTEventInfo> eventInfos = sendingThreadState.queue;
                try {
                    // Events queued by receivers during dispatch are appended and picked up by
                    // this same loop, in the order they were sent.
                    while (!eventInfos.isEmpty()) {
                        //分发消息处理
                        sendSingleEventBy(eventInfos.remove(0), sendingThreadState);
                    }
                } finally {
                    // The finally resets the flags even if a receiver throws, so the next send on
                    // this thread starts a new drain. Any events still queued at that point are
                    // run by that next drain.
                    sendingThreadState.mainThread = false;
                    sendingThreadState.sending = false;
                }
            }
        }
    }

    //处理该消息所对应的注册表数据集合
    private void sendSingleEventBy(NTEventInfo nrEventInfo, SendingThreadState sendingThreadState) {
        if (nrEventInfo != null && sendingThreadState != null) {

            NTLog.i(TAG, "sendSingleEventBy(NRImpl.java:172)--->>: " + nrEventInfo.toString());

            // Copying into a plain list takes a snapshot, so register or unregister calls during
            // dispatch do not change who receives this event.
            List<NTReceiverInfo> realRegisterReceivers = new ArrayList<>();

            //从注册表取出事件类型type对应的注册数据集合
            List<NTReceiverInfo> registerReceivers = mReceivers.get(nrEventInfo.type);

            if (registerReceivers != null && !registerReceivers.isEmpty()) {
                realRegisterReceivers.addAll(registerReceivers);
            }

            NTLog.i(TAG, "sendSingleEventBy(NRImpl.java:180)--->>: registerReceivers = " + realRegisterReceivers.toString());

            if (realRegisterReceivers != null && !realRegisterReceivers.isEmpty()) {
                int size = realRegisterReceivers.size();
                for (int i = 0; i < size; i++) {
                    NTReceiverInfo receiverInfo = realRegisterReceivers.get(i);
                    //反射调用，交给不同线程处理
                    mThreadPosterManager.dsipatchEventToReceiver(receiverInfo, nrEventInfo, sendingThreadState.mainThread);
                    // After dispatching to a receiver marked aborted, or once this thread's
                    // canceled flag is set, no later receivers in the list get this event.
                    if (!(receiverInfo.isAborted() || sendingThreadState.canceled)) {
                        continue;
                    } else {
                        return; //跳出循环，停止事件分发
                    }
                }
            }
        }
    }

    class SendingThreadState {

        /**
         * True while this thread is draining its queue, which stops a nested send from starting a
         * second drain.
         */
        boolean sending;

        boolean mainThread;

        /**
         * Only the owning thread touches this queue, so a plain ArrayList is enough.
         */
        final List<NTEventInfo> queue = new ArrayList<>();

        boolean canceled = false; //停止事件，无法继续向后分发

        public void enqueue(NTEventInfo NREventInfo) {
            queue.add(NREventInfo);
        }
    }


}
