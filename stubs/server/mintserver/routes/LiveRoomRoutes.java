// Stand-in for the app server (tests and the start command only): what the audience live room calls — enter,
// heartbeat, leave, online users, follow, chat and bullet comments, the gift panel (balance, gifts, backpack,
// send, advanced gift animation packages), red packets (config, send, grab, luck list), rank, guards, the user
// card and room management, tasks, PK, activities, the floating ball, the function switchboard, the timed free
// gift, the room's share texts, the end-of-live recommendations and the stop-service answer. What other users do
// reaches the room through the IM service.
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;
import mintserver.im.Im;

/**
 * Tables (04-live.json): rooms ({roomId, niceRoomId, yxRoomId, anchorId, name, bulletin, liveCoverUrl, pullUrl,
 * isLiving, ...}), roomGifts (GiftBean rows; advanced ones have advanceUrl and frames), giftGroups, giftLimits,
 * packages (backpack rows {userId, pid, giftId, num, ..., obj: {name, desc, img, imageUrl, stampUrl, combo}}),
 * giftTimings ({roomId, giftId, cdTime, dailyLimit, hide}),
 * packetConfigs ({kind normal|share, id, minNum, maxNum, minCurrency, maxCurrency}), guardPrices ({days, price}),
 * guards ({roomId, userId, expireTime}), giftRecords ({roomId, userId, anchorId, score, time}: what ranks are made
 * of), managers ({anchorId, userId}), tasks, pkGroups, roomActivities, noviceTasks, packetImages, suspensionBalls
 * ({position, picUrl, linkUrl}), serviceStatus
 * ({stopped, msg}). Made here: roomViewers ({roomId, userId, lastBeat}), packets, packetGrabs, shutups, reports,
 * giftTimingClaims. Read: users, follows ({userId, targetUserId}), balances ({userId, cCurrency, cCurrencyDesc}).
 */
public class LiveRoomRoutes {

    static final int KICKED_OUT = 1011;
    static final int TIMING_USED_UP = 1055;
    static final int TIMING_CLOSED = 1056;
    static final int DANMU_PRICE = 1;
    static final long VIEWER_TIMEOUT = 150000;

    public static void register(MintServer s) {

        // ---------------------------------------------------------------- enter, heartbeat, leave, viewers

        // LiveRoomFragment.audienceEnterLiveRoom: the room, its anchor and pull url; the IM chat room is made and
        // the others in it are told who came in
        s.post("/api/liveroom/user/enter", req -> {
            Reply stopped = stopped(req);
            if (stopped != null) {
                return stopped;
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            String me = req.userId();
            JsonObject info = new JsonObject();
            info.add("anchor", anchorView(store, room, me));
            info.addProperty("pullUrl", Store.str(room, "pullUrl"));
            info.addProperty("announcement", Store.str(room, "bulletin"));
            JsonObject account = new JsonObject();
            account.addProperty("cardNum", 0);
            info.add("accountInfo", account);
            if (Store.bool(room, "isLiving")) {
                Im im = Im.of(store);
                String yxRoomId = Store.str(room, "yxRoomId");
                im.createRoom(yxRoomId, Store.str(room, "name"), Store.str(room, "anchorId"));
                if (me != null) {
                    JsonObject user = store.find("users", "userId", me);
                    viewer(store, room, me);
                    JsonObject enter = new JsonObject();
                    enter.addProperty("msg", "进入了直播间");
                    enter.addProperty("enterType", Store.num(user, "wealthLevel") >= 19 ? 2 : 1);
                    enter.addProperty("advanceLevel", Store.num(user, "wealthLevel") >= 30 ? 1 : 0);
                    enter.add("user", roomUser(store, room, user, null));
                    info.add("eventData", enter);
                    im.sendToRoom(yxRoomId, me, "user_enter", enter);
                    pushViewers(store, room);
                }
            }
            info.add("room", roomView(store, room));
            return Reply.ok(info);
        });

        // HQCountManager.startHeartBeatForMint, every 60 s while the viewer stays
        s.post("/api/liveroom/user/heartbeat", req -> {
            Reply stopped = stopped(req);
            if (stopped != null) {
                return stopped;
            }
            JsonObject room = req.store().find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            if (req.userId() != null) {
                viewer(req.store(), room, req.userId());
            }
            JsonObject data = new JsonObject();
            data.addProperty("serverTime", System.currentTimeMillis());
            return Reply.ok(data);
        });

        // LiveRoomBaseFragment.audienceLeaveRoom, EndLiveAudienceActivity.leavePreLiveRoom
        s.route("DELETE", "/api/liveroom/user/exit", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            String userId = req.userId() != null ? req.userId() : req.param("userId");
            if (room != null && userId != null) {
                JsonObject row = store.find("roomViewers", "key", key(room, userId));
                if (row != null) {
                    store.remove("roomViewers", row);
                    pushViewers(store, room);
                }
            }
            return Reply.ok();
        });

        // LiveRoomInfoFragment: the viewers in the room, guards first, richest first
        s.get("/api/liveroom/user/userList", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("guardCount", guardsOf(store, room).size());
            data.add("userList", array(viewers(store, room, req.userId())));
            return Reply.ok(data);
        });

