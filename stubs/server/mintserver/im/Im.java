// Stand-in for the app server (tests and the start command only): the IM service (the NetEase IM cloud the app's
// IM SDK talks to). It keeps P2P messages with each account's sessions and unread counts, chat rooms with their
// members and messages, and hands each client (the nimlib stand-in, one per app process) what arrived for it
// when it polls. IM accounts are the users' userIds; a client logs in with the user's accid (or userId) and the
// yunxinToken of its "accounts" row. Other parts' routes push messages with the API below. The state is guarded
// by the store's lock, which the server holds while a route runs.
package mintserver.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import mintserver.Store;

public class Im {

    /** The account that sends system messages (fixed in the app: RecentContactsPresenter, IntentUtils). */
    public static final String SYSTEM_ACCOUNT = "-5518007979579677924";
    /** The account that sends interaction messages (follows, comment replies, rewards). */
    public static final String INTERACTION_ACCOUNT = "-6541688074194380094";

    public static final int OK = 200;
    public static final int BAD_TOKEN = 302;
    public static final int NO_ROOM = 404;
    public static final int NOT_LOGGED_IN = 1000;
    public static final int FORBIDDEN = 403;
    public static final int IN_BLACKLIST = 13003;
    public static final int MUTED = 13004;

    private static final int MAX_EVENTS = 20000;
    private static final Map<Store, Im> SERVICES = new WeakHashMap<>();

    /** The IM service of the server that keeps this store. */
    public static Im of(Store store) {
        synchronized (store) {
            synchronized (SERVICES) {
                Im im = SERVICES.get(store);
                if (im == null) {
                    im = new Im(store);
                    SERVICES.put(store, im);
                }
                return im;
            }
        }
    }

    private static class Event {
        final long seq;
        final String account;   // to this account's clients, or null
        final String roomId;    // to the clients in this room, or null
        final JsonObject body;

        Event(long seq, String account, String roomId, JsonObject body) {
            this.seq = seq;
            this.account = account;
            this.roomId = roomId;
            this.body = body;
        }
    }

    private static class Client {
        String account;
        final Set<String> rooms = new HashSet<>();
    }

    private static class Session {
        int unread;
        /** the contact has read this account's messages up to this time (receipt) */
        long readTime = -1;
    }

    private static class Member {
        String nick;
        String avatar;
        boolean black;
        boolean muted;
        boolean manager;
        boolean normal;
        long tempMuteUntil;
        final Set<String> clients = new HashSet<>();
    }

    private static class Room {
        final String roomId;
        String name;
        String creator;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        JsonElement ext;

        Room(String roomId) {
            this.roomId = roomId;
        }
    }

    private final Store store;
    private long seq;
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Client> clients = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Map<String, Session>> sessions = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();

    private Im(Store store) {
        this.store = store;
        // messages of the seed ("imMessages": {from, to, type, data, content, time}) are there from the start
        for (JsonObject row : store.all("imMessages")) {
            JsonObject data = row.has("data") ? row.getAsJsonObject("data") : new JsonObject();
            long time = row.has("time") ? row.get("time").getAsLong() : System.currentTimeMillis();
            sendP2P(Store.str(row, "from"), Store.str(row, "to"), "custom", Store.str(row, "content"),
                    attach(Store.str(row, "type"), null, Store.str(row, "from"), time, data), true, null, time);
        }
    }

    // =================================================================== API for the routes of other parts

