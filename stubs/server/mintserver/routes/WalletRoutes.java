// Stand-in for the app server (tests and the start command only): what the wallet and verification screens call —
// live and short-video earnings, the cash-out page, the SMS code for a withdrawal, withdraw and retry, the cash
// records (paged by cursor), binding the Alipay account, the ID photo for cash-out, the anchor audit state and the
// anchor identity check (certInit / auth; the face check itself happens in the Alipay app, which is not here).
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;

/**
 * Tables: wallets ({userId, rmbAmount, videoRmbAmount (balances in cents), joinedFamily, alipayAccount,
 * alipayName, certificateAuditStatus (-1 none, 0 in review, 1 passed, 2 refused), certificateImage}),
 * walletConfig (one row: minAmount, videoMinAmount (cents), coinsPerYuan, notice), cashCodes ({userId, kind, code}:
 * the last withdrawal code sent), cashRecords ({detailId, userId, kind ("live"/"video"), amount (cents), status
 * (0 in progress, 1 done, 2 failed, 3 frozen), createTime}), anchorAudits ({userId, status: 1 in review, 2 refused,
 * 3 passed}), certs ({userId, certName, certNo, bizNo, passed}). Reads users (StartRoutes).
 */
public class WalletRoutes {

    static final int PAGE_SIZE = 10;
    static final String LIVE = "live";
    static final String VIDEO = "video";

    private static final Random RANDOM = new Random();

    public static void register(MintServer s) {
        // EarnActivity / ShortVideoEarnActivity
        s.get("/api/pay/myEarnings", req -> earnings(req, LIVE));
        s.get("/api/pay/video/myEarnings", req -> earnings(req, VIDEO));
        // CashActivity / ShortVideoCashActivity
        s.get("/api/pay/withdrawPage", req -> withdrawPage(req, LIVE));
        s.get("/api/pay/video/withdrawPage", req -> withdrawPage(req, VIDEO));
        s.post("/api/pay/sendCodeForWithdraw", req -> sendCode(req, LIVE));
        s.post("/api/pay/video/sendCodeForWithdraw", req -> sendCode(req, VIDEO));
        s.post("/api/pay/withdraw", req -> withdraw(req, LIVE));
        s.post("/api/pay/video/withdraw", req -> withdraw(req, VIDEO));
        // CashRecordActivity / ShortVideoCashRecordActivity
        s.get("/api/pay/withdrawRecords", req -> records(req, LIVE));
        s.get("/api/pay/video/withdrawRecords", req -> records(req, VIDEO));
        s.post("/api/pay/repeatWithdraw", req -> repeat(req, LIVE));
        s.post("/api/pay/video/repeatWithdraw", req -> repeat(req, VIDEO));

        // BindAliPayActivity: a mobile number or an e-mail address, and the account holder's name
        s.post("/api/user/bindAlipay", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            String account = req.param("alipayAccount", "").trim();
            String name = req.param("alipayAccountName", "").trim();
            if (!account.matches("1[0-9]{10}") && !account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return Reply.error(400, "请输入正确格式的支付宝账号");
            }
            if (name.isEmpty()) {
                return Reply.error(400, "请输入姓名");
            }
            JsonObject wallet = wallet(req);
            wallet.addProperty("alipayAccount", account);
            wallet.addProperty("alipayName", name);
            return Reply.envelope(Reply.OK, "绑定成功", null);
        });

