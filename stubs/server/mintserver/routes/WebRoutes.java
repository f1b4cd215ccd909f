// Stand-in for the app server (tests and the start command only): what the in-app web pages and React Native
// screens call — the offline web package list and its zips (built from the store on each call, their MD5 computed
// from the bytes served), the React Native bundle info and its zip, and the pages the URS web ticket lands on.
// Page proxy requests (JS "request") and uploads (JS "upload", /api/common/upload) reach the routes of the parts
// that own those paths.
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Store;

/**
 * Tables: offlinePackages ({name, version, url: [path patterns, "{regex}" segments], files: {path in zip: text}}),
 * rnBundles ({version, files: {path in zip: text}}; the row with the highest version is the current bundle).
 */
public class WebRoutes {

    /** Fixed entry time, so the same files always give the same zip bytes (and the same MD5). */
    private static final long ZIP_TIME = 1500000000000L;

    public static void register(MintServer s) {
        // OfflineManager.requestOffline (MintNetWorkUtil.getOffline): list at the top level, no data envelope
        s.get("/api/offline/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject pack : req.store().all("offlinePackages")) {
                JsonObject item = new JsonObject();
                item.addProperty("name", Store.str(pack, "name"));
                item.addProperty("md5", md5(zip(pack)));
                item.addProperty("zipUrl", MintServer.FILE_HOST + "/offline/" + zipName(pack));
                item.add("url", pack.has("url") ? pack.get("url").deepCopy() : new JsonArray());
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", Reply.OK);
            answer.addProperty("msg", "");
            answer.add("list", list);
            return Reply.json(answer);
        });

        // OfflineManager.downladZip (FileRequester): the package as it is in the store now
        s.get("/offline/{file}", req -> {
            for (JsonObject pack : req.store().all("offlinePackages")) {
                if (zipName(pack).equals(req.path("file"))) {
                    return Reply.bytes("application/zip", zip(pack));
                }
            }
            return Reply.status(404, "no such package");
        });

        // RNOfflineManager.load (MintNetWorkUtil.getRNOffline)
        s.get("/api/offline/rn", req -> {
            JsonObject bundle = currentBundle(req.store());
            if (bundle == null) {
                return Reply.error(404, "没有离线包");
            }
            JsonObject data = new JsonObject();
            data.addProperty("md5", md5(zip(bundle)));
            data.addProperty("zipUrl", MintServer.FILE_HOST + "/rn/" + bundleName(bundle));
            return Reply.ok(data);
        });

        // RNOfflineManager.downladZip
        s.get("/rn/{file}", req -> {
            for (JsonObject bundle : req.store().all("rnBundles")) {
                if (bundleName(bundle).equals(req.path("file"))) {
                    return Reply.bytes("application/zip", zip(bundle));
                }
            }
            return Reply.status(404, "no such bundle");
        });

        // WebComponent.webLogin: the URS web ticket (URSdk.aquireWebTicket) sends the blank web view to the
        // success page, a failed one to the error page (MintNetWorkUtil.URL_BLANK_SUCCESS / URL_BLANK_ERROR)
        s.get("/urscookie/{result}", req -> {
            String result = req.path("result");
            if (!"success".equals(result) && !"error".equals(result)) {
                return Reply.status(404, "no such page");
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + result + "</title></head><body></body></html>";
            return Reply.bytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject currentBundle(Store store) {
        JsonObject current = null;
        for (JsonObject bundle : store.all("rnBundles")) {
            if (current == null || Store.num(bundle, "version") > Store.num(current, "version")) {
                current = bundle;
            }
        }
        return current;
    }

    private static String zipName(JsonObject pack) {
        return Store.str(pack, "name") + "-" + Store.num(pack, "version") + ".zip";
    }

    private static String bundleName(JsonObject bundle) {
        return "bundle-" + Store.num(bundle, "version") + ".zip";
    }

    /** The row's files, sorted by path, in a zip whose bytes depend on nothing else. */
    static byte[] zip(JsonObject row) throws IOException {
        Map<String, String> files = new TreeMap<>();
        if (row.has("files") && row.get("files").isJsonObject()) {
            for (Map.Entry<String, JsonElement> file : row.getAsJsonObject("files").entrySet()) {
                files.put(file.getKey(), file.getValue().getAsString());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                ZipEntry entry = new ZipEntry(file.getKey());
                entry.setTime(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
