// Stand-in for the app server (tests and the start command only): what the short-video studio calls — the
// music list and its switch, the face-prop and sticker tabs and lists, the publish hint, the upload tokens of
// the storage service, the storage service itself (files kept by bucket and object name) and the publishing of
// a video — plus the asset files those lists point at (a silent WAV per music, placeholder packages).
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;

/**
 * Tables: music ({musicId, name, uploader, singer, duration (s), coverUrl, angleUrl}; served at
 * /studio/music/{musicId}.wav), musicSettings (one row: showLocalMusic), propsTypes and stickerTypes
 * ({code, desc}: tabs), props ({id, type, propsName, package, simplePictureUrl, subscriptUrl, tips}), stickers
 * ({id, type, stickerName, package, simplePictureUrl, subscriptUrl}), publishHint (one row: titleDesc,
 * whiteUsers), sensitiveWords ({word}), nosTokens ({token, bucket, key, url, userId}: upload tokens handed
 * out), nosObjects ({bucket, key, url, fileUrl}: stored files), shortVideos ({videoId, userId, title,
 * coverUrl, videoUrl, topicIds, musicIds, createTime}: published videos).
 */
public class StudioRoutes {
    /** Host of the storage service (the NOS stand-in uploads there); any host reaches this server. */
    static final String NOS_HOST = "http://nos.example";
    static final String IMAGE_BUCKET = "mint-image";
    static final String VIDEO_BUCKET = "mint-video";
    static final int SENSITIVE_WORD = 7101;

