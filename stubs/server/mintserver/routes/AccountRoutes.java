// Stand-in for the app server (tests and the start command only): what the account screens call — the login
// SDK's e-mail login (reg.example), country codes, SMS code and phone binding, profile edits and the common
// image upload, push switches, account switch, private-message block list, the feedback log upload token and
// the Bugtags feedback (bugtags.example).
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Random;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;

/**
 * Tables: ursAccounts ({username, password, userId}: e-mail accounts of the login SDK), countryCodes
 * ({country, code}), smsCodes ({userId, phone, countryCode, code}: the last code sent to a user), pushSettings
 * ({userId, pushType, on}: a missing row is on), feedbacks ({content, userData, imageUrl, time}). Reads
 * users/accounts/tokens (StartRoutes) and shields (HomeRoutes: {userId, targetUserId}, userId blocks targetUserId's private
 * messages), writes nosTokens (StudioRoutes' storage route checks them).
 */
public class AccountRoutes {

    static final String NOS_HOST = "http://nos.example";
    static final String LOG_BUCKET = "mint-log";
    /** URS answers: unknown account, wrong password (LoginPresenter shows its own text for both). */
    static final int URS_NO_ACCOUNT = 420;
    static final int URS_WRONG_PASSWORD = 460;
    /** switchToken: the stored login of that account is no longer valid. */
    static final int ACCOUNT_INVALID = 9101;

    private static final Random RANDOM = new Random();

