// Stand-in for the app server (tests and the start command only): what the short-video player calls — the video
// info, a view, like, reward, share texts, delete, the comments (list, add, reply, delete, like), a topic's
// video pages and the recommended list. Every answer is computed from the store.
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
 * Short-video player.
 * Tables: shortVideos ({videoId, userId, title, coverUrl, videoUrl, topicIds ("1,2"), createTime, coverWidth,
 * coverHeight, duration (ms), islandVideo, viewCount, shareCount, auditStatusCode}; published ones come from
 * StudioRoutes), topics ({id, title, rtTitle (an HTML link), imgUrl, createTime}), videoFuns ({videoId, userId}),
 * videoComments ({id, videoId, userId, content, parentId, createTime}), commentFuns ({commentId, userId}),
 * videoRewards ({videoId, userId, amount, combo, time}).
 * Read: users, follows (through StartRoutes.userView), balances ({userId, cCurrency}: the coins a reward is
 * paid with).
 */
public class VideoPlayerRoutes {

    static final int VIDEO_DELETED = 7102;
    static final int COMMENT_MAX_LENGTH = 128;
    /** Energy a tap adds to the video, paid with as many coins. */
    static final int REWARD_AMOUNT = 10;
    /** Taps closer than this to the previous one of the same user on the same video raise the combo. */
    static final long COMBO_WINDOW_MS = 3000;
    static final int PAGE_SIZE = 20;

    public static void register(MintServer s) {
        // ShortVideoRequestUtil.getShortVideoInfo: the video as the caller sees it
        s.get("/api/video/info", req -> {
            JsonObject video = video(req);
            return video == null ? deleted() : Reply.ok(item(req.store(), video, req.userId()));
        });

        // statistic4VideoPlay: one more view
        s.post("/api/video/play", req -> {
            JsonObject video = video(req);
            if (video == null) {
                return deleted();
            }
            video.addProperty("viewCount", Store.num(video, "viewCount") + 1);
            return Reply.ok(videoView(req.store(), video));
        });

        // clickZan: like, or undo the like with cancel=true; answers the item with the new state
        s.post("/api/video/fun", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject video = video(req);
            if (video == null) {
                return deleted();
            }
            Store store = req.store();
            setFun(req, store, "videoFuns", "videoId", Store.str(video, "videoId"));
            return Reply.ok(item(store, video, req.userId()));
        });

