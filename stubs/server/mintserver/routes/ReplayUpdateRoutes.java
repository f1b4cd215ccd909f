// Stand-in for the app server (tests and the start command only): what the replay page calls (the replay info with
// its chat-sequence blocks, the block files as JSON lines, the replay share texts) and the app update (the version
// check on the update host and the package download). Every answer is computed from the store.
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;

/**
 * Tables: replays (HomeRoutes' rows {id, roomId, userId, title, imageUrl, viewCount, video {liveBegin, duration (s),
 * viedeoUrl}}), replayLikes (HomeRoutes'), replayChats ({replayId, offset (ms after liveBegin), type (a
 * CustomAttachmentType name: msg_chat, user_enter ...), userId, data {message, msgType ...}}: the room messages
 * recorded during the live), appVersions ({version, versionCode, description, isForce, size (bytes of the package)}:
 * the released packages, the highest versionCode is the latest). Read: users, rooms, follows.
 */
public class ReplayUpdateRoutes {
    /** A replay's chat is cut into blocks of this many milliseconds; only blocks holding messages are listed. */
    static final long BLOCK_MS = 60_000;
    /** ReplayBean codes: replay not found. */
    static final int REPLAY_NOT_EXIST = 7002;

    public static void register(MintServer s) {
        // PlayBackActivity: the replay (a watch counts), its anchor and the chat blocks of the recorded room
        s.get("/api/replay/getInfo", req -> {
            JsonObject replay = req.store().find("replays", "id", req.param("id"));
            if (replay == null) {
                return Reply.envelope(REPLAY_NOT_EXIST, "回放已被删除", new JsonObject());
            }
            replay.addProperty("viewCount", Store.num(replay, "viewCount") + 1);
            JsonObject data = new JsonObject();
            data.add("replay", replayView(req, replay));
            data.add("sequences", sequences(req.store(), replay));
            return Reply.ok(data);
        });

        // ReplayDataControl: one chat block ({replayId}_{block}.txt), a message a line, in time order
        s.get("/replay/chat/{name}", req -> {
            String[] name = req.path("name").replace(".txt", "").split("_");
            JsonObject replay = name.length == 2 ? req.store().find("replays", "id", name[0]) : null;
            if (replay == null) {
                return Reply.status(404, "no such replay");
            }
            long begin = Store.num(replay.getAsJsonObject("video"), "liveBegin");
            long block = Long.parseLong(name[1]);
            StringBuilder lines = new StringBuilder();
            for (JsonObject chat : chats(req.store(), replay)) {
                if (Store.num(chat, "offset") / BLOCK_MS == block) {
                    lines.append(messageLine(req.store(), chat, begin)).append('\n');
                }
            }
            return Reply.bytes("text/plain;charset=utf-8", lines.toString().getBytes(StandardCharsets.UTF_8));
        });

        // PlayBackActivity share: the share texts of the replay, one per channel
        s.get("/api/share/replay", req -> {
            JsonObject replay = req.store().find("replays", "id", req.param("id"));
            if (replay == null) {
                return Reply.error(REPLAY_NOT_EXIST, "回放已被删除");
            }
            JsonObject anchor = req.store().find("users", "userId", Store.str(replay, "userId"));
            String title = (anchor == null ? "" : Store.str(anchor, "nick")) + "的直播回放";
            String url = MintServer.url("/replay/" + Store.str(replay, "id"));
            JsonObject shareInfo = new JsonObject();
            for (String channel : new String[]{"wechat_timeline", "wechat_friend", "qq", "qq_zone", "weibo", "copy"}) {
                JsonObject one = new JsonObject();
                if (!"weibo".equals(channel)) {
                    one.addProperty("type", "web");
                }
                one.addProperty("title", title);
                one.addProperty("desc", Store.str(replay, "title"));
                one.addProperty("url", url);
                one.addProperty("imageUrl", Store.str(replay, "imageUrl"));
                shareInfo.add(channel, one);
            }
            JsonObject data = new JsonObject();
            data.add("shareInfo", shareInfo);
            return Reply.ok(data);
        });

        // SplashProcessor: the latest released version (no envelope), with the address of its package
        s.get("/api/download/update", req -> {
            JsonObject latest = latestVersion(req.store());
            if (latest == null) {
                return Reply.json(new JsonObject());
            }
            JsonObject info = new JsonObject();
            info.addProperty("code", Reply.OK);
            info.addProperty("msg", "");
            info.addProperty("version", Store.str(latest, "version"));
            info.addProperty("description", Store.str(latest, "description"));
            info.addProperty("isForce", Store.num(latest, "isForce"));
            info.addProperty("url", MintServer.url("/download/apk/mint-" + Store.str(latest, "version") + ".apk"));
            return Reply.json(info);
        });

        // VersionUpdateService: the package of a released version
        s.get("/download/apk/{name}", req -> {
            String name = req.path("name");
            for (JsonObject v : req.store().all("appVersions")) {
                if (name.equals("mint-" + Store.str(v, "version") + ".apk")) {
                    return Reply.bytes("application/vnd.android.package-archive", apk(v));
                }
            }
            return Reply.status(404, "no such package");
        });
    }