        // CashActivity unbind
        s.post("/api/user/unbindAlipay", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject wallet = wallet(req);
            wallet.remove("alipayAccount");
            wallet.remove("alipayName");
            return Reply.ok();
        });

        // UploadPhotoActivity: the private image the upload route (AccountRoutes, type imagePrivate) stored
        s.post("/api/anchor/uploadCertificateImage", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            String image = req.param("imageUrl", "");
            String[] parts = image.split("/");
            if (parts.length < 2 || !"files".equals(parts[0]) || req.store().file(parts[1]) == null) {
                return Reply.error(400, "请先选择照片");
            }
            JsonObject wallet = wallet(req);
            long status = Store.num(wallet, "certificateAuditStatus");
            if (status == 0 || status == 1) {
                return Reply.error(400, status == 0 ? "证件照审核中" : "证件照已审核通过");
            }
            wallet.addProperty("certificateImage", image);
            wallet.addProperty("certificateAuditStatus", 0);
            return Reply.ok();
        });

        // NewAuthenticationActivity (anchors only): the audit state of the anchor application
        s.get("/api/anchor/v3/getAnchorAuditStatus", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject audit = req.store().find("anchorAudits", "userId", req.userId());
            JsonObject data = new JsonObject();
            data.addProperty("status", Store.num(audit, "status"));
            return Reply.ok(data);
        });

        // rn.VerifyActivity (Bridge.zhima): name and ID number -> the address the Alipay app opens for the face check
        s.post("/api/anchor/v3/certInit", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            String name = req.param("certName", "").trim();
            String number = req.param("certNo", "").trim();
            if (name.isEmpty() || !number.matches("[0-9]{17}[0-9Xx]")) {
                return Reply.error(400, "请输入正确的姓名和身份证号");
            }
            Store store = req.store();
            store.removeWhere("certs", "userId", req.userId());
            JsonObject cert = new JsonObject();
            cert.addProperty("userId", req.userId());
            cert.addProperty("certName", name);
            cert.addProperty("certNo", number);
            cert.addProperty("bizNo", Store.newSecret());
            cert.addProperty("passed", false);
            store.insert("certs", cert);
            JsonObject data = new JsonObject();
            data.addProperty("authUrl", "https://zmcert.example/certify?biz_no=" + Store.str(cert, "bizNo"));
            return Reply.ok(data);
        });

        // rn.VerifyActivity back from the Alipay app: the result of the face check begun by certInit
        s.post("/api/anchor/auth", req -> {
            if (req.user() == null) {
                return Reply.needLogin();
            }
            JsonObject cert = req.store().find("certs", "userId", req.userId());
            if (cert == null) {
                return Reply.error(400, "请先提交认证信息");
            }
            if (!Store.bool(cert, "passed")) {
                return Reply.error(400, "认证未完成");
            }
            req.user().addProperty("isAnchor", true);
            JsonObject audit = req.store().find("anchorAudits", "userId", req.userId());
            if (audit == null) {
                audit = req.store().insert("anchorAudits", new JsonObject());
                audit.addProperty("userId", req.userId());
            }
            audit.addProperty("status", 3);
            return Reply.envelope(Reply.OK, "认证成功", null);
        });
    }

    /** EarnData: balance in coins and in cents, family, ID photo state, Alipay bound, identity checked. */
    static Reply earnings(Req req, String kind) {
        if (req.user() == null) {
            return Reply.needLogin();
        }
        JsonObject wallet = wallet(req);
        long cents = balance(wallet, kind);
        JsonObject data = new JsonObject();
        data.addProperty("coinAmount", cents * Store.num(config(req.store()), "coinsPerYuan") / 100);
        data.addProperty("rmbAmount", cents);
        data.addProperty("joinedFamily", LIVE.equals(kind) && Store.bool(wallet, "joinedFamily"));
        data.addProperty("certificateAuditStatus", Store.num(wallet, "certificateAuditStatus"));
        data.addProperty("bindAlipay", Store.str(wallet, "alipayAccount") != null);
        data.addProperty("identityAuth", Store.num(wallet, "certificateAuditStatus") == 1);
        return Reply.ok(data);
    }

    /** CashData: the bound account, balance and minimum in cents, and whether a withdrawal is possible now. */
    static Reply withdrawPage(Req req, String kind) {
        if (req.user() == null) {
            return Reply.needLogin();
        }
        JsonObject wallet = wallet(req);
        JsonObject config = config(req.store());
        long cents = balance(wallet, kind);
        long min = minAmount(config, kind);
        boolean bound = Store.str(wallet, "alipayAccount") != null;
        JsonObject data = new JsonObject();
        data.addProperty("canWithdraw", bound && cents >= min);
        data.addProperty("notice", cents >= min ? Store.str(config, "notice")
                : String.format("余额满%.2f元才可以提现", min / 100.0));
        data.addProperty("alipayAccount", Store.str(wallet, "alipayAccount"));
        data.addProperty("rmbAmount", cents);
        data.addProperty("minAmount", min);
        return Reply.ok(data);
    }

    /** A 6-digit code for a withdrawal, "sent" to the user's bound phone. */
    static Reply sendCode(Req req, String kind) {
        JsonObject user = req.user();
        if (user == null) {
            return Reply.needLogin();
        }
        JsonObject userPrivate = user.getAsJsonObject("userPrivate");
        if (!Store.bool(userPrivate, "bindPhone")) {
            return Reply.error(Reply.NEED_BIND_PHONE, "请先绑定手机号");
        }
        Store store = req.store();
        for (JsonObject old : store.findAll("cashCodes", "userId", req.userId())) {
            if (kind.equals(Store.str(old, "kind"))) {
                store.remove("cashCodes", old);
            }
        }
        JsonObject code = new JsonObject();
        code.addProperty("userId", req.userId());
        code.addProperty("kind", kind);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        store.insert("cashCodes", code);
        return Reply.envelope(Reply.OK, "验证码已发送", null);
    }

    /** Withdraw {@code amount} cents to the bound Alipay account: code, account, minimum and balance are checked. */
    static Reply withdraw(Req req, String kind) {
        if (req.user() == null) {
            return Reply.needLogin();
        }
        Reply wrong = takeCode(req, kind);
        if (wrong != null) {
            return wrong;
        }
        JsonObject wallet = wallet(req);
        long amount = req.longParam("amount", 0);
        long cents = balance(wallet, kind);
        if (Store.str(wallet, "alipayAccount") == null) {
            return Reply.error(400, "请先绑定支付宝账号");
        }
        if (amount < minAmount(config(req.store()), kind)) {
            return Reply.error(400, "未达到最低限额");
        }
        if (amount > cents) {
            return Reply.error(400, "余额不足");
        }
        wallet.addProperty(balanceField(kind), cents - amount);
        JsonObject record = new JsonObject();
        record.addProperty("detailId", Long.parseLong(req.store().nextId("cashRecords", "detailId")));
        record.addProperty("userId", req.userId());
        record.addProperty("kind", kind);
        record.addProperty("amount", amount);
        record.addProperty("status", 0);
        record.addProperty("createTime", System.currentTimeMillis());
        req.store().insert("cashRecords", record);
        return Reply.envelope(Reply.OK, "提交成功", null);
    }

    /** The user's records of this kind, newest first, PAGE_SIZE a page; the cursor is the last detailId seen. */
    static Reply records(Req req, String kind) {
        if (req.user() == null) {
            return Reply.needLogin();
        }
        long cursor = req.longParam("cursor", Long.MAX_VALUE);
        String userId = req.userId();
        List<JsonObject> mine = req.store().where("cashRecords",
                r -> userId.equals(Store.str(r, "userId")) && kind.equals(Store.str(r, "kind")));
        mine.sort((a, b) -> Long.compare(Store.num(b, "detailId"), Store.num(a, "detailId")));
        JsonArray list = new JsonArray();
        int skipped = 0;
        for (JsonObject r : mine) {
            if (Store.num(r, "detailId") >= cursor) {
                skipped++;
            } else if (list.size() < PAGE_SIZE) {
                list.add(recordView(r));
            }
        }
        boolean hasMore = skipped + list.size() < mine.size();
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pageNo", skipped / PAGE_SIZE + 1);
        pageInfo.addProperty("pageSize", PAGE_SIZE);
        pageInfo.addProperty("totalSize", mine.size());
        pageInfo.addProperty("hasMore", hasMore);
        pageInfo.addProperty("cursor", list.size() == 0 ? null
                : Store.str(list.get(list.size() - 1).getAsJsonObject(), "detailId"));
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        data.add("pageInfo", pageInfo);
        return Reply.ok(data);
    }

    /** Retry of a failed withdrawal (status 2) with a new code, to the account bound now. */
    static Reply repeat(Req req, String kind) {
        if (req.user() == null) {
            return Reply.needLogin();
        }
        JsonObject record = req.store().find("cashRecords", "detailId", req.param("detailId"));
        if (record == null || !req.userId().equals(Store.str(record, "userId")) || !kind.equals(Store.str(record, "kind"))
                || Store.num(record, "status") != 2) {
            return Reply.error(400, "该记录不能重试");
        }
        Reply wrong = takeCode(req, kind);
        if (wrong != null) {
            return wrong;
        }
        if (Store.str(wallet(req), "alipayAccount") == null) {
            return Reply.error(400, "请先绑定支付宝账号");
        }
        record.addProperty("status", 0);
        record.addProperty("createTime", System.currentTimeMillis());
        return Reply.envelope(Reply.OK, "提交成功", null);
    }

    /** Checks the "code" param against the last code sent for this kind and uses it up; null when it matches. */
    private static Reply takeCode(Req req, String kind) {
        for (JsonObject sent : req.store().findAll("cashCodes", "userId", req.userId())) {
            if (kind.equals(Store.str(sent, "kind")) && Store.str(sent, "code").equals(req.param("code"))) {
                req.store().remove("cashCodes", sent);
                return null;
            }
        }
        return Reply.error(400, "验证码错误");
    }

    /** CashRecordInfo: amount in yuan as text, a line of text, the time and the state. */
    private static JsonObject recordView(JsonObject r) {
        String yuan = String.format("%.2f", Store.num(r, "amount") / 100.0);
        JsonObject view = new JsonObject();
        view.addProperty("detailId", Store.num(r, "detailId"));
        view.addProperty("amount", yuan);
        view.addProperty("content", "提现" + yuan + "元");
        view.addProperty("createTime", Store.num(r, "createTime"));
        view.addProperty("status", Store.num(r, "status"));
        return view;
    }

    /** The wallet row of the calling user, made empty (no balance, no account, no ID photo) on first use. */
    private static JsonObject wallet(Req req) {
        Store store = req.store();
        JsonObject wallet = store.find("wallets", "userId", req.userId());
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("userId", req.userId());
            wallet.addProperty("rmbAmount", 0);
            wallet.addProperty("videoRmbAmount", 0);
            wallet.addProperty("joinedFamily", false);
            wallet.addProperty("certificateAuditStatus", -1);
            store.insert("wallets", wallet);
        }
        return wallet;
    }

    private static JsonObject config(Store store) {
        List<JsonObject> rows = store.all("walletConfig");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String balanceField(String kind) {
        return LIVE.equals(kind) ? "rmbAmount" : "videoRmbAmount";
    }

    private static long balance(JsonObject wallet, String kind) {
        return Store.num(wallet, balanceField(kind));
    }

    private static long minAmount(JsonObject config, String kind) {
        return Store.num(config, LIVE.equals(kind) ? "minAmount" : "videoMinAmount");
    }
}