        // EndLiveAudienceActivity: the anchor and two rooms living now
        s.get("/api/liveroom/v2/user/recommendList", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject data = new JsonObject();
            if (room != null) {
                data.add("anchor", anchorView(store, room, req.userId()));
                data.add("room", roomView(store, room));
            }
            JsonArray items = new JsonArray();
            for (JsonObject r : store.findAll("rooms", "isLiving", true)) {
                if (items.size() < 2 && (room == null || !Store.str(r, "roomId").equals(Store.str(room, "roomId")))) {
                    items.add(homeData(store, r, req.userId()));
                }
            }
            data.add("recommendItems", items);
            return Reply.ok(data);
        });

        // ---------------------------------------------------------------- follow

        // follow / unfollow the anchor (room head bar, user card, red packets)
        s.post("/api/follow", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject target = store.find("users", "userId", req.param("followId"));
            if (target == null) {
                return Reply.error(404, "用户不存在");
            }
            if (req.userId().equals(Store.str(target, "userId"))) {
                return Reply.error(400, "不能关注自己");
            }
            if (following(store, req.userId(), Store.str(target, "userId")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", req.userId());
                f.addProperty("targetUserId", Store.str(target, "userId"));
                f.addProperty("time", System.currentTimeMillis());
                store.insert("follows", f);
            }
            JsonObject event = new JsonObject();
            event.addProperty("msg", "关注了主播");
            event.add("user", StartRoutes.userView(store, me, req.userId()));
            // the room of the anchor (if living) is told
            JsonObject room = store.find("rooms", "anchorId", Store.str(target, "userId"));
            if (room != null && Store.bool(room, "isLiving")) {
                Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), req.userId(), "msg_follow", event);
            }
            JsonObject data = new JsonObject();
            data.add("eventData", event);
            return Reply.ok(data);
        });

        s.route("DELETE", "/api/follow", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject f = following(req.store(), req.userId(), req.param("followId"));
            if (f != null) {
                req.store().remove("follows", f);
            }
            return Reply.ok();
        });

        // ---------------------------------------------------------------- chat and bullet comments

        // PublicChatMsgProcessor.sendChatMsg: msgType 1 is a bullet comment for 1 coin; the others in the room get
        // the message through the IM chat room
        s.post("/api/chat/roomChat", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            String text = req.param("message");
            if (text == null || text.trim().isEmpty()) {
                return Reply.error(400, "消息不能为空");
            }
            if (!phoneBound(me)) {
                return Reply.envelope(Reply.NEED_BIND_PHONE, "发言前请先绑定手机号", new JsonObject());
            }
            if (store.find("shutups", "key", key(room, req.userId())) != null) {
                return Reply.error(403, "你已被禁言");
            }
            int msgType = req.intParam("msgType", 0);
            if (msgType == 1) {
                JsonObject balance = store.find("balances", "userId", req.userId());
                if (Store.num(balance, "cCurrency") < DANMU_PRICE) {
                    return Reply.envelope(Reply.NO_MONEY, "薄荷币余额不足，请先充值", new JsonObject());
                }
                pay(balance, DANMU_PRICE);
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("message", text);
            chat.addProperty("msgType", msgType);
            chat.add("user", roomUser(store, room, me, null));
            chat.addProperty("msgRoomId", Store.num(room, "roomId"));
            chat.addProperty("msgUserId", req.userId());
            Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), req.userId(), "msg_chat", chat);
            JsonObject data = new JsonObject();
            data.add("eventData", chat);
            return Reply.ok(data);
        });

        // ---------------------------------------------------------------- gift panel

        s.get("/api/user/getBalance", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject balance = req.store().find("balances", "userId", req.userId());
            JsonObject data = new JsonObject();
            data.addProperty("cCurrency", Store.num(balance, "cCurrency"));
            data.addProperty("cCurrencyDesc", Store.num(balance, "cCurrency") + "薄荷币");
            return Reply.ok(data);
        });

        // GiftListPopupWindow: the room's gifts, group counts and limits; an unchanged list answers 304 to the
        // client's ETag
        s.get("/api/gift/v3/giftList", req -> {
            Store store = req.store();
            JsonObject data = new JsonObject();
            JsonObject balance = store.find("balances", "userId", req.userId());
            data.addProperty("cCurrency", Store.num(balance, "cCurrency"));
            JsonArray gifts = new JsonArray();
            for (JsonObject g : store.all("roomGifts")) {
                JsonObject gift = g.deepCopy();
                gift.remove("frames");
                gifts.add(gift);
            }
            data.add("giftList", gifts);
            data.add("groupList", array(store.all("giftGroups")));
            data.add("limitList", array(store.all("giftLimits")));
            String etag = "\"" + Integer.toHexString(gifts.toString().hashCode()) + "\"";
            if (etag.equals(req.header("If-None-Match"))) {
                return Reply.status(304, "").header("ETag", etag);
            }
            return Reply.ok(data).header("ETag", etag);
        });

        // the backpack of the signed-in user
        s.get("/api/package/packageList", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : req.store().findAll("packages", "userId", req.userId())) {
                if (Store.num(p, "num") > 0 && Store.num(p, "expireTime") > System.currentTimeMillis()) {
                    list.add(p);
                }
            }
            JsonObject data = new JsonObject();
            data.add("packageList", list);
            return Reply.ok(data);
        });

        // GiftListPopupWindow.sendGift: pays num gifts, the room sees them (msg_gift, advanced ones also as a
        // banner) and the anchor's score grows
        s.post("/api/gift/sendGift", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject gift = store.find("roomGifts", "giftId", req.param("giftId"));
            int num = Math.max(1, req.intParam("num", 1));
            if (room == null || gift == null) {
                return Reply.error(400, "礼物不存在");
            }
            if (!Store.bool(room, "isLiving")) {
                return Reply.envelope(KICKED_OUT, "主播已下播", new JsonObject());
            }
            long cost = Store.num(gift, "price") * num;
            JsonObject balance = store.find("balances", "userId", req.userId());
            if (balance == null || Store.num(balance, "cCurrency") < cost) {
                return Reply.envelope(Reply.NO_MONEY, "薄荷币余额不足，请先充值", new JsonObject());
            }
            pay(balance, cost);
            return Reply.ok(giftSent(req, room, gift, num, balance, null));
        });

        // GiftListPopupWindow: a backpack gift costs no coins
        s.post("/api/package/sendPackage", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject pkg = null;
            for (JsonObject p : store.findAll("packages", "userId", req.userId())) {
                if (Store.str(p, "pid").equals(req.param("packageId"))) {
                    pkg = p;
                }
            }
            int num = Math.max(1, req.intParam("num", 1));
            if (room == null || pkg == null) {
                return Reply.error(400, "背包里没有这个礼物");
            }
            if (Store.num(pkg, "num") < num) {
                return Reply.error(400, "背包礼物数量不足");
            }
            pkg.addProperty("num", Store.num(pkg, "num") - num);
            JsonObject gift = store.find("roomGifts", "giftId", Store.str(pkg, "giftId"));
            JsonObject balance = store.find("balances", "userId", req.userId());
            return Reply.ok(giftSent(req, room, gift, num, balance, pkg));
        });

        // GiftDataManager.loadAdvanceDataByUrl: the animation package of an advanced gift, a zip with
        // config.json and its frames
        s.get("/gift/advance/{name}", req -> {
            String name = req.path("name");
            JsonObject gift = req.store().find("roomGifts", "giftId", name.replace(".zip", ""));
            if (gift == null || Store.str(gift, "advanceUrl") == null || Store.str(gift, "advanceUrl").isEmpty()) {
                return Reply.status(404, "no package");
            }
            return Reply.bytes("application/zip", advancePackage(gift));
        });

        // ---------------------------------------------------------------- timed free gift

        // GiftTimingComponent: the free gift is ready every cdTime seconds, up to dailyLimit a day; it goes to the
        // backpack
        s.post("/api/gift/getGiftTiming", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            if (!phoneBound(me)) {
                return Reply.error(Reply.NEED_BIND_PHONE, "领取前请先绑定手机号");
            }
            Store store = req.store();
            JsonObject timing = store.find("giftTimings", "giftId", req.param("giftId"));
            if (timing == null || Store.bool(timing, "hide")) {
                return Reply.error(TIMING_CLOSED, "活动已结束");
            }
            long now = System.currentTimeMillis();
            List<JsonObject> today = new ArrayList<>();
            long last = 0;
            for (JsonObject c : store.findAll("giftTimingClaims", "userId", req.userId())) {
                if (Store.num(c, "time") >= startOfDay(now)) {
                    today.add(c);
                }
                last = Math.max(last, Store.num(c, "time"));
            }
            long limit = Store.num(timing, "dailyLimit");
            if (today.size() >= limit) {
                return Reply.error(TIMING_USED_UP, "今天的免费礼物已经领完了");
            }
            if (last > 0 && now - last < Store.num(timing, "cdTime") * 1000) {
                return Reply.error(400, "还没到领取时间");
            }
            JsonObject claim = new JsonObject();
            claim.addProperty("userId", req.userId());
            claim.addProperty("giftId", Store.str(timing, "giftId"));
            claim.addProperty("time", now);
            store.insert("giftTimingClaims", claim);
            addToBackpack(store, req.userId(), store.find("roomGifts", "giftId", Store.str(timing, "giftId")), 1);
            JsonObject data = new JsonObject();
            boolean usedUp = today.size() + 1 >= limit;
            data.addProperty("hide", usedUp);
            data.addProperty("msg", usedUp ? "今天的免费礼物已经领完了" : "领取成功，礼物已放入背包");
            return Reply.ok(data);
        });

        // ---------------------------------------------------------------- red packets

        s.get("/api/packet/v2/packetConfig", req -> {
            JsonObject data = new JsonObject();
            for (JsonObject c : req.store().all("packetConfigs")) {
                JsonObject bean = c.deepCopy();
                bean.remove("kind");
                data.add("normal".equals(Store.str(c, "kind")) ? "normalPacketConfig" : "sharePacketConfig", bean);
            }
            return Reply.ok(data);
        });

        // SendRedPacketDialog: num packets worth currency coins in all, within the config's ranges; the room
        // gets packet_send
        s.post("/api/packet/v2/send", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            if (!phoneBound(me)) {
                return Reply.error(Reply.NEED_BIND_PHONE, "发红包前请先绑定手机号");
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject config = store.find("packetConfigs", "id", req.param("packetConfigId"));
            long currency = req.longParam("currency", 0);
            long num = req.longParam("num", 0);
            if (room == null || config == null) {
                return Reply.error(400, "红包类型不存在");
            }
            if (num < Store.num(config, "minNum") || num > Store.num(config, "maxNum")) {
                return Reply.error(400, "红包个数范围为" + Store.num(config, "minNum") + "-" + Store.num(config, "maxNum"));
            }
            if (currency < Store.num(config, "minCurrency") || currency > Store.num(config, "maxCurrency")) {
                return Reply.error(400, "红包总金额范围为" + Store.num(config, "minCurrency") + "-" + Store.num(config, "maxCurrency"));
            }
            if (currency < num) {
                return Reply.error(400, "每个红包至少1薄荷币");
            }
            JsonObject balance = store.find("balances", "userId", req.userId());
            if (balance == null || Store.num(balance, "cCurrency") < currency) {
                return Reply.envelope(Reply.NO_MONEY, "薄荷币余额不足，请先充值", new JsonObject());
            }
            pay(balance, currency);
            JsonObject packet = new JsonObject();
            packet.addProperty("packetId", store.nextId("packets", "packetId"));
            packet.addProperty("roomId", Store.str(room, "roomId"));
            packet.addProperty("senderId", req.userId());
            packet.addProperty("type", "share".equals(Store.str(config, "kind")) ? 1 : 0);
            packet.addProperty("price", currency);
            packet.addProperty("time", System.currentTimeMillis());
            JsonArray shares = new JsonArray();
            for (long part : split(currency, (int) num, new Random(Store.num(packet, "packetId")))) {
                shares.add(part);
            }
            packet.add("shares", shares);
            store.insert("packets", packet);
            JsonObject send = new JsonObject();
            send.addProperty("uuid", "packet-send-" + Store.str(packet, "packetId"));
            send.addProperty("msg", Store.str(me, "nick") + "发了一个红包");
            send.addProperty("title", Store.str(me, "nick") + "的红包");
            send.add("packet", packetView(store, packet));
            Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), req.userId(), "packet_send", send);
            JsonObject data = new JsonObject();
            data.addProperty("msg", "红包已发出");
            data.add("packet", packetView(store, packet));
            data.addProperty("cCurrency", Store.num(balance, "cCurrency"));
            return Reply.ok(data);
        });

        // RushRedPacketDialogFragment: one share for each user while any are left; a share packet needs the
        // grabber to follow the anchor. result: whether the grabber follows the anchor
        s.post("/api/packet/click", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject packet = store.find("packets", "packetId", req.param("packetId"));
            if (packet == null) {
                return Reply.error(404, "红包不存在");
            }
            JsonObject room = store.find("rooms", "roomId", Store.str(packet, "roomId"));
            String anchorId = Store.str(room, "anchorId");
            boolean follows = following(store, req.userId(), anchorId) != null || req.userId().equals(anchorId);
            JsonObject data = new JsonObject();
            data.addProperty("result", follows);
            if (Store.num(packet, "type") == 1 && !follows) {
                data.addProperty("msg", "关注主播后才能抢这个红包");
                return Reply.ok(data);
            }
            JsonObject result = new JsonObject();
            result.addProperty("uuid", "packet-result-" + Store.str(packet, "packetId") + "-" + req.userId());
            result.add("packet", packetView(store, packet));
            result.addProperty("ifFollow", false);
            JsonObject grab = grabOf(store, packet, req.userId());
            if (grab == null) {
                JsonArray shares = packet.getAsJsonArray("shares");
                int taken = store.findAll("packetGrabs", "packetId", Store.str(packet, "packetId")).size();
                if (taken < shares.size()) {
                    long amount = shares.get(taken).getAsLong();
                    grab = new JsonObject();
                    grab.addProperty("packetId", Store.str(packet, "packetId"));
                    grab.addProperty("userId", req.userId());
                    grab.addProperty("cCurrency", amount);
                    grab.addProperty("time", System.currentTimeMillis());
                    store.insert("packetGrabs", grab);
                    JsonObject balance = balanceOf(store, req.userId());
                    pay(balance, -amount);
                    JsonObject got = new JsonObject();
                    got.addProperty("uuid", "packet-get-" + Store.str(packet, "packetId") + "-" + req.userId());
                    got.addProperty("msg", Store.str(me, "nick") + "抢到了" + amount + "薄荷币");
                    got.add("packet", packetView(store, packet));
                    Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), req.userId(), "packet_get_list", got);
                }
            }
            if (grab != null) {
                result.addProperty("resultType", 1);
                result.addProperty("msg", "恭喜抢到" + Store.num(grab, "cCurrency") + "薄荷币");
                result.addProperty("cCurrency", Store.num(grab, "cCurrency"));
            } else {
                result.addProperty("resultType", 0);
                result.addProperty("msg", "手慢了，红包已经抢完了");
            }
            data.addProperty("msg", Store.str(result, "msg"));
            // only the grabber sees the result
            Im.of(store).sendP2P(Im.SYSTEM_ACCOUNT, req.userId(), "custom", Store.str(result, "msg"),
                    Im.attach("packet_result", Store.str(room, "roomId"), null, System.currentTimeMillis(), result),
                    false, null, System.currentTimeMillis());
            return Reply.ok(data);
        });

        // ViewRedpacketLuckDialog: who got how much, the best first
        s.get("/api/packet/v2/rank", req -> {
            Store store = req.store();
            JsonObject packet = store.find("packets", "packetId", req.param("packetId"));
            if (packet == null) {
                return Reply.error(404, "红包不存在");
            }
            List<JsonObject> grabs = store.findAll("packetGrabs", "packetId", Store.str(packet, "packetId"));
            grabs.sort((a, b) -> Long.compare(Store.num(b, "cCurrency"), Store.num(a, "cCurrency")));
            JsonArray rank = new JsonArray();
            JsonArray bad = new JsonArray();
            long got = 0;
            for (int i = 0; i < grabs.size(); i++) {
                JsonObject g = grabs.get(i);
                got += Store.num(g, "cCurrency");
                JsonObject row = new JsonObject();
                row.add("user", StartRoutes.userView(store, store.find("users", "userId", Store.str(g, "userId")), req.userId()));
                row.addProperty("level", i + 1);
                row.addProperty("cCurrency", Store.num(g, "cCurrency"));
                row.addProperty("ifMyself", Store.str(g, "userId").equals(req.userId()));
                boolean worst = grabs.size() > 1 && i == grabs.size() - 1;
                row.addProperty("bad", worst);
                (worst ? bad : rank).add(row);
            }
            JsonObject data = new JsonObject();
            data.add("packetInfo", packetView(store, packet));
            data.addProperty("grabInfo", "已领取" + grabs.size() + "/" + packet.getAsJsonArray("shares").size() + "个，共"
                    + got + "/" + Store.num(packet, "price") + "薄荷币");
            data.add("rankList", rank);
            data.add("badRankList", bad);
            return Reply.ok(data);
        });

        // ---------------------------------------------------------------- rank and guards

        // RankWindow: type 1 today, 2 this week; from the gifts sent to the room's anchor
        s.get("/api/rank/liveroom/rankList", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            long now = System.currentTimeMillis();
            long from = req.intParam("type", 1) == 2 ? now - 7L * 24 * 3600 * 1000 : startOfDay(now);
            Map<String, Long> scores = new HashMap<>();
            long anchorScore = 0;
            for (JsonObject r : store.findAll("giftRecords", "anchorId", Store.str(room, "anchorId"))) {
                anchorScore += Store.num(r, "score");
                if (Store.num(r, "time") >= from) {
                    scores.merge(Store.str(r, "userId"), Store.num(r, "score"), Long::sum);
                }
            }
            List<Map.Entry<String, Long>> entries = new ArrayList<>(scores.entrySet());
            entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray list = new JsonArray();
            for (int i = 0; i < entries.size(); i++) {
                JsonObject rank = new JsonObject();
                rank.addProperty("rank", i + 1);
                rank.addProperty("score", entries.get(i).getValue());
                rank.add("user", roomUser(store, room, store.find("users", "userId", entries.get(i).getKey()), req.userId()));
                list.add(rank);
            }
            JsonObject data = new JsonObject();
            data.addProperty("anchorScore", anchorScore);
            data.add("rankList", list);
            return Reply.ok(data);
        });

        // GuardListDialogFragment: the room's guards by page, and what the viewer is
        s.get("/api/guard/guardList", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            int pageNo = Math.max(1, req.intParam("pageNo", 1));
            int pageSize = Math.max(1, req.intParam("pageSize", 20));
            List<JsonObject> guards = guardsOf(store, room);
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(guards.size(), pageNo * pageSize); i++) {
                list.add(roomUser(store, room, store.find("users", "userId", Store.str(guards.get(i), "userId")), req.userId()));
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("pageNo", pageNo);
            pageInfo.addProperty("pageSize", pageSize);
            pageInfo.addProperty("totalSize", guards.size());
            pageInfo.addProperty("pageCount", (guards.size() + pageSize - 1) / pageSize);
            pageInfo.addProperty("hasMore", pageNo * pageSize < guards.size());
            JsonObject pageData = new JsonObject();
            pageData.add("dataList", list);
            pageData.add("pageInfo", pageInfo);
            JsonObject data = new JsonObject();
            data.add("pageData", pageData);
            if (req.userId() != null) {
                data.add("userRoomFeature", feature(store, room, req.userId()));
            }
            return Reply.ok(data);
        });

        // LiveRoomInfoFragment: num days of guarding the anchor, paid from the balance; the room is told
        s.post("/api/guard/buy", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject price = store.find("guardPrices", "days", req.param("num"));
            if (room == null || price == null) {
                return Reply.error(400, "守护类型不存在");
            }
            if (req.userId().equals(Store.str(room, "anchorId"))) {
                return Reply.error(400, "不能守护自己");
            }
            JsonObject balance = store.find("balances", "userId", req.userId());
            if (balance == null || Store.num(balance, "cCurrency") < Store.num(price, "price")) {
                return Reply.envelope(Reply.NO_MONEY, "薄荷币余额不足，请先充值", new JsonObject());
            }
            pay(balance, Store.num(price, "price"));
            long now = System.currentTimeMillis();
            long days = Store.num(price, "days") * 24L * 3600 * 1000;
            JsonObject guard = guardOf(store, room, req.userId());
            if (guard == null) {
                guard = new JsonObject();
                guard.addProperty("roomId", Store.str(room, "roomId"));
                guard.addProperty("userId", req.userId());
                guard.addProperty("startTime", now);
                guard.addProperty("expireTime", now + days);
                store.insert("guards", guard);
            } else {
                guard.addProperty("expireTime", Math.max(now, Store.num(guard, "expireTime")) + days);
            }
            JsonObject item = new JsonObject();
            item.addProperty("msg", "开通了守护");
            item.add("user", roomUser(store, room, me, null));
            item.addProperty("consumeType", 1);
            Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), req.userId(), "item_guard", item);
            JsonObject data = new JsonObject();
            data.add("userRoomFeature", feature(store, room, req.userId()));
            data.addProperty("consumeType", 1);
            return Reply.ok(data);
        });

        // ---------------------------------------------------------------- user card, report, management

        s.get("/api/user/userInfoCard", req -> userCard(req, req.store().find("rooms", "roomId", req.param("roomId"))));

        s.get("/api/user/v2/userInfoCard", req -> userCard(req, null));

        s.post("/api/user/reportUser", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            if (req.store().find("users", "userId", req.param("targetUserId")) == null) {
                return Reply.error(404, "用户不存在");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", req.userId());
            report.addProperty("targetUserId", req.param("targetUserId"));
            report.addProperty("type", req.param("type"));
            report.addProperty("time", System.currentTimeMillis());
            req.store().insert("reports", report);
            return Reply.ok();
        });

        s.post("/api/roomManager/shutup", req -> manage(req, true, "shutup"));
        s.route("DELETE", "/api/roomManager/shutup", req -> manage(req, false, "shutup"));
        s.post("/api/roomManager/approve", req -> manage(req, true, "approve"));
        s.route("DELETE", "/api/roomManager/approve", req -> manage(req, false, "approve"));

        // ---------------------------------------------------------------- room components

        // FunctionComponent: what the room offers now
        s.get("/api/liveroom/v2/functionList", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            JsonObject data = new JsonObject();
            JsonObject timing = store.find("giftTimings", "roomId", Store.str(room, "roomId"));
            if (timing != null) {
                JsonObject t = new JsonObject();
                t.addProperty("giftId", Store.num(timing, "giftId"));
                t.addProperty("giftImage", Store.str(timing, "giftImage"));
                t.addProperty("picUrl", Store.str(timing, "picUrl"));
                t.addProperty("cdTime", Store.num(timing, "cdTime"));
                t.addProperty("hide", Store.bool(timing, "hide"));
                data.add("giftTiming", t);
            }
            data.add("task", roomTask(store, room));
            JsonArray images = new JsonArray();
            for (JsonObject i : store.all("packetImages")) {
                images.add(Store.str(i, "url"));
            }
            data.add("packetImageList", images);
            JsonObject activity = new JsonObject();
            activity.add("activityNewList", activities(store, room));
            data.add("activityNew", activity);
            data.add("pk", pkInfo(store, room));
            data.add("hqmint", QuizRoutes.hqMintView(store, room, req.userId()));
            return Reply.ok(data);
        });

        s.get("/api/liveroom/function/activityList", req -> {
            JsonObject room = req.store().find("rooms", "roomId", req.param("roomId"));
            JsonObject data = new JsonObject();
            data.add("activityNewList", room == null ? new JsonArray() : activities(req.store(), room));
            return Reply.ok(data);
        });

        // SuspensionBallView: the floating ball of a page (position 1 hot list, 2 live room), shown when one is set
        s.get("/api/activity/suspensionBall/info", req -> {
            JsonObject ball = req.store().find("suspensionBalls", "position", req.param("position"));
            JsonObject data = new JsonObject();
            data.addProperty("needShow", ball != null);
            if (ball != null) {
                data.addProperty("picUrl", Store.str(ball, "picUrl"));
                data.addProperty("linkUrl", Store.str(ball, "linkUrl"));
            }
            return Reply.ok(data);
        });

        s.get("/api/liveroom/function/noviceTaskInfo", req -> {
            JsonObject data = new JsonObject();
            JsonObject task = req.store().find("noviceTasks", "roomId", req.param("roomId"));
            if (task != null) {
                JsonObject t = task.deepCopy();
                t.remove("roomId");
                data.add("noviceTask", t);
            }
            return Reply.ok(data);
        });

        // LiveRoomRequestUtils.getLiveRoomFreshList: novice rooms living now
        s.get("/api/liveroom/freshList", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : req.store().findAll("rooms", "isLiving", true)) {
                if (Store.num(r, "roomType") == 1) {
                    list.add(homeData(req.store(), r, req.userId()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("freshList", list);
            return Reply.ok(data);
        });

        s.get("/api/task/getTaskInfo", req -> {
            JsonObject room = req.store().find("rooms", "roomId", req.param("roomId"));
            return room == null ? Reply.error(404, "直播间不存在") : Reply.ok(roomTask(req.store(), room));
        });

        // TaskListPopupWindow: the room's tasks; open starts one (anchor), like boosts the running one
        s.get("/api/task/taskList", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            JsonArray list = new JsonArray();
            JsonObject running = null;
            for (JsonObject t : store.findAll("tasks", "roomId", Store.str(room, "roomId"))) {
                list.add(taskView(t));
                if (Store.num(t, "status") == 2) {
                    running = taskView(t);
                }
            }
            JsonObject data = new JsonObject();
            data.add("taskList", list);
            if (running != null) {
                data.add("tasking", running);
            }
            return Reply.ok(data);
        });

        s.post("/api/task/open", req -> {
            Store store = req.store();
            JsonObject task = store.find("tasks", "tid", req.param("tid"));
            if (task == null) {
                return Reply.error(404, "任务不存在");
            }
            JsonObject room = store.find("rooms", "roomId", Store.str(task, "roomId"));
            if (req.userId() == null || !req.userId().equals(Store.str(room, "anchorId"))) {
                return Reply.error(403, "只有主播可以开启任务");
            }
            for (JsonObject t : store.findAll("tasks", "roomId", Store.str(room, "roomId"))) {
                if (Store.num(t, "status") == 2) {
                    return Reply.error(400, "已有进行中的任务");
                }
            }
            task.addProperty("status", 2);
            task.addProperty("open", true);
            task.addProperty("openTime", System.currentTimeMillis());
            JsonObject update = new JsonObject();
            update.addProperty("msg", "主播开启了任务：" + Store.str(task, "name"));
            update.add("task", taskView(task));
            Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), null, "task_update", update);
            JsonObject data = new JsonObject();
            data.add("tasking", taskView(task));
            data.add("eventData", update);
            return Reply.ok(data);
        });

        s.post("/api/task/like", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject task = store.find("tasks", "tid", req.param("tid"));
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (task == null || room == null || Store.num(task, "status") != 2) {
                return Reply.error(400, "任务未在进行中");
            }
            JsonObject balance = store.find("balances", "userId", req.userId());
            long price = Store.num(task, "upPrice");
            if (balance == null || Store.num(balance, "cCurrency") < price) {
                return Reply.envelope(Reply.NO_MONEY, "薄荷币余额不足，请先充值", new JsonObject());
            }
            pay(balance, price);
            task.addProperty("up", true);
            JsonObject chat = new JsonObject();
            chat.addProperty("message", "为任务「" + Store.str(task, "name") + "」助力");
            chat.addProperty("msgType", 0);
            chat.add("user", roomUser(store, room, me, null));
            Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), req.userId(), "msg_chat", chat);
            JsonObject data = new JsonObject();
            data.add("eventData", chat);
            return Reply.ok(data);
        });

        // LiveChatRoomFragment.getShareInfo: what the share panel offers, built from the room and its anchor
        s.get("/api/share/live", req -> AnchorRoutes.share(req, "rooms"));

        s.get("/api/pk/getPKInfo", req -> {
            JsonObject room = req.store().find("rooms", "roomId", req.param("roomId"));
            return room == null ? Reply.error(404, "直播间不存在") : Reply.ok(pkInfo(req.store(), room));
        });
    }

    // ==================================================================== the answers

    /** 9004 with the message while the service is stopped (serviceStatus.stopped). */
    static Reply stopped(Req req) {
        for (JsonObject row : req.store().all("serviceStatus")) {
            if (Store.bool(row, "stopped")) {
                return Reply.envelope(Reply.STOP_SERVICE, Store.str(row, "msg"), new JsonObject());
            }
        }
        return null;
    }

    static Reply userCard(Req req, JsonObject room) {
        Store store = req.store();
        JsonObject target = store.find("users", "userId", req.param("targetUserId"));
        if (target == null) {
            return Reply.error(404, "用户不存在");
        }
        JsonObject card = new JsonObject();
        String me = req.userId();
        JsonObject targetView = room == null ? StartRoutes.userView(store, target, me) : roomUser(store, room, target, me);
        card.add("targetUser", targetView);
        if (room != null) {
            String anchorId = Store.str(room, "anchorId");
            card.add("targetAnchorUser", anchorView(store, room, me));
            card.addProperty("guardCount", guardsOf(store, room).size());
            boolean iAmAnchor = anchorId.equals(me);
            boolean iAmManager = isManager(store, anchorId, me);
            String targetId = Store.str(target, "userId");
            boolean targetIsAnchor = anchorId.equals(targetId);
            card.addProperty("ifManager", isManager(store, anchorId, targetId));
            card.addProperty("ifShutup", store.find("shutups", "key", key(room, targetId)) != null);
            card.addProperty("ifShowManager", iAmAnchor && !targetIsAnchor);
            card.addProperty("ifShowShutup", (iAmAnchor || iAmManager) && !targetIsAnchor && !targetId.equals(me));
            card.addProperty("ifShowPermission", false);
        }
        return Reply.ok(card);
    }

    /** Mute / unmute a viewer (anchor or managers), make / drop a manager (anchor); the room is told. */
    static Reply manage(Req req, boolean on, String what) {
        JsonObject me = req.user();
        if (me == null) {
            return Reply.needLogin();
        }
        Store store = req.store();
        JsonObject target = store.find("users", "userId", req.param("targetUserId"));
        JsonObject room = "shutup".equals(what) ? store.find("rooms", "roomId", req.param("roomId"))
                : store.find("rooms", "anchorId", req.userId());
        if (target == null || room == null) {
            return Reply.error(404, "用户不存在");
        }
        String anchorId = Store.str(room, "anchorId");
        String targetId = Store.str(target, "userId");
        boolean allowed = "shutup".equals(what) ? anchorId.equals(req.userId()) || isManager(store, anchorId, req.userId())
                : anchorId.equals(req.userId());
        if (!allowed || anchorId.equals(targetId)) {
            return Reply.error(403, "没有权限");
        }
        String msg;
        if ("shutup".equals(what)) {
            JsonObject row = store.find("shutups", "key", key(room, targetId));
            if (on && row == null) {
                row = new JsonObject();
                row.addProperty("key", key(room, targetId));
                row.addProperty("roomId", Store.str(room, "roomId"));
                row.addProperty("userId", targetId);
                store.insert("shutups", row);
            } else if (!on && row != null) {
                store.remove("shutups", row);
            }
            msg = Store.str(target, "nick") + (on ? "被禁言" : "被解除禁言");
        } else {
            JsonObject row = null;
            for (JsonObject m : store.findAll("managers", "anchorId", anchorId)) {
                if (targetId.equals(Store.str(m, "userId"))) {
                    row = m;
                }
            }
            if (on && row == null) {
                row = new JsonObject();
                row.addProperty("anchorId", anchorId);
                row.addProperty("userId", targetId);
                store.insert("managers", row);
            } else if (!on && row != null) {
                store.remove("managers", row);
            }
            msg = Store.str(target, "nick") + (on ? "被设为场控" : "被取消场控");
        }
        JsonObject event = new JsonObject();
        event.addProperty("msg", msg);
        event.addProperty("msgType", "approve".equals(what) && !on ? "delete_manager" : "sys_message");
        event.add("targetUser", roomUser(store, room, target, req.userId()));
        Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), req.userId(), "msg_manage", event);
        JsonObject data = new JsonObject();
        data.add("eventData", event);
        return Reply.ok(data);
    }

    /** A paid gift: its record, the room messages, the anchor's task progress; GiftResponse data. */
    static JsonObject giftSent(Req req, JsonObject room, JsonObject gift, int num, JsonObject balance, JsonObject pkg) {
        Store store = req.store();
        long now = System.currentTimeMillis();
        JsonObject me = req.user();
        // a combo: the same gift again within 5 s adds to the last one
        JsonObject last = null;
        for (JsonObject r : store.findAll("giftRecords", "userId", req.userId())) {
            if (Store.str(r, "roomId").equals(Store.str(room, "roomId")) && (last == null || Store.num(r, "time") >= Store.num(last, "time"))) {
                last = r;
            }
        }
        boolean combo = Store.bool(gift, "combo") && last != null && Store.str(last, "giftId").equals(Store.str(gift, "giftId"))
                && now - Store.num(last, "time") <= 5000;
        JsonObject record = new JsonObject();
        record.addProperty("roomId", Store.str(room, "roomId"));
        record.addProperty("userId", req.userId());
        record.addProperty("anchorId", Store.str(room, "anchorId"));
        record.addProperty("giftId", Store.str(gift, "giftId"));
        record.addProperty("num", num);
        record.addProperty("score", Store.num(gift, "price") * num);
        record.addProperty("time", now);
        record.addProperty("comboId", combo ? Store.num(last, "comboId") : now);
        record.addProperty("combo", combo ? Store.num(last, "combo") + num : num);
        store.insert("giftRecords", record);
        JsonObject view = gift.deepCopy();
        view.remove("frames");
        JsonObject event = new JsonObject();
        event.addProperty("msg", "送出了" + num + "个" + Store.str(gift, "name"));
        event.add("user", roomUser(store, room, me, null));
        event.add("gift", view);
        event.addProperty("num", num);
        event.addProperty("combo", Store.num(record, "combo"));
        event.addProperty("comboId", Store.num(record, "comboId"));
        event.addProperty("upNum", num);
        event.addProperty("cCurrency", Store.num(balance, "cCurrency"));
        event.addProperty("cCurrencyDesc", Store.num(balance, "cCurrency") + "薄荷币");
        Im im = Im.of(store);
        String yxRoomId = Store.str(room, "yxRoomId");
        im.sendToRoom(yxRoomId, req.userId(), "msg_gift", event);
        // every room sees a banner of an advanced gift
        if (Store.num(gift, "type") == 1) {
            JsonObject banner = new JsonObject();
            banner.addProperty("level", 2);
            banner.addProperty("num", num);
            banner.addProperty("roomId", Store.num(room, "roomId"));
            banner.add("gift", view);
            banner.add("anchor", StartRoutes.userView(store, store.find("users", "userId", Store.str(room, "anchorId")), null));
            banner.add("user", StartRoutes.userView(store, me, null));
            for (JsonObject r : store.findAll("rooms", "isLiving", true)) {
                if (im.hasRoom(Store.str(r, "yxRoomId"))) {
                    im.sendToRoom(Store.str(r, "yxRoomId"), req.userId(), "msg_online_gift", banner);
                }
            }
        }
        // the running task counts the gift
        for (JsonObject t : store.findAll("tasks", "roomId", Store.str(room, "roomId"))) {
            if (Store.num(t, "status") != 2 || !t.has("config")) {
                continue;
            }
            for (JsonElement e : t.getAsJsonArray("config")) {
                JsonObject c = e.getAsJsonObject();
                if (Store.str(c, "giftId").equals(Store.str(gift, "giftId"))) {
                    c.addProperty("curNum", Math.min(Store.num(c, "targetNum"), Store.num(c, "curNum") + num));
                    JsonObject update = new JsonObject();
                    update.addProperty("msg", "任务进度更新");
                    update.add("task", taskView(t));
                    im.sendToRoom(yxRoomId, null, "task_update", update);
                }
            }
        }
        JsonObject contribution = new JsonObject();
        contribution.addProperty("contribution", anchorScore(store, Store.str(room, "anchorId")));
        im.sendToRoom(yxRoomId, null, "contribution_change", contribution);
        JsonObject data = new JsonObject();
        data.add("eventData", event);
        if (pkg != null) {
            data.add("pkg", pkg);
        }
        return data;
    }

    // ==================================================================== views

    /** A room as the client's Room bean, with the viewers now in it. */
    static JsonObject roomView(Store store, JsonObject room) {
        JsonObject view = room.deepCopy();
        view.remove("anchorId");
        view.remove("pullUrl");
        JsonObject anchor = store.find("users", "userId", Store.str(room, "anchorId"));
        view.addProperty("ownerId", Store.str(anchor, "accid"));
        view.addProperty("streamUrl", Store.str(room, "pullUrl"));
        view.addProperty("onlineUserCount", viewers(store, room, null).size());
        return view;
    }

    /** A room as a home list item (type 1, entity {room, user}). */
    static JsonObject homeData(Store store, JsonObject room, String viewerId) {
        JsonObject entity = new JsonObject();
        entity.add("room", roomView(store, room));
        entity.add("user", StartRoutes.userView(store, store.find("users", "userId", Store.str(room, "anchorId")), viewerId));
        JsonObject item = new JsonObject();
        item.addProperty("type", 1);
        item.addProperty("roomId", Store.num(room, "roomId"));
        item.addProperty("coverUrl", Store.str(room, "liveCoverUrl"));
        item.addProperty("title", Store.str(room, "name"));
        item.addProperty("streamUrl", Store.str(room, "pullUrl"));
        item.addProperty("label", Store.num(room, "label"));
        item.add("entity", entity);
        return item;
    }

    /** The anchor of a room: with the room and the score the gifts to them made. */
    static JsonObject anchorView(Store store, JsonObject room, String viewerId) {
        String anchorId = Store.str(room, "anchorId");
        JsonObject view = StartRoutes.userView(store, store.find("users", "userId", anchorId), viewerId);
        JsonObject anchor = new JsonObject();
        anchor.addProperty("roomId", Store.num(room, "roomId"));
        anchor.addProperty("anchorContribution", anchorScore(store, anchorId));
        view.add("anchor", anchor);
        return view;
    }

    /** A user in a room: with whether they guard it. */
    static JsonObject roomUser(Store store, JsonObject room, JsonObject user, String viewerId) {
        JsonObject view = StartRoutes.userView(store, user, viewerId);
        view.add("userRoomFeature", feature(store, room, Store.str(user, "userId")));
        return view;
    }

    static JsonObject feature(Store store, JsonObject room, String userId) {
        JsonObject guard = guardOf(store, room, userId);
        long now = System.currentTimeMillis();
        JsonObject g = new JsonObject();
        g.addProperty("guard", guard != null);
        long days = guard == null ? 0 : (Store.num(guard, "expireTime") - now + 24L * 3600 * 1000 - 1) / (24L * 3600 * 1000);
        // guardDays: days guarded so far (from the first purchase); remainingDays: days left
        long since = guard == null ? 0 : (now - Store.num(guard, "startTime")) / (24L * 3600 * 1000) + 1;
        g.addProperty("guardDays", since);
        g.addProperty("remainingDays", days);
        JsonObject f = new JsonObject();
        f.addProperty("roomId", Store.num(room, "roomId"));
        f.add("userRoomGuard", g);
        return f;
    }

    static JsonObject packetView(Store store, JsonObject packet) {
        JsonObject view = new JsonObject();
        view.addProperty("packetId", Store.num(packet, "packetId"));
        view.addProperty("type", Store.num(packet, "type"));
        view.addProperty("price", Store.num(packet, "price"));
        JsonObject room = store.find("rooms", "roomId", Store.str(packet, "roomId"));
        view.addProperty("ifAnchor", Store.str(packet, "senderId").equals(Store.str(room, "anchorId")));
        view.add("senderUser", StartRoutes.userView(store, store.find("users", "userId", Store.str(packet, "senderId")), null));
        List<JsonObject> images = store.all("packetImages");
        String image = images.isEmpty() ? null : Store.str(images.get(0), "url");
        view.addProperty("normalImage", image);
        view.addProperty("downCoverImage", image);
        view.addProperty("frontMaskImage", image);
        view.addProperty("fullBackgroundImage", image);
        return view;
    }

    static JsonObject taskView(JsonObject task) {
        JsonObject view = task.deepCopy();
        view.remove("roomId");
        long now = System.currentTimeMillis();
        view.addProperty("serverTime", now);
        // a seeded show's showTime is how many ms ago the show began
        if (view.has("show") && view.get("show").isJsonObject()) {
            JsonObject show = view.getAsJsonObject("show");
            show.addProperty("showTime", now - Store.num(show, "showTime"));
        }
        if (view.has("config")) {
            for (JsonElement e : view.getAsJsonArray("config")) {
                e.getAsJsonObject().remove("giftId");
            }
        }
        return view;
    }

    static JsonObject roomTask(Store store, JsonObject room) {
        JsonObject data = new JsonObject();
        List<JsonObject> tasks = store.findAll("tasks", "roomId", Store.str(room, "roomId"));
        data.addProperty("hasTask", !tasks.isEmpty());
        for (JsonObject t : tasks) {
            if (Store.num(t, "status") == 2) {
                data.add("tasking", taskView(t));
            }
        }
        return data;
    }

    static JsonArray activities(Store store, JsonObject room) {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.findAll("roomActivities", "roomId", Store.str(room, "roomId"))) {
            JsonObject view = a.deepCopy();
            view.remove("roomId");
            list.add(view);
        }
        return list;
    }

    /** The room's PK: the two anchors, their assist and PK counts and the stage times. */
    static JsonObject pkInfo(Store store, JsonObject room) {
        JsonObject data = new JsonObject();
        JsonObject group = store.find("pkGroups", "roomId", Store.str(room, "roomId"));
        data.addProperty("hasPK", group != null);
        if (group == null) {
            return data;
        }
        long now = System.currentTimeMillis();
        if (!group.has("startTime")) {
            group.addProperty("startTime", now);
        }
        long start = Store.num(group, "startTime");
        JsonObject g = new JsonObject();
        g.addProperty("status", Store.num(group, "status"));
        g.addProperty("serverTime", now);
        g.add("astsGift", group.get("astsGift"));
        g.addProperty("astsNum", Store.num(group, "astsNum"));
        g.addProperty("astsTime", start);
        g.addProperty("astsDur", Store.num(group, "astsDur"));
        g.add("pkGift", group.get("pkGift"));
        g.addProperty("pkTime", Store.num(group, "status") == 2 ? start : 0);
        g.addProperty("pkDur", Store.num(group, "pkDur"));
        g.add("curAnchor", pkAnchor(store, group, Store.str(group, "curAnchorId"), Store.num(group, "curAstsNum"), Store.num(group, "curPkNum"), now));
        g.add("matAnchor", pkAnchor(store, group, Store.str(group, "matAnchorId"), Store.num(group, "matAstsNum"), Store.num(group, "matPkNum"), now));
        data.add("pkGroup", g);
        return data;
    }

    static JsonObject pkAnchor(Store store, JsonObject group, String userId, long asts, long pk, long now) {
        JsonObject user = store.find("users", "userId", userId);
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("nick", Store.str(user, "nick"));
        a.addProperty("avatar", Store.str(user, "avatar"));
        a.addProperty("astsNum", asts);
        a.addProperty("pkNum", pk);
        a.addProperty("status", Store.num(group, "status"));
        a.addProperty("serverTime", now);
        return a;
    }

    // ==================================================================== rows

    static String key(JsonObject room, String userId) {
        return Store.str(room, "roomId") + ":" + userId;
    }

    static void viewer(Store store, JsonObject room, String userId) {
        JsonObject row = store.find("roomViewers", "key", key(room, userId));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("key", key(room, userId));
            row.addProperty("roomId", Store.str(room, "roomId"));
            row.addProperty("userId", userId);
            store.insert("roomViewers", row);
        }
        row.addProperty("lastBeat", System.currentTimeMillis());
    }

    static JsonObject following(Store store, String userId, String targetId) {
        for (JsonObject f : store.findAll("follows", "userId", userId)) {
            if (targetId != null && targetId.equals(Store.str(f, "targetUserId"))) {
                return f;
            }
        }
        return null;
    }

    static boolean phoneBound(JsonObject user) {
        JsonObject p = user.has("userPrivate") ? user.getAsJsonObject("userPrivate") : null;
        return Store.bool(p, "bindPhone");
    }

    static boolean isManager(Store store, String anchorId, String userId) {
        for (JsonObject m : store.findAll("managers", "anchorId", anchorId)) {
            if (userId != null && userId.equals(Store.str(m, "userId"))) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> guardsOf(Store store, JsonObject room) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.findAll("guards", "roomId", Store.str(room, "roomId"))) {
            if (Store.num(g, "expireTime") > System.currentTimeMillis()) {
                out.add(g);
            }
        }
        return out;
    }

    static JsonObject guardOf(Store store, JsonObject room, String userId) {
        for (JsonObject g : guardsOf(store, room)) {
            if (Store.str(g, "userId").equals(userId)) {
                return g;
            }
        }
        return null;
    }

    /** The viewers in the room (a heartbeat within the last 150 s), guards first, richest first. */
    static List<JsonObject> viewers(Store store, JsonObject room, String viewerId) {
        List<JsonObject> users = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject v : store.findAll("roomViewers", "roomId", Store.str(room, "roomId"))) {
            JsonObject u = store.find("users", "userId", Store.str(v, "userId"));
            if (u != null && now - Store.num(v, "lastBeat") <= VIEWER_TIMEOUT) {
                users.add(roomUser(store, room, u, viewerId));
            }
        }
        users.sort((a, b) -> {
            int ga = isGuard(a) ? 1 : 0;
            int gb = isGuard(b) ? 1 : 0;
            return ga != gb ? gb - ga : Long.compare(Store.num(b, "wealthLevel"), Store.num(a, "wealthLevel"));
        });
        return users;
    }

    /** Tells the room who is in it now (live_user_list). */
    static void pushViewers(Store store, JsonObject room) {
        List<JsonObject> users = viewers(store, room, null);
        JsonObject list = new JsonObject();
        list.addProperty("onlineCount", users.size());
        list.addProperty("guardCount", guardsOf(store, room).size());
        list.add("userList", array(users));
        Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), null, "live_user_list", list);
    }

    static boolean isGuard(JsonObject user) {
        JsonObject f = user.getAsJsonObject("userRoomFeature");
        return f != null && Store.bool(f.getAsJsonObject("userRoomGuard"), "guard");
    }

    static JsonObject grabOf(Store store, JsonObject packet, String userId) {
        for (JsonObject g : store.findAll("packetGrabs", "packetId", Store.str(packet, "packetId"))) {
            if (userId.equals(Store.str(g, "userId"))) {
                return g;
            }
        }
        return null;
    }

    static JsonObject balanceOf(Store store, String userId) {
        JsonObject balance = store.find("balances", "userId", userId);
        if (balance == null) {
            balance = new JsonObject();
            balance.addProperty("userId", userId);
            balance.addProperty("cCurrency", 0);
            store.insert("balances", balance);
        }
        return balance;
    }

    /** Takes amount coins (a negative amount gives them). */
    static void pay(JsonObject balance, long amount) {
        long left = Store.num(balance, "cCurrency") - amount;
        balance.addProperty("cCurrency", left);
        balance.addProperty("cCurrencyDesc", left + "薄荷币");
    }

    static long anchorScore(Store store, String anchorId) {
        long score = 0;
        for (JsonObject r : store.findAll("giftRecords", "anchorId", anchorId)) {
            score += Store.num(r, "score");
        }
        return score;
    }

    static void addToBackpack(Store store, String userId, JsonObject gift, int num) {
        if (gift == null) {
            return;
        }
        for (JsonObject p : store.findAll("packages", "userId", userId)) {
            if (Store.str(gift, "giftId").equals(Store.str(p, "giftId"))) {
                p.addProperty("num", Store.num(p, "num") + num);
                return;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("pid", store.nextId("packages", "pid"));
        p.addProperty("type", 1);
        p.addProperty("num", num);
        p.addProperty("expireTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        p.addProperty("giftId", Store.str(gift, "giftId"));
        JsonObject obj = new JsonObject();
        obj.addProperty("name", Store.str(gift, "name"));
        obj.addProperty("desc", "免费礼物");
        obj.addProperty("img", Store.str(gift, "imageUrl"));
        obj.addProperty("imageUrl", Store.str(gift, "imageUrl"));
        obj.addProperty("stampUrl", Store.str(gift, "stampUrl"));
        obj.addProperty("combo", Store.bool(gift, "combo"));
        p.add("obj", obj);
        store.insert("packages", p);
    }

    /** total split into num random shares of at least 1 each. */
    static List<Long> split(long total, int num, Random random) {
        List<Long> shares = new ArrayList<>();
        long left = total;
        for (int i = num; i > 1; i--) {
            long max = left - (i - 1);
            long share = 1 + (long) (random.nextDouble() * Math.min(max - 1, 2 * left / i));
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        Collections.shuffle(shares, random);
        return shares;
    }

    static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    /** config.json (AdvanceGiftBean) and frames/N.png, one colour a frame. */
    static byte[] advancePackage(JsonObject gift) throws IOException {
        int frames = (int) Math.max(1, Store.num(gift, "frames"));
        JsonObject config = new JsonObject();
        config.addProperty("id", Store.num(gift, "giftId"));
        config.addProperty("type", 1);
        config.addProperty("animateType", 1);
        config.addProperty("imageIdentity", "frames");
        config.addProperty("align", "center");
        config.addProperty("width", 64);
        config.addProperty("height", 64);
        JsonObject animation = new JsonObject();
        animation.addProperty("from", 0);
        animation.addProperty("end", frames - 1);
        animation.addProperty("repeatNum", 1);
        animation.addProperty("duration", frames * 100);
        config.add("animation", animation);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(config.toString().getBytes("UTF-8"));
            zip.closeEntry();
            for (int i = 0; i < frames; i++) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                int rgb = 0xff000000 | ((Store.str(gift, "name") + i).hashCode() & 0x7f7f7f | 0x404040);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                zip.putNextEntry(new ZipEntry("frames/" + i + ".png"));
                zip.write(png.toByteArray());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