    public static void register(MintServer s) {
        // SelectMusicListActivity: whether local music may be offered
        s.get("/api/video/music/entrSwitch", req -> {
            List<JsonObject> rows = req.store().all("musicSettings");
            JsonObject data = new JsonObject();
            data.addProperty("showLocalMusic", !rows.isEmpty() && Store.bool(rows.get(0), "showLocalMusic"));
            return Reply.ok(data);
        });

        // SelectMusicListActivity / SongSearchResultActivity: a page of music after cursor (an offset),
        // only titles, singers or uploaders containing key when one is given
        s.get("/api/video/music/list", req -> {
            String key = req.param("key", "").trim().toLowerCase();
            int start = Math.max(0, req.intParam("cursor", 0));
            int size = Math.max(1, req.intParam("size", 10));
            List<JsonObject> found = req.store().where("music", m -> key.isEmpty()
                    || contains(m, "name", key) || contains(m, "singer", key) || contains(m, "uploader", key));
            JsonArray list = new JsonArray();
            for (int i = start; i < found.size() && i < start + size; i++) {
                list.add(musicView(found.get(i)));
            }
            int next = Math.min(found.size(), start + size);
            JsonObject pageinfo = new JsonObject();
            pageinfo.addProperty("cursor", String.valueOf(next));
            pageinfo.addProperty("hasMore", next < found.size());
            JsonObject data = new JsonObject();
            data.add("pageinfo", pageinfo);
            data.add("dataList", list);
            return Reply.ok(data);
        });

        // CaptureActivity / EditMediaActivity: the tabs of face props and of stickers
        s.get("/api/video/stickerPropsEnum", req -> {
            JsonObject data = new JsonObject();
            data.add("propsType", array(req.store().all("propsTypes")));
            data.add("stickerType", array(req.store().all("stickerTypes")));
            return Reply.ok(data);
        });

        // NetStickerLayout: the face props of one tab
        s.get("/api/video/stageProps/list", req -> {
            return Reply.ok(ofTab(req, "props"));
        });

        // NetEditStickerLayout: the stickers of one tab
        s.get("/api/video/sticker/list", req -> {
            return Reply.ok(ofTab(req, "stickers"));
        });

        // UploadActivity: the hint of the description field, and whether the user must write 12 characters
        s.get("/api/video/getTitleDesc", req -> {
            List<JsonObject> rows = req.store().all("publishHint");
            JsonObject hint = rows.isEmpty() ? new JsonObject() : rows.get(0);
            boolean white = false;
            JsonElement whiteUsers = hint.get("whiteUsers");
            if (whiteUsers != null && whiteUsers.isJsonArray() && req.userId() != null) {
                for (JsonElement e : whiteUsers.getAsJsonArray()) {
                    white |= req.userId().equals(e.getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("titleDesc", Store.str(hint, "titleDesc"));
            data.addProperty("ifWhiteUser", white);
            return Reply.ok(data);
        });

        // UploadItem: upload tokens for the cover, then for the video
        s.post("/api/video/nos/tokenForImage", req -> nosToken(req, IMAGE_BUCKET));
        s.post("/api/video/nos/token", req -> nosToken(req, VIDEO_BUCKET));

        // the storage service: a file sent with a token issued for exactly this bucket and object
        s.route("PUT", "/nos/{bucket}/{key}", req -> {
            Store store = req.store();
            String bucket = req.path("bucket");
            String key = req.path("key");
            JsonObject token = store.find("nosTokens", "token", req.header("x-nos-token"));
            if (token == null || !bucket.equals(Store.str(token, "bucket")) || !key.equals(Store.str(token, "key"))) {
                return Reply.status(403, "invalid upload token");
            }
            store.removeWhere("nosObjects", "url", Store.str(token, "url"));
            JsonObject object = new JsonObject();
            object.addProperty("bucket", bucket);
            object.addProperty("key", key);
            object.addProperty("url", Store.str(token, "url"));
            object.addProperty("fileUrl", store.saveFile(key, req.header("Content-Type"), req.body()));
            object.addProperty("size", req.body().length);
            store.insert("nosObjects", object);
            store.remove("nosTokens", token);
            JsonObject answer = new JsonObject();
            answer.addProperty("requestID", Store.newSecret());
            answer.addProperty("size", req.body().length);
            return Reply.json(answer);
        });
        s.get("/nos/{bucket}/{key}", req -> {
            JsonObject object = storedObject(req.store(), NOS_HOST + "/nos/" + req.path("bucket") + "/" + req.path("key"));
            if (object == null) {
                return Reply.status(404, "no such object");
            }
            String fileUrl = Store.str(object, "fileUrl");
            String[] parts = fileUrl.split("/");
            Store.StoredFile f = req.store().file(parts[parts.length - 2]);
            return f == null ? Reply.status(404, "no such object") : Reply.bytes(f.contentType, f.bytes);
        });

        // ShortVideoControl: publishes the uploaded video; a title with a sensitive word is refused (7101)
        s.post("/api/video/v2/add", req -> {
            Store store = req.store();
            if (req.user() == null) {
                return Reply.needLogin();
            }
            String title = req.param("title", "");
            for (JsonObject w : store.all("sensitiveWords")) {
                String word = Store.str(w, "word");
                if (word != null && !word.isEmpty() && title.contains(word)) {
                    return Reply.error(SENSITIVE_WORD, "标题含有敏感词“" + word + "”，请修改后再发布");
                }
            }
            if (storedObject(store, req.param("videoUrl")) == null || storedObject(store, req.param("coverUrl")) == null) {
                return Reply.error(400, "视频或封面未上传");
            }
            JsonObject video = new JsonObject();
            video.addProperty("videoId", store.nextId("shortVideos", "videoId"));
            video.addProperty("userId", req.userId());
            video.addProperty("title", title);
            video.addProperty("coverUrl", req.param("coverUrl"));
            video.addProperty("videoUrl", req.param("videoUrl"));
            video.addProperty("topicIds", req.param("topicIds", ""));
            video.addProperty("musicIds", req.param("musicIds", ""));
            video.addProperty("createTime", System.currentTimeMillis());
            store.insert("shortVideos", video);
            return Reply.ok();
        });

        // files the lists point at: a silent WAV as long as the music, and placeholder packages
        s.get("/studio/music/{file}", req -> {
            String id = req.path("file").replaceAll("\\.wav$", "");
            JsonObject music = req.store().find("music", "musicId", id);
            return music == null ? Reply.status(404, "no such music")
                    : Reply.bytes("audio/wav", silentWav((int) Store.num(music, "duration")));
        });
        s.get("/studio/assets/{name}", req -> {
            String name = req.path("name");
            boolean known = !req.store().findAll("props", "package", name).isEmpty()
                    || !req.store().findAll("stickers", "package", name).isEmpty();
            return known ? Reply.bytes("application/octet-stream", ("studio asset " + name).getBytes(StandardCharsets.UTF_8))
                    : Reply.status(404, "no such asset");
        });
    }

    private static boolean contains(JsonObject row, String field, String key) {
        String v = Store.str(row, field);
        return v != null && v.toLowerCase().contains(key);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r.deepCopy());
        }
        return a;
    }

    /** The props or stickers of the tab currentType, each with the address of its package. */
    private static JsonArray ofTab(Req req, String table) {
        JsonArray list = new JsonArray();
        for (JsonObject p : req.store().findAll(table, "type", req.param("currentType"))) {
            JsonObject view = p.deepCopy();
            view.remove("package");
            view.addProperty("resourceUrl", MintServer.url("/studio/assets/" + Store.str(p, "package")));
            list.add(view);
        }
        return list;
    }

    /** A music row as the client reads it: its address is the WAV this server makes for it. */
    private static JsonObject musicView(JsonObject m) {
        JsonObject view = m.deepCopy();
        view.addProperty("musicId", Store.num(m, "musicId"));
        view.addProperty("address", MintServer.url("/studio/music/" + Store.str(m, "musicId") + ".wav"));
        return view;
    }

    /** NosTokenResult: a token for one object of the bucket, named after the file the client sends. */
    private static Reply nosToken(Req req, String bucket) {
        if (req.user() == null) {
            return Reply.needLogin();
        }
        String fileName = req.param("fileName", "");
        if (fileName.isEmpty()) {
            return Reply.error(400, "缺少文件名");
        }
        String key = req.userId() + "-" + System.currentTimeMillis() + "-"
                + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject token = new JsonObject();
        token.addProperty("token", Store.newSecret());
        token.addProperty("bucket", bucket);
        token.addProperty("key", key);
        token.addProperty("expires", String.valueOf(System.currentTimeMillis() + 3600_000L));
        token.addProperty("url", NOS_HOST + "/nos/" + bucket + "/" + key);
        token.addProperty("userId", req.userId());
        req.store().insert("nosTokens", token);
        JsonObject data = token.deepCopy();
        data.remove("userId");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", Reply.OK);
        answer.addProperty("msg", "");
        answer.add("data", data);
        return Reply.json(answer);
    }

    private static JsonObject storedObject(Store store, String url) {
        return url == null ? null : store.find("nosObjects", "url", url);
    }

    /** 8 kHz mono 8-bit PCM silence of the given length (at least one second). */
    static byte[] silentWav(int seconds) {
        int rate = 8000;
        int dataSize = rate * Math.max(1, seconds);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataSize);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataSize);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, dataSize);
        for (int i = 0; i < dataSize; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
