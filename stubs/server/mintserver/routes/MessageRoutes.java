// Stand-in for the app server (tests and the start command only): what private messages call — send a text or
// a gift to a user (the server pays the gift and hands the message to both through the IM service), the
// private-chat gift list, the thank-you texts, a user's simple info, the fans / system message lists — and the
// IM service itself (mintserver.im).
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;
import mintserver.im.Im;
import mintserver.im.ImRoutes;

/**
 * Tables: chatGifts (the GiftBean rows of the private-chat gift panel), thankMsgs ({text}), systemMsgs
 * ({userId, description, linkDesc, sentTime}), imMessages (IM messages there from the start, see Im).
 * Read: users, follows ({userId, targetUserId, time}), shields ({userId, targetUserId}: userId blocked
 * targetUserId), balances ({userId, cCurrency, cCurrencyDesc}: the coins gifts are paid with).
 */
public class MessageRoutes {

    static final int BLOCKED_BY_ME = 5012;
    static final int BLOCKED_ME = 5013;

    public static void register(MintServer s) {
        ImRoutes.register(s);

        // IMRequestUtils.sendPrivateMsg: the text goes to both users as an IM "single_chat" message
        s.post("/api/chat/singleChat", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            String text = req.param("message");
            JsonObject target = req.store().find("users", "userId", req.param("toUserId"));
            Reply refused = checkSend(req, me, target);
            if (refused != null) {
                return refused;
            }
            if (text == null || text.trim().isEmpty()) {
                return Reply.error(400, "消息不能为空");
            }
            JsonObject data = chatData(req.store(), me, target, req.param("msgId"));
            data.addProperty("message", text);
            Im.of(req.store()).sendCustom(req.userId(), Store.str(target, "userId"), "single_chat", data, text,
                    pushPayload(req.userId()));
            return Reply.ok();
        });

