// Stand-in for the app server (tests and the start command only): the HTTP face of the IM service (Im) that the
// nimlib stand-in calls (by host http://im.example/..., which the JVM proxy brings here). Every call is a POST
// with a JSON body that names the calling client ("client"); every answer is JSON with a "code".
package mintserver.im;

import com.google.gson.JsonObject;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;

public class ImRoutes {

    public static void register(MintServer s) {
        s.post("/im/login", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).login(client(b), Store.str(b, "account"), Store.str(b, "token")));
        });
        s.post("/im/logout", req -> Reply.json(im(req).logout(client(body(req)))));
        s.post("/im/poll", req -> {
            JsonObject b = body(req);
            long since = b.has("since") ? b.get("since").getAsLong() : -1;
            return Reply.json(im(req).poll(client(b), since));
        });
        s.post("/im/send", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).send(client(b), b));
        });
        s.post("/im/clearUnread", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).clearUnread(client(b), b));
        });
        s.post("/im/deleteSession", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).deleteSession(client(b), Store.str(b, "contactId")));
        });
        s.post("/im/receipt", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).receipt(client(b), Store.str(b, "to"), b.has("time") ? b.get("time").getAsLong() : 0));
        });
        s.post("/im/room/enter", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).enterRoom(client(b), b));
        });
        s.post("/im/room/exit", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).exitRoom(client(b), Store.str(b, "roomId")));
        });
        s.post("/im/room/info", req -> Reply.json(im(req).roomInfo(Store.str(body(req), "roomId"))));
        s.post("/im/room/member", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).memberOp(client(b), b));
        });
        s.post("/im/room/kick", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).kickMember(client(b), Store.str(b, "roomId"), Store.str(b, "account")));
        });
        s.post("/im/room/update", req -> {
            JsonObject b = body(req);
            return Reply.json(im(req).updateRoom(client(b), Store.str(b, "roomId"), b.get("ext")));
        });
    }

    private static Im im(Req req) {
        return Im.of(req.store());
    }

    private static JsonObject body(Req req) {
        JsonObject b = req.json();
        return b == null ? new JsonObject() : b;
    }

    private static String client(JsonObject body) {
        String c = Store.str(body, "client");
        return c == null ? "" : c;
    }
}
