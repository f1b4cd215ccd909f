// Stand-in for the app server (tests and the start command only): the quizzes. The in-room quiz of a live room
// (/api/hqmint/*: amount limits, pull sponsor, Alipay orders and their callbacks, publish, post question / answer /
// result, answers, revive cards) and the winner quiz (/api/hq/*: enter, heartbeat, exit, answers, revive card
// binding, withdraw check, chat, share). Questions, answers, results and the anchor's next step reach the rooms as IM
// chat-room messages. Alipay is never reached: an order stays "created" until something outside the app (only a
// test) marks it "paid".
package mintserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import mintserver.MintServer;
import mintserver.Reply;
import mintserver.Req;
import mintserver.Store;
import mintserver.im.Im;

/**
 * Tables (05-quiz.json): hqMintConfig (one row: smallcurrency, bigcurrency, desc, sponsorDesc, preTimeList,
 * answerMinutes, overMinutes, answerSeconds, resultDelay, fst: seconds a client waits for its video before
 * showing a quiz message anyway), hqMintQuestions ({qId, question, answerDesc,
 * answerList [{answerId, desc, ifRight}]}, posted in order), hqAccounts ({userId, cardNum, coupon, currencyTotal,
 * currencyRemain, weekRank, boundCoupon}), hqConfig (one row: heartbeatTime, withdrawMin, cardMsg,
 * cardHighlightMsg, answerSeconds), hqRooms ({roomId, yxRoomId, anchorId, name, pullUrl, isLiving}), hqActivities
 * ({activityId, roomId, title, activityBegin, reward, status 0 coming / 1 live / 2 over, type}), hqQuestions
 * ({activityId, qId, no, type, question, answerList}). Made here: hqMints (one per live room: the quiz round),
 * hqMintPlayers / hqPlayers ({activityId, userId, status 1 playing / 2 late / 3 out, canUseCard}), hqMintAnswers /
 * hqAnswers ({activityId, userId, qId, answerId}), hqPayOrders ({payNo, kind anchor|sponsor, userId, roomId,
 * activityId, amount, status created|paid|cancelled}). Read: rooms, users.
 */
public class QuizRoutes {

    static final int STATUS_PLAYING = 1;
    static final int STATUS_LATE = 2;
    static final int STATUS_OUT = 3;

    // HQGameHelper / HQGameView / PayDialogFragment codes
    static final int AMOUNT_OUT_OF_RANGE = 9810;
    static final int SPONSOR_OVER = 9816;
    static final int NOT_SPONSORING = 9818;
    static final int NOT_PAID_FOR = 9820;
    static final int NOT_STARTED = 9821;
    static final int WRONG_STEP = 9822;
    static final int ANSWER_TIMEOUT = 9823;
    static final int ANSWER_TWICE = 9825;
    static final int ANSWER_OUT = 9826;
    static final int ORDER_UNPAID = 9830;
    static final int ORDER_PAID = 9835;
    // HQBigWinnerView codes
    static final int HQ_STATUS_ABNORMAL = 9901;
    static final int HQ_REPEAT_ANSWER = 9903;
    static final int HQ_ANSWER_TIMEOUT = 9904;
    static final int HQ_COUPON_REFUSED = 9911;