        // IMRequestUtils.sendChatGiftMsg: pays num gifts from the sender's coins, then the IM "single_gift_send"
        s.post("/api/gift/singleSendGift", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject target = store.find("users", "userId", req.param("toUserId"));
            Reply refused = checkSend(req, me, target);
            if (refused != null) {
                return refused;
            }
            JsonObject gift = store.find("chatGifts", "giftId", req.param("giftId"));
            int num = Math.max(1, req.intParam("num", 1));
            if (gift == null) {
                return Reply.error(400, "礼物不存在");
            }
            long cost = Store.num(gift, "price") * num;
            JsonObject balance = store.find("balances", "userId", req.userId());
            long coins = Store.num(balance, "cCurrency");
            if (balance == null || coins < cost) {
                return Reply.error(Reply.NO_MONEY, "薄荷币余额不足，请先充值");
            }
            balance.addProperty("cCurrency", coins - cost);
            String name = Store.str(gift, "name");
            JsonObject data = chatData(store, me, target, req.param("msgId"));
            data.add("gift", gift.deepCopy());
            data.addProperty("num", num);
            data.addProperty("sendGiftMsg", "你送出了" + num + "个" + name);
            data.addProperty("receiveGiftMsg", "你收到了" + num + "个" + name);
            Im.of(store).sendCustom(req.userId(), Store.str(target, "userId"), "single_gift_send", data,
                    "[礼物] " + name + " x" + num, pushPayload(req.userId()));
            JsonObject answer = new JsonObject();
            answer.add("eventData", data);
            answer.addProperty("cCurrency", coins - cost);
            answer.addProperty("cCurrencyDesc", currencyDesc(balance));
            return Reply.ok(answer);
        });

        // ChatGiftView: the gifts that can be sent in a private chat (needs a bound phone)
        s.get("/api/gift/singleGiftList", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            if (!phoneBound(me)) {
                return Reply.error(Reply.NEED_BIND_PHONE, "请先绑定手机号");
            }
            JsonObject data = new JsonObject();
            JsonArray gifts = new JsonArray();
            for (JsonObject g : req.store().all("chatGifts")) {
                gifts.add(g.deepCopy());
            }
            data.add("giftList", gifts);
            data.addProperty("cCurrency", Store.num(req.store().find("balances", "userId", req.userId()), "cCurrency"));
            return Reply.ok(data);
        });

        // MsgViewHolderSys (reward card): the texts one can thank with
        s.get("/api/message/thankMsgList", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : req.store().all("thankMsgs")) {
                list.add(Store.str(row, "text"));
            }
            JsonObject data = new JsonObject();
            data.add("msgList", list);
            return Reply.ok(data);
        });

        // NIMDispatcher: a visitor enters a chat room through the IM service's link addresses
        s.get("/api/liveroom/requestAddr", req -> {
            JsonObject data = new JsonObject();
            JsonArray addr = new JsonArray();
            addr.add("im.example");
            data.add("addr", addr);
            return Reply.ok(data);
        });

        // ChatActivity / ChatFragmentInLive: the chat partner, with isFollowing as the caller sees it
        s.get("/api/user/simpleUserInfo", req -> {
            JsonObject user = req.store().find("users", "userId", req.param("targetUserId"));
            if (user == null) {
                return Reply.error(404, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("user", simpleUser(req.store(), user, req.userId()));
            return Reply.ok(data);
        });

        // FansMessageActivity (type 2: who followed me, newest first) and SystemMsgActivity (type 1)
        s.get("/api/message/getMsgList", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            int type = req.intParam("type", 1);
            List<JsonObject> all = new ArrayList<>();
            if (type == 2) {
                for (JsonObject f : store.findAll("follows", "targetUserId", req.userId())) {
                    JsonObject fan = store.find("users", "userId", Store.str(f, "userId"));
                    if (fan == null) {
                        continue;
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("id", "fans-" + Store.str(fan, "userId"));
                    info.addProperty("messageType", 2);
                    info.add("content", simpleUser(store, fan, req.userId()));
                    info.addProperty("description", "关注了你");
                    info.addProperty("sentTime", Store.num(f, "time"));
                    all.add(info);
                }
            } else {
                for (JsonObject m : store.findAll("systemMsgs", "userId", req.userId())) {
                    JsonObject info = m.deepCopy();
                    info.addProperty("messageType", 1);
                    all.add(info);
                }
            }
            all.sort((a, b) -> Long.compare(Store.num(b, "sentTime"), Store.num(a, "sentTime")));
            int pageNo = Math.max(1, req.intParam("pageNo", 1));
            int pageSize = Math.max(1, req.intParam("pageSize", 20));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
                page.add(all.get(i));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("pageNo", pageNo);
            pageInfo.addProperty("pageSize", pageSize);
            pageInfo.addProperty("totalSize", all.size());
            pageInfo.addProperty("hasMore", pageNo * pageSize < all.size());
            JsonObject data = new JsonObject();
            data.add("dataList", page);
            data.add("pageInfo", pageInfo);
            return Reply.ok(data);
        });
    }

    /** Why the caller may not message the target (null: it may). */
    private static Reply checkSend(Req req, JsonObject me, JsonObject target) {
        if (target == null) {
            return Reply.error(404, "用户不存在");
        }
        if (!phoneBound(me)) {
            return Reply.error(Reply.NEED_BIND_PHONE, "请先绑定手机号");
        }
        String myId = Store.str(me, "userId");
        String targetId = Store.str(target, "userId");
        for (JsonObject s : req.store().findAll("shields", "userId", myId)) {
            if (targetId.equals(Store.str(s, "targetUserId"))) {
                return Reply.error(BLOCKED_BY_ME, "您已屏蔽对方");
            }
        }
        for (JsonObject s : req.store().findAll("shields", "userId", targetId)) {
            if (myId.equals(Store.str(s, "targetUserId"))) {
                return Reply.error(BLOCKED_ME, "您已被对方屏蔽");
            }
        }
        return null;
    }

    private static boolean phoneBound(JsonObject user) {
        JsonObject userPrivate = user.has("userPrivate") && user.get("userPrivate").isJsonObject()
                ? user.getAsJsonObject("userPrivate") : null;
        return Store.bool(userPrivate, "bindPhone");
    }

    /** IMChatData: fromUser, toUser and the client's local message id (imUuid). */
    private static JsonObject chatData(Store store, JsonObject from, JsonObject to, String msgId) {
        JsonObject data = new JsonObject();
        data.addProperty("imUuid", msgId);
        data.add("fromUser", simpleUser(store, from, Store.str(to, "userId")));
        data.add("toUser", simpleUser(store, to, Store.str(from, "userId")));
        return data;
    }

    /** SimpleUser as viewerId sees it. */
    static JsonObject simpleUser(Store store, JsonObject user, String viewerId) {
        JsonObject view = StartRoutes.userView(store, user, viewerId);
        view.remove("userPrivate");
        return view;
    }

    /** What a tap on the message's notification opens (AppLinkActivity reads summary.url and fromUserId). */
    private static JsonObject pushPayload(String fromUserId) {
        JsonObject summary = new JsonObject();
        summary.addProperty("url", "mint:///single_message?userId=" + fromUserId);
        summary.addProperty("fromUserId", fromUserId);
        JsonObject payload = new JsonObject();
        payload.add("summary", summary);
        return payload;
    }

    private static String currencyDesc(JsonObject balance) {
        String desc = Store.str(balance, "cCurrencyDesc");
        return desc != null ? desc : Store.num(balance, "cCurrency") + "薄荷币";
    }
}
