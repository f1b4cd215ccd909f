/*
 * Turns the raw attachment string of an IM custom message into a MsgAttachment. parse reads the
 * envelope JSON and resolves its "type" to a CustomAttachmentType. It copies the envelope's
 * roomId, userId, createTime and uuid into the nested "data" object under BaseSocketData's key
 * names, then passes the re-serialized data string to the subclass's dispatcherAttachmentMsg. The
 * msgEventType, createTime and data fields are set anew as parse proceeds, so after a successful
 * call they describe the latest message.
 */
package com.netease.mint.platform.nim.socketdata.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.mint.tools.JSONUtil;
import com.netease.mint.tools.StringUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.orhanobut.logger.Logger;

/**
 * 自定义的需要解析的消息，都必须继承{@link MintBaseCustomDataParser} 并且实现 {@link MintBaseCustomDataParser#dispatcherAttachmentMsg(CustomAttachmentType,
 * String, long)}
 * 实现方法
 * <p>
 * 收不到自定义消息的原因可能为：1、没继承{@link MintBaseCustomDataParser} 2、没将自定义消息在{@link #dispatcherAttachmentMsg(CustomAttachmentType, String, long)}
 * 中分发
 */
public abstract class MintBaseCustomDataParser implements MsgAttachmentParser {

    protected static final String KEY_TYPE = "type";
    protected static final String KEY_DATA = "data";
    protected static final String KEY_ROOM_ID = "roomId";
    protected static final String KEY_USER_ID = "userId";
    protected static final String KEY_UUID = "uuid";
    protected static final String KEY_CREATETIME = "createTime";

    protected CustomAttachmentType msgEventType;
    protected long createTime;
    protected int roomId;
    protected String data;


    /**
     * 返回自定义消息通知的类型，即自定义消息正文json中的type字段
     */
    public CustomAttachmentType getMsgEventType() {
        return msgEventType;
    }


    public long getCreateTime() {
        return createTime;
    }


    @Override
    public MsgAttachment parse(String attach) {
        MsgAttachment attachment = null;
        Logger.d("parse() called with: attach = [" + attach + "]");
        // Blank input or the literal text "null" yields a null attachment without any parsing.
        if (StringUtil.isBlank(attach) || attach.equals("null")) {
            return attachment;
        }
        JsonObject originalData ;
        // Any exception from the JSON conversion is printed and the method returns null, so
        // malformed text never reaches dispatch.
        try {
            originalData = JSONUtil.Str2JsonObject(attach);
        } catch (Exception e) {
            e.printStackTrace();
            return attachment;
        }

        try {
            // An unknown type name or a missing "type" key is mapped to un_known.
            msgEventType = originalData.has(KEY_TYPE)
                    ? CustomAttachmentType.valueOf(originalData.get(KEY_TYPE).getAsString())
                    : CustomAttachmentType.un_known;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            msgEventType = CustomAttachmentType.un_known;
        }

        // 添加IM Uuid
        JsonElement jsonElement = originalData.get(KEY_UUID);
        String uuid = null;
        if (jsonElement != null) {
            uuid = jsonElement.getAsString();
        }

        // When "data" is absent, dataJson is null: every enrichment below is skipped, data ends up
        // null and the dispatcher receives nothing to parse.
        JsonObject dataJson = originalData.getAsJsonObject(KEY_DATA);
        // 添加房间号
        jsonElement = originalData.get(KEY_ROOM_ID);
        // Read as a string, so a numeric roomId of 123 is added to data as the text "123".
        String roomID = null;
        if (jsonElement != null) {
            roomID = jsonElement.getAsString();
        }
        if (roomID != null && dataJson != null) {
            dataJson.addProperty(BaseSocketData.BaseSocket_MsgRoomId, roomID);
        }
        // 添加用户id
        jsonElement = originalData.get(KEY_USER_ID);
        String userId = null;
        if (jsonElement != null) {
            userId = jsonElement.getAsString();
        }
        if (userId != null && dataJson != null) {
            dataJson.addProperty(BaseSocketData.BaseSocket_MsgUserId, userId);
        }
        // 添加createTime
        jsonElement = originalData.get(KEY_CREATETIME);
        // Boxed so that an absent createTime stays distinguishable; it is added to data only when
        // present and falls back to 0 below.
        Long createTime = null;
        if (jsonElement != null) {
            createTime = jsonElement.getAsLong();
        }
        if (createTime != null && dataJson != null) {
            dataJson.addProperty(BaseSocketData.BaseSocket_MsgCreateTime, createTime);
        }


        // The uuid goes into data under "imUuid", a different key from the envelope's "uuid".
        if (uuid != null && dataJson != null) {
            dataJson.addProperty(BaseSocketData.BaseSocket_IM_UUID, uuid);
        }

        if (dataJson != null) {
            data = dataJson.toString();
        } else {
            data = null;
        }

        // The dispatcher gets the envelope time, or 0 when it was missing, alongside the enriched
        // data string.
        this.createTime = createTime != null ? createTime : 0;
        attachment = dispatcherAttachmentMsg(msgEventType, data, this.createTime);

        return attachment;
    }

    /**
     * 根据自定义消息的类型，分发到对应的处理方法{@link MintCustomDataParser}中
     */
    protected abstract MsgAttachment dispatcherAttachmentMsg(CustomAttachmentType msgEventType, String data, long createTime);

}
