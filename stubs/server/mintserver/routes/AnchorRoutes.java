// Stand-in for the app server (tests and the start command only): what the anchor's going-live path calls — the
// preview with its gates (login, bound phone, anchor, trial), start, set live, reconnect, heartbeat, the live
// check, the live time, the room info, the manager list, the reverse location, the push SDK's push servers (GSLB)
// and the stop with the live's income, viewers and replay.
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;
import mintserver.im.Im;

/**
 * Tables (06-anchor.json): anchorProfiles ({anchorId, sdkType, videoType, videoQuality, videoVbr, videoFps, audioAbr,
 * trialExpireTime}: the push settings of an anchor, and the end of a trial when not 0), lives ({liveSeq, roomId,
 * anchorId, status preview|started|living|ended, startTime, endTime, name, videoType, callId, lastBeat, and the
 * stop's income, pvTotal, liveTime, replayId}), cities ({name, lat, lng}). Read and changed: users, rooms (04),
 * managers (04), giftRecords (04: the income), roomViewers (04: the viewers), replays (03: a replay is kept for a
 * live of 300 s or more).
 */
public class AnchorRoutes {

    static final int LIVE_ENDED = 1011;
    static final int REPLAY_MIN_SECONDS = 300;

    public static void register(MintServer s) {

        // StartLiveProcessor: may this user go live, and is a live of theirs still open
        s.get("/api/liveroom/anchor/preview", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            if (!Store.bool(me.getAsJsonObject("userPrivate"), "bindPhone")) {
                return Reply.error(Reply.NEED_BIND_PHONE, "开播前请先绑定手机号");
            }
            if (!Store.bool(me, "isAnchor")) {
                return Reply.error(Reply.NEED_AUTH, "请先完成主播认证");
            }
            Store store = req.store();
            JsonObject profile = store.find("anchorProfiles", "anchorId", req.userId());
            long trialEnd = Store.num(profile, "trialExpireTime");
            if (trialEnd > 0 && trialEnd < System.currentTimeMillis()) {
                return Reply.error(Reply.ANCHOR_TRY_EXPIRE, "您的试播期已结束");
            }
            JsonObject room = roomOf(store, me);
            JsonObject live = openLive(store, req.userId());
            boolean hasLiving = live != null;
            if (live == null) {
                live = pendingLive(store, room);
            }
            Im.of(store).createRoom(Store.str(room, "yxRoomId"), Store.str(room, "name"), req.userId());
            JsonObject data = new JsonObject();
            data.addProperty("hasLivingRoom", hasLiving);
            data.addProperty("needLeaveRoom", false);
            data.addProperty("info", pushUrl(live));
            data.add("room", anchorRoom(store, room, profile));
            data.addProperty("liveSeq", Store.str(live, "liveSeq"));
            data.addProperty("meetingName", "mint-" + Store.str(live, "liveSeq"));
            data.addProperty("sdkType", Store.num(profile, "sdkType"));
            data.addProperty("videoType", hasLiving ? Store.num(live, "videoType") : Store.num(profile, "videoType"));
            return Reply.ok(data);
        });

        // PreviewLiveFragment.startLiveRoom: title, cover and city of the room; the share texts come back
        s.post("/api/liveroom/anchor/start", req -> {
            Store store = req.store();
            JsonObject live = ownLive(req);
            if (live == null) {
                return req.user() == null ? Reply.needLogin() : Reply.error(404, "直播不存在");
            }
            JsonObject room = store.find("rooms", "roomId", Store.str(live, "roomId"));
            String name = req.param("name");
            if (name != null && !name.trim().isEmpty()) {
                room.addProperty("name", name.trim());
            }
            String cover = req.param("liveCoverUrl");
            if (cover != null && cover.startsWith("http")) {
                room.addProperty("liveCoverUrl", cover);
            }
            room.addProperty("city", req.param("city", ""));
            if ("ended".equals(Store.str(live, "status"))) {
                // a live closed to start anew: the same seq begins a fresh live
                for (String f : new String[]{"startTime", "endTime", "income", "pvTotal", "liveTime", "replayId"}) {
                    live.remove(f);
                }
            }
            live.addProperty("status", "started");
            live.addProperty("name", Store.str(room, "name"));
            live.addProperty("videoType", req.intParam("videoType", 0));
            JsonObject data = new JsonObject();
            data.add("shareInfo", shareInfo(store, room, req.user()));
            return Reply.ok(data);
        });

