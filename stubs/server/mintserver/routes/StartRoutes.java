// Stand-in for the app server (tests and the start command only): what the start path calls — the splash's
// home label and function config, login by token (access token, token refresh, IM token refresh) and the
// logged-in user's info.
package mintserver.routes;

import com.google.gson.JsonObject;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;

/**
 * Tables: users (the User JSON the client parses; userPrivate goes to the user only), accounts
 * ({userId, ursToken, yunxinToken, visitor, deviceId}: credentials, never sent), tokens ({token, userId}:
 * access tokens handed out), follows ({userId, targetUserId}), startup (one row: label and function config).
 */
public class StartRoutes {

    public static void register(MintServer s) {
        // SplashActivity: selected home tab
        s.get("/api/home/label", req -> {
            JsonObject label = new JsonObject();
            label.addProperty("label", Store.num(startup(req.store()), "label"));
            return Reply.ok(label);
        });

        // SplashProcessor: function switches, splash screen, personal-centre web items
        s.get("/api/home/startup", req -> {
            JsonObject config = startup(req.store()).deepCopy();
            config.remove("label");
            return Reply.ok(config);
        });

        // MintSDKUserInfoManager.loginMint: type "token" with the login token, or "anon" for a visitor
        s.get("/api/login/accessToken", req -> {
            Store store = req.store();
            JsonObject account;
            if ("anon".equals(req.param("type"))) {
                account = visitorAccount(store, req.header("deviceId"));
            } else if ("token".equals(req.param("type")) && req.param("token") != null) {
                account = store.find("accounts", "ursToken", req.param("token"));
                if (account == null) {
                    return Reply.error(400, "登录凭证无效");
                }
            } else {
                return Reply.error(400, "不支持的登录方式");
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", Store.newSecret());
            token.addProperty("userId", Store.str(account, "userId"));
            store.insert("tokens", token);
            // the app's own pages (web, React Native) are signed by this cookie
            return Reply.ok(accessToken(store, account, Store.str(token, "token")))
                    .header("Set-Cookie", "token=" + Store.str(token, "token") + "; Path=/");
        });

        // SplashActivity: a new access token for the stored one
        s.post("/api/login/refreshToken", req -> {
            JsonObject token = req.store().find("tokens", "token", req.param("token"));
            if (token == null || !Store.str(token, "userId").equals(req.param("userId"))) {
                return Reply.needLogin();
            }
            token.addProperty("token", Store.newSecret());
            JsonObject data = new JsonObject();
            data.addProperty("token", Store.str(token, "token"));
            return Reply.ok(data);
        });

        // NIMUtil.refreshYxToken: a new IM token for the calling user
        s.post("/api/login/refreshYxToken", req -> {
            JsonObject user = req.user();
            JsonObject account = user == null ? null : req.store().find("accounts", "userId", req.userId());
            if (account == null) {
                return Reply.needLogin();
            }
            account.addProperty("yunxinToken", Store.newSecret());
            JsonObject data = new JsonObject();
            data.addProperty("accid", Store.str(user, "accid"));
            data.addProperty("yunxinToken", Store.str(account, "yunxinToken"));
            return Reply.ok(data);
        });

        // MintSDKUserInfoManager.requestLoginUserInfo: the logged-in user
        s.get("/api/user/appLoginUserInfo", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject data = new JsonObject();
            data.add("user", userView(req.store(), req.user(), req.userId()));
            return Reply.ok(data);
        });
    }

    /** A user as another user (viewerId, may be null) sees it: follow counts and isFollowing from "follows". */
    public static JsonObject userView(Store store, JsonObject user, String viewerId) {
        JsonObject view = user.deepCopy();
        String id = Store.str(user, "userId");
        if (!id.equals(viewerId)) {
            view.remove("userPrivate");
        }
        // the shown short number (薄荷号) is the user number unless a nice one was given
        if (!view.has("niceUserNum")) {
            view.addProperty("niceUserNum", Store.num(user, "userNum"));
        }
        // followCount: whom the user follows; followedCount: the user's fans
        view.addProperty("followCount", store.findAll("follows", "userId", id).size());
        view.addProperty("followedCount", store.findAll("follows", "targetUserId", id).size());
        if (Store.bool(user, "isAnchor") && !view.has("anchor")) {
            JsonObject anchor = new JsonObject();
            JsonObject room = store.find("rooms", "anchorId", id);
            anchor.addProperty("roomId", room == null ? 0 : Store.num(room, "roomId"));
            long contribution = 0;
            for (JsonObject record : store.findAll("giftRecords", "anchorId", id)) {
                contribution += Store.num(record, "score");
            }
            anchor.addProperty("anchorContribution", contribution);
            view.add("anchor", anchor);
        }
        boolean following = false;
        for (JsonObject f : store.findAll("follows", "userId", viewerId)) {
            following |= id.equals(Store.str(f, "targetUserId"));
        }
        view.addProperty("isFollowing", following);
        return view;
    }

    private static JsonObject startup(Store store) {
        JsonObject row = store.all("startup").isEmpty() ? null : store.all("startup").get(0);
        return row == null ? new JsonObject() : row;
    }

    /** AccessTokenBean: who the token is, with the IM account. */
    private static JsonObject accessToken(Store store, JsonObject account, String token) {
        JsonObject user = store.find("users", "userId", Store.str(account, "userId"));
        JsonObject userPrivate = user.getAsJsonObject("userPrivate");
        JsonObject data = new JsonObject();
        data.addProperty("userId", Store.str(user, "userId"));
        data.addProperty("token", token);
        data.addProperty("accid", Store.str(user, "accid"));
        data.addProperty("yunxinToken", Store.str(account, "yunxinToken"));
        data.addProperty("bindPhone", Store.bool(userPrivate, "bindPhone"));
        data.addProperty("visitor", Store.bool(account, "visitor"));
        return data;
    }

    /** The visitor of this device, made on its first anonymous login. */
    private static JsonObject visitorAccount(Store store, String deviceId) {
        for (JsonObject a : store.findAll("accounts", "visitor", true)) {
            if (deviceId != null && deviceId.equals(Store.str(a, "deviceId"))) {
                return a;
            }
        }
        String id = store.nextId("users", "userId");
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("userNum", Long.parseLong(id));
        user.addProperty("nick", "游客" + id);
        user.addProperty("avatar", MintServer.url("/img/avatar-" + id + ".png"));
        user.addProperty("accid", "mint" + id);
        user.addProperty("sex", 0);
        JsonObject userPrivate = new JsonObject();
        userPrivate.addProperty("bindPhone", false);
        user.add("userPrivate", userPrivate);
        store.insert("users", user);
        JsonObject account = new JsonObject();
        account.addProperty("userId", id);
        account.addProperty("visitor", true);
        account.addProperty("deviceId", deviceId);
        account.addProperty("yunxinToken", Store.newSecret());
        return store.insert("accounts", account);
    }
}
