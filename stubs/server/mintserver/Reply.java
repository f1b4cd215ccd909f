// Stand-in for the app server (tests and the start command only): an answer in the envelope the client parses
// ({"code":200,"msg":"","data":...}, data always present), or raw bytes with a content type.
package mintserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

    // codes in the body that the client handles (NetBridgeProcessor and the screens)
    public static final int OK = 200;
    public static final int NEED_LOGIN = 401;
    public static final int NEED_AUTH = 1006;
    public static final int NEED_BIND_PHONE = 3000;
    public static final int ANCHOR_TRY_EXPIRE = 4008;
    public static final int NO_MONEY = 6005;
    public static final int NO_MONEY_2 = 6006;
    public static final int STOP_SERVICE = 9004;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Code 200 with data (a JsonElement, a bean-like object, a Map/List, or null). */
    public static Reply ok(Object data) {
        return envelope(OK, "", data);
    }

    public static Reply ok() {
        return envelope(OK, "", null);
    }

    /** A business error: the code in the body, HTTP 200, data null. */
    public static Reply error(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static Reply needLogin() {
        return error(NEED_LOGIN, "请先登录");
    }

    public static Reply envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", toJson(data));
        return json(o);
    }

    /** Any JSON as it is, for the calls the client parses without the envelope. */
    public static Reply json(Object json) {
        return new Reply(200, "application/json;charset=utf-8", GSON.toJson(toJson(json)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType == null ? "application/octet-stream" : contentType, bytes);
    }

    /** A bare HTTP status with a text body (no route, server fault). */
    public static Reply status(int httpStatus, String text) {
        return new Reply(httpStatus, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static JsonElement toJson(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }
}