    public static void register(MintServer s) {
        // ================================================================ in-room quiz, anchor

        // HQGameHelper.getRewardLimit: the entrance of the anchor
        s.post("/api/hqmint/startHqMint", req -> {
            JsonObject room = anchorRoom(req);
            if (room == null) {
                return req.userId() == null ? Reply.needLogin() : Reply.error(WRONG_STEP, "只有主播可以发起答题");
            }
            JsonObject mint = mint(req.store(), room);
            if (!"able".equals(Store.str(mint, "phase"))) {
                return Reply.error(WRONG_STEP, "本场答题活动尚未结束");
            }
            JsonObject c = config(req.store());
            JsonObject data = new JsonObject();
            data.addProperty("smallcurrency", Store.num(c, "smallcurrency"));
            data.addProperty("bigcurrency", Store.num(c, "bigcurrency"));
            data.addProperty("desc", Store.str(c, "desc"));
            return Reply.ok(data);
        });

        // HQGameHelper.sponsor: the viewers are asked to pay the prize
        s.post("/api/hqmint/pullSponsor", req -> {
            JsonObject room = anchorRoom(req);
            if (room == null) {
                return Reply.error(WRONG_STEP, "只有主播可以拉赞助");
            }
            Store store = req.store();
            JsonObject mint = mint(store, room);
            int amount = req.intParam("allCurrency", 0);
            Reply bad = checkAmount(store, mint, amount);
            if (bad != null) {
                return bad;
            }
            mint.addProperty("phase", "sponsoring");
            mint.addProperty("amount", amount);
            mint.addProperty("activityId", newActivityId(store));
            JsonObject c = config(store);
            long now = System.currentTimeMillis();
            JsonObject push = new JsonObject();
            push.addProperty("allCurrency", amount);
            push.addProperty("sponsorDesc", Store.str(c, "sponsorDesc"));
            push.addProperty("time", now);
            push.addProperty("endTime", now + Store.num(c, "overMinutes") * 60000);
            toRoom(store, room, "mintHq_pull_sponsor", push);
            return Reply.ok(sponsorInfo(store, mint));
        });

        s.post("/api/hqmint/cancelSponsor", req -> {
            JsonObject room = anchorRoom(req);
            if (room == null) {
                return Reply.error(WRONG_STEP, "只有主播可以取消赞助");
            }
            JsonObject mint = mint(req.store(), room);
            if (!"sponsoring".equals(Store.str(mint, "phase"))) {
                return Reply.error(NOT_SPONSORING, "当前没有进行中的赞助");
            }
            mint.addProperty("phase", "able");
            toRoom(req.store(), room, "mintHq_cancel_sponsor", new JsonObject());
            return Reply.ok();
        });

        // HQGameHelper.personPay: an Alipay order for the anchor's own prize
        s.post("/api/hqmint/personPay", req -> {
            JsonObject room = anchorRoom(req);
            if (room == null) {
                return Reply.error(WRONG_STEP, "只有主播可以支付奖金");
            }
            Store store = req.store();
            JsonObject mint = mint(store, room);
            int amount = req.intParam("allCurrency", 0);
            Reply bad = checkAmount(store, mint, amount);
            if (bad != null) {
                return bad;
            }
            mint.addProperty("amount", amount);
            mint.addProperty("activityId", newActivityId(store));
            return Reply.ok(newOrder(store, req.userId(), room, mint, "anchor", amount));
        });

        // After PayDialogFragment reported 9000 / 8000: the server, not the client, says whether it is paid
        s.get("/api/hqmint/anchorPayCallBack", req -> {
            Store store = req.store();
            JsonObject order = order(store, req);
            if (order == null) {
                return Reply.error(ORDER_UNPAID, "订单不存在");
            }
            JsonObject data = new JsonObject();
            boolean paid = "paid".equals(Store.str(order, "status"));
            data.addProperty("paySuccess", paid);
            if (paid) {
                JsonObject room = store.find("rooms", "roomId", Store.str(order, "roomId"));
                JsonObject mint = mint(store, room);
                if ("able".equals(Store.str(mint, "phase"))) {
                    mint.addProperty("phase", "paid");
                    mint.addProperty("sponsorId", Store.str(order, "userId"));
                }
                data.add("preTimeList", config(store).get("preTimeList").deepCopy());
            }
            return Reply.envelope(Reply.OK, paid ? "" : "支付未完成", data);
        });

        // PayDialogFragment.closePay: the sheet was closed without a payment
        s.post("/api/hqmint/cancelPay", req -> {
            JsonObject order = order(req.store(), req);
            if (order == null) {
                return Reply.error(ORDER_UNPAID, "订单不存在");
            }
            if ("paid".equals(Store.str(order, "status"))) {
                return Reply.error(ORDER_PAID, "订单已支付");
            }
            order.addProperty("status", "cancelled");
            return Reply.ok();
        });

        // HQPublishGameDialog: the preheat starts, the viewers get the float countdown
        s.post("/api/hqmint/publishActivity", req -> {
            JsonObject room = anchorRoom(req);
            if (room == null) {
                return Reply.error(WRONG_STEP, "只有主播可以发布活动");
            }
            Store store = req.store();
            JsonObject mint = mint(store, room);
            String phase = Store.str(mint, "phase");
            if (!"paid".equals(phase) && !"sponsored".equals(phase)) {
                return Reply.error(NOT_PAID_FOR, "奖金尚未支付");
            }
            JsonObject c = config(store);
            long now = System.currentTimeMillis();
            long start = now + req.intParam("time", 0) * 60000L;
            long end = start + Store.num(c, "answerMinutes") * 60000;
            mint.addProperty("phase", "published");
            mint.addProperty("prepareTime", now);
            mint.addProperty("startTime", start);
            mint.addProperty("endTime", end);
            mint.addProperty("overTime", end + Store.num(c, "overMinutes") * 60000);
            mint.addProperty("currentNo", 1);
            mint.addProperty("step", "sendQuestion");
            JsonObject push = new JsonObject();
            push.add("hqMintActivity", mintActivity(mint));
            push.add("user", sponsor(store, mint));
            push.addProperty("time", now);
            push.addProperty("serverTime", now);
            push.addProperty("overTime", Store.num(mint, "overTime"));
            toRoom(store, room, "mintHq_publish_activity", push);
            if (start <= now) {
                anchorStatus(store, room, mint);
            }
            JsonObject data = new JsonObject();
            data.add("hqMintActivity", mintActivity(mint));
            data.add("hqMintPhase", mintPhase(store, mint));
            data.addProperty("serverTime", now);
            data.addProperty("overTime", Store.num(mint, "overTime"));
            return Reply.ok(data);
        });

        // HQAnchorControlView refresh: what the anchor may do next
        s.get("/api/hqmint/getActivityQuestionStatus", req -> {
            JsonObject room = anchorRoom(req);
            if (room == null) {
                return Reply.error(WRONG_STEP, "只有主播可以操作答题");
            }
            JsonObject mint = mint(req.store(), room);
            if (!"published".equals(Store.str(mint, "phase"))) {
                return Reply.error(WRONG_STEP, "当前没有进行中的答题活动");
            }
            return Reply.ok(questionStatus(req.store(), mint));
        });

        s.post("/api/hqmint/sendQuestion", req -> {
            Store store = req.store();
            JsonObject room = anchorRoom(req);
            JsonObject mint = room == null ? null : mint(store, room);
            Reply bad = checkStep(mint, "sendQuestion");
            if (bad != null) {
                return bad;
            }
            List<JsonObject> questions = store.all("hqMintQuestions");
            int no = (int) Store.num(mint, "currentNo");
            JsonObject q = questions.get(no - 1);
            long now = System.currentTimeMillis();
            long endTime = now + Store.num(config(store), "answerSeconds") * 1000;
            mint.addProperty("step", "answering");
            mint.addProperty("questionId", Store.num(q, "qId"));
            mint.addProperty("questionEnd", endTime);
            JsonObject push = new JsonObject();
            push.addProperty("time", syncTime(req, now));
            push.addProperty("fst", Store.num(config(store), "fst"));
            push.addProperty("endTime", endTime);
            push.addProperty("maxNo", questions.size());
            push.addProperty("remain", playing(store, mint).size());
            push.add("hqMintQuestion", mintQuestion(store, mint, q, no, false));
            toRoom(store, room, "mintHq_question", push);
            anchorStatus(store, room, mint);
            return Reply.ok();
        });

        s.post("/api/hqmint/sendAnswer", req -> {
            Store store = req.store();
            JsonObject room = anchorRoom(req);
            JsonObject mint = room == null ? null : mint(store, room);
            Reply bad = checkStep(mint, "answering");
            if (bad != null) {
                return bad;
            }
            long now = System.currentTimeMillis();
            if (now < Store.num(mint, "questionEnd")) {
                return Reply.error(WRONG_STEP, "本题作答时间还没有结束");
            }
            List<JsonObject> questions = store.all("hqMintQuestions");
            int no = (int) Store.num(mint, "currentNo");
            JsonObject q = questions.get(no - 1);
            eliminate(store, "hqMintPlayers", "hqMintAnswers", Store.str(mint, "activityId"), q);
            boolean last = no == questions.size();
            mint.addProperty("step", last ? "sendResult" : "sendQuestion");
            if (!last) {
                mint.addProperty("currentNo", no + 1);
            }
            JsonObject push = new JsonObject();
            push.addProperty("time", syncTime(req, now));
            push.addProperty("fst", Store.num(config(store), "fst"));
            push.addProperty("endTime", now);
            push.addProperty("maxNo", questions.size());
            push.addProperty("remain", playing(store, mint).size());
            push.add("hqMintQuestion", mintQuestion(store, mint, q, no, true));
            toRoom(store, room, "mintHq_answer", push);
            anchorStatus(store, room, mint);
            return Reply.ok();
        });

        s.post("/api/hqmint/sendActivityResult", req -> {
            Store store = req.store();
            JsonObject room = anchorRoom(req);
            JsonObject mint = room == null ? null : mint(store, room);
            Reply bad = checkStep(mint, "sendResult");
            if (bad != null) {
                return bad;
            }
            return Reply.ok(publishResult(store, room, mint, false, syncTime(req, System.currentTimeMillis())));
        });

        // HQGameHelper.closeLiveRoom after a question was posted: ends now and pays who is still in
        s.post("/api/hqmint/endAndPublishResult", req -> {
            Store store = req.store();
            JsonObject room = anchorRoom(req);
            JsonObject mint = room == null ? null : mint(store, room);
            if (mint == null || !"published".equals(Store.str(mint, "phase"))) {
                return Reply.error(9001, "当前没有进行中的答题活动");
            }
            return Reply.ok(publishResult(store, room, mint, true, syncTime(req, System.currentTimeMillis())));
        });

        // HQGameHelper.closeLiveRoom before any question: the round is dropped
        s.post("/api/hqmint/endActivity", req -> {
            Store store = req.store();
            JsonObject room = anchorRoom(req);
            JsonObject mint = room == null ? null : mint(store, room);
            if (mint == null || "able".equals(Store.str(mint, "phase"))) {
                return Reply.error(9001, "当前没有进行中的答题活动");
            }
            mint.addProperty("phase", "able");
            JsonObject push = new JsonObject();
            push.addProperty("time", System.currentTimeMillis());
            push.add("hqMintActivityEnd", new JsonObject());
            toRoom(store, room, "mintHq_activity_end", push);
            return Reply.ok();
        });

        // ================================================================ in-room quiz, viewer

        s.post("/api/hqmint/userSponsorInfo", req -> {
            JsonObject room = req.store().find("rooms", "roomId", req.param("roomId"));
            JsonObject mint = room == null ? null : mint(req.store(), room);
            if (mint == null || !"sponsoring".equals(Store.str(mint, "phase"))) {
                return Reply.error(SPONSOR_OVER, "赞助已结束");
            }
            return Reply.ok(sponsorInfo(req.store(), mint));
        });

        s.post("/api/hqmint/userSponsor", req -> {
            if (req.userId() == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject mint = room == null ? null : mint(store, room);
            if (mint == null || !"sponsoring".equals(Store.str(mint, "phase"))) {
                return Reply.error(SPONSOR_OVER, "赞助已结束");
            }
            return Reply.ok(newOrder(store, req.userId(), room, mint, "sponsor", (int) Store.num(mint, "amount")));
        });

        s.get("/api/hqmint/sponserPayCallBack", req -> {
            Store store = req.store();
            JsonObject order = order(store, req);
            if (order == null || !"paid".equals(Store.str(order, "status"))) {
                return Reply.error(ORDER_UNPAID, "支付未完成");
            }
            JsonObject room = store.find("rooms", "roomId", Store.str(order, "roomId"));
            JsonObject mint = mint(store, room);
            if ("sponsoring".equals(Store.str(mint, "phase"))) {
                mint.addProperty("phase", "sponsored");
                mint.addProperty("sponsorId", Store.str(order, "userId"));
                JsonObject user = store.find("users", "userId", Store.str(order, "userId"));
                JsonObject done = new JsonObject();
                done.add("sponserInfo", StartRoutes.userView(store, user, null));
                done.addProperty("msg", Store.str(user, "nick") + " 赞助了本场答题");
                toRoom(store, room, "mintHq_sponsor_success", done);
                JsonObject prepare = new JsonObject();
                prepare.add("preTimeList", config(store).get("preTimeList").deepCopy());
                prepare.add("sponserInfo", StartRoutes.userView(store, user, null));
                toRoom(store, room, "mintHq_prepare_activity_info", prepare);
            }
            JsonObject data = new JsonObject();
            data.addProperty("paySuccess", true);
            data.add("preTimeList", config(store).get("preTimeList").deepCopy());
            return Reply.ok(data);
        });

        // HQGameView: the viewer's answer; the state the client keeps comes back with it
        s.post("/api/hqmint/answer", req -> {
            String me = req.userId();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject room = store.find("rooms", "roomId", req.param("roomId"));
            JsonObject mint = room == null ? null : mint(store, room);
            if (mint == null || !"answering".equals(Store.str(mint, "step"))
                    || Store.num(mint, "questionId") != req.longParam("aqId", -1)
                    || System.currentTimeMillis() > Store.num(mint, "questionEnd")) {
                return Reply.error(ANSWER_TIMEOUT, "答题时间已过");
            }
            String activityId = Store.str(mint, "activityId");
            JsonObject player = player(store, "hqMintPlayers", activityId, me, Store.num(mint, "currentNo") > 1);
            if (Store.num(player, "status") != STATUS_PLAYING) {
                return Reply.error(ANSWER_OUT, "您已出局，不能继续答题");
            }
            return answer(store, "hqMintAnswers", activityId, player, req.longParam("aqId", 0),
                    req.intParam("answerId", -1), (int) Store.num(mint, "currentNo"), ANSWER_TWICE);
        });

        s.get("/api/hqmint/userAccount/info", req -> {
            if (req.userId() == null) {
                return Reply.needLogin();
            }
            JsonObject data = new JsonObject();
            data.add("accountInfo", accountView(account(req.store(), req.userId())));
            return Reply.ok(data);
        });

        // ================================================================ winner quiz

        s.post("/api/hq/enter", req -> {
            Store store = req.store();
            JsonObject room = store.find("hqRooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(9910, "答题直播间不存在");
            }
            Im.of(store).createRoom(Store.str(room, "yxRoomId"), Store.str(room, "name"), Store.str(room, "anchorId"));
            String me = req.userId();
            JsonObject hqConfig = first(store, "hqConfig");
            JsonObject activity = currentActivity(store, room);
            JsonObject data = new JsonObject();
            data.addProperty("hqStatus", STATUS_PLAYING);
            if (me != null) {
                JsonObject account = account(store, me);
                data.add("hqUserAccount", accountView(account));
                data.addProperty("weekRank", Store.num(account, "weekRank"));
                data.add("user", StartRoutes.userView(store, store.find("users", "userId", me), me));
                if (activity != null && Store.num(activity, "status") == 1) {
                    boolean late = !store.where("hqQuestions", q -> Store.str(activity, "activityId")
                            .equals(Store.str(q, "activityId")) && Store.bool(q, "posted")).isEmpty();
                    data.addProperty("hqStatus", Store.num(player(store, "hqPlayers", Store.str(activity, "activityId"), me, late), "status"));
                }
            }
            if (activity != null) {
                data.add("hqActivity", hqActivityView(activity));
            }
            data.add("previewActivityList", previewList(store, room, activity));
            JsonObject anchor = store.find("users", "userId", Store.str(room, "anchorId"));
            if (anchor != null) {
                data.add("anchor", StartRoutes.userView(store, anchor, me));
            }
            data.add("room", hqRoomView(store, room));
            data.addProperty("pullUrl", Store.str(room, "pullUrl"));
            data.addProperty("heartbeatTime", Store.num(hqConfig, "heartbeatTime"));
            data.addProperty("serverTime", System.currentTimeMillis());
            data.addProperty("cardMsg", Store.str(hqConfig, "cardMsg"));
            data.addProperty("cardHighlightMsg", Store.str(hqConfig, "cardHighlightMsg"));
            return Reply.ok(data);
        });

        s.get("/api/hq/isLiving", req -> {
            JsonObject room = req.store().find("hqRooms", "roomId", req.param("roomId"));
            if (room == null) {
                return Reply.error(9910, "答题直播间不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("isLiving", Store.bool(room, "isLiving"));
            data.addProperty("pullUrl", Store.str(room, "pullUrl"));
            data.addProperty("heartbeatTime", Store.num(first(req.store(), "hqConfig"), "heartbeatTime"));
            return Reply.ok(data);
        });

        // P/hqgame/HQCountManager: the server clock for the question countdowns
        s.post("/api/hq/heartbeat", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("serverTime", System.currentTimeMillis());
            return Reply.ok(data);
        });

        s.route("DELETE", "/api/hq/exit", req -> Reply.ok());

        s.post("/api/hq/answer/v2", QuizRoutes::hqAnswer);
        s.post("/api/hq/answer/v3", QuizRoutes::hqAnswer);

        // InviteCodeDialog: another player's invite code gives one revive card, once per user
        s.post("/api/hq/bindCard", req -> {
            String me = req.userId();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject mine = account(store, me);
            JsonObject owner = store.find("hqAccounts", "coupon", req.param("coupon", "").trim());
            if (owner == null) {
                return Reply.error(HQ_COUPON_REFUSED, "邀请码不存在");
            }
            if (me.equals(Store.str(owner, "userId"))) {
                return Reply.error(HQ_COUPON_REFUSED, "不能使用自己的邀请码");
            }
            if (Store.str(mine, "boundCoupon") != null) {
                return Reply.error(HQ_COUPON_REFUSED, "您已经使用过邀请码");
            }
            mine.addProperty("boundCoupon", Store.str(owner, "coupon"));
            mine.addProperty("cardNum", Store.num(mine, "cardNum") + 1);
            JsonObject hqConfig = first(store, "hqConfig");
            JsonObject data = new JsonObject();
            data.addProperty("cardNum", Store.num(mine, "cardNum"));
            data.addProperty("cardMsg", Store.str(hqConfig, "cardMsg"));
            data.addProperty("cardHighlightMsg", Store.str(hqConfig, "cardHighlightMsg"));
            return Reply.envelope(Reply.OK, "绑定成功，获得1张复活卡", data);
        });

        // ShareUtil.sdkHQShard: the share panel of the winner quiz (preheat, result) and of the in-room quiz (revive
        // card), built from the room and its anchor
        s.get("/api/hq/share", req -> AnchorRoutes.share(req, "hqRooms"));
        s.get("/api/share/mintHq", req -> AnchorRoutes.share(req, "rooms"));

        // HQGamePreheatActivity withdraw: the page opens only when the prize left reaches the minimum
        s.post("/api/hq/withdraw/checkAccount", req -> {
            String me = req.userId();
            if (me == null) {
                return Reply.needLogin();
            }
            JsonObject account = account(req.store(), me);
            double min = Store.num(first(req.store(), "hqConfig"), "withdrawMin");
            boolean enough = account.get("currencyRemain").getAsDouble() >= min;
            JsonObject data = new JsonObject();
            data.addProperty("show", 1);
            data.addProperty("result", enough);
            data.addProperty("message", enough ? "" : String.format("满%.0f元才可以提现", min));
            return Reply.ok(data);
        });

        // HQLiveRoomFragment: a chat line into the winner room; users without a phone must bind one first
        s.post("/api/hq/chat", req -> {
            String me = req.userId();
            if (me == null) {
                return Reply.needLogin();
            }
            Store store = req.store();
            JsonObject user = store.find("users", "userId", me);
            JsonObject userPrivate = user.getAsJsonObject("userPrivate");
            if (userPrivate == null || !Store.bool(userPrivate, "bindPhone")) {
                return Reply.error(Reply.NEED_BIND_PHONE, "请先绑定手机号");
            }
            JsonObject room = store.find("hqRooms", "roomId", req.param("roomId"));
            String message = req.param("message", "").trim();
            if (room == null || message.isEmpty()) {
                return Reply.error(WRONG_STEP, "发送失败");
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("nick", Store.str(user, "nick"));
            chat.addProperty("message", message);
            Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), me, "hq_msg_chat", chat);
            JsonObject data = new JsonObject();
            data.add("eventData", chat);
            return Reply.ok(data);
        });

        s.get("/api/hq/recommend", req -> Reply.ok(new JsonObject()));
    }

    // ==================================================================== the winner quiz, server side
    // What the quiz operator does during a session (no client calls these): start the session, post each question
    // and its answer, publish the result, end. Each posts the message the app reads into the room's chat room.

    /** The session begins: the players in the preheat page are taken into the live room. */
    public static void hqStartLive(Store store, String activityId) {
        JsonObject activity = store.find("hqActivities", "activityId", activityId);
        JsonObject room = store.find("hqRooms", "roomId", Store.str(activity, "roomId"));
        activity.addProperty("status", 1);
        room.addProperty("isLiving", true);
        JsonObject push = new JsonObject();
        push.addProperty("activityId", activityId);
        push.add("hqActivity", hqActivityView(activity));
        push.addProperty("pullUrl", Store.str(room, "pullUrl"));
        hqToRoom(store, room, "hq_live_start", push);
    }

    /** Question no of the session (1-based); answers are taken until its endTime. */
    public static void hqPostQuestion(Store store, String activityId, int no) {
        hqQuestionMessage(store, activityId, no, false);
    }

    /** The answer of question no: who answered wrong or not at all is out unless a revive card saves him. */
    public static void hqPostAnswer(Store store, String activityId, int no) {
        hqQuestionMessage(store, activityId, no, true);
    }

    /** The result: the reward is shared by those still in, their accounts get it. */
    public static void hqPostResult(Store store, String activityId) {
        JsonObject activity = store.find("hqActivities", "activityId", activityId);
        JsonObject room = store.find("hqRooms", "roomId", Store.str(activity, "roomId"));
        List<JsonObject> winners = store.where("hqPlayers", p -> activityId.equals(Store.str(p, "activityId"))
                && Store.num(p, "status") == STATUS_PLAYING);
        double each = winners.isEmpty() ? 0 : Math.floor(Store.num(activity, "reward") * 100.0 / winners.size()) / 100;
        for (JsonObject p : winners) {
            JsonObject account = account(store, Store.str(p, "userId"));
            account.addProperty("currencyTotal", account.get("currencyTotal").getAsDouble() + each);
            account.addProperty("currencyRemain", account.get("currencyRemain").getAsDouble() + each);
        }
        JsonObject push = new JsonObject();
        push.addProperty("activityId", activityId);
        push.addProperty("num", winners.size());
        push.addProperty("currency", each);
        push.addProperty("time", System.currentTimeMillis());
        push.addProperty("fst", Store.num(first(store, "hqConfig"), "fst"));
        hqToRoom(store, room, "hq_result", push);
    }

    /** The session is over: the next one is announced. */
    public static void hqEndLive(Store store, String activityId) {
        JsonObject activity = store.find("hqActivities", "activityId", activityId);
        JsonObject room = store.find("hqRooms", "roomId", Store.str(activity, "roomId"));
        activity.addProperty("status", 2);
        room.addProperty("isLiving", false);
        JsonObject next = currentActivity(store, room);
        JsonObject push = new JsonObject();
        push.addProperty("activityId", activityId);
        if (next != null) {
            push.add("hqActivity", hqActivityView(next));
        }
        push.add("previewActivityList", previewList(store, room, next));
        hqToRoom(store, room, "hq_live_end", push);
    }

    private static void hqQuestionMessage(Store store, String activityId, int no, boolean withAnswer) {
        JsonObject activity = store.find("hqActivities", "activityId", activityId);
        JsonObject room = store.find("hqRooms", "roomId", Store.str(activity, "roomId"));
        List<JsonObject> questions = hqQuestions(store, activityId);
        JsonObject q = questions.get(no - 1);
        long now = System.currentTimeMillis();
        if (withAnswer) {
            q.addProperty("answered", true);
            eliminate(store, "hqPlayers", "hqAnswers", activityId, q);
        } else {
            q.addProperty("posted", true);
            q.addProperty("endTime", now + Store.num(first(store, "hqConfig"), "answerSeconds") * 1000);
        }
        JsonObject question = new JsonObject();
        question.addProperty("activityId", activityId);
        question.addProperty("no", no);
        question.addProperty("type", Store.num(q, "type"));
        question.addProperty("qId", Store.num(q, "qId"));
        question.addProperty("question", Store.str(q, "question"));
        question.add("answerList", answerList(store, "hqAnswers", activityId, q, withAnswer));
        JsonObject push = new JsonObject();
        push.addProperty("time", now);
        push.addProperty("fst", Store.num(first(store, "hqConfig"), "fst"));
        push.addProperty("endTime", Store.num(q, "endTime"));
        push.addProperty("maxNo", questions.size());
        push.add("hqQuestion", question);
        hqToRoom(store, room, withAnswer ? "hq_answer" : "hq_question", push);
    }

    private static Reply hqAnswer(Req req) {
        String me = req.userId();
        if (me == null) {
            return Reply.needLogin();
        }
        Store store = req.store();
        long qId = req.longParam("qId", 0);
        JsonObject q = store.find("hqQuestions", "qId", qId);
        if (q == null || !Store.bool(q, "posted")) {
            return Reply.error(HQ_STATUS_ABNORMAL, "题目不存在");
        }
        if (Store.bool(q, "answered") || System.currentTimeMillis() > Store.num(q, "endTime")) {
            return Reply.error(HQ_ANSWER_TIMEOUT, "答题超时");
        }
        String activityId = Store.str(q, "activityId");
        JsonObject player = player(store, "hqPlayers", activityId, me, Store.num(q, "no") > 1);
        if (Store.num(player, "status") != STATUS_PLAYING) {
            return Reply.error(HQ_STATUS_ABNORMAL, "您已出局，不能继续答题");
        }
        return answer(store, "hqAnswers", activityId, player, qId, req.intParam("answerId", -1),
                (int) Store.num(q, "no"), HQ_REPEAT_ANSWER);
    }

    // ==================================================================== shared rules

    /** Records a player's answer and answers HQAnswerBean: the state the client keeps for him. */
    private static Reply answer(Store store, String answers, String activityId, JsonObject player, long qId,
                                int answerId, int no, int twice) {
        String me = Store.str(player, "userId");
        for (JsonObject a : store.findAll(answers, "userId", me)) {
            if (activityId.equals(Store.str(a, "activityId")) && Store.num(a, "qId") == qId) {
                return Reply.error(twice, "请勿重复答题");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("activityId", activityId);
        row.addProperty("userId", me);
        row.addProperty("qId", qId);
        row.addProperty("answerId", answerId);
        store.insert(answers, row);
        JsonObject data = new JsonObject();
        data.addProperty("aci", activityId);
        data.addProperty("qi", qId);
        data.addProperty("ai", answerId);
        data.addProperty("no", no);
        data.addProperty("u", Store.bool(player, "canUseCard"));
        data.addProperty("cn", Store.num(account(store, me), "cardNum"));
        data.addProperty("hs", Store.num(player, "status"));
        return Reply.ok(data);
    }

    /**
     * When the answer of q is out: a player who answered wrong or not at all spends a revive card if he still may
     * (one per session), else he is out.
     */
    private static void eliminate(Store store, String players, String answers, String activityId, JsonObject q) {
        for (JsonObject p : store.findAll(players, "activityId", activityId)) {
            if (Store.num(p, "status") != STATUS_PLAYING) {
                continue;
            }
            int chosen = chosen(store, answers, activityId, Store.str(p, "userId"), Store.num(q, "qId"));
            if (isRight(q, chosen)) {
                continue;
            }
            JsonObject account = account(store, Store.str(p, "userId"));
            if (Store.bool(p, "canUseCard") && Store.num(account, "cardNum") > 0) {
                account.addProperty("cardNum", Store.num(account, "cardNum") - 1);
                p.addProperty("canUseCard", false);
            } else {
                p.addProperty("status", STATUS_OUT);
            }
        }
    }

    private static int chosen(Store store, String answers, String activityId, String userId, long qId) {
        for (JsonObject a : store.findAll(answers, "userId", userId)) {
            if (activityId.equals(Store.str(a, "activityId")) && Store.num(a, "qId") == qId) {
                return (int) Store.num(a, "answerId");
            }
        }
        return 0;
    }

    private static boolean isRight(JsonObject q, int answerId) {
        for (JsonElement e : q.getAsJsonArray("answerList")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.num(a, "answerId") == answerId) {
                return Store.bool(a, "ifRight");
            }
        }
        return false;
    }

    /** The options; with the answer: which is right and how many chose each. */
    private static JsonArray answerList(Store store, String answers, String activityId, JsonObject q, boolean withAnswer) {
        JsonArray list = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("answerList")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("answerId", Store.num(a, "answerId"));
            option.addProperty("desc", Store.str(a, "desc"));
            if (withAnswer) {
                option.addProperty("ifRight", Store.bool(a, "ifRight"));
                option.addProperty("num", store.where(answers, r -> activityId.equals(Store.str(r, "activityId"))
                        && Store.num(r, "qId") == Store.num(q, "qId")
                        && Store.num(r, "answerId") == Store.num(a, "answerId")).size());
            }
            list.add(option);
        }
        return list;
    }

    /** The player row of a user in a session; made on first sight, late when questions were already posted. */
    private static JsonObject player(Store store, String players, String activityId, String userId, boolean late) {
        for (JsonObject p : store.findAll(players, "userId", userId)) {
            if (activityId.equals(Store.str(p, "activityId"))) {
                return p;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("activityId", activityId);
        p.addProperty("userId", userId);
        p.addProperty("status", late ? STATUS_LATE : STATUS_PLAYING);
        p.addProperty("canUseCard", true);
        return store.insert(players, p);
    }

    static JsonObject account(Store store, String userId) {
        JsonObject account = store.find("hqAccounts", "userId", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("userId", userId);
            account.addProperty("cardNum", 0);
            account.addProperty("coupon", "MINT" + userId);
            account.addProperty("currencyTotal", 0.0);
            account.addProperty("currencyRemain", 0.0);
            account.addProperty("weekRank", 0);
            store.insert("hqAccounts", account);
        }
        return account;
    }

    /** HQUserAccountBean */
    private static JsonObject accountView(JsonObject account) {
        JsonObject view = new JsonObject();
        view.addProperty("cardNum", Store.num(account, "cardNum"));
        view.addProperty("coupon", Store.str(account, "coupon"));
        view.add("currencyTotal", account.get("currencyTotal"));
        view.add("currencyRemain", account.get("currencyRemain"));
        return view;
    }

    private static JsonObject first(Store store, String table) {
        List<JsonObject> rows = store.all(table);
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    // ==================================================================== in-room quiz parts

    /**
     * HQMintBean of a live room as a viewer (or its anchor) sees it now; FunctionComponent hands it to
     * LiveRoomBaseFragment.dealHQGameStatus (the "hqmint" of /api/liveroom/v2/functionList).
     */
    public static JsonObject hqMintView(Store store, JsonObject room, String viewerId) {
        JsonObject mint = mint(store, room);
        long now = System.currentTimeMillis();
        String phase = Store.str(mint, "phase");
        if ("published".equals(phase) && now >= Store.num(mint, "overTime")) {
            mint.addProperty("phase", "able");
            phase = "able";
        }
        int phaseStatus;
        switch (phase) {
            case "sponsoring":
                phaseStatus = 2;
                break;
            case "sponsored":
                phaseStatus = 4;
                break;
            case "paid":
                phaseStatus = 5;
                break;
            case "published":
                phaseStatus = now < Store.num(mint, "startTime") ? 6 : 7;
                break;
            default:
                phaseStatus = 1;
        }
        JsonObject data = new JsonObject();
        data.addProperty("phaseStatus", phaseStatus);
        data.addProperty("serverTime", now);
        int status = STATUS_PLAYING;
        if (viewerId != null) {
            data.addProperty("cardNum", Store.num(account(store, viewerId), "cardNum"));
            if ("published".equals(phase)) {
                status = (int) Store.num(player(store, "hqMintPlayers", Store.str(mint, "activityId"), viewerId,
                        !"sendQuestion".equals(Store.str(mint, "step")) || Store.num(mint, "currentNo") > 1), "status");
            }
        }
        data.addProperty("hqMintStatus", status);
        if (!"able".equals(phase)) {
            data.addProperty("prepareTime", Store.num(mint, "prepareTime"));
            data.addProperty("startTime", Store.num(mint, "startTime"));
            data.addProperty("endTime", Store.num(mint, "endTime"));
            data.addProperty("overTime", Store.num(mint, "overTime"));
            data.add("hqMintActivity", mintActivity(mint));
            data.add("hqMintPhase", mintPhase(store, mint));
        }
        return data;
    }

    /** The quiz round of a live room (one row per room). */
    static JsonObject mint(Store store, JsonObject room) {
        JsonObject mint = store.find("hqMints", "roomId", Store.str(room, "roomId"));
        if (mint == null) {
            mint = new JsonObject();
            mint.addProperty("roomId", Store.num(room, "roomId"));
            mint.addProperty("anchorId", Store.str(room, "anchorId"));
            mint.addProperty("phase", "able");
            store.insert("hqMints", mint);
        }
        return mint;
    }

    private static JsonObject anchorRoom(Req req) {
        String me = req.userId();
        return me == null ? null : req.store().find("rooms", "anchorId", me);
    }

    private static JsonObject config(Store store) {
        return first(store, "hqMintConfig");
    }

    private static String newActivityId(Store store) {
        long max = 5000;
        for (JsonObject m : store.all("hqMints")) {
            max = Math.max(max, Store.num(m, "activityId"));
        }
        return String.valueOf(max + 1);
    }

    private static Reply checkAmount(Store store, JsonObject mint, int amount) {
        if (!"able".equals(Store.str(mint, "phase"))) {
            return Reply.error(WRONG_STEP, "本场答题活动尚未结束");
        }
        JsonObject c = config(store);
        if (amount < Store.num(c, "smallcurrency") || amount > Store.num(c, "bigcurrency")) {
            return Reply.error(AMOUNT_OUT_OF_RANGE, String.format("奖金需在%d~%d元之间",
                    Store.num(c, "smallcurrency"), Store.num(c, "bigcurrency")));
        }
        return null;
    }

    private static Reply checkStep(JsonObject mint, String step) {
        if (mint == null || !"published".equals(Store.str(mint, "phase"))) {
            return Reply.error(WRONG_STEP, "当前没有进行中的答题活动");
        }
        if (System.currentTimeMillis() < Store.num(mint, "startTime")) {
            return Reply.error(NOT_STARTED, "答题还没有开始");
        }
        if (!step.equals(Store.str(mint, "step"))) {
            return Reply.error(WRONG_STEP, "请按顺序操作");
        }
        return null;
    }

    /** AlipayCouponPrepayInfoBean: the order the pay sheet hands to Alipay. */
    private static JsonObject newOrder(Store store, String userId, JsonObject room, JsonObject mint, String kind, int amount) {
        String payNo = "HQ" + store.nextId("hqPayOrders", "seq");
        JsonObject order = new JsonObject();
        order.addProperty("seq", payNo.substring(2));
        order.addProperty("payNo", payNo);
        order.addProperty("kind", kind);
        order.addProperty("userId", userId);
        order.addProperty("roomId", Store.num(room, "roomId"));
        order.addProperty("activityId", Store.str(mint, "activityId"));
        order.addProperty("amount", amount);
        order.addProperty("status", "created");
        store.insert("hqPayOrders", order);
        JsonObject info = new JsonObject();
        info.addProperty("payNo", payNo);
        // The order string holds only the trade number, the amount and the subject, with no
        // app_id, method, biz_content or sign. The Alipay app SDK expects an order string that the
        // merchant server has signed and that carries those fields, so this string works only for
        // the pay flow inside this stub and would not start a real Alipay payment.
        info.addProperty("orderString", "out_trade_no=" + payNo + "&total_amount=" + amount + ".00&subject=mint_hq");
        JsonObject data = new JsonObject();
        data.add("alipayCouponPrepayInfo", info);
        data.addProperty("activityId", Store.num(mint, "activityId"));
        return data;
    }

    private static JsonObject order(Store store, Req req) {
        return store.find("hqPayOrders", "payNo", req.param("payNo"));
    }

    private static JsonObject sponsorInfo(Store store, JsonObject mint) {
        JsonObject data = new JsonObject();
        data.addProperty("activityId", Store.num(mint, "activityId"));
        data.addProperty("allCurrency", Store.num(mint, "amount"));
        data.addProperty("desc", Store.str(config(store), "sponsorDesc"));
        return data;
    }

    /** HQMintActivity */
    private static JsonObject mintActivity(JsonObject mint) {
        JsonObject a = new JsonObject();
        a.addProperty("activityId", Store.str(mint, "activityId"));
        a.addProperty("reward", Store.num(mint, "amount"));
        a.addProperty("prepareTime", Store.num(mint, "prepareTime"));
        a.addProperty("startTime", Store.num(mint, "startTime"));
        a.addProperty("endTime", Store.num(mint, "endTime"));
        return a;
    }

    /** HQStatusInfo: who pays, the preheat choices, and the anchor's next step. */
    private static JsonObject mintPhase(Store store, JsonObject mint) {
        JsonObject phase = new JsonObject();
        phase.add("user", sponsor(store, mint));
        phase.add("time", config(store).get("preTimeList").deepCopy());
        phase.addProperty("pullSponsorDesc", Store.str(config(store), "sponsorDesc"));
        phase.addProperty("reward", Store.num(mint, "amount"));
        if ("published".equals(Store.str(mint, "phase"))) {
            phase.add("questionAnchorStatus", questionStatus(store, mint));
        }
        return phase;
    }

    private static JsonElement sponsor(Store store, JsonObject mint) {
        String id = Store.str(mint, "sponsorId");
        JsonObject user = store.find("users", "userId", id != null ? id : Store.str(mint, "anchorId"));
        return user == null ? new JsonObject() : StartRoutes.userView(store, user, null);
    }

    /** HQMintQuestionStatusBean: sendQuestion / calculate (answers still coming) / sendAnswer / sendResult. */
    private static JsonObject questionStatus(Store store, JsonObject mint) {
        String step = Store.str(mint, "step");
        String eType = step;
        if ("answering".equals(step)) {
            eType = System.currentTimeMillis() < Store.num(mint, "questionEnd") ? "calculate" : "sendAnswer";
        }
        JsonObject status = new JsonObject();
        status.addProperty("eType", eType);
        status.addProperty("currentNo", Store.num(mint, "currentNo"));
        status.addProperty("questionCount", store.all("hqMintQuestions").size());
        return status;
    }

    /** The anchor's next step, to the room as the other quiz messages go (the anchor's client shows its control). */
    private static void anchorStatus(Store store, JsonObject room, JsonObject mint) {
        JsonObject push = new JsonObject();
        push.add("hqMintQuestionAnchorStatus", questionStatus(store, mint));
        toRoom(store, room, "mintHq_anchor_status_change", push);
    }

    private static List<JsonObject> playing(Store store, JsonObject mint) {
        String activityId = Store.str(mint, "activityId");
        return store.where("hqMintPlayers", p -> activityId.equals(Store.str(p, "activityId"))
                && Store.num(p, "status") == STATUS_PLAYING);
    }

    /** HQMintQuestionBean; with the answer: right options, counts and the explanation. */
    private static JsonObject mintQuestion(Store store, JsonObject mint, JsonObject q, int no, boolean withAnswer) {
        JsonObject question = new JsonObject();
        question.addProperty("qId", Store.num(q, "qId"));
        question.addProperty("currentNo", no);
        question.addProperty("question", Store.str(q, "question"));
        if (withAnswer) {
            question.addProperty("answerDesc", Store.str(q, "answerDesc"));
        }
        question.add("answerList", answerList(store, "hqMintAnswers", Store.str(mint, "activityId"), q, withAnswer));
        return question;
    }

    /** The round ends: who is still in shares the prize; ahead when the anchor ended before the last answer. */
    private static JsonObject publishResult(Store store, JsonObject room, JsonObject mint, boolean ahead, long time) {
        List<JsonObject> winners = playing(store, mint);
        long amount = Store.num(mint, "amount");
        double each = winners.isEmpty() ? 0 : Math.floor(amount * 100.0 / winners.size()) / 100;
        for (JsonObject p : winners) {
            JsonObject account = account(store, Store.str(p, "userId"));
            account.addProperty("currencyTotal", account.get("currencyTotal").getAsDouble() + each);
            account.addProperty("currencyRemain", account.get("currencyRemain").getAsDouble() + each);
        }
        JsonObject sponsor = store.find("users", "userId",
                Store.str(mint, "sponsorId") != null ? Store.str(mint, "sponsorId") : Store.str(mint, "anchorId"));
        int delay = (int) Store.num(config(store), "resultDelay");
        JsonObject result = new JsonObject();
        result.addProperty("num", winners.size());
        result.addProperty("currency", each);
        result.addProperty("rewardFrom", "本场奖金由" + Store.str(sponsor, "nick") + "提供");
        JsonObject push = new JsonObject();
        push.addProperty("ahead", ahead);
        push.addProperty("maxNo", store.all("hqMintQuestions").size());
        push.add("hqMintResult", result);
        push.addProperty("time", time);
        push.addProperty("fst", Store.num(config(store), "fst"));
        push.addProperty("delayTime", delay);
        toRoom(store, room, "mintHq_result", push);
        mint.addProperty("phase", "able");
        mint.remove("step");
        JsonObject data = new JsonObject();
        data.addProperty("delayTime", delay);
        return data;
    }

    private static long syncTime(Req req, long now) {
        long sync = req.longParam("syncTime", 0);
        return sync > 0 ? sync : now;
    }

    private static void toRoom(Store store, JsonObject room, String type, JsonObject data) {
        Im.of(store).sendToRoom(Store.str(room, "yxRoomId"), null, type, data);
    }

    // ==================================================================== winner quiz parts

    private static void hqToRoom(Store store, JsonObject room, String type, JsonObject data) {
        Im im = Im.of(store);
        im.createRoom(Store.str(room, "yxRoomId"), Store.str(room, "name"), Store.str(room, "anchorId"));
        im.sendToRoom(Store.str(room, "yxRoomId"), null, type, data);
    }

    private static List<JsonObject> hqQuestions(Store store, String activityId) {
        List<JsonObject> list = store.findAll("hqQuestions", "activityId", activityId);
        list.sort((a, b) -> Long.compare(Store.num(a, "no"), Store.num(b, "no")));
        return list;
    }

    /** The session on now, else the next one to come. */
    private static JsonObject currentActivity(Store store, JsonObject room) {
        JsonObject next = null;
        for (JsonObject a : store.findAll("hqActivities", "roomId", Store.str(room, "roomId"))) {
            long status = Store.num(a, "status");
            if (status == 1) {
                return a;
            }
            if (status == 0 && (next == null || Store.num(a, "activityBegin") < Store.num(next, "activityBegin"))) {
                next = a;
            }
        }
        return next;
    }

    private static JsonArray previewList(Store store, JsonObject room, JsonObject current) {
        List<JsonObject> coming = store.where("hqActivities", a -> Store.str(room, "roomId").equals(Store.str(a, "roomId"))
                && Store.num(a, "status") == 0 && a != current);
        coming.sort((a, b) -> Long.compare(Store.num(a, "activityBegin"), Store.num(b, "activityBegin")));
        JsonArray list = new JsonArray();
        for (JsonObject a : coming) {
            list.add(hqActivityView(a));
        }
        return list;
    }

    /** HQActivityBean */
    private static JsonObject hqActivityView(JsonObject activity) {
        JsonObject view = activity.deepCopy();
        view.remove("roomId");
        return view;
    }

    /** Room of the winner quiz */
    private static JsonObject hqRoomView(Store store, JsonObject room) {
        JsonObject view = new JsonObject();
        view.addProperty("roomId", Store.num(room, "roomId"));
        view.addProperty("yxRoomId", Store.num(room, "yxRoomId"));
        view.addProperty("name", Store.str(room, "name"));
        view.addProperty("ownerId", Store.str(room, "anchorId"));
        view.addProperty("isLiving", Store.bool(room, "isLiving"));
        view.addProperty("ifHqRoom", true);
        view.addProperty("onlineUserCount", Im.of(store).onlineCount(Store.str(room, "yxRoomId")));
        return view;
    }
}