    public static void register(MintServer s) {
        // URSdk.requestURSLogin (login SDK stand-in): e-mail account and password -> that account's login token
        s.post("/urs/login", req -> {
            Store store = req.store();
            String username = req.param("username", "").trim();
            JsonObject urs = store.find("ursAccounts", "username", username);
            if (urs == null) {
                return Reply.error(URS_NO_ACCOUNT, "账号不存在");
            }
            if (!Store.str(urs, "password").equals(req.param("password"))) {
                return Reply.error(URS_WRONG_PASSWORD, "密码错误");
            }
            JsonObject account = store.find("accounts", "userId", Store.str(urs, "userId"));
            JsonObject data = new JsonObject();
            data.addProperty("token", Store.str(account, "ursToken"));
            data.addProperty("username", username);
            return Reply.ok(data);
        });

        // SelectCountryCodeActivity
        s.get("/api/user/phone/countryCodes", req -> {
            JsonObject data = new JsonObject();
            data.add("countryCode", array(req.store().all("countryCodes")));
            return Reply.ok(data);
        });

        // BindPhoneActivity / AuthenticationActivity resend: a 6-digit code for this user and number
        s.post("/api/user/v2/sendCode", req -> {
            Store store = req.store();
            if (req.user() == null) {
                return Reply.needLogin();
            }
            String phone = req.param("phone", "");
            String countryCode = req.param("countryCode", "86");
            if (!phone.matches("[0-9]{3,15}")) {
                return Reply.error(400, "手机号格式不正确");
            }
            JsonObject owner = phoneOwner(store, phone);
            if (owner != null && !Store.str(owner, "userId").equals(req.userId())) {
                return Reply.error(400, "该手机号已绑定其他账号");
            }
            store.removeWhere("smsCodes", "userId", req.userId());
            JsonObject code = new JsonObject();
            code.addProperty("userId", req.userId());
            code.addProperty("phone", phone);
            code.addProperty("countryCode", countryCode);
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            store.insert("smsCodes", code);
            return Reply.envelope(Reply.OK, "验证码已发送", null);
        });

        // AuthenticationActivity: the code sent to this number binds it to the user
        s.post("/api/user/v2/bindPhone", req -> {
            Store store = req.store();
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject sent = store.find("smsCodes", "userId", req.userId());
            if (sent == null || !Store.str(sent, "phone").equals(req.param("phone"))
                    || !Store.str(sent, "countryCode").equals(req.param("countryCode", "86"))
                    || !Store.str(sent, "code").equals(req.param("code"))) {
                return Reply.error(400, "验证码错误");
            }
            store.remove("smsCodes", sent);
            JsonObject userPrivate = req.user().getAsJsonObject("userPrivate");
            userPrivate.addProperty("phone", Store.str(sent, "phone"));
            userPrivate.addProperty("countryCode", Store.str(sent, "countryCode"));
            userPrivate.addProperty("bindPhone", true);
            return Reply.envelope(Reply.OK, "绑定成功", null);
        });

        // EditInfoActivity / EditNameActivity / EditSignatureActivity
        s.post("/api/user/modifyAvatar", req -> modify(req, "avatar", req.param("avatar", "")));
        s.post("/api/user/modifyNick", req -> {
            String nick = req.param("nick", "");
            return nick.trim().isEmpty() ? Reply.error(400, "昵称不能为空") : modify(req, "nick", nick);
        });
        s.post("/api/user/modifyGender", req -> {
            int sex = req.intParam("sex", 0);
            return sex != 1 && sex != 2 ? Reply.error(400, "性别不正确") : modify(req, "sex", sex);
        });
        s.post("/api/user/modifyIntro", req -> modify(req, "intro", req.param("intro", "")));

        // GalleryActivity (avatar, cover; "imagePrivate" for ID photos): part "Filedata", part "type". The
        // client sends no token with it (cookies only), so the file is kept for whoever sends it; the
        // profile change that uses the URL is the signed call.
        s.post("/api/common/upload", req -> {
            Req.Part file = req.file("Filedata");
            if (file == null) {
                return Reply.error(400, "没有文件");
            }
            String url = req.store().saveFile(file.filename, file.contentType, file.bytes);
            JsonObject data = new JsonObject();
            if ("imagePrivate".equals(req.param("type"))) {
                data.addProperty("imagePrivate", url.substring(url.lastIndexOf("/files/") + 1));
                data.addProperty("imagePrivateUrl", url);
            } else {
                data.addProperty("image", url);
            }
            return Reply.ok(data);
        });

        // SettingActivity: per-type push switches (1 reply, 2 short video, 3 private message)
        s.get("/api/push/getPushNotifyStatus", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonArray list = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                JsonObject item = new JsonObject();
                item.addProperty("pushType", type);
                JsonObject row = pushSetting(req.store(), req.userId(), type);
                item.addProperty("on", row == null || Store.bool(row, "on"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            return Reply.ok(data);
        });
        s.post("/api/push/changePushNotifyStatus", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            int type = req.intParam("pushType", 0);
            if (type < 1 || type > 3) {
                return Reply.error(400, "通知类型不正确");
            }
            JsonObject row = pushSetting(req.store(), req.userId(), type);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", req.userId());
                row.addProperty("pushType", type);
                req.store().insert("pushSettings", row);
            }
            row.addProperty("on", Boolean.parseBoolean(req.param("on")));
            return Reply.ok();
        });

