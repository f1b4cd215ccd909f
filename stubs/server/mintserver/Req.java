// Stand-in for the app server (tests and the start command only): one request as a route sees it — query,
// form, multipart and JSON body, headers, cookies, path parameters, and the calling user.
package mintserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

    /** A file part of a multipart body. */
    public static class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        public Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final MintServer server;
    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final byte[] body;
    private boolean userResolved;
    private JsonObject user;
    private String token;

    Req(MintServer server, HttpExchange ex, Map<String, String> pathParams) throws IOException {
        this.server = server;
        this.ex = ex;
        this.pathParams = pathParams;
        this.body = readAll(ex.getRequestBody());
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        String type = contentType();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart();
        }
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String line : cookieHeaders) {
                for (String c : line.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
        }
    }

    public Store store() {
        return server.store();
    }

    public String method() {
        return ex.getRequestMethod();
    }

    public String path() {
        return ex.getRequestURI().getPath();
    }

    /** A {name} segment of the route. */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** Query, form field or multipart text field (the body wins over the query). */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public long longParam(String name, long def) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    public Part file(String name) {
        return files.get(name);
    }

    public List<Part> files() {
        return new ArrayList<>(files.values());
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    public byte[] body() {
        return body;
    }

    /** The body as a JSON object (null when it is not one). */
    public JsonObject json() {
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------- the calling user ----------------

    /**
     * The calling user (a row of "users"), or null. The client signs with its access token: the params
     * encryptToken = MD5 hex of token + timeStamp + random (any order of the three is accepted), timeStamp,
     * random (BaseRequestService.getMapData); some calls send the token as header "token" or cookie "token".
     * A request that carries none of these is taken as the user its "userId" param names.
     */
    public JsonObject user() {
        if (!userResolved) {
            userResolved = true;
            Store store = server.store();
            String t = header("token");
            if (t == null) {
                t = signedToken();
            }
            if (t == null) {
                t = cookie("token");
            }
            JsonObject row = t == null ? null : store.find("tokens", "token", t);
            if (row != null) {
                token = t;
                user = store.find("users", "userId", Store.str(row, "userId"));
            } else if (t == null && param("encryptToken") == null && param("userId") != null) {
                user = store.find("users", "userId", param("userId"));
            }
        }
        return user;
    }

    public String userId() {
        JsonObject u = user();
        return u == null ? null : Store.str(u, "userId");
    }

    /** The access token the request was signed with, if it matched one in "tokens". */
    public String token() {
        user();
        return token;
    }

    private String signedToken() {
        String sign = param("encryptToken");
        String ts = param("timeStamp");
        String rnd = param("random");
        if (sign == null || ts == null || rnd == null) {
            return null;
        }
        for (JsonObject row : server.store().all("tokens")) {
            String t = Store.str(row, "token");
            String[] orders = {t + ts + rnd, t + rnd + ts, ts + t + rnd, ts + rnd + t, rnd + t + ts, rnd + ts + t};
            for (String s : orders) {
                if (sign.equalsIgnoreCase(md5(s))) {
                    return t;
                }
            }
        }
        return null;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- parsing ----------------

    private String contentType() {
        String t = header("Content-Type");
        return t == null ? "" : t.toLowerCase();
    }

    private void parseUrlEncoded(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart() {
        String boundary = null;
        for (String p : header("Content-Type").split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = Math.max(headEnd + 4, next - 2); // CRLF before the next delimiter
            byte[] data = new byte[dataEnd - headEnd - 4];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String partType = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Part(filename, partType, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        for (String p : head.split("[;\r\n]")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
