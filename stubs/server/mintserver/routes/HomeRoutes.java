// Stand-in for the app server (tests and the start command only): what the home tabs, the focus tab, the
// short-video feed, the personal centre, the own zone, other users' pages, the follow/fans lists and the user
// search call. Every answer is computed from the store.
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;

/**
 * Tables: rooms (LiveRoomRoutes' rows {roomId, anchorId, name, liveCoverUrl, pullUrl, isLiving, createTime, ...}; here also
 * novice (newest tab), interactive (interaction tab), feedIndex (place in the short-video feed, if any)), replays
 * ({id, roomId, userId, title, imageUrl, viewCount, video {liveBegin, duration, viedeoUrl}}), replayLikes ({replayId,
 * userId}), headlines ({imgUrl, linkUrl}), banners ({place: home|video, imgUrl, link}), homeSettings (one row:
 * showHqRoom, hqRoomId), topics (VideoPlayerRoutes'; here also feedIndex: place in the feed), shortVideos (StudioRoutes/VideoPlayerRoutes),
 * videoExposures ({videoId, userId, time}), shields ({userId, targetUserId}: the user blocked the target's private
 * messages; AccountRoutes lists and removes them). Read: users, accounts, follows ({userId, targetUserId}), roomViewers.
 * Follow/unfollow (LiveRoomRoutes), unblock (AccountRoutes) and video delete (VideoPlayerRoutes) are answered by those routes.
 */
public class HomeRoutes {
    /** Short-video feed: no more pages. */
    static final int NO_MORE_VIDEO = 7105;

    public static void register(MintServer s) {
        // HotFragment: living rooms, most watched first, with the headline carousel
        s.get("/api/home/v2/hot", req -> {
            List<JsonObject> rooms = watchedFirst(req.store(), livingRooms(req.store()));
            JsonObject data = page(req, roomItems(req, rooms));
            data.add("headLine", headlines(req.store()));
            return Reply.ok(data);
        });

        // NewestFragment: rooms and replays of new anchors, newest first
        s.get("/api/home/v2/fresh", req -> {
            Store store = req.store();
            List<JsonObject> items = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            for (JsonObject room : livingRooms(store)) {
                if (Store.bool(room, "novice")) {
                    items.add(roomItem(req, room));
                    times.add(Store.num(room, "createTime"));
                }
            }
            for (JsonObject replay : store.all("replays")) {
                JsonObject room = store.find("rooms", "roomId", Store.str(replay, "roomId"));
                if (room != null && Store.bool(room, "novice")) {
                    items.add(replayItem(req, replay));
                    times.add(Store.num(replay.getAsJsonObject("video"), "liveBegin"));
                }
            }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                order.add(i);
            }
            order.sort(Comparator.comparingLong(i -> -times.get(i)));
            List<JsonObject> sorted = new ArrayList<>();
            for (int i : order) {
                sorted.add(items.get(i));
            }
            return Reply.ok(page(req, sorted));
        });

