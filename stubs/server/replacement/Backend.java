// Replacement for the app's backend (see Server.java): accounts, zones, fans, chats and the
// socket.io events, computed from what the app sends.
package replacement;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Stand-in for the app's backend and chat server: accounts, zones, fans and chats kept in memory,
 * answering Api.java's calls and the socket events the app emits and listens for.
 */
final class Backend {
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        String id, firstName = "", lastName = "", email = "", password = "", countryCode = "", phoneNo = "",
                country = "", dob = "", gender = "", description = "", facebookId = "", deviceType = "",
                deviceToken = "", otp = "", newCountryCode = "", newPhoneNo = "", token = "", zoneId;
        List<String> interestedIn = new ArrayList<>();
        List<Map<String, String>> pics = new ArrayList<>();
        boolean phoneVerified, profileComplete, viewTutorial, passwordResetToken, isDeactivated, isEmail, hideLocation,
                messages = true, friendRequestAccept = true, friendRequestSend = true;
        Set<String> blocked = new LinkedHashSet<>();
        Double lat, lng;
    }

    static final class Zone {
        String _id, zoneName, areaName, imageURL = "";
        double lat, radius;
        @SerializedName("long")
        double lng;
        int bufferZone;
    }

    static final class Request {
        String id, from, to, status = "PENDING";
        long time = System.currentTimeMillis();
    }

    static final class Chat {
        String id, from, to, text;
        long time = System.currentTimeMillis();
        boolean seen;
    }

    static final long DAY = 24 * 3600_000L;
    private final long window = Long.getLong("chat.window", 3600) * 1000;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>(), tokens = new LinkedHashMap<>();
    private final List<Zone> zones;
    private final List<Request> requests = new ArrayList<>();
    private final List<Chat> chats = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final SocketIOServer io;
    private int ids;
    private User me;
    private String token;

    Backend(SocketIOServer io) {
        this.io = io;
        zones = gson.fromJson(new InputStreamReader(Backend.class.getResourceAsStream("zones.json"),
                StandardCharsets.UTF_8), new TypeToken<List<Zone>>() { }.getType());
        on("userAuth", (c, d) -> {
            User u = tokens.get(s(d, "accessToken"));
            if (u == null) c.sendEvent("socketError", map("statusCode", 400));
            else {
                if (c.has("user")) c.leaveRoom((String) c.get("user"));
                c.set("user", u.id);
                c.joinRoom(u.id);
                c.joinRoom("signedIn");
            }
        });
        on("getPendingChat", (c, d) -> pendingChat(s(d, "userId")));
        on("ExitZone", (c, d) -> exit(user(c)));
        on("getActiveUserList", (c, d) -> {
            User u = user(c);
            Set<String> listed = new LinkedHashSet<>();
            for (JsonElement e : array(s(d, "userIdarray"))) listed.add(e.getAsString());
            String z = s(d, "zoneId");
            for (User o : inZone(z, u)) if (!listed.remove(o.id)) c.sendEvent("EnterZone", map("userDetails", datum(o), "zoneId", z));
            for (String id : listed) c.sendEvent("ExitZone", map("exitBy", id, "zoneId", z));
        });
        on("chatTimer", (c, d) -> {
            Request r = fans(user(c).id, s(d, "chatWithUserId"));
            long left = r == null ? 0 : Math.max(0, (r.time + window - System.currentTimeMillis()) / 1000);
            c.sendEvent("chatTimer", map("userId", user(c).id, "chatWithUserId", s(d, "chatWithUserId"), "time", left));
        });
        on("sendMessage", (c, d) -> {
            User u = user(c), o = users.get(s(d, "receiverId"));
            Request r = fans(u.id, s(d, "receiverId"));
            if (o == null || r == null || r.time + window < System.currentTimeMillis()
                    || u.blocked.contains(o.id) || o.blocked.contains(u.id)) {
                c.sendEvent("sendMessage", map("message", s(d, "message"), "senderId", u.id, "receiverId",
                        s(d, "receiverId"), "statusCode", 400));
                return;
            }
            Chat m = new Chat();
            m.id = id();
            m.from = u.id;
            m.to = o.id;
            m.text = s(d, "message");
            chats.add(m);
            io.getRoomOperations(o.id).sendEvent("sendMessage", map("_id", m.id, "message", m.text,
                    "senderId", u.id, "receiverId", o.id, "timeStamp", stamp(m.time)));
        });
        on("seen", (c, d) -> {
            for (Chat m : chats) if (m.to.equals(user(c).id) && m.from.equals(s(d, "receiverId"))) m.seen = true;
            pendingChat(user(c).id);
        });
    }

    private void on(String event, BiConsumer<SocketIOClient, Map<String, Object>> handler) {
        io.addEventListener(event, Map.class, (c, d, ack) -> {
            synchronized (this) {
                if (event.equals("userAuth") || user(c) != null) handler.accept(c, d);
            }
        });
    }

    private User user(SocketIOClient c) {
        return c.has("user") ? users.get((String) c.get("user")) : null;
    }

    /** Answers POST /api/users/name with the data of a 200 reply; throws Fail for an error reply. */
    synchronized Object call(String name, Map<String, String> f, String bearer) {
        token = bearer;
        me = tokens.get(bearer);
        if (me == null && !List.of("signUp", "emailLogin", "forgotPassword", "checkDuplicateEmailPhone",
                "CheckFbId", "SocialSignUp").contains(name)) throw new Fail(401, "Your session has expired, please log in again");
        switch (name) {
            case "signUp": {
                free(f.get("email"));
                User u = newUser(f);
                u.email = f.get("email");
                u.isEmail = true;
                u.password = f.get("password");
                return login(u, f);
            }
            case "SocialSignUp": {
                if (byFacebook(f.get("facebookId")) != null) throw new Fail(409, "This Facebook account is already registered");
                if ("true".equals(f.get("isEmail"))) free(f.get("email"));
                User u = newUser(f);
                u.facebookId = f.get("facebookId");
                u.isEmail = "true".equals(f.get("isEmail"));
                if (u.isEmail) u.email = f.get("email");
                if (f.containsKey("gender")) {
                    setup(u, f);
                    u.profileComplete = true;
                }
                return login(u, f);
            }
            case "CheckFbId": {
                User u = byFacebook(f.get("facebookId"));
                if (u == null && f.containsKey("email") && (u = byEmail(f.get("email"))) != null) u.facebookId = f.get("facebookId");
                if (u == null) throw new Fail(400, "No account for this Facebook id");
                return login(u, f);
            }
            case "emailLogin": {
                User u = "PHONE".equalsIgnoreCase(f.get("check")) ? byPhone(f.get("countryCode"), f.get("emailOrPhone"))
                        : byEmail(f.get("emailOrPhone"));
                if (u == null) throw new Fail(404, "No account found with these details");
                if (!u.password.equals(f.get("password"))) throw new Fail(400, "Incorrect password");
                return login(u, f);
            }
            case "forgotPassword": {
                User u = "PHONE".equalsIgnoreCase(f.get("check")) ? byPhone(f.get("countryCode"), f.get("emailOrPhoneNo"))
                        : byEmail(f.get("emailOrPhoneNo"));
                if (u == null) throw new Fail(404, "No account found with these details");
                u.password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
                u.passwordResetToken = true;
                System.out.println("Temporary password for " + (u.email.isEmpty() ? u.countryCode + u.phoneNo : u.email) + ": " + u.password);
                return null;
            }
            case "checkDuplicateEmailPhone":
                free(f.get("email"));
                return null;
            case "userLogout":
                exit(me);
                tokens.remove(token);
                return null;
            case "activateAccount":
                if (!me.id.equals(f.get("userId"))) throw new Fail(400, "Wrong account");
                me.isDeactivated = false;
                return profile(me);
            case "deactivateAccount":
                if (!"true".equals(f.get("isFacebook")) && !me.password.equals(f.get("password"))) throw new Fail(400, "Incorrect password");
                exit(me);
                me.isDeactivated = true;
                tokens.values().removeIf(u -> u == me);
                return null;
            case "signUp2":
                if (byPhone(f.get("countryCode"), f.get("phoneNo")) != null) throw new Fail(409, "This phone number is already registered");
                me.countryCode = f.get("countryCode");
                me.country = f.getOrDefault("country", "");
                me.phoneNo = f.get("phoneNo");
                me.phoneVerified = false;
                otp(me);
                return profile(me);
            case "changePhoneNo":
                if (byPhone(f.get("countryCode"), f.get("phoneNo")) != null) throw new Fail(409, "This phone number is already registered");
                me.newCountryCode = f.get("countryCode");
                me.newPhoneNo = f.get("phoneNo");
            case "resendOtp": {
                otp(me);
                Map<String, Object> p = profile(me);
                if (!me.newPhoneNo.isEmpty()) {
                    p.put("countryCode", me.newCountryCode);
                    p.put("phoneNo", me.newPhoneNo);
                }
                return p;
            }
            case "checkOtp":
                if (me.otp.isEmpty() || !me.otp.equals(f.get("otp"))) throw new Fail(400, "Invalid OTP");
                me.otp = "";
                if (f.containsKey("phoneNo")) {
                    if (!me.newPhoneNo.equals(f.get("phoneNo"))) throw new Fail(400, "Invalid phone number");
                    me.countryCode = me.newCountryCode;
                    me.phoneNo = me.newPhoneNo;
                    me.newPhoneNo = "";
                }
                me.phoneVerified = true;
                return null;
            case "profileSetup":
                setup(me, f);
                me.profileComplete = true;
                return profile(me);
            case "updateProfile":
                setup(me, f);
                return profile(me);
            case "viewedTutorial":
                me.viewTutorial = true;
                return null;
            case "updateDeviceToken":
                device(me, f);
                System.out.println("Device token of " + me.id + ": " + me.deviceToken);
                return null;
            case "updateProfileInfo":
                return updateInfo(f);
            case "notificationSettings":
                if (f.containsKey("messages")) me.messages = Boolean.parseBoolean(f.get("messages"));
                if (f.containsKey("friendRequestAccept")) me.friendRequestAccept = Boolean.parseBoolean(f.get("friendRequestAccept"));
                if (f.containsKey("friendRequestSend")) me.friendRequestSend = Boolean.parseBoolean(f.get("friendRequestSend"));
                return profile(me);
            case "getZone": {
                locate(f);
                List<Object> l = new ArrayList<>();
                for (Zone z : byDistance()) if (km(z) - z.radius <= 50) l.add(zone(z));
                return l;
            }
            case "checkCurrentZone": {
                locate(f);
                List<Object> l = new ArrayList<>();
                for (Zone z : byDistance()) if (km(z) <= z.radius * (1 + z.bufferZone / 100.0)) l.add(zone(z));
                if (l.isEmpty()) throw new Fail(400, "You are not in any zone");
                return l;
            }
            case "getUserCountInZone": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : array(f.get("zoneId")))
                    l.add(map("zoneId", e.getAsString(), "totalUsers", count(e.getAsString())));
                return l;
            }
            case "searchZone": {
                String q = f.getOrDefault("name", "").toLowerCase();
                List<Object> byName = new ArrayList<>(), byArea = new ArrayList<>();
                for (Zone z : zones) {
                    if (z.zoneName.toLowerCase().contains(q)) byName.add(zone(z));
                    if (z.areaName.toLowerCase().contains(q)) byArea.add(zone(z));
                }
                return map("nameWise", byName, "locationWise", byArea);
            }
            case "getSortedZoneData": {
                locate(f);
                List<Object> byName = new ArrayList<>(), byPlace = new ArrayList<>();
                zones.stream().sorted(Comparator.comparing(z -> z.zoneName.toLowerCase())).forEach(z -> byName.add(zone(z)));
                for (Zone z : byDistance()) byPlace.add(zone(z));
                return map("nameWise", byName, "locationWise", byPlace);
            }
            case "getZoneAnalytics": {
                Zone z = zone(f.get("zoneId"));
                if (!z._id.equals(me.zoneId)) {
                    exit(me);
                    me.zoneId = z._id;
                    io.getRoomOperations("signedIn").sendEvent("EnterZone", map("userDetails", datum(me), "zoneId", z._id));
                }
                List<Object> l = new ArrayList<>();
                for (User u : inZone(z._id, me)) l.add(datum(u));
                return map("_id", z._id, "zoneName", z.zoneName, "areaName", z.areaName, "centre", List.of(z.lng, z.lat),
                        "radius", z.radius, "userCount", count(z._id), "userData", l);
            }
            case "exitZone":
                if (f.getOrDefault("zoneId", "").equals(me.zoneId)) exit(me);
                return null;
            case "addFans": {
                User o = other(f);
                if (o == me) throw new Fail(400, "You can't add yourself");
                if (me.blocked.contains(o.id) || o.blocked.contains(me.id)) throw new Fail(400, "This user can't be added");
                for (Request r : requests)
                    if (pair(r, me.id, o.id) && !r.status.equals("DECLINED")) throw new Fail(409, "Request already sent");
                    else if (r.from.equals(me.id) && r.to.equals(o.id) && r.time + DAY > System.currentTimeMillis())
                        throw new Fail(400, "Your request was declined, try again after 24 hours");
                Request r = new Request();
                r.id = id();
                r.from = me.id;
                r.to = o.id;
                requests.add(r);
                return null;
            }
            case "acceptFanRequest": {
                Request r = requests.stream().filter(q -> q.id.equals(f.get("requestId")) && q.to.equals(me.id)
                        && q.status.equals("PENDING")).findFirst().orElseThrow(() -> new Fail(404, "Request not found"));
                r.status = "ACCEPT".equals(f.get("action")) ? "ACCEPTED" : "DECLINED";
                r.time = System.currentTimeMillis();
                return null;
            }
            case "getAcceptedAndPendingFan": {
                int page = Integer.parseInt(f.getOrDefault("pageNo", "0")), limit = Integer.parseInt(f.getOrDefault("limit", "10"));
                List<Map<String, Object>> a = accepted(""), p = pending("");
                return map("accepted", a.subList(Math.min(a.size(), page * limit), Math.min(a.size(), page * limit + limit)),
                        "pending", p.subList(Math.min(p.size(), page * limit), Math.min(p.size(), page * limit + limit)));
            }
            case "searchFan":
                return map("accepted", accepted(f.getOrDefault("name", "")), "pending", pending(f.getOrDefault("name", "")));
            case "deleteFriend": {
                User o = other(f);
                if (!requests.removeIf(r -> pair(r, me.id, o.id) && r.status.equals("ACCEPTED"))) throw new Fail(404, "Not a fan");
                io.getRoomOperations(o.id).sendEvent("DeletedByUser", map("deletedBy", me.id, "userId", o.id));
                return null;
            }
            case "blockByUser": {
                User o = other(f);
                me.blocked.add(o.id);
                io.getRoomOperations(o.id).sendEvent("BlockByUser", map("blockedBy", me.id, "userId", o.id));
                return null;
            }
            case "unblockUser":
                if (!me.blocked.remove(f.get("userId"))) throw new Fail(404, "User is not blocked");
                return null;
            case "listingBlockByUser": {
                List<Object> l = new ArrayList<>();
                for (String id : me.blocked) {
                    User u = users.get(id);
                    l.add(map("_id", u.id, "firstName", u.firstName, "lastName", u.lastName, "profilePicURL", u.pics));
                }
                return l;
            }
            case "reportByUser":
                other(f);
                reports.add(Map.of("by", me.id, "userId", f.get("userId"), "reason", f.getOrDefault("reason", ""),
                        "reportDescription", f.getOrDefault("reportDescription", "")));
                System.out.println("Report: " + reports.get(reports.size() - 1));
                return null;
            case "viewOthersProfile": {
                User o = other(f);
                Map<String, Object> p = profile(o);
                for (String k : List.of("accessToken", "otp", "email", "countryCode", "phoneNo", "facebookId")) p.remove(k);
                String state = "NOT_FAN";
                for (Request r : requests)
                    if (pair(r, me.id, o.id) && !r.status.equals("DECLINED")) state = r.status.equals("ACCEPTED") ? "FAN" : "PENDING";
                    else if (r.from.equals(me.id) && r.to.equals(o.id) && r.time + DAY > System.currentTimeMillis() && state.equals("NOT_FAN"))
                        state = "24_HOUR_NOT_COMPLETED";
                return map("userData", p, "alreadyFan", state);
            }
            case "getChatHistory": {
                List<Object> l = new ArrayList<>();
                for (Chat m : chats)
                    if (m.from.equals(me.id) && m.to.equals(f.get("userId")) || m.to.equals(me.id) && m.from.equals(f.get("userId")))
                        l.add(map("_id", m.id, "senderId", m.from, "receiverId", m.to, "message", m.text, "timeStamp", stamp(m.time)));
                return l;
            }
            case "getContactList": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : array(f.get("contacts"))) {
                    String who = e.getAsJsonObject().get("name").getAsString(), no = e.getAsJsonObject().get("phoneNo").getAsString();
                    String d = no.replaceAll("\\D", "");
                    if (users.values().stream().noneMatch(u -> !u.phoneNo.isEmpty() && u.phoneVerified
                            && ((u.countryCode + u.phoneNo).replaceAll("\\D", "").equals(d) || d.endsWith(u.phoneNo.replaceAll("\\D", "")))))
                        l.add(map("name", who, "phoneNo", no));
                }
                return map("nonExistingUsers", l);
            }
            case "sendInvite":
                System.out.println("Invite from " + me.firstName + " to " + f.get("phoneNo"));
                return null;
            default:
                throw new Fail(404, "Unknown call " + name);
        }
    }

    private Object updateInfo(Map<String, String> f) {
        if (f.containsKey("firstName")) me.firstName = f.get("firstName");
        if (f.containsKey("lastName")) me.lastName = f.get("lastName");
        if (f.containsKey("email") && !f.get("email").equalsIgnoreCase(me.email)) {
            free(f.get("email"));
            me.email = f.get("email");
        }
        if (f.containsKey("newPassword")) {
            if (!me.password.equals(f.get("currentPassword"))) throw new Fail(400, "Current password is incorrect");
            if (!f.get("newPassword").equals(f.get("retypeNewPassword"))) throw new Fail(400, "Passwords do not match");
            me.password = f.get("newPassword");
            me.passwordResetToken = false;
        }
        if (f.containsKey("interestedIn")) {
            me.interestedIn = interests(f.get("interestedIn"));
            if (me.zoneId != null)
                io.getRoomOperations("signedIn").sendEvent("IntrestedInUsersUpdate", map("userDetails", datum(me), "zoneId", me.zoneId));
        }
        if (f.containsKey("updateHideLocation")) {
            me.hideLocation = Boolean.parseBoolean(f.get("updateHideLocation"));
            if (me.zoneId != null) io.getRoomOperations("signedIn").sendEvent(me.hideLocation ? "hideLocation" : "unHideLocation",
                    me.hideLocation ? map("exitBy", me.id, "zoneId", me.zoneId) : map("userDetails", datum(me), "zoneId", me.zoneId));
        }
        device(me, f);
        return profile(me);
    }

    private User newUser(Map<String, String> f) {
        User u = new User();
        u.id = id();
        u.firstName = f.getOrDefault("firstName", "");
        u.lastName = f.getOrDefault("lastName", "");
        u.dob = f.getOrDefault("dob", "");
        device(u, f);
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> login(User u, Map<String, String> f) {
        device(u, f);
        u.token = token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        return profile(u);
    }

    private void setup(User u, Map<String, String> f) {
        if (f.containsKey("gender")) u.gender = f.get("gender").toUpperCase();
        if (f.containsKey("interestedIn")) u.interestedIn = interests(f.get("interestedIn"));
        if (f.containsKey("profilePicURL")) u.pics = gson.fromJson(f.get("profilePicURL"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        if (f.containsKey("description")) u.description = f.get("description");
    }

    /** interestedIn arrives as [{"gender":"FEMALE"}, {"gender":"MALE"}]. */
    private List<String> interests(String json) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : array(json))
            l.add((e.isJsonObject() ? e.getAsJsonObject().get("gender") : e).getAsString().toUpperCase());
        return l;
    }

    private void device(User u, Map<String, String> f) {
        if (f.containsKey("deviceType")) u.deviceType = f.get("deviceType");
        if (f.containsKey("deviceToken")) u.deviceToken = f.get("deviceToken");
    }

    private void otp(User u) {
        u.otp = String.format("%05d", random.nextInt(100000));
        System.out.println("OTP for " + (u.newPhoneNo.isEmpty() ? u.countryCode + u.phoneNo : u.newCountryCode + u.newPhoneNo) + ": " + u.otp);
    }

    private void free(String email) {
        if (email == null || email.isEmpty()) throw new Fail(400, "Email is required");
        if (byEmail(email) != null) throw new Fail(409, "This email is already registered");
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> !u.email.isEmpty() && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private User byPhone(String code, String no) {
        return users.values().stream().filter(u -> !u.phoneNo.isEmpty() && u.phoneNo.equals(no) && u.countryCode.equals(code))
                .findFirst().orElse(null);
    }

    private User byFacebook(String id) {
        return users.values().stream().filter(u -> !u.facebookId.isEmpty() && u.facebookId.equals(id)).findFirst().orElse(null);
    }

    private User other(Map<String, String> f) {
        User u = users.get(f.get("userId"));
        if (u == null) throw new Fail(404, "User not found");
        return u;
    }

    private Map<String, Object> profile(User u) {
        return map("_id", u.id, "accessToken", u.token, "firstName", u.firstName, "lastName", u.lastName, "email", u.email,
                "countryCode", u.countryCode, "phoneNo", u.phoneNo, "dob", u.dob, "gender", u.gender, "interestedIn", u.interestedIn,
                "description", u.description, "profilePicURL", u.pics, "phoneVerified", u.phoneVerified,
                "profileComplete", u.profileComplete, "viewTutorial", u.viewTutorial, "passwordResetToken", u.passwordResetToken,
                "isDeactivated", u.isDeactivated, "isEmail", u.isEmail, "hideLocation", u.hideLocation, "otp", u.otp,
                "facebookId", u.facebookId, "deviceType", u.deviceType, "notificationFlag", map("messages", u.messages,
                        "friendRequestAccept", u.friendRequestAccept, "friendRequestSend", u.friendRequestSend));
    }

    private Map<String, Object> datum(User u) {
        Zone z = u.zoneId == null ? null : zone(u.zoneId);
        List<String> by = new ArrayList<>();
        for (User o : users.values()) if (o.blocked.contains(u.id)) by.add(o.id);
        return map("_id", u.id, "firstName", u.firstName, "lastName", u.lastName, "dob", u.dob, "gender", u.gender,
                "hideLocation", u.hideLocation, "profilePicURL", u.pics, "interestedIn", u.interestedIn,
                "currentLocation", u.lat != null ? List.of(u.lng, u.lat) : z != null ? List.of(z.lng, z.lat) : List.of(),
                "blockedUsers", new ArrayList<>(u.blocked), "blockedBy", by);
    }

    /** The users in a zone that viewer may see: not blocked either way, and interested in each other. */
    private List<User> inZone(String zoneId, User viewer) {
        List<User> l = new ArrayList<>();
        for (User u : users.values())
            if (u != viewer && zoneId.equals(u.zoneId) && !u.blocked.contains(viewer.id) && !viewer.blocked.contains(u.id)
                    && u.interestedIn.contains(viewer.gender) && viewer.interestedIn.contains(u.gender)) l.add(u);
        return l;
    }

    private void exit(User u) {
        if (u.zoneId == null) return;
        io.getRoomOperations("signedIn").sendEvent("ExitZone", map("exitBy", u.id, "zoneId", u.zoneId));
        u.zoneId = null;
    }

    private void locate(Map<String, String> f) {
        me.lat = Double.parseDouble(f.get("lat"));
        me.lng = Double.parseDouble(f.get("long"));
    }

    private double km(Zone z) {
        double p = Math.toRadians(z.lat - me.lat), q = Math.toRadians(z.lng - me.lng);
        double a = Math.pow(Math.sin(p / 2), 2) + Math.cos(Math.toRadians(me.lat)) * Math.cos(Math.toRadians(z.lat)) * Math.pow(Math.sin(q / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private List<Zone> byDistance() {
        return zones.stream().sorted(Comparator.comparingDouble(this::km)).toList();
    }

    private Zone zone(String id) {
        return zones.stream().filter(z -> z._id.equals(id)).findFirst().orElseThrow(() -> new Fail(404, "Zone not found"));
    }

    private Map<String, Object> zone(Zone z) {
        return map("_id", z._id, "zoneId", z._id, "zoneName", z.zoneName, "areaName", z.areaName, "lat", z.lat, "long", z.lng,
                "radius", z.radius, "bufferZone", z.bufferZone, "totalUsers", count(z._id),
                "distance", me.lat == null ? 0.0 : km(z), "centre", List.of(z.lng, z.lat), "imageURL", z.imageURL,
                "zonePicURL", map("original", z.imageURL, "thumbnail", z.imageURL));
    }

    private int count(String zoneId) {
        return (int) users.values().stream().filter(u -> zoneId.equals(u.zoneId)).count();
    }

    private static boolean pair(Request r, String a, String b) {
        return r.from.equals(a) && r.to.equals(b) || r.from.equals(b) && r.to.equals(a);
    }

    private Request fans(String a, String b) {
        return requests.stream().filter(r -> pair(r, a, b) && r.status.equals("ACCEPTED")).findFirst().orElse(null);
    }

    private List<Map<String, Object>> accepted(String name) {
        List<Map<String, Object>> l = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Request r : requests) {
            User o = users.get(r.from.equals(me.id) ? r.to : r.from);
            if (!r.status.equals("ACCEPTED") || !r.from.equals(me.id) && !r.to.equals(me.id) || !named(o, name)) continue;
            Chat last = null;
            int unseen = 0;
            for (Chat m : chats)
                if (m.from.equals(o.id) && m.to.equals(me.id) || m.to.equals(o.id) && m.from.equals(me.id)) {
                    last = m;
                    if (m.to.equals(me.id) && !m.seen) unseen++;
                }
            Map<String, Object> v = fan(o, r);
            v.put("lastMessage", last == null ? "" : last.text);
            v.put("lastMessageTimeStamp", last == null ? r.time : last.time);
            v.put("pendingChatCount", unseen);
            v.put("conversationExpired", now >= r.time + window);
            v.put("timeCompleted", Math.min(100.0, (now - r.time) * 100.0 / window));
            v.put("isBlockedByYou", me.blocked.contains(o.id));
            v.put("isBlockedByOtherUser", o.blocked.contains(me.id));
            v.put("alreadyFan", true);
            l.add(v);
        }
        l.sort(Comparator.comparingLong(v -> -(long) v.get("lastMessageTimeStamp")));
        return l;
    }

    private List<Map<String, Object>> pending(String name) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Request r : requests)
            if (r.to.equals(me.id) && r.status.equals("PENDING") && named(users.get(r.from), name)) l.add(0, fan(users.get(r.from), r));
        return l;
    }

    private static boolean named(User u, String name) {
        return (u.firstName + " " + u.lastName).toLowerCase().contains(name.toLowerCase());
    }

    private Map<String, Object> fan(User u, Request r) {
        return map("_id", u.id, "requestId", r.id, "firstName", u.firstName, "lastName", u.lastName, "dob", u.dob,
                "gender", u.gender, "profilePicURL", u.pics);
    }

    private void pendingChat(String userId) {
        Set<String> from = new LinkedHashSet<>();
        for (Chat m : chats) if (m.to.equals(userId) && !m.seen) from.add(m.from);
        io.getRoomOperations(userId).sendEvent("getPendingChat", map("userId", userId, "pendingChatCount", from.size()));
    }

    private JsonArray array(String json) {
        return gson.fromJson(json, JsonArray.class);
    }

    private String id() {
        return String.format("%024x", ++ids);
    }

    private static String stamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(time));
    }

    private static String s(Map<String, Object> d, String key) {
        Object v = d == null ? null : d.get(key);
        return v == null ? "" : v.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