    /**
     * The custom attach text the app parses (MintBaseCustomDataParser): {"type", "roomId", "userId",
     * "createTime", "data"}; roomId may be null.
     */
    public static String attach(String type, String roomId, String userId, long createTime, JsonObject data) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        if (roomId != null) {
            a.addProperty("roomId", roomId);
        }
        if (userId != null) {
            a.addProperty("userId", userId);
        }
        a.addProperty("createTime", createTime);
        a.add("data", data == null ? new JsonObject() : data);
        return a.toString();
    }

    /**
     * A P2P message from one user to another (both userIds); both get it, the receiver's unread count grows
     * when unread. Returns the message (with its new "uuid").
     */
    public JsonObject sendP2P(String from, String to, String msgType, String content, String attach,
                              boolean unread, JsonObject pushPayload, long time) {
        return p2p(null, from, to, msgType, content, attach, unread, pushPayload, time);
    }

    private JsonObject p2p(String uuid, String from, String to, String msgType, String content,
                                        String attach, boolean unread, JsonObject pushPayload, long time) {
        synchronized (store) {
            JsonObject msg = new JsonObject();
            msg.addProperty("uuid", uuid != null ? uuid : UUID.randomUUID().toString().replace("-", ""));
            msg.addProperty("from", from);
            msg.addProperty("to", to);
            msg.addProperty("msgType", msgType);
            msg.addProperty("content", content);
            msg.addProperty("attach", attach);
            msg.addProperty("time", time);
            msg.addProperty("unread", unread);
            if (pushPayload != null) {
                msg.add("pushPayload", pushPayload);
            }
            addProfile(msg, from);
            messages.add(msg);
            Session received = session(to, from);
            session(from, to);
            if (unread && !from.equals(to)) {
                received.unread++;
            }
            JsonObject event = new JsonObject();
            event.addProperty("kind", "msg");
            event.add("msg", msg);
            post(to, null, event);
            if (!from.equals(to)) {
                post(from, null, event);
            }
            return msg;
        }
    }

    /** A custom P2P message of the app (type e.g. "single_chat", "single_gift_send", "single_system"). */
    public JsonObject sendCustom(String from, String to, String type, JsonObject data, String content,
                                 JsonObject pushPayload) {
        long now = System.currentTimeMillis();
        return sendP2P(from, to, "custom", content, attach(type, null, from, now, data), true, pushPayload, now);
    }

    /**
     * A system (interaction=false) or interaction message to a user: data {"message": MessageVOBean JSON}
     * (messageType 100 card, 101 followed you, 105 comment reply, 107 reward).
     */
    public JsonObject sendSystem(String toUserId, boolean interaction, JsonObject messageVO) {
        JsonObject data = new JsonObject();
        data.add("message", messageVO);
        String content = messageVO.has("title") && !messageVO.get("title").isJsonNull()
                ? messageVO.get("title").getAsString() : Store.str(messageVO, "content");
        return sendCustom(interaction ? INTERACTION_ACCOUNT : SYSTEM_ACCOUNT, toUserId, "single_system", data,
                content, null);
    }

    /** Makes the room (idempotent); creator: the anchor's userId (may manage members). */
    public void createRoom(String roomId, String name, String creator) {
        synchronized (store) {
            Room room = room(roomId);
            room.name = name;
            room.creator = creator;
        }
    }

    public boolean hasRoom(String roomId) {
        synchronized (store) {
            return rooms.containsKey(roomId);
        }
    }

    /** Ends the room: every client in it is put out (reason "closed"). */
    public void closeRoom(String roomId) {
        synchronized (store) {
            Room room = rooms.remove(roomId);
            if (room == null) {
                return;
            }
            JsonObject event = new JsonObject();
            event.addProperty("kind", "kick");
            event.addProperty("roomId", roomId);
            event.addProperty("reason", "closed");
            post(null, roomId, event);
            for (Client c : clients.values()) {
                c.rooms.remove(roomId);
            }
        }
    }

    /**
     * A custom message of the app into a chat room (type e.g. "msg_chat", "msg_gift", "red_packet", quiz
     * types; data as the client's socket data class reads it). from: the sending userId (null: the server).
     * Returns the message, or null when the sender is muted there or the room does not exist.
     */
    public JsonObject sendToRoom(String roomId, String from, String type, JsonObject data) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            if (room == null || (from != null && isMuted(roomId, from))) {
                return null;
            }
            long now = System.currentTimeMillis();
            JsonObject msg = new JsonObject();
            msg.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
            msg.addProperty("from", from);
            msg.addProperty("roomId", roomId);
            msg.addProperty("msgType", "custom");
            // the app matches a message to its room by the app's room id, not the IM one
            JsonObject appRoom = store.find("rooms", "yxRoomId", roomId);
            msg.addProperty("attach", attach(type, appRoom == null ? roomId : Store.str(appRoom, "roomId"), from, now, data));
            msg.addProperty("time", now);
            if (from != null) {
                addProfile(msg, from);
            }
            room.messages.add(msg);
            JsonObject event = new JsonObject();
            event.addProperty("kind", "room");
            event.add("msg", msg);
            post(null, roomId, event);
            return msg;
        }
    }

    /** Members with at least one client in the room (logged-in users and visitors). */
    public int onlineCount(String roomId) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            int n = 0;
            if (room != null) {
                for (Member m : room.members.values()) {
                    n += m.clients.isEmpty() ? 0 : 1;
                }
            }
            return n;
        }
    }

    /** userIds of the logged-in users now in the room. */
    public List<String> onlineUsers(String roomId) {
        synchronized (store) {
            List<String> list = new ArrayList<>();
            Room room = rooms.get(roomId);
            if (room != null) {
                for (Map.Entry<String, Member> e : room.members.entrySet()) {
                    if (!e.getValue().clients.isEmpty() && !e.getKey().startsWith("visitor-")) {
                        list.add(e.getKey());
                    }
                }
            }
            return list;
        }
    }

    /** Muted for good or for a while (markChatRoomMutedList / markChatRoomTempMute). */
    public boolean isMuted(String roomId, String userId) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            Member m = room == null ? null : room.members.get(userId);
            return m != null && (m.muted || m.tempMuteUntil > System.currentTimeMillis());
        }
    }

    public boolean isManager(String roomId, String userId) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            Member m = room == null ? null : room.members.get(userId);
            return m != null && m.manager;
        }
    }

    /** Total unread P2P messages of a user. */
    public int unreadCount(String userId) {
        synchronized (store) {
            int n = 0;
            Map<String, Session> map = sessions.get(userId);
            if (map != null) {
                for (Session s : map.values()) {
                    n += s.unread;
                }
            }
            return n;
        }
    }

    /** The P2P messages between two users, oldest first. */
    public List<JsonObject> history(String a, String b) {
        synchronized (store) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : messages) {
                String from = Store.str(m, "from");
                String to = Store.str(m, "to");
                if ((a.equals(from) && b.equals(to)) || (b.equals(from) && a.equals(to))) {
                    list.add(m);
                }
            }
            return list;
        }
    }

    // =================================================================== the client protocol (ImRoutes)

    /** login {account, token}: account = accid or userId. */
    JsonObject login(String clientId, String account, String token) {
        synchronized (store) {
            JsonObject user = account == null ? null : store.find("users", "accid", account);
            if (user == null && account != null) {
                user = store.find("users", "userId", account);
            }
            JsonObject credentials = user == null ? null : store.find("accounts", "userId", Store.str(user, "userId"));
            if (credentials == null || token == null || !token.equals(Store.str(credentials, "yunxinToken"))) {
                return code(BAD_TOKEN);
            }
            String userId = Store.str(user, "userId");
            client(clientId).account = userId;
            JsonObject res = code(OK);
            res.addProperty("account", userId);
            res.addProperty("seq", seq);
            JsonArray list = new JsonArray();
            JsonArray recents = new JsonArray();
            JsonObject users = new JsonObject();
            Map<String, Session> mine = sessions.get(userId);
            if (mine != null) {
                for (JsonObject m : messages) {
                    String from = Store.str(m, "from");
                    String to = Store.str(m, "to");
                    String other = userId.equals(from) ? to : userId.equals(to) ? from : null;
                    if (other != null && mine.containsKey(other)) {
                        list.add(m);
                    }
                }
                for (Map.Entry<String, Session> e : mine.entrySet()) {
                    JsonObject r = new JsonObject();
                    r.addProperty("contactId", e.getKey());
                    r.addProperty("unread", e.getValue().unread);
                    Session theirs = sessions.get(e.getKey()) == null ? null : sessions.get(e.getKey()).get(userId);
                    if (theirs != null && theirs.readTime >= 0) {
                        r.addProperty("readTime", theirs.readTime);
                    }
                    recents.add(r);
                    JsonObject profile = profile(e.getKey());
                    if (profile != null) {
                        users.add(e.getKey(), profile);
                    }
                }
            }
            res.add("messages", list);
            res.add("recents", recents);
            res.add("users", users);
            return res;
        }
    }

    JsonObject logout(String clientId) {
        synchronized (store) {
            Client c = clients.get(clientId);
            if (c != null) {
                c.account = null;
                if (c.rooms.isEmpty()) {
                    clients.remove(clientId);
                }
            }
            return code(OK);
        }
    }

    /** A message a logged-in client sends itself (text, or custom with its attach). */
    JsonObject send(String clientId, JsonObject body) {
        synchronized (store) {
            String from = account(clientId);
            if (from == null) {
                return code(NOT_LOGGED_IN);
            }
            String to = Store.str(body, "to");
            if (to == null) {
                return code(NO_ROOM);
            }
            long time = body.has("time") ? body.get("time").getAsLong() : System.currentTimeMillis();
            boolean unread = !body.has("unread") || body.get("unread").getAsBoolean();
            // the client's own uuid, so its local copy is the same message
            p2p(Store.str(body, "uuid"), from, to, Store.str(body, "msgType") == null ? "text" : Store.str(body, "msgType"),
                    Store.str(body, "content"), Store.str(body, "attach"), unread, null, time);
            return code(OK);
        }
    }

    JsonObject clearUnread(String clientId, JsonObject body) {
        synchronized (store) {
            String account = account(clientId);
            if (account == null) {
                return code(NOT_LOGGED_IN);
            }
            Map<String, Session> mine = sessions.get(account);
            if (mine != null) {
                boolean all = body.has("all") && body.get("all").getAsBoolean();
                for (Map.Entry<String, Session> e : mine.entrySet()) {
                    if (all || e.getKey().equals(Store.str(body, "contactId"))) {
                        e.getValue().unread = 0;
                    }
                }
            }
            return code(OK);
        }
    }

    JsonObject deleteSession(String clientId, String contactId) {
        synchronized (store) {
            String account = account(clientId);
            if (account == null) {
                return code(NOT_LOGGED_IN);
            }
            Map<String, Session> mine = sessions.get(account);
            if (mine != null) {
                mine.remove(contactId);
            }
            return code(OK);
        }
    }

    /** The client's account has read the messages of `to` up to time. */
    JsonObject receipt(String clientId, String to, long time) {
        synchronized (store) {
            String account = account(clientId);
            if (account == null || to == null) {
                return code(NOT_LOGGED_IN);
            }
            session(account, to).readTime = time;
            JsonObject event = new JsonObject();
            event.addProperty("kind", "receipt");
            event.addProperty("from", account);
            event.addProperty("time", time);
            post(to, null, event);
            return code(OK);
        }
    }

    /**
     * What arrived for the client after since (since < 0: from now on); an unknown client gets 401. It answers
     * at once: the server handles one request at a time, so the client polls again after a short pause.
     */
    JsonObject poll(String clientId, long since) {
        synchronized (store) {
            Client c = clients.get(clientId);
            if (c == null) {
                return code(401);
            }
            long from = since < 0 ? seq : since;
            JsonArray list = new JsonArray();
            for (Event e : events) {
                if (e.seq > from && ((e.account != null && e.account.equals(c.account))
                        || (e.roomId != null && c.rooms.contains(e.roomId)))) {
                    list.add(e.body);
                }
            }
            JsonObject res = code(OK);
            res.addProperty("seq", seq);
            res.add("events", list);
            return res;
        }
    }

    JsonObject enterRoom(String clientId, JsonObject body) {
        synchronized (store) {
            String roomId = Store.str(body, "roomId");
            Client c = clients.get(clientId);
            boolean anonymous = body.has("anonymous") && body.get("anonymous").getAsBoolean();
            if (roomId == null) {
                return code(NO_ROOM);
            }
            if ((c == null || c.account == null) && !anonymous) {
                return code(NOT_LOGGED_IN);
            }
            c = client(clientId);
            String key = c.account != null ? c.account : "visitor-" + clientId;
            Room room = room(roomId);
            Member m = room.members.get(key);
            if (m == null) {
                m = new Member();
                room.members.put(key, m);
            }
            if (m.black) {
                return code(IN_BLACKLIST);
            }
            JsonObject profile = c.account == null ? null : profile(c.account);
            m.nick = Store.str(body, "nick") != null ? Store.str(body, "nick") : Store.str(profile, "nick");
            m.avatar = Store.str(body, "avatar") != null ? Store.str(body, "avatar") : Store.str(profile, "avatar");
            m.clients.add(clientId);
            c.rooms.add(roomId);
            JsonObject res = code(OK);
            res.addProperty("seq", seq);
            res.add("room", roomJson(room));
            res.add("member", memberJson(roomId, key, m));
            return res;
        }
    }

    JsonObject exitRoom(String clientId, String roomId) {
        synchronized (store) {
            Client c = clients.get(clientId);
            if (c != null) {
                c.rooms.remove(roomId);
                Room room = rooms.get(roomId);
                if (room != null) {
                    for (Member m : room.members.values()) {
                        m.clients.remove(clientId);
                    }
                }
                if (c.account == null && c.rooms.isEmpty()) {
                    clients.remove(clientId);
                }
            }
            return code(OK);
        }
    }

    JsonObject roomInfo(String roomId) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return code(NO_ROOM);
            }
            JsonObject res = code(OK);
            res.add("room", roomJson(room));
            return res;
        }
    }

    /** op "black" | "mute" | "manager" | "normal" | "tempMute" (duration seconds); creator or managers only. */
    JsonObject memberOp(String clientId, JsonObject body) {
        synchronized (store) {
            String roomId = Store.str(body, "roomId");
            String target = Store.str(body, "account");
            Room room = rooms.get(roomId);
            if (room == null) {
                return code(NO_ROOM);
            }
            String caller = account(clientId);
            if (!mayManage(room, caller)) {
                return code(FORBIDDEN);
            }
            Member m = room.members.get(target);
            if (m == null) {
                m = new Member();
                JsonObject profile = profile(target);
                m.nick = Store.str(profile, "nick");
                m.avatar = Store.str(profile, "avatar");
                room.members.put(target, m);
            }
            boolean value = body.has("value") && body.get("value").getAsBoolean();
            String op = Store.str(body, "op");
            if ("black".equals(op)) {
                m.black = value;
                if (value) {
                    kick(room, target, "blacklist");
                }
            } else if ("mute".equals(op)) {
                m.muted = value;
            } else if ("manager".equals(op)) {
                m.manager = value;
            } else if ("normal".equals(op)) {
                m.normal = value;
            } else if ("tempMute".equals(op)) {
                long duration = body.has("duration") ? body.get("duration").getAsLong() : 0;
                m.tempMuteUntil = duration > 0 ? System.currentTimeMillis() + duration * 1000 : 0;
            } else {
                return code(FORBIDDEN);
            }
            JsonObject res = code(OK);
            res.add("member", memberJson(roomId, target, m));
            return res;
        }
    }

    JsonObject kickMember(String clientId, String roomId, String target) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return code(NO_ROOM);
            }
            if (!mayManage(room, account(clientId))) {
                return code(FORBIDDEN);
            }
            kick(room, target, "kicked");
            return code(OK);
        }
    }

    JsonObject updateRoom(String clientId, String roomId, JsonElement ext) {
        synchronized (store) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return code(NO_ROOM);
            }
            if (!mayManage(room, account(clientId))) {
                return code(FORBIDDEN);
            }
            room.ext = ext;
            return code(OK);
        }
    }

    // =================================================================== inside

    private boolean mayManage(Room room, String account) {
        if (account == null) {
            return false;
        }
        Member m = room.members.get(account);
        return room.creator == null || account.equals(room.creator) || (m != null && m.manager);
    }

    private void kick(Room room, String target, String reason) {
        Member m = room.members.get(target);
        if (m == null) {
            return;
        }
        for (String clientId : m.clients) {
            Client c = clients.get(clientId);
            if (c != null) {
                c.rooms.remove(room.roomId);
            }
        }
        m.clients.clear();
        JsonObject event = new JsonObject();
        event.addProperty("kind", "kick");
        event.addProperty("roomId", room.roomId);
        event.addProperty("reason", reason);
        post(target, null, event);
    }

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    private Client client(String clientId) {
        Client c = clients.get(clientId);
        if (c == null) {
            c = new Client();
            clients.put(clientId, c);
        }
        return c;
    }

    private String account(String clientId) {
        Client c = clients.get(clientId);
        return c == null ? null : c.account;
    }

    private Session session(String account, String contact) {
        Map<String, Session> map = sessions.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            sessions.put(account, map);
        }
        Session s = map.get(contact);
        if (s == null) {
            s = new Session();
            map.put(contact, s);
        }
        return s;
    }

    private void post(String account, String roomId, JsonObject body) {
        events.add(new Event(++seq, account, roomId, body));
        if (events.size() > MAX_EVENTS) {
            Iterator<Event> it = events.iterator();
            for (int i = events.size() - MAX_EVENTS; i > 0; i--) {
                it.next();
                it.remove();
            }
        }
    }

    private JsonObject profile(String userId) {
        JsonObject user = store.find("users", "userId", userId);
        if (user == null) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("nick", Store.str(user, "nick"));
        p.addProperty("avatar", Store.str(user, "avatar"));
        return p;
    }

    private void addProfile(JsonObject msg, String from) {
        JsonObject p = profile(from);
        if (p != null) {
            msg.addProperty("fromNick", Store.str(p, "nick"));
            msg.addProperty("fromAvatar", Store.str(p, "avatar"));
        }
    }

    private JsonObject roomJson(Room room) {
        JsonObject j = new JsonObject();
        j.addProperty("roomId", room.roomId);
        j.addProperty("name", room.name);
        j.addProperty("creator", room.creator);
        int online = 0;
        for (Member m : room.members.values()) {
            online += m.clients.isEmpty() ? 0 : 1;
        }
        j.addProperty("onlineUserCount", online);
        return j;
    }

    private static JsonObject memberJson(String roomId, String account, Member m) {
        JsonObject j = new JsonObject();
        j.addProperty("roomId", roomId);
        j.addProperty("account", account);
        j.addProperty("nick", m.nick);
        j.addProperty("avatar", m.avatar);
        j.addProperty("black", m.black);
        j.addProperty("muted", m.muted);
        j.addProperty("manager", m.manager);
        long left = m.tempMuteUntil - System.currentTimeMillis();
        j.addProperty("tempMute", left > 0 ? left / 1000 : 0);
        return j;
    }

    private static JsonObject code(int code) {
        JsonObject j = new JsonObject();
        j.addProperty("code", code);
        return j;
    }
}