        // AccountChangeActivity: a new access token for a stored account's login token
        s.post("/api/login/switchToken", req -> {
            Store store = req.store();
            JsonObject account = store.find("accounts", "ursToken", req.param("token"));
            if (account == null || Store.bool(account, "visitor")) {
                return Reply.error(ACCOUNT_INVALID, "账号信息已失效");
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", Store.newSecret());
            token.addProperty("userId", Store.str(account, "userId"));
            store.insert("tokens", token);
            // the fields of StartRoutes' AccessTokenBean answer
            JsonObject user = store.find("users", "userId", Store.str(account, "userId"));
            JsonObject data = new JsonObject();
            data.addProperty("userId", Store.str(user, "userId"));
            data.addProperty("token", Store.str(token, "token"));
            data.addProperty("accid", Store.str(user, "accid"));
            data.addProperty("yunxinToken", Store.str(account, "yunxinToken"));
            data.addProperty("bindPhone", Store.bool(user.getAsJsonObject("userPrivate"), "bindPhone"));
            data.addProperty("visitor", false);
            return Reply.ok(data);
        });

        // ShieldIMFragment: the users whose private messages the caller blocks, page by page (blocking,
        // /api/user/shield, is HomeRoutes')
        s.get("/api/user/shieldList", req -> {
            Store store = req.store();
            if (req.user() == null) {
                return Reply.needLogin();
            }
            int pageNo = Math.max(1, req.intParam("pageNo", 1));
            int pageSize = Math.max(1, req.intParam("pageSize", 20));
            List<JsonObject> rows = store.findAll("shields", "userId", req.userId());
            JsonArray users = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
                JsonObject target = store.find("users", "userId", Store.str(rows.get(i), "targetUserId"));
                if (target != null) {
                    users.add(StartRoutes.userView(store, target, req.userId()));
                }
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("pageNo", pageNo);
            pageInfo.addProperty("pageSize", pageSize);
            pageInfo.addProperty("totalSize", rows.size());
            pageInfo.addProperty("pageCount", (rows.size() + pageSize - 1) / pageSize);
            pageInfo.addProperty("hasMore", pageNo * pageSize < rows.size());
            JsonObject data = new JsonObject();
            data.add("dataList", users);
            data.add("pageInfo", pageInfo);
            return Reply.ok(data);
        });

        s.post("/api/user/unShield", req -> {
            Store store = req.store();
            if (req.user() == null) {
                return Reply.needLogin();
            }
            for (JsonObject row : store.findAll("shields", "userId", req.userId())) {
                if (Store.str(row, "targetUserId").equals(req.param("shieldId"))) {
                    store.remove("shields", row);
                    return Reply.envelope(Reply.OK, "已解除屏蔽", null);
                }
            }
            return Reply.error(400, "该用户不在黑名单中");
        });

        // MintLogUploadManager (feedback): where one log file goes in the storage service
        s.get("/api/upload/nos/tokenForFile", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            String fileName = req.param("fileName", "");
            if (fileName.isEmpty()) {
                return Reply.error(400, "缺少文件名");
            }
            String key = req.userId() + "-" + System.currentTimeMillis() + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            JsonObject token = new JsonObject();
            token.addProperty("token", Store.newSecret());
            token.addProperty("bucket", LOG_BUCKET);
            token.addProperty("key", key);
            token.addProperty("url", NOS_HOST + "/nos/" + LOG_BUCKET + "/" + key);
            token.addProperty("userId", req.userId());
            req.store().insert("nosTokens", token);
            JsonObject data = token.deepCopy();
            data.remove("userId");
            return Reply.ok(data);
        });

        // Bugtags.sendFeedback (Bugtags stand-in): {content, userData, image (Base64 PNG, optional)}
        s.post("/bugtags/feedback", req -> {
            JsonObject body = req.json();
            if (body == null || !body.has("content")) {
                return Reply.error(400, "no content");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", Store.str(body, "content"));
            feedback.add("userData", body.has("userData") ? body.get("userData") : new JsonObject());
            String image = Store.str(body, "image");
            if (image != null && !image.isEmpty()) {
                feedback.addProperty("imageUrl", req.store().saveFile("feedback.png", "image/png", Base64.getDecoder().decode(image)));
            }
            feedback.addProperty("time", System.currentTimeMillis());
            req.store().insert("feedbacks", feedback);
            return Reply.ok();
        });
    }

    /** One profile field of the calling user. */
    private static Reply modify(Req req, String field, Object value) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.needLogin();
        }
        user.add(field, Reply.toJson(value));
        return Reply.ok();
    }

    private static JsonObject phoneOwner(Store store, String phone) {
        for (JsonObject user : store.all("users")) {
            JsonObject p = user.getAsJsonObject("userPrivate");
            if (p != null && Store.bool(p, "bindPhone") && phone.equals(Store.str(p, "phone"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject pushSetting(Store store, String userId, int type) {
        for (JsonObject row : store.findAll("pushSettings", "userId", userId)) {
            if (Store.num(row, "pushType") == type) {
                return row;
            }
        }
        return null;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row.deepCopy());
        }
        return a;
    }
}