        // PreviewLiveFragment.setLive: the countdown is over, the room is live from now
        s.post("/api/liveroom/anchor/setLive", req -> {
            Store store = req.store();
            JsonObject live = ownLive(req);
            if (live == null) {
                return req.user() == null ? Reply.needLogin() : Reply.error(404, "直播不存在");
            }
            if (!isOpen(live)) {
                return Reply.error(LIVE_ENDED, "直播已结束");
            }
            if (!"living".equals(Store.str(live, "status"))) {
                live.addProperty("status", "living");
                live.addProperty("startTime", System.currentTimeMillis());
            }
            live.addProperty("callId", req.param("callId", ""));
            JsonObject room = store.find("rooms", "roomId", Store.str(live, "roomId"));
            room.addProperty("isLiving", true);
            return Reply.ok();
        });

        // AnchorLiveStreamingActivity.processLiveInfo: continue the open live
        s.post("/api/liveroom/anchor/reconnect", req -> {
            Store store = req.store();
            JsonObject live = ownLive(req);
            if (live == null) {
                return req.user() == null ? Reply.needLogin() : Reply.error(404, "直播不存在");
            }
            if (!isOpen(live)) {
                return Reply.error(LIVE_ENDED, "直播已结束，请重新开播");
            }
            JsonObject room = store.find("rooms", "roomId", Store.str(live, "roomId"));
            Im.of(store).createRoom(Store.str(room, "yxRoomId"), Store.str(room, "name"), req.userId());
            JsonObject data = new JsonObject();
            data.addProperty("info", pushUrl(live));
            data.addProperty("liveSeq", Store.str(live, "liveSeq"));
            data.addProperty("meetingName", "mint-" + Store.str(live, "liveSeq"));
            data.add("room", anchorRoom(store, room, store.find("anchorProfiles", "anchorId", req.userId())));
            data.addProperty("videoType", Store.num(live, "videoType"));
            return Reply.ok(data);
        });

        // HeartBeatService, every 60 s while the anchor is live
        s.post("/api/liveroom/anchor/heartbeat", req -> {
            JsonObject live = ownLive(req);
            if (live == null) {
                return req.user() == null ? Reply.needLogin() : Reply.error(404, "直播不存在");
            }
            if (!isOpen(live)) {
                return Reply.error(LIVE_ENDED, "直播已结束");
            }
            live.addProperty("lastBeat", System.currentTimeMillis());
            JsonObject data = new JsonObject();
            data.addProperty("serverTime", System.currentTimeMillis());
            return Reply.ok(data);
        });

