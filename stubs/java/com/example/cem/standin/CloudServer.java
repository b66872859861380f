// Stand-in for the product's cloud server (not part of the app): a small in-memory HTTP server on
// 127.0.0.1 that answers the app's account and team calls itself and hands the device, reading,
// alarm and report calls to DeviceCloud. State lives only while the server runs.
package com.example.cem.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudServer {
    private static CloudServer running;

    public final DeviceCloud devices;

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> logList = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Guards the account and team state below; nothing outside is called while it is held. */
    private final Object lock = new Object();
    private long nextId = 1000;
    private final Map<String, User> users = new LinkedHashMap<>();      // userId -> user
    private final Map<String, String> tokens = new LinkedHashMap<>();   // access_token -> userId
    private final Map<String, String> codes = new LinkedHashMap<>();    // e-mail (lower case) -> verify code
    private final Map<String, Team> teams = new LinkedHashMap<>();      // teamId -> team

    private static final class User {
        String id, email, md5, username, ownTeam;
    }

    private static final class Team {
        String id, name, ownerId;
        final List<String> members = new ArrayList<>();   // userIds, owner not included
        final List<String> invites = new ArrayList<>();   // e-mails
    }

    private CloudServer(int port) throws IOException {
        devices = new DeviceCloud(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "cloud-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /** One per JVM: starts on 127.0.0.1:port, or returns the running one. */
    public static synchronized CloudServer start(int port) {
        if (running != null) {
            return running;
        }
        try {
            CloudServer s = new CloudServer(port);
            s.http.start();
            running = s;
            s.log("listening on http://127.0.0.1:" + port);
            s.devices.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in cannot listen on port " + port, e);
        }
    }

    public static synchronized CloudServer get() {
        return running;
    }

    public synchronized void stop() {
        synchronized (CloudServer.class) {
            if (running == this) {
                running = null;
            }
        }
        http.stop(0);
        pool.shutdownNow();
        devices.stop();
        log("stopped");
    }

    // ---------------------------------------------------------------- helpers for DeviceCloud and tests

    public String userIdForToken(String token) {
        if (token == null) {
            return null;
        }
        synchronized (lock) {
            return tokens.get(token.trim());
        }
    }

    public String emailOf(String userId) {
        synchronized (lock) {
            User u = users.get(userId);
            return u == null ? null : u.email;
        }
    }

    public String nameOf(String userId) {
        synchronized (lock) {
            User u = users.get(userId);
            return u == null ? null : u.username;
        }
    }

    /** Teams the user owns or is a member of (own team first). */
    public List<String> teamIdsOf(String userId) {
        synchronized (lock) {
            List<String> ids = new ArrayList<>();
            for (Team t : teams.values()) {
                if (userId != null && userId.equals(t.ownerId)) {
                    ids.add(t.id);
                }
            }
            for (Team t : teams.values()) {
                if (t.members.contains(userId)) {
                    ids.add(t.id);
                }
            }
            return ids;
        }
    }

    /** The team made at registration. */
    public String ownTeamOf(String userId) {
        synchronized (lock) {
            User u = users.get(userId);
            return u == null ? null : u.ownTeam;
        }
    }

    public void log(String line) {
        synchronized (logList) {
            logList.add(line);
        }
        System.out.println("[cloud] " + line);
    }

    public synchronized List<String> logLines() {
        synchronized (logList) {
            return new ArrayList<>(logList);
        }
    }

    /** Creates a user with its own team; returns the userId. Used by register, and by tests to seed. */
    public String addUser(String email, String passwordMd5, String username) {
        synchronized (lock) {
            User u = new User();
            u.id = String.valueOf(nextId++);
            u.email = email;
            u.md5 = passwordMd5;
            u.username = username;
            Team t = new Team();
            t.id = String.valueOf(nextId++);
            t.name = username + "'s team";
            t.ownerId = u.id;
            teams.put(t.id, t);
            u.ownTeam = t.id;
            users.put(u.id, u);
            return u.id;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        StubReply reply;
        try {
            StubRequest req = StubRequest.parse(ex);
            reply = dispatch(req);
            if (reply == null) {
                reply = StubReply.fail(StubReply.FAIL, "no reply");
            }
        } catch (Throwable e) {
            log("error in " + ex.getRequestURI() + ": " + e);
            reply = StubReply.fail(StubReply.FAIL, String.valueOf(e.getMessage()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(200, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
        ex.close();
    }

    private StubReply dispatch(StubRequest req) throws Exception {
        String p = req.path;
        log(req.method + " " + p);
        if (p.startsWith("/v1/deviceinfo/") || p.startsWith("/v1/devicecontroll/") || p.startsWith("/v1/measure/")
                || p.startsWith("/v1/alarms/") || p.startsWith("/report/")) {
            return devices.handle(req);
        }
        synchronized (lock) {
            switch (p) {
                case "/v1/emails/getverifycode":
                    return verifyCode(req);
                case "/v1/auth/oauth/user/username/login":
                    return login(req);
                case "/v1/users/register":
                    return register(req);
                case "/v1/users/set_new_password":
                    return setNewPassword(req);
                case "/v1/teams/invite":
                    return invite(req, true);
                case "/v1/teams/invite/cancle":
                    return invite(req, false);
                default:
                    break;
            }
            String[] s = p.substring(1).split("/", -1);   // "v1", "users"|"teams", id, ...
            if (s.length >= 3 && "v1".equals(s[0]) && "users".equals(s[1])) {
                if (s.length == 3) {
                    return userInfo(req, s[2]);
                }
                if (s.length == 4) {
                    return changeUser(req, s[2], s[3]);
                }
            }
            if (s.length >= 3 && "v1".equals(s[0]) && "teams".equals(s[1])) {
                String id = s[2];
                if (s.length == 3) {
                    return teamDetail(req, id);
                }
                if (s.length == 4 && "getteams".equals(s[3])) {
                    return teamList(req, id);
                }
                if (s.length == 4 && "changename".equals(s[3])) {
                    return renameTeam(req, id);
                }
                if (s.length == 4 && "secede".equals(s[3])) {
                    return exitTeam(req, id);
                }
                if (s.length >= 6 && "users".equals(s[3]) && "accepted".equals(s[4])) {
                    return inviteAnswer(req, id, s[5]);
                }
                if (s.length == 6 && "users".equals(s[3]) && "remove".equals(s[5])) {
                    return removeMember(req, id, s[4]);
                }
            }
        }
        return StubReply.fail("E_0000_0404", "unknown path " + p);
    }

    // ---------------------------------------------------------------- users (callers hold lock)

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String key(String email) {
        return email.trim().toLowerCase();
    }

    private User byEmail(String email) {
        if (empty(email)) {
            return null;
        }
        for (User u : users.values()) {
            if (key(u.email).equals(key(email))) {
                return u;
            }
        }
        return null;
    }

    private User tokenUser(StubRequest req) {
        String id = userIdForToken(req.param("access_token"));
        return id == null ? null : users.get(id);
    }

    /** True and consumed when the code matches the last one sent to that e-mail. */
    private boolean takeCode(String email, String code) {
        String k = key(email);
        String want = codes.get(k);
        if (want == null || code == null || !want.equals(code.trim())) {
            return false;
        }
        codes.remove(k);
        return true;
    }

    private StubReply verifyCode(StubRequest req) {
        String email = req.param("account");
        if (empty(email) || !email.contains("@")) {
            return StubReply.fail("E_0000_0014", "bad e-mail");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(email), code);
        log("verify code for " + email.trim() + ": " + code);
        return StubReply.ok(null);
    }

    private StubReply register(StubRequest req) {
        String email = req.param("username");
        String md5 = req.param("password");
        if (empty(email) || !email.contains("@")) {
            return StubReply.fail("E_0000_0014", "bad e-mail");
        }
        if (empty(md5)) {
            return StubReply.fail("E_0000_0002", "password missing");
        }
        email = email.trim();
        if (byEmail(email) != null) {
            return StubReply.fail("E_0000_0013", "e-mail already registered");
        }
        if (!takeCode(email, req.param("verifycode"))) {
            return StubReply.fail("E_0000_0005", "wrong verify code");
        }
        String id = addUser(email, md5, email.substring(0, email.indexOf('@')));
        log("registered " + email + " as user " + id);
        return StubReply.ok(null);
    }

    private StubReply login(StubRequest req) {
        JSONObject body = req.json();
        User u = byEmail(body.getString("username"));
        String md5 = body.getString("password");
        if (u == null || md5 == null || !u.md5.equalsIgnoreCase(md5.trim())) {
            return StubReply.fail("E_0100_0701", "bad e-mail or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JSONObject data = userJson(u);
        data.put("access_token", token);
        data.put("token_type", "bearer");
        data.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("expires_in", Integer.MAX_VALUE);
        JSONArray scope = new JSONArray();
        scope.add("all");
        data.put("scope", scope);
        log("login " + u.email);
        return StubReply.ok(data);
    }

    private JSONObject userJson(User u) {
        JSONObject data = new JSONObject(true);
        data.put("userId", u.id);
        data.put("username", u.username);
        data.put("email", u.email);
        data.put("teams", teamsJson(u.id));
        return data;
    }

    private StubReply setNewPassword(StubRequest req) {
        User u = byEmail(req.param("username"));
        String md5 = req.param("newPassword");
        if (u == null) {
            return StubReply.fail("E_0000_0011", "unknown user");
        }
        if (empty(md5)) {
            return StubReply.fail("E_0000_0002", "password missing");
        }
        if (!takeCode(u.email, req.param("verifycode"))) {
            return StubReply.fail("E_0000_0005", "wrong verify code");
        }
        u.md5 = md5.trim();
        return StubReply.ok(null);
    }

    private StubReply userInfo(StubRequest req, String userId) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        if (!u.id.equals(userId)) {
            return StubReply.fail("E_0000_0403", "not your account");
        }
        return StubReply.ok(userJson(u));
    }

    private StubReply changeUser(StubRequest req, String userId, String what) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        if (!u.id.equals(userId)) {
            return StubReply.fail("E_0000_0403", "not your account");
        }
        switch (what) {
            case "changeusername": {
                String name = req.param("username");
                if (empty(name)) {
                    return StubReply.fail("E_0000_0002", "name missing");
                }
                u.username = name.trim();
                return StubReply.ok(null);
            }
            case "changeemail": {
                String email = req.param("email");
                if (empty(email) || !email.contains("@")) {
                    return StubReply.fail("E_0000_0014", "bad e-mail");
                }
                User other = byEmail(email);
                if (other != null && other != u) {
                    return StubReply.fail("E_0000_0013", "e-mail already registered");
                }
                u.email = email.trim();
                return StubReply.ok(null);
            }
            case "changepassword": {
                String oldMd5 = req.param("oldPassword");
                String newMd5 = req.param("newPassword");
                if (oldMd5 == null || !u.md5.equalsIgnoreCase(oldMd5.trim())) {
                    return StubReply.fail("E_0000_0009", "wrong old password");
                }
                if (empty(newMd5)) {
                    return StubReply.fail("E_0000_0002", "password missing");
                }
                u.md5 = newMd5.trim();
                return StubReply.ok(null);
            }
            default:
                return StubReply.fail("E_0000_0404", "unknown path " + req.path);
        }
    }

    // ---------------------------------------------------------------- teams (callers hold lock)

    private JSONArray teamsJson(String userId) {
        JSONArray list = new JSONArray();
        for (String id : teamIdsOf(userId)) {
            Team t = teams.get(id);
            boolean owner = userId.equals(t.ownerId);
            JSONObject b = new JSONObject(true);
            b.put("teamId", t.id);
            b.put("teamName", t.name);
            b.put("roleType", owner ? "1" : "2");
            b.put("admin", owner);
            list.add(b);
        }
        return list;
    }

    private static JSONObject memberJson(User u) {
        JSONObject m = new JSONObject(true);
        m.put("userId", u.id);
        m.put("username", u.username);
        m.put("email", u.email);
        return m;
    }

    private StubReply teamList(StubRequest req, String userId) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        if (!u.id.equals(userId)) {
            return StubReply.fail("E_0000_0403", "not your account");
        }
        return StubReply.ok(teamsJson(u.id));
    }

    private StubReply teamDetail(StubRequest req, String teamId) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        Team t = teams.get(teamId);
        if (t == null) {
            return StubReply.fail("E_0000_0404", "no such team");
        }
        if (!u.id.equals(t.ownerId) && !t.members.contains(u.id)) {
            return StubReply.fail("E_0000_0403", "not in this team");
        }
        User owner = users.get(t.ownerId);
        JSONObject d = new JSONObject(true);
        d.put("teamId", t.id);
        d.put("teamName", t.name);
        d.put("userId", owner.id);
        d.put("username", owner.username);
        d.put("email", owner.email);
        d.put("invites", new JSONArray(new ArrayList<Object>(t.invites)));
        JSONArray members = new JSONArray();
        for (String id : t.members) {
            members.add(memberJson(users.get(id)));
        }
        d.put("members", members);
        return StubReply.ok(d);
    }

    private StubReply renameTeam(StubRequest req, String teamId) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        Team t = teams.get(teamId);
        if (t == null) {
            return StubReply.fail("E_0000_0404", "no such team");
        }
        if (!u.id.equals(t.ownerId)) {
            return StubReply.fail("E_0000_0403", "only the owner may rename");
        }
        String name = req.param("teamName");
        if (empty(name)) {
            return StubReply.fail("E_0000_0002", "name missing");
        }
        t.name = name.trim();
        return StubReply.ok(null);
    }

    private StubReply exitTeam(StubRequest req, String teamId) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        Team t = teams.get(teamId);
        if (t == null) {
            return StubReply.fail("E_0000_0404", "no such team");
        }
        if (!t.members.remove(u.id)) {
            return StubReply.fail("E_0000_0403", "not a member of this team");
        }
        log("user " + u.id + " left team " + t.id);
        return StubReply.ok(null);
    }

    /** TnviteTeams (add) and CancleTeams (remove): the owner's invites by e-mail; null entries are skipped. */
    private StubReply invite(StubRequest req, boolean add) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        JSONObject body = req.json();
        Team t = teams.get(body.getString("teamId"));
        if (t == null) {
            return StubReply.fail("E_0000_0404", "no such team");
        }
        if (!u.id.equals(t.ownerId)) {
            return StubReply.fail("E_0000_0403", "only the owner may invite");
        }
        JSONArray emails = body.getJSONArray("emails");
        if (emails == null) {
            return StubReply.fail("E_0000_0002", "emails missing");
        }
        for (Object o : emails) {
            if (o == null || empty(o.toString()) || "null".equals(o.toString())) {
                continue;
            }
            String email = o.toString().trim();
            String existing = null;
            for (String e : t.invites) {
                if (key(e).equals(key(email))) {
                    existing = e;
                }
            }
            if (!add) {
                t.invites.remove(existing);
                continue;
            }
            User invited = byEmail(email);
            boolean inTeam = invited != null && (invited.id.equals(t.ownerId) || t.members.contains(invited.id));
            if (existing == null && !inTeam) {
                t.invites.add(email);
                log("invite for " + email + " to team " + t.id + " (" + t.name + ")");
            }
        }
        return StubReply.ok(null);
    }

    /** The invited account answers; on true it joins. Path: teamId, accept, teamName. */
    private StubReply inviteAnswer(StubRequest req, String teamId, String accept) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        String userId = req.param("userId");
        if (!empty(userId) && !u.id.equals(userId.trim())) {
            return StubReply.fail("E_0000_0403", "not your account");
        }
        Team t = teams.get(teamId);
        if (t == null) {
            return StubReply.fail("E_0000_0404", "no such team");
        }
        String invite = null;
        for (String e : t.invites) {
            if (key(e).equals(key(u.email))) {
                invite = e;
            }
        }
        if (invite == null) {
            return StubReply.fail("E_0000_0404", "no invite for this account");
        }
        t.invites.remove(invite);
        if ("true".equalsIgnoreCase(accept) && !t.members.contains(u.id) && !u.id.equals(t.ownerId)) {
            t.members.add(u.id);
            log("user " + u.id + " joined team " + t.id);
        }
        return StubReply.ok(null);
    }

    private StubReply removeMember(StubRequest req, String teamId, String userId) {
        User u = tokenUser(req);
        if (u == null) {
            return StubReply.tokenInvalid();
        }
        Team t = teams.get(teamId);
        if (t == null) {
            return StubReply.fail("E_0000_0404", "no such team");
        }
        if (!u.id.equals(t.ownerId)) {
            return StubReply.fail("E_0000_0403", "only the owner may remove members");
        }
        if (!t.members.remove(userId)) {
            return StubReply.fail("E_0000_0404", "not a member");
        }
        log("user " + userId + " removed from team " + t.id);
        return StubReply.ok(null);
    }
}