    /** The replay as the client reads it: likes of the viewer and the anchor as seen by the viewer. */
    private static JsonObject replayView(Req req, JsonObject replay) {
        Store store = req.store();
        JsonObject view = replay.deepCopy();
        String id = Store.str(replay, "id");
        boolean like = false;
        for (JsonObject l : store.findAll("replayLikes", "replayId", id)) {
            like |= req.userId() != null && req.userId().equals(Store.str(l, "userId"));
        }
        view.addProperty("likeCount", store.findAll("replayLikes", "replayId", id).size());
        view.addProperty("like", like);
        JsonObject anchor = store.find("users", "userId", Store.str(replay, "userId"));
        if (anchor != null) {
            JsonObject room = store.find("rooms", "anchorId", Store.str(anchor, "userId"));
            view.add("user", room != null ? LiveRoomRoutes.anchorView(store, room, req.userId())
                    : StartRoutes.userView(store, anchor, req.userId()));
        }
        return view;
    }

    /** The blocks {start, end, url} (absolute times) that hold messages; a replay without chat gets one empty block. */
    private static JsonArray sequences(Store store, JsonObject replay) {
        JsonObject video = replay.getAsJsonObject("video");
        long begin = Store.num(video, "liveBegin");
        List<Long> blocks = new ArrayList<>();
        for (JsonObject chat : chats(store, replay)) {
            long block = Store.num(chat, "offset") / BLOCK_MS;
            if (!blocks.contains(block)) {
                blocks.add(block);
            }
        }
        JsonArray sequences = new JsonArray();
        if (blocks.isEmpty()) {
            sequences.add(sequence(replay, begin, begin + Store.num(video, "duration") * 1000, 0));
        }
        for (long block : blocks) {
            sequences.add(sequence(replay, begin + block * BLOCK_MS, begin + (block + 1) * BLOCK_MS, block));
        }
        return sequences;
    }

    private static JsonObject sequence(JsonObject replay, long start, long end, long block) {
        JsonObject sequence = new JsonObject();
        sequence.addProperty("start", start);
        sequence.addProperty("end", end);
        sequence.addProperty("url", MintServer.url("/replay/chat/" + Store.str(replay, "id") + "_" + block + ".txt"));
        return sequence;
    }

    private static List<JsonObject> chats(Store store, JsonObject replay) {
        List<JsonObject> chats = new ArrayList<>(store.findAll("replayChats", "replayId", Store.str(replay, "id")));
        chats.sort(Comparator.comparingLong(c -> Store.num(c, "offset")));
        return chats;
    }

    /** {type, data, createTime}: the data carries the sender as the room message did. */
    private static String messageLine(Store store, JsonObject chat, long begin) {
        JsonObject data = chat.has("data") ? chat.getAsJsonObject("data").deepCopy() : new JsonObject();
        JsonObject user = store.find("users", "userId", Store.str(chat, "userId"));
        if (user != null) {
            data.add("user", StartRoutes.userView(store, user, null));
            data.addProperty("msgUserId", Store.str(user, "userId"));
        }
        long createTime = begin + Store.num(chat, "offset");
        data.addProperty("msgCreateTime", createTime);
        JsonObject line = new JsonObject();
        line.addProperty("type", Store.str(chat, "type"));
        line.add("data", data);
        line.addProperty("createTime", createTime);
        return line.toString();
    }

    private static JsonObject latestVersion(Store store) {
        JsonObject latest = null;
        for (JsonObject v : store.all("appVersions")) {
            if (latest == null || Store.num(v, "versionCode") > Store.num(latest, "versionCode")) {
                latest = v;
            }
        }
        return latest;
    }

    /** The package bytes: a zip header, then the version text repeated up to the released size. */
    private static byte[] apk(JsonObject version) {
        int size = (int) Store.num(version, "size");
        byte[] text = ("mint " + Store.str(version, "version") + "\n").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write('P');
        out.write('K');
        while (out.size() < size) {
            out.write(text, 0, Math.min(text.length, size - out.size()));
        }
        return out.toByteArray();
    }
}