        // TransductiveHelper.getAnchorIsLiving: is the live still open
        s.get("/api/liveroom/anchor/isLiving", req -> {
            JsonObject live = ownLive(req);
            if (live == null) {
                return req.user() == null ? Reply.needLogin() : Reply.error(404, "直播不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("living", isOpen(live));
            return Reply.ok(data);
        });

        // StartLiveProcessor (stopType 0, start anew), the preview's close (1), the live room's leave and
        // EndLiveAnchorActivity (liveSeq "": the anchor's last live): the live ends, its figures come back
        s.route("DELETE", "/api/liveroom/anchor/stop", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            String seq = req.param("liveSeq", "");
            JsonObject live = seq.isEmpty() ? lastLive(store, req.userId()) : ownLive(req);
            if (live == null) {
                return Reply.error(404, "直播不存在");
            }
            JsonObject room = store.find("rooms", "roomId", Store.str(live, "roomId"));
            if (!"ended".equals(Store.str(live, "status"))) {
                end(store, live, room, req.intParam("stopType", 0));
            }
            JsonObject data = new JsonObject();
            data.addProperty("income", Store.num(live, "income"));
            data.addProperty("liveTime", Store.num(live, "liveTime"));
            data.addProperty("pvTotal", Store.num(live, "pvTotal"));
            data.addProperty("replayId", Store.num(live, "replayId"));
            data.add("room", LiveRoomRoutes.roomView(store, room));
            return Reply.ok(data);
        });

        // AnchorLiveStreamingActivity.getLiveTotalTime: how long the room's live has run
        s.get("/api/liveroom/liveTime", req -> {
            JsonObject live = null;
            for (JsonObject l : req.store().findAll("lives", "roomId", req.param("roomId"))) {
                if ("living".equals(Store.str(l, "status"))) {
                    live = l;
                }
            }
            long seconds = live == null ? 0 : (System.currentTimeMillis() - Store.num(live, "startTime")) / 1000;
            JsonObject data = new JsonObject();
            data.addProperty("timeStr", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            return Reply.ok(data);
        });

        // PreviewLiveFragment.getAnchorInfo: the room and its anchor for the live room overlay
        s.get("/api/liveroom/user/getRoomInfo", req -> {
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            JsonObject data = new JsonObject();
            data.add("anchor", StartRoutes.userView(store, store.find("users", "userId", Store.str(room, "anchorId")),
                    req.userId()));
            data.add("room", anchorRoom(store, room, store.find("anchorProfiles", "anchorId", Store.str(room, "anchorId"))));
            data.addProperty("announcement", Store.str(room, "bulletin"));
            return Reply.ok(data);
        });

        // AnchorLiveStreamingActivity.getMannagerList: the room managers of the anchor, by page
        s.get("/api/roomManager/listManagers", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(404, "直播间不存在");
            }
            List<JsonObject> managers = store.findAll("managers", "anchorId", Store.str(room, "anchorId"));
            int pageNo = Math.max(1, req.intParam("pageNo", 1));
            int pageSize = Math.max(1, req.intParam("pageSize", 20));
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(managers.size(), pageNo * pageSize); i++) {
                JsonObject user = store.find("users", "userId", Store.str(managers.get(i), "userId"));
                if (user != null) {
                    list.add(LiveRoomRoutes.roomUser(store, room, user, req.userId()));
                }
            }
            int pageCount = (managers.size() + pageSize - 1) / pageSize;
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("pageNo", pageNo);
            pageInfo.addProperty("pageSize", pageSize);
            pageInfo.addProperty("pageCount", pageCount);
            pageInfo.addProperty("totalSize", managers.size());
            pageInfo.addProperty("hasMore", pageNo < pageCount);
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            data.add("pageInfo", pageInfo);
            return Reply.ok(data);
        });

        // GslbManager (the push SDK, any GSLB host): the push servers of a push URL, the open live's own
        s.post("/getpushurl", req -> {
            JsonObject body = req.json();
            String url = body == null ? null : Store.str(body, "pushUrl");
            JsonArray servers = new JsonArray();
            for (JsonObject live : req.store().all("lives")) {
                if (isOpen(live) && pushUrl(live).equals(url)) {
                    JsonObject server = new JsonObject();
                    server.addProperty("url", pushUrl(live));
                    server.addProperty("type", "netease");
                    servers.add(server);
                }
            }
            JsonObject data = new JsonObject();
            data.add("rtmpservers", servers);
            data.addProperty("time", System.currentTimeMillis());
            return Reply.json(data);
        });

        // PreviewLiveFragment.getLocation: the nearest known city of a position
        s.get("/api/common/reverseLocation", req -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(req.param("lat"));
                lng = Double.parseDouble(req.param("lng"));
            } catch (RuntimeException e) {
                return Reply.error(400, "位置参数错误");
            }
            JsonObject best = null;
            double bestDistance = Double.MAX_VALUE;
            for (JsonObject city : req.store().all("cities")) {
                double dLat = city.get("lat").getAsDouble() - lat;
                double dLng = city.get("lng").getAsDouble() - lng;
                double distance = dLat * dLat + dLng * dLng;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = city;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("city", best == null ? "" : Store.str(best, "name"));
            return Reply.ok(data);
        });
    }

    /** The anchor's room; an anchor without one gets a new room. */
    static JsonObject roomOf(Store store, JsonObject anchor) {
        String anchorId = Store.str(anchor, "userId");
        JsonObject room = store.find("rooms", "anchorId", anchorId);
        if (room == null) {
            String roomId = store.nextId("rooms", "roomId");
            room = new JsonObject();
            room.addProperty("roomId", Long.parseLong(roomId));
            room.addProperty("niceRoomId", Long.parseLong(roomId));
            room.addProperty("yxRoomId", 90000 + Long.parseLong(roomId));
            room.addProperty("anchorId", anchorId);
            room.addProperty("name", Store.str(anchor, "nick") + "的直播间");
            room.addProperty("bulletin", "");
            room.addProperty("liveCoverUrl", Store.str(anchor, "avatar"));
            room.addProperty("pullUrl", "http://stream.example/live/" + roomId + ".flv");
            room.addProperty("roomType", 0);
            room.addProperty("roomStatus", 1);
            room.addProperty("isLiving", false);
            room.addProperty("createTime", System.currentTimeMillis());
            room.addProperty("label", 0);
            store.insert("rooms", room);
        }
        return room;
    }

    /** The room as the anchor's push uses it: the room with the anchor's push settings. */
    static JsonObject anchorRoom(Store store, JsonObject room, JsonObject profile) {
        JsonObject view = LiveRoomRoutes.roomView(store, room);
        for (String f : new String[]{"videoQuality", "videoVbr", "videoFps", "audioAbr"}) {
            view.addProperty(f, Store.num(profile, f));
        }
        return view;
    }

    static boolean isOpen(JsonObject live) {
        String status = Store.str(live, "status");
        return "started".equals(status) || "living".equals(status);
    }

    static JsonObject openLive(Store store, String anchorId) {
        for (JsonObject live : store.findAll("lives", "anchorId", anchorId)) {
            if (isOpen(live)) {
                return live;
            }
        }
        return null;
    }

    /** The live the preview hands out: the anchor's unstarted one, or a new one. */
    static JsonObject pendingLive(Store store, JsonObject room) {
        String anchorId = Store.str(room, "anchorId");
        for (JsonObject live : store.findAll("lives", "anchorId", anchorId)) {
            if ("preview".equals(Store.str(live, "status"))) {
                return live;
            }
        }
        String roomId = Store.str(room, "roomId");
        int n = store.findAll("lives", "roomId", roomId).size() + 1;
        while (store.find("lives", "liveSeq", "L" + roomId + "-" + n) != null) {
            n++;
        }
        JsonObject live = new JsonObject();
        live.addProperty("liveSeq", "L" + roomId + "-" + n);
        live.addProperty("roomId", Long.parseLong(roomId));
        live.addProperty("anchorId", anchorId);
        live.addProperty("status", "preview");
        store.insert("lives", live);
        return live;
    }

    /** The live named by liveSeq when it is the requesting anchor's. */
    static JsonObject ownLive(Req req) {
        JsonObject live = req.store().find("lives", "liveSeq", req.param("liveSeq"));
        return live != null && req.userId() != null && req.userId().equals(Store.str(live, "anchorId")) ? live : null;
    }

    /** The anchor's open live, else the one that ended last. */
    static JsonObject lastLive(Store store, String anchorId) {
        JsonObject last = null;
        for (JsonObject live : store.findAll("lives", "anchorId", anchorId)) {
            if (isOpen(live)) {
                return live;
            }
            if ("ended".equals(Store.str(live, "status"))
                    && (last == null || Store.num(live, "endTime") >= Store.num(last, "endTime"))) {
                last = live;
            }
        }
        return last;
    }

    static String pushUrl(JsonObject live) {
        return "rtmp://p1.push.example/live/" + Store.str(live, "liveSeq");
    }

    /** Ends the live: its time, income (gift scores in the room since the start), viewers and replay. */
    static void end(Store store, JsonObject live, JsonObject room, int stopType) {
        long now = System.currentTimeMillis();
        long start = "living".equals(Store.str(live, "status")) ? Store.num(live, "startTime") : 0;
        long seconds = start > 0 ? (now - start) / 1000 : 0;
        String roomId = Store.str(room, "roomId");
        long income = 0;
        for (JsonObject gift : store.findAll("giftRecords", "roomId", roomId)) {
            if (start > 0 && Store.num(gift, "time") >= start) {
                income += Store.num(gift, "score");
            }
        }
        int viewers = 0;
        for (JsonObject viewer : store.findAll("roomViewers", "roomId", roomId)) {
            if (start > 0 && Store.num(viewer, "lastBeat") >= start) {
                viewers++;
            }
        }
        long replayId = 0;
        if (seconds >= REPLAY_MIN_SECONDS) {
            replayId = Long.parseLong(store.nextId("replays", "id"));
            JsonObject video = new JsonObject();
            video.addProperty("liveBegin", start);
            video.addProperty("duration", seconds);
            video.addProperty("viedeoUrl", "http://live.example/vod/" + replayId + ".mp4");
            JsonObject replay = new JsonObject();
            replay.addProperty("id", replayId);
            replay.addProperty("roomId", Store.num(room, "roomId"));
            replay.addProperty("userId", Store.str(live, "anchorId"));
            replay.addProperty("title", Store.str(room, "name"));
            replay.addProperty("imageUrl", Store.str(room, "liveCoverUrl"));
            replay.addProperty("viewCount", 0);
            replay.add("video", video);
            store.insert("replays", replay);
        }
        live.addProperty("status", "ended");
        live.addProperty("stopType", stopType);
        live.addProperty("endTime", now);
        live.addProperty("liveTime", seconds);
        live.addProperty("income", income);
        live.addProperty("pvTotal", viewers);
        live.addProperty("replayId", replayId);
        room.addProperty("isLiving", false);
        // the viewers in the chat room are told the anchor has left (AnchorExitData)
        JsonObject liveInfo = new JsonObject();
        liveInfo.addProperty("income", income);
        liveInfo.addProperty("liveTime", seconds);
        liveInfo.addProperty("pvTotal", viewers);
        liveInfo.addProperty("replayId", replayId);
        JsonObject exit = new JsonObject();
        exit.addProperty("exitType", 0);
        exit.addProperty("msg", "主播已下播");
        exit.add("liveInfo", liveInfo);
        Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), null, "anchor_exit", exit);
    }

    /** The share panel of a room of this table (live or quiz rooms), built from the room and its anchor. */
    static Reply share(Req req, String rooms) {
        JsonObject room = req.store().find(rooms, "roomId", req.param("roomId"));
        if (room == null) {
            return Reply.error(404, "直播间不存在");
        }
        JsonObject data = new JsonObject();
        data.add("shareInfo", shareInfo(req.store(), room, req.store().find("users", "userId", Store.str(room, "anchorId"))));
        return Reply.ok(data);
    }

    /** The share texts of a starting live, one per channel. */
    static JsonObject shareInfo(Store store, JsonObject room, JsonObject anchor) {
        String title = Store.str(anchor, "nick") + "正在直播";
        String desc = Store.str(room, "name");
        String url = "http://web.example/live/" + Store.str(room, "roomId");
        String image = Store.str(room, "liveCoverUrl");
        JsonObject info = new JsonObject();
        for (String channel : new String[]{"wechat_timeline", "wechat_friend", "qq", "qq_zone", "weibo", "copy"}) {
            JsonObject item = new JsonObject();
            if (!"weibo".equals(channel)) {
                item.addProperty("type", "web");
            }
            item.addProperty("title", title);
            item.addProperty("desc", "weibo".equals(channel) ? title + "：" + desc + " " + url : desc);
            item.addProperty("url", url);
            item.addProperty("imageUrl", image);
            info.add(channel, item);
        }
        return info;
    }
}
