/*
 * Picks the row ViewHolder class for a chat message and lists every holder class a list adapter
 * may need. Text messages always map to MsgViewHolderText. Other messages are looked up in a
 * static registry keyed by attachment class and filled by register, and fall back to
 * MsgViewHolderUnknown. The registry is shared across the process and getAllViewHolders returns a
 * snapshot of it, so holders registered after that call are not in the returned list.
 */
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息类型与消息项 ViewHolder 的对应：文本消息用 {@link MsgViewHolderText}，自定义消息按附件类型登记，其余为
 * {@link MsgViewHolderUnknown}
 */
public class MsgViewHolderFactory {

    /**
     * Keyed by the exact attachment class; registering the same attachment class again replaces
     * the earlier holder.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        // Walks up the attachment's class chain so a subclass inherits its parent's holder: for an
        // attachment of class B that extends A, with only A registered, A's holder is found on the
        // second pass. Interfaces are not checked, and the loop ends when getSuperclass returns
        // null after Object.
        if (message.getAttachment() != null) {
            Class<?> clazz = message.getAttachment().getClass();
            while (clazz != null) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(clazz);
                if (holder != null) {
                    return holder;
                }
                clazz = clazz.getSuperclass();
            }
        }
        return MsgViewHolderUnknown.class;
    }

    /**
     * 所有可能用到的 ViewHolder（用于给适配器登记行类型）
     */
    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolders() {
        // Text and Unknown come first and registered holders follow in HashMap order; the contains
        // check lists a holder registered for several attachments only once.
        List<Class<? extends MsgViewHolderBase>> list = new ArrayList<>();
        list.add(MsgViewHolderText.class);
        list.add(MsgViewHolderUnknown.class);
        for (Class<? extends MsgViewHolderBase> holder : viewHolders.values()) {
            if (!list.contains(holder)) {
                list.add(holder);
            }
        }
        return list;
    }
}