        // InteractionFragment: living rooms of the interaction zone; status 1 when there is none
        s.get("/api/home/interactive", req -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : livingRooms(req.store())) {
                if (Store.bool(room, "interactive")) {
                    rooms.add(room);
                }
            }
            JsonObject data = page(req, roomItems(req, rooms));
            data.addProperty("status", rooms.isEmpty() ? 1 : 0);
            return Reply.ok(data);
        });

        // HotFragment: home banners and the quiz entrance
        s.get("/api/home/v2/banner", req -> {
            JsonObject data = new JsonObject();
            data.add("bannerList", banners(req.store(), "home"));
            JsonObject settings = req.store().all("homeSettings").isEmpty() ? new JsonObject()
                    : req.store().all("homeSettings").get(0);
            data.addProperty("showHqRoom", Store.bool(settings, "showHqRoom"));
            data.addProperty("hqRoomId", Store.num(settings, "hqRoomId"));
            return Reply.ok(data);
        });

        // ShortVideoListForMintFragment (and MintNetWorkUtil.getShortVideoBannerList): feed banners
        s.get("/api/video/banner", req -> {
            JsonObject data = new JsonObject();
            data.add("bannerList", banners(req.store(), "video"));
            return Reply.ok(data);
        });

        // FocusFragment: followed anchors that are live; status tells what the tab shows (0 not logged in,
        // 1 follows nobody, 2 none live and no trends, 3 live without trends, 4 trends only, 5 both)
        s.get("/api/home/v3/follow", req -> {
            Store store = req.store();
            String me = realUserId(req);
            List<JsonObject> recommended = watchedFirst(store, livingRooms(store));
            int status;
            List<JsonObject> rooms;
            if (me == null) {
                status = 0;
                rooms = recommended;
            } else {
                List<String> followed = followedIds(store, me);
                List<JsonObject> living = new ArrayList<>();
                for (JsonObject room : livingRooms(store)) {
                    if (followed.contains(Store.str(room, "anchorId"))) {
                        living.add(room);
                    }
                }
                boolean trends = !trends(req, followed).isEmpty();
                if (followed.isEmpty()) {
                    status = 1;
                    recommended.removeIf(r -> me.equals(Store.str(r, "anchorId")));
                    rooms = recommended;
                } else if (living.isEmpty()) {
                    status = trends ? 4 : 2;
                    rooms = trends ? living : recommended;
                } else {
                    status = trends ? 5 : 3;
                    rooms = living;
                }
            }
            JsonObject data = page(req, roomItems(req, rooms));
            data.addProperty("status", status);
            return Reply.ok(data);
        });

        // FocusFragment: replays and short videos of the followed users, newest first, by cursor
        s.get("/api/userTrend/trendList", req -> {
            String me = realUserId(req);
            if (me == null) {
                return Reply.needLogin();
            }
            List<JsonObject> all = trends(req, followedIds(req.store(), me));
            return Reply.ok(cursorPage(req, all, req.intParam("pageSize", 20)));
        });

        // replay like / unlike (focus trends, own zone, replay lists)
        s.post("/api/replay/like", req -> likeReplay(req, true));
        s.route("DELETE", "/api/replay/like", req -> likeReplay(req, false));

        // PersonZoneFragment: the own replay is deleted
        s.route("DELETE", "/api/replay/delete", req -> {
            if (realUserId(req) == null) {
                return Reply.needLogin();
            }
            JsonObject replay = req.store().find("replays", "id", req.param("id"));
            if (replay == null) {
                return Reply.error(404, "回放不存在");
            }
            if (!req.userId().equals(Store.str(replay, "userId"))) {
                return Reply.error(403, "只能删除自己的回放");
            }
            req.store().remove("replays", replay);
            req.store().removeWhere("replayLikes", "replayId", Store.str(replay, "id"));
            return Reply.ok();
        });

        // PersonZoneFragment: replays of a user (targetUserId or targetUserNum), by page
        s.get("/api/replay/replayList", req -> {
            JsonObject user = target(req);
            if (user == null) {
                return Reply.error(404, "用户不存在");
            }
            List<JsonObject> replays = req.store().findAll("replays", "userId", Store.str(user, "userId"));
            replays.sort(Comparator.comparingLong(r -> -Store.num(r.getAsJsonObject("video"), "liveBegin")));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject replay : replays) {
                items.add(replayView(req, replay));
            }
            return Reply.ok(page(req, items));
        });

        // ShortVideoListForMintFragment: the home feed, videos newest first with topics (and rooms) placed by
        // their feedIndex among them; the cursor
        // is the number of videos already given, so a video published meanwhile makes the next page repeat one
        s.get("/api/video/v2/list", req -> {
            Store store = req.store();
            List<JsonObject> videos = newestVideos(store);
            int offset = (int) Math.max(0, Store.num(paramsRow(req), "cursor"));
            int size = Math.max(1, req.intParam("size", 20));
            if (offset > 0 && offset >= videos.size()) {
                return Reply.error(NO_MORE_VIDEO, "没有更多了");
            }
            JsonArray feeds = new JsonArray();
            int end = Math.min(videos.size(), offset + size);
            for (int i = offset; i < end; i++) {
                for (JsonObject topic : store.findAll("topics", "feedIndex", i)) {
                    feeds.add(feed(3, topic.deepCopy()));
                }
                for (JsonObject room : store.findAll("rooms", "feedIndex", i)) {
                    feeds.add(feed(2, room.deepCopy()));
                }
                feeds.add(feed(1, videoItem(req, videos.get(i))));
            }
            JsonObject data = new JsonObject();
            data.add("dataList", feeds);
            data.add("pageInfo", cursorInfo(end, end < videos.size()));
            return Reply.ok(data);
        });

        // ShortVideoListForMintFragment: the videos shown on the feed (comma-joined ids) are counted
        s.post("/api/video/uploadExposure", req -> {
            String ids = req.param("videoIds", "");
            int counted = 0;
            for (String id : ids.split(",")) {
                JsonObject video = req.store().find("shortVideos", "videoId", id.trim());
                if (video == null) {
                    continue;
                }
                JsonObject exposure = new JsonObject();
                exposure.addProperty("videoId", id.trim());
                exposure.addProperty("userId", req.userId());
                exposure.addProperty("time", System.currentTimeMillis());
                req.store().insert("videoExposures", exposure);
                video.addProperty("viewCount", Store.num(video, "viewCount") + 1);
                counted++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", counted);
            return Reply.ok(data);
        });

        // PersonShortVideoFragment / PersonMainPageShortVideoFragment: a user's videos (authorId or
        // authorUserNum), newest first, by cursor
        s.get("/api/video/list", req -> {
            JsonObject author = req.param("authorId") != null
                    ? req.store().find("users", "userId", req.param("authorId"))
                    : req.store().find("users", "userNum", req.param("authorUserNum"));
            if (author == null) {
                return Reply.error(404, "用户不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject video : newestVideos(req.store())) {
                if (Store.str(author, "userId").equals(Store.str(video, "userId"))) {
                    items.add(videoItem(req, video));
                }
            }
            return Reply.ok(cursorPage(req, items, req.intParam("size", 20)));
        });

        // PersonalCenterFragment: the logged-in user
        s.get("/api/user/personalUserInfo", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject data = new JsonObject();
            data.add("user", userView(req, req.user()));
            return Reply.ok(data);
        });

        // UserPageAnchorActivity: a user (targetUserId or targetUserNum) as the caller sees it, with the room
        s.get("/api/user/userInfo", req -> {
            JsonObject user = target(req);
            if (user == null) {
                return Reply.error(404, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("user", userView(req, user));
            JsonObject room = req.store().find("rooms", "anchorId", Store.str(user, "userId"));
            if (room != null) {
                data.add("room", LiveRoomRoutes.roomView(req.store(), room));
            }
            return Reply.ok(data);
        });

        // UserPageAnchorActivity: blocks the private messages of a user (shieldId); AccountRoutes lists and unblocks
        s.post("/api/user/shield", req -> shield(req));

        // UserPageFansActivity: whom the user follows, and who follows the user, 20 a page
        s.get("/api/user/follows", req -> followList(req, "userId", "targetUserId"));
        s.get("/api/user/fans", req -> followList(req, "targetUserId", "userId"));

        // SearchUserActivity: users whose nick or number contains the keyword
        s.get("/api/search/v3/user", req -> {
            String key = req.param("keyword", "").trim();
            if (key.isEmpty()) {
                return Reply.error(400, "请输入搜索内容");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : req.store().all("users")) {
                String nick = Store.str(u, "nick");
                boolean match = (nick != null && nick.toLowerCase().contains(key.toLowerCase()))
                        || key.equals(Store.str(u, "userNum"));
                if (match && !isVisitor(req.store(), Store.str(u, "userId"))) {
                    found.add(searchView(u));
                }
            }
            return Reply.ok(page(req, found));
        });
    }

    // ---------------- answers ----------------

    private static Reply likeReplay(Req req, boolean like) {
        String me = realUserId(req);
        if (me == null) {
            return Reply.needLogin();
        }
        JsonObject replay = req.store().find("replays", "id", req.param("id"));
        if (replay == null) {
            return Reply.error(404, "回放不存在");
        }
        JsonObject mine = likeOf(req.store(), Store.str(replay, "id"), me);
        if (like && mine == null) {
            JsonObject row = new JsonObject();
            row.addProperty("replayId", Store.str(replay, "id"));
            row.addProperty("userId", me);
            req.store().insert("replayLikes", row);
        } else if (!like && mine != null) {
            req.store().remove("replayLikes", mine);
        } else {
            return Reply.error(400, like ? "已经赞过了" : "还没有赞过");
        }
        return Reply.ok();
    }

    private static Reply shield(Req req) {
        String me = realUserId(req);
        if (me == null) {
            return Reply.needLogin();
        }
        String target = req.param("shieldId");
        if (req.store().find("users", "userId", target) == null) {
            return Reply.error(404, "用户不存在");
        }
        if (shieldOf(req.store(), me, target) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", me);
            row.addProperty("targetUserId", target);
            req.store().insert("shields", row);
        }
        return Reply.ok();
    }

    /** whose: the field naming the listed user's side of a follow; other: the side that is listed. */
    private static Reply followList(Req req, String whose, String other) {
        JsonObject user = target(req);
        if (user == null) {
            return Reply.error(404, "用户不存在");
        }
        List<JsonObject> users = new ArrayList<>();
        List<JsonObject> follows = req.store().findAll("follows", whose, Store.str(user, "userId"));
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject u = req.store().find("users", "userId", Store.str(follows.get(i), other));
            if (u != null) {
                users.add(userView(req, u));
            }
        }
        JsonObject data = page(req, users);
        data.addProperty("show", false);
        data.addProperty("msg", "");
        return Reply.ok(data);
    }

    // ---------------- views ----------------

    /** A user as the caller sees it; an anchor with the anchor part (room, contribution) the headers show. */
    private static JsonObject userView(Req req, JsonObject user) {
        JsonObject room = req.store().find("rooms", "anchorId", Store.str(user, "userId"));
        JsonObject view = room != null ? LiveRoomRoutes.anchorView(req.store(), room, req.userId())
                : StartRoutes.userView(req.store(), user, req.userId());
        if (Store.bool(user, "isAnchor") && !view.has("anchor")) {
            view.add("anchor", new JsonObject());
        }
        view.addProperty("isShield", req.userId() != null
                && shieldOf(req.store(), req.userId(), Store.str(user, "userId")) != null);
        return view;
    }

    private static JsonObject searchView(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String f : new String[]{"userId", "nick", "avatar", "avatarCircleUrl", "verifiedType", "wealthLevel"}) {
            if (user.has(f)) {
                view.add(f, user.get(f));
            }
        }
        return view;
    }

    private static List<JsonObject> roomItems(Req req, List<JsonObject> rooms) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject room : rooms) {
            items.add(roomItem(req, room));
        }
        return items;
    }

    /** HomeData of a live room (LiveRoomRoutes' view: entity is a FeedRoom {room, user}). */
    private static JsonObject roomItem(Req req, JsonObject room) {
        return LiveRoomRoutes.homeData(req.store(), room, req.userId());
    }

    /** HomeData of a replay: entity is a ReplayRoomBean. */
    private static JsonObject replayItem(Req req, JsonObject replay) {
        JsonObject item = new JsonObject();
        item.addProperty("type", 2);
        item.addProperty("roomId", Store.num(replay, "roomId"));
        item.addProperty("coverUrl", Store.str(replay, "imageUrl"));
        item.addProperty("title", Store.str(replay, "title"));
        item.add("entity", replayView(req, replay));
        return item;
    }

    private static JsonObject replayView(Req req, JsonObject replay) {
        JsonObject view = replay.deepCopy();
        String id = Store.str(replay, "id");
        view.addProperty("likeCount", req.store().findAll("replayLikes", "replayId", id).size());
        view.addProperty("like", req.userId() != null && likeOf(req.store(), id, req.userId()) != null);
        JsonObject anchor = req.store().find("users", "userId", Store.str(replay, "userId"));
        if (anchor != null) {
            view.add("user", userView(req, anchor));
        }
        return view;
    }

    /** ShortVideoItem (VideoPlayerRoutes' view: {video, author, loginUserFunned, topic}). */
    private static JsonObject videoItem(Req req, JsonObject video) {
        return VideoPlayerRoutes.item(req.store(), video, req.userId());
    }

    private static JsonObject feed(int type, JsonObject item) {
        JsonObject feed = new JsonObject();
        feed.addProperty("type", type);
        feed.add("item", item);
        return feed;
    }

    /** UserTrendBean list: type 1 short video (ShortVideoItem), type 2 replay (ReplayRoomBean). */
    private static List<JsonObject> trends(Req req, List<String> userIds) {
        List<JsonObject> trends = new ArrayList<>();
        for (JsonObject video : req.store().all("shortVideos")) {
            if (userIds.contains(Store.str(video, "userId"))) {
                JsonObject t = new JsonObject();
                t.addProperty("type", 1);
                t.addProperty("createTime", Store.num(video, "createTime"));
                t.add("entity", videoItem(req, video));
                trends.add(t);
            }
        }
        for (JsonObject replay : req.store().all("replays")) {
            if (userIds.contains(Store.str(replay, "userId"))) {
                JsonObject t = new JsonObject();
                t.addProperty("type", 2);
                t.addProperty("createTime", Store.num(replay.getAsJsonObject("video"), "liveBegin"));
                t.add("entity", replayView(req, replay));
                trends.add(t);
            }
        }
        trends.sort(Comparator.comparingLong(t -> -Store.num(t, "createTime")));
        return trends;
    }

    private static JsonArray headlines(Store store) {
        List<JsonObject> top = watchedFirst(store, livingRooms(store));
        JsonArray three = new JsonArray();
        for (JsonObject room : top.subList(0, Math.min(3, top.size()))) {
            JsonObject anchor = store.find("users", "userId", Store.str(room, "anchorId"));
            JsonObject a = new JsonObject();
            a.addProperty("userId", Store.str(room, "anchorId"));
            a.addProperty("avatar", anchor == null ? null : Store.str(anchor, "avatar"));
            a.addProperty("roomId", Store.num(room, "roomId"));
            a.addProperty("liveCoverUrl", Store.str(room, "liveCoverUrl"));
            a.addProperty("living", true);
            three.add(a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject h : store.all("headlines")) {
            JsonObject view = h.deepCopy();
            view.add("topThree", three);
            out.add(view);
        }
        return out;
    }

    private static JsonArray banners(Store store, String place) {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.findAll("banners", "place", place)) {
            out.add(b.deepCopy());
        }
        return out;
    }

    // ---------------- paging ----------------

    /** {dataList, pageInfo} of page pageNo (from 1) of pageSize rows. */
    private static JsonObject page(Req req, List<JsonObject> rows) {
        int pageNo = Math.max(1, req.intParam("pageNo", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("pageNo", pageNo);
        info.addProperty("pageSize", pageSize);
        info.addProperty("totalSize", rows.size());
        info.addProperty("pageCount", (rows.size() + pageSize - 1) / pageSize);
        info.addProperty("hasMore", pageNo * pageSize < rows.size());
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        data.add("pageInfo", info);
        return data;
    }

    /** {dataList, pageInfo{cursor, hasMore}}: the cursor is the number of rows already given ("0" first). */
    private static JsonObject cursorPage(Req req, List<JsonObject> rows, int size) {
        int offset = (int) Math.max(0, Store.num(paramsRow(req), "cursor"));
        size = Math.max(1, size);
        JsonArray list = new JsonArray();
        int end = Math.min(rows.size(), offset + size);
        for (int i = offset; i < end; i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        JsonObject info = cursorInfo(Math.max(offset, end), end < rows.size());
        info.addProperty("totalSize", rows.size());
        data.add("pageInfo", info);
        return data;
    }

    private static JsonObject cursorInfo(int next, boolean hasMore) {
        JsonObject info = new JsonObject();
        info.addProperty("cursor", String.valueOf(next));
        info.addProperty("hasMore", hasMore);
        return info;
    }

    private static JsonObject paramsRow(Req req) {
        JsonObject row = new JsonObject();
        req.params().forEach(row::addProperty);
        return row;
    }

    // ---------------- store look-ups ----------------

    private static List<JsonObject> livingRooms(Store store) {
        return store.where("rooms", r -> Store.bool(r, "isLiving"));
    }

    /** Most viewers in the room now (LiveRoomRoutes' roomViewers) first, then the newest room. */
    private static List<JsonObject> watchedFirst(Store store, List<JsonObject> rooms) {
        rooms.sort(Comparator.comparingLong((JsonObject r) -> -store.findAll("roomViewers", "roomId", Store.str(r, "roomId")).size())
                .thenComparingLong(r -> -Store.num(r, "createTime")));
        return rooms;
    }

    private static List<JsonObject> newestVideos(Store store) {
        List<JsonObject> videos = store.all("shortVideos");
        videos.sort(Comparator.comparingLong((JsonObject v) -> -Store.num(v, "createTime"))
                .thenComparingLong(v -> -Store.num(v, "videoId")));
        return videos;
    }

    private static List<String> followedIds(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : store.findAll("follows", "userId", userId)) {
            ids.add(Store.str(f, "targetUserId"));
        }
        return ids;
    }

    /** The user named by targetUserId, else by targetUserNum. */
    private static JsonObject target(Req req) {
        if (req.param("targetUserId") != null) {
            return req.store().find("users", "userId", req.param("targetUserId"));
        }
        return req.store().find("users", "userNum", req.param("targetUserNum"));
    }

    /** The calling user unless nobody or a visitor. */
    private static String realUserId(Req req) {
        String id = req.userId();
        return id == null || isVisitor(req.store(), id) ? null : id;
    }

    private static boolean isVisitor(Store store, String userId) {
        JsonObject account = store.find("accounts", "userId", userId);
        return account != null && Store.bool(account, "visitor");
    }

    private static JsonObject likeOf(Store store, String replayId, String userId) {
        for (JsonObject l : store.findAll("replayLikes", "replayId", replayId)) {
            if (userId.equals(Store.str(l, "userId"))) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject shieldOf(Store store, String userId, String targetUserId) {
        for (JsonObject s : store.findAll("shields", "userId", userId)) {
            if (targetUserId.equals(Store.str(s, "targetUserId"))) {
                return s;
            }
        }
        return null;
    }
}