        // requestPlayToure: REWARD_AMOUNT energy for as many coins; taps in a row make a combo
        s.post("/api/video/reward", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            if (!Store.bool(me.getAsJsonObject("userPrivate"), "bindPhone")) {
                return Reply.error(Reply.NEED_BIND_PHONE, "请先绑定手机号");
            }
            JsonObject video = video(req);
            if (video == null) {
                return deleted();
            }
            Store store = req.store();
            JsonObject balance = store.find("balances", "userId", req.userId());
            long coins = Store.num(balance, "cCurrency");
            if (balance == null || coins < REWARD_AMOUNT) {
                return Reply.error(Reply.NO_MONEY, "薄荷币余额不足，请先充值");
            }
            balance.addProperty("cCurrency", coins - REWARD_AMOUNT);
            String videoId = Store.str(video, "videoId");
            long now = System.currentTimeMillis();
            JsonObject last = null;
            for (JsonObject r : store.findAll("videoRewards", "videoId", videoId)) {
                if (req.userId().equals(Store.str(r, "userId")) && (last == null || Store.num(r, "time") >= Store.num(last, "time"))) {
                    last = r;
                }
            }
            long combo = last != null && now - Store.num(last, "time") <= COMBO_WINDOW_MS ? Store.num(last, "combo") + 1 : 1;
            JsonObject reward = new JsonObject();
            reward.addProperty("videoId", videoId);
            reward.addProperty("userId", req.userId());
            reward.addProperty("amount", REWARD_AMOUNT);
            reward.addProperty("combo", combo);
            reward.addProperty("time", now);
            store.insert("videoRewards", reward);
            JsonObject data = new JsonObject();
            data.addProperty("combo", combo);
            return Reply.ok(data);
        });

        // shareVideo: what the share panel offers, built from the video
        s.get("/api/video/share", req -> {
            JsonObject video = video(req);
            if (video == null) {
                return deleted();
            }
            Store store = req.store();
            video.addProperty("shareCount", Store.num(video, "shareCount") + 1);
            JsonObject author = store.find("users", "userId", Store.str(video, "userId"));
            String title = Store.str(video, "title");
            String desc = (author == null ? "" : Store.str(author, "nick")) + "的短视频";
            String url = MintServer.url("/shortvideo/" + Store.str(video, "videoId"));
            JsonObject shareInfo = new JsonObject();
            for (String channel : new String[]{"wechat_timeline", "wechat_friend", "qq", "qq_zone", "weibo", "copy"}) {
                JsonObject one = new JsonObject();
                one.addProperty("title", title == null || title.isEmpty() ? desc : title);
                one.addProperty("desc", desc);
                one.addProperty("url", url);
                one.addProperty("imageUrl", Store.str(video, "coverUrl"));
                shareInfo.add(channel, one);
            }
            JsonObject data = new JsonObject();
            data.add("shareInfo", shareInfo);
            return Reply.ok(data);
        });

        // onDeleteVideo: only the author deletes; its likes, comments and rewards go with it
        s.post("/api/video/delete", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject video = video(req);
            if (video == null) {
                return deleted();
            }
            if (!req.userId().equals(Store.str(video, "userId"))) {
                return Reply.error(403, "只能删除自己的视频");
            }
            Store store = req.store();
            String videoId = Store.str(video, "videoId");
            store.remove("shortVideos", video);
            store.removeWhere("videoFuns", "videoId", videoId);
            store.removeWhere("videoRewards", "videoId", videoId);
            for (JsonObject c : store.findAll("videoComments", "videoId", videoId)) {
                store.removeWhere("commentFuns", "commentId", Store.str(c, "id"));
            }
            store.removeWhere("videoComments", "videoId", videoId);
            return Reply.ok();
        });

        // ShortVideoCommentProcesser.loadMore: newest first, pages of PAGE_SIZE after the cursor (a comment id)
        s.get("/api/video/comment/list", req -> {
            JsonObject video = video(req);
            if (video == null) {
                return deleted();
            }
            Store store = req.store();
            List<JsonObject> all = store.findAll("videoComments", "videoId", Store.str(video, "videoId"));
            all.sort(Comparator.comparingLong((JsonObject c) -> Store.num(c, "id")).reversed());
            String cursor = req.param("cursor");
            int from = 0;
            if (cursor != null && !cursor.isEmpty()) {
                long after = Long.parseLong(cursor);
                while (from < all.size() && Store.num(all.get(from), "id") >= after) {
                    from++;
                }
            }
            int to = Math.min(all.size(), from + PAGE_SIZE);
            JsonArray list = new JsonArray();
            for (JsonObject c : all.subList(from, to)) {
                list.add(extendComment(store, c, req.userId()));
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            JsonObject pageInfo = pageInfo(to > from ? Store.str(all.get(to - 1), "id") : cursor, to < all.size());
            pageInfo.addProperty("totalSize", all.size());
            data.add("pageInfo", pageInfo);
            return Reply.ok(data);
        });

        // EditTextDialog send: a comment, or a reply when parentId names a comment of the video
        s.post("/api/video/comment/add", req -> {
            JsonObject me = req.user();
            if (me == null) {
                return Reply.needLogin();
            }
            if (!Store.bool(me.getAsJsonObject("userPrivate"), "bindPhone")) {
                return Reply.error(Reply.NEED_BIND_PHONE, "请先绑定手机号");
            }
            JsonObject video = video(req);
            if (video == null) {
                return deleted();
            }
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                return Reply.error(400, "评论内容不能为空");
            }
            if (content.length() > COMMENT_MAX_LENGTH) {
                return Reply.error(400, "评论最多" + COMMENT_MAX_LENGTH + "个字");
            }
            Store store = req.store();
            String videoId = Store.str(video, "videoId");
            long parentId = req.longParam("parentId", -1);
            if (parentId > 0) {
                JsonObject parent = store.find("videoComments", "id", parentId);
                if (parent == null || !videoId.equals(Store.str(parent, "videoId"))) {
                    return Reply.error(404, "原评论已经被删除");
                }
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", Long.parseLong(store.nextId("videoComments", "id")));
            comment.addProperty("videoId", videoId);
            comment.addProperty("userId", req.userId());
            comment.addProperty("content", content);
            comment.addProperty("parentId", parentId > 0 ? parentId : 0);
            comment.addProperty("createTime", System.currentTimeMillis());
            store.insert("videoComments", comment);
            return Reply.ok(extendComment(store, comment, req.userId()));
        });

        // ShortVideoCommentProcesser delete: only its author deletes a comment
        s.post("/api/video/comment/delete", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject comment = store.find("videoComments", "id", req.param("id"));
            if (comment == null) {
                return Reply.error(404, "评论已经被删除");
            }
            if (!req.userId().equals(Store.str(comment, "userId"))) {
                return Reply.error(403, "只能删除自己的评论");
            }
            JsonObject answer = simpleComment(store, comment, req.userId());
            store.remove("videoComments", comment);
            store.removeWhere("commentFuns", "commentId", Store.str(comment, "id"));
            return Reply.ok(answer);
        });

        // funComment: like a comment, or undo it with cancel=true
        s.post("/api/video/comment/fun", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject comment = store.find("videoComments", "id", req.param("id"));
            if (comment == null) {
                return Reply.error(404, "评论已经被删除");
            }
            setFun(req, store, "commentFuns", "commentId", Store.str(comment, "id"));
            return Reply.ok(simpleComment(store, comment, req.userId()));
        });

        // ShortVideoPlayInTopicService first page: from the video on (size items), with cursors both ways
        s.get("/api/videoTopic/preVideoList", req -> {
            Store store = req.store();
            List<JsonObject> list = topicVideos(store, req.param("topicId"));
            int size = Math.max(1, req.intParam("size", PAGE_SIZE));
            int from = 0;
            for (int i = 0; i < list.size(); i++) {
                if (Store.str(list.get(i), "videoId").equals(req.param("videoId"))) {
                    from = i;
                }
            }
            int to = Math.min(list.size(), from + size);
            JsonObject data = new JsonObject();
            data.add("dataList", items(store, list.subList(from, to), req.userId()));
            data.add("prePageInfo", pageInfo(String.valueOf(from), from > 0));
            data.add("nextPageInfo", pageInfo(String.valueOf(to), to < list.size()));
            return Reply.ok(data);
        });

        // ShortVideoPlayInTopicService paging: optType 0 the size items from the cursor (an offset in the
        // topic, newest first), 1 the size items before it
        s.get("/api/videoTopic/videoList", req -> {
            Store store = req.store();
            List<JsonObject> list = topicVideos(store, req.param("topicId"));
            int size = Math.max(1, req.intParam("size", PAGE_SIZE));
            boolean next = req.intParam("optType", 0) == 0;
            String cursor = req.param("cursor");
            int at = cursor == null || cursor.isEmpty() ? (next ? 0 : -1) : Math.min(list.size(), Integer.parseInt(cursor));
            int from = next ? at : Math.max(0, at - size);
            int to = next ? Math.min(list.size(), at + size) : Math.max(0, at);
            JsonObject data = new JsonObject();
            data.add("dataList", items(store, list.subList(from, Math.max(from, to)), req.userId()));
            data.add("pageInfo", next ? pageInfo(String.valueOf(to), to < list.size()) : pageInfo(String.valueOf(from), from > 0));
            return Reply.ok(data);
        });

        // ShortVideoDeletedActivity: two other videos, most viewed first (raw list in data)
        s.get("/api/video/recommendList", req -> {
            Store store = req.store();
            List<JsonObject> all = store.all("shortVideos");
            all.sort(Comparator.comparingLong((JsonObject v) -> Store.num(v, "viewCount")).reversed());
            return Reply.ok(items(store, all.subList(0, Math.min(2, all.size())), req.userId()));
        });
    }

    private static Reply deleted() {
        return Reply.error(VIDEO_DELETED, "该视频已被删除");
    }

    private static JsonObject video(Req req) {
        return req.store().find("shortVideos", "videoId", req.param("videoId"));
    }

    private static JsonObject funOf(Store store, String table, String key, String id, String userId) {
        for (JsonObject f : store.findAll(table, key, id)) {
            if (userId != null && userId.equals(Store.str(f, "userId"))) {
                return f;
            }
        }
        return null;
    }

    /** The signed-in user's like of the row key = id: cancel=true takes it back, else it is kept once. */
    private static void setFun(Req req, Store store, String table, String key, String id) {
        JsonObject fun = funOf(store, table, key, id, req.userId());
        if ("true".equals(req.param("cancel"))) {
            if (fun != null) {
                store.remove(table, fun);
            }
        } else if (fun == null) {
            JsonObject row = new JsonObject();
            row.addProperty(key, id);
            row.addProperty("userId", req.userId());
            store.insert(table, row);
        }
    }

    /** The topic's videos, newest first. */
    private static List<JsonObject> topicVideos(Store store, String topicId) {
        List<JsonObject> list = store.where("shortVideos", v -> {
            String ids = Store.str(v, "topicIds");
            if (ids == null || topicId == null) {
                return false;
            }
            for (String id : ids.split(",")) {
                if (id.trim().equals(topicId)) {
                    return true;
                }
            }
            return false;
        });
        list.sort(Comparator.comparingLong((JsonObject v) -> Store.num(v, "createTime")).reversed());
        return list;
    }

    private static JsonObject pageInfo(String cursor, boolean hasMore) {
        JsonObject page = new JsonObject();
        if (cursor != null) {
            page.addProperty("cursor", cursor);
        }
        page.addProperty("hasMore", hasMore);
        return page;
    }

    private static JsonArray items(Store store, List<JsonObject> videos, String viewerId) {
        JsonArray list = new JsonArray();
        for (JsonObject v : new ArrayList<>(videos)) {
            list.add(item(store, v, viewerId));
        }
        return list;
    }

    /** ShortVideoItem: the video, its author, whether the viewer liked it, its topics. */
    static JsonObject item(Store store, JsonObject video, String viewerId) {
        JsonObject item = new JsonObject();
        item.add("video", videoView(store, video));
        JsonObject author = store.find("users", "userId", Store.str(video, "userId"));
        if (author != null) {
            item.add("author", StartRoutes.userView(store, author, viewerId));
        }
        item.addProperty("loginUserFunned", funOf(store, "videoFuns", "videoId", Store.str(video, "videoId"), viewerId) != null);
        JsonArray topics = new JsonArray();
        String ids = Store.str(video, "topicIds");
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject topic = store.find("topics", "id", id.trim());
                if (topic != null) {
                    topics.add(topic.deepCopy());
                }
            }
        }
        item.add("topic", topics);
        return item;
    }

    /** ShortVideo: the stored video with its counts from the like, comment and reward tables. */
    static JsonObject videoView(Store store, JsonObject video) {
        JsonObject view = video.deepCopy();
        String videoId = Store.str(video, "videoId");
        view.addProperty("funCount", store.findAll("videoFuns", "videoId", videoId).size());
        view.addProperty("commentCount", store.findAll("videoComments", "videoId", videoId).size());
        long reward = 0;
        for (JsonObject r : store.findAll("videoRewards", "videoId", videoId)) {
            reward += Store.num(r, "amount");
        }
        view.addProperty("rewardAmount", reward);
        return view;
    }

    /** ExtendComment: the comment and the one it replies to (marked deleted when that is gone). */
    private static JsonObject extendComment(Store store, JsonObject comment, String viewerId) {
        JsonObject ext = new JsonObject();
        ext.add("comment", simpleComment(store, comment, viewerId));
        long parentId = Store.num(comment, "parentId");
        if (parentId > 0) {
            JsonObject parent = store.find("videoComments", "id", parentId);
            if (parent != null) {
                ext.add("parent", simpleComment(store, parent, viewerId));
            } else {
                JsonObject content = new JsonObject();
                content.addProperty("deleted", true);
                JsonObject gone = new JsonObject();
                gone.add("commentContent", content);
                ext.add("parent", gone);
            }
        }
        return ext;
    }

    /** SimpleComment: content with its like count, author, and whether the viewer liked it. */
    private static JsonObject simpleComment(Store store, JsonObject comment, String viewerId) {
        String commentId = Store.str(comment, "id");
        List<JsonObject> funs = store.findAll("commentFuns", "commentId", commentId);
        boolean funned = false;
        for (JsonObject f : funs) {
            funned |= viewerId != null && viewerId.equals(Store.str(f, "userId"));
        }
        JsonObject content = new JsonObject();
        content.addProperty("id", Store.num(comment, "id"));
        content.addProperty("videoId", Store.str(comment, "videoId"));
        content.addProperty("content", Store.str(comment, "content"));
        content.addProperty("funCount", funs.size());
        content.addProperty("createTime", Store.num(comment, "createTime"));
        JsonObject simple = new JsonObject();
        simple.add("commentContent", content);
        JsonObject author = store.find("users", "userId", Store.str(comment, "userId"));
        if (author != null) {
            simple.add("author", StartRoutes.userView(store, author, viewerId));
        }
        simple.addProperty("loginUserFunned", funned);
        return simple;
    }
}
