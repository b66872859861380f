// Stand-in for the product's cloud server and for the Wi-Fi hub with its sensors (not part of the
// app): the device side of the in-memory server. It answers the /v1/deviceinfo, /v1/devicecontroll,
// /v1/measure and /v1/alarms calls and serves /report/<name>.pdf; a UDP socket plays the hub that
// the esptouch stand-in provisions. Readings come from a fixed function of time and sensor id at
// each device's collect rate, computed lazily up to this stand-in's clock (see advance).
package com.example.cem.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceCloud {
    private static final String[] AXES = {"X", "Y", "Z"};
    /** HistoryDayData key part of each figure, and its index in Reading.v. */
    private static final String[] FIGURES = {"X", "Y", "Z", "T", "AccX", "AccY", "AccZ"};
    private static final int[] FIGURE_INDEX = {0, 1, 2, 6, 3, 4, 5};
    private static final String[] FIGURE_LABELS = {"Vibration X (mm/s)", "Vibration Y (mm/s)", "Vibration Z (mm/s)",
            "Temperature (\u00b0C)", "Acceleration X (g)", "Acceleration Y (g)", "Acceleration Z (g)"};
    /** The firmware each hub and sensor ships with when this stand-in makes it. */
    private static final String VERSION = "1.0.0";
    private static final String MEASURE_TIME = "yyyy/MM/dd HH:mm:ss";
    private static final String RUN_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern DEVICE_PATH = Pattern.compile("/v1/(deviceinfo/devices|deviceinfo|devicecontroll/devices"
            + "|measure/latest/devices|measure/history/devices|alarms/latest/devices|alarms/history/devices)/([^/]+)(/.*)?");

    private final CloudServer server;
    private final Map<String, Hub> hubs = new LinkedHashMap<>();
    private final Map<String, Sensor> sensors = new LinkedHashMap<>();
    private final List<Run> runs = new ArrayList<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final List<Fault> faults = new ArrayList<>();
    private final Map<String, byte[]> reports = new HashMap<>();
    private long nextId = 1;
    private long clockOffset;
    private String newestHub = "1.1.0", newestSensor = "1.1.0";   // the newest builds offered
    private DatagramSocket udp;

    private static final class Hub {
        final String id;
        final String version = VERSION;
        boolean online;
        final Set<String> pairedBy = new LinkedHashSet<>();
        final List<Sensor> sensors = new ArrayList<>();

        Hub(String id) {
            this.id = id;
        }
    }

    private static final class Sensor {
        final String id;
        final Hub hub;
        final int no;
        String name, measurePoint, teamId;
        final String version = VERSION;
        float lat, lon;
        JSONObject params;
        Run run;           // the open run, null while idle
        long nextAt;       // time of the next reading while running
        final List<Reading> readings = new ArrayList<>();

        Sensor(String id, Hub hub, int no) {
            this.id = id;
            this.hub = hub;
            this.no = no;
        }
    }

    private static final class Run {
        long id, start, stop;
        Sensor sensor;
        String starter;
        int dataNum, alarms;
    }

    private static final class Reading {
        long t;
        Run run;
        double[] v;        // vibration X Y Z mm/s, acceleration X Y Z g, temperature °C
    }

    private static final class Alarm {
        long id, t;
        Sensor sensor;
        Run run;
        String type, alarmType, value, unit;
        boolean read;
    }

    private static final class Fault {
        String deviceId, userId, description, happenedTime, contact;
        Map<String, byte[]> images;
    }

    /** A refused call: carries the failure reply. */
    private static final class Refusal extends Exception {
        final StubReply reply;

        Refusal(String code, String msg) {
            super(msg, null, false, false);
            reply = StubReply.fail(code, msg);
        }
    }

    public DeviceCloud(CloudServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- clock and hub (UDP) stand-in

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Sets the newest firmware builds offered for hubs and for sensors. */
    public synchronized void setNewestBuilds(String hub, String sensor) {
        newestHub = hub;
        newestSensor = sensor;
    }

    /** Moves this stand-in's clock forward (back, for a negative amount), so readings of running devices accumulate at once. */
    public synchronized void advance(long millis) {
        clockOffset += millis;
    }

    public synchronized void start() {
        if (udp != null) {
            return;
        }
        int port = Integer.getInteger("esptouch.port", 18266);
        try {
            udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        } catch (SocketException e) {
            server.log("hub stand-in cannot listen on udp " + port + ": " + e);
            return;
        }
        final DatagramSocket sock = udp;
        Thread t = new Thread(() -> listen(sock), "hub-standin");
        t.setDaemon(true);
        t.start();
        server.log("hub stand-in listening on udp " + port);
    }

    public void stop() {
        DatagramSocket sock;
        synchronized (this) {
            sock = udp;
            udp = null;
        }
        if (sock != null) {
            sock.close();
        }
    }

    private void listen(DatagramSocket sock) {
        byte[] buf = new byte[2048];
        while (!sock.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                sock.receive(in);
                String answer = provision(new String(in.getData(), in.getOffset(), in.getLength(), StandardCharsets.UTF_8));
                if (answer != null) {
                    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                    sock.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!sock.isClosed()) {
                    server.log("hub stand-in: " + e);
                }
            }
        }
    }

    /** "ESPTOUCH\nssid=..\nbssid=..\npassword=.." -> the hub joins that Wi-Fi and answers its BSSID and IP. */
    private synchronized String provision(String text) {
        // The request comes as readable text lines in one datagram. In the ESP-Touch protocol, by
        // contrast, the phone spreads the SSID and password over the lengths of many broadcast or
        // multicast UDP packets. Only the ssid line is read here; the bssid and password lines are
        // ignored.
        String[] lines = text.split("\r?\n");
        if (!"ESPTOUCH".equals(lines[0].trim())) {
            return null;
        }
        String ssid = null;
        for (String line : lines) {
            if (line.startsWith("ssid=")) {
                ssid = line.substring(5);
            }
        }
        if (ssid == null || ssid.isEmpty()) {
            return null;
        }
        // A stable, locally administered unicast BSSID made from the SSID.
        long bits = UUID.nameUUIDFromBytes(ssid.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() >>> 16;
        bits = (bits & ~(0x03L << 40)) | (0x02L << 40);
        String bssid = String.format("%012x", bits);
        StringBuilder gatewayId = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            gatewayId.append(i > 0 ? ":" : "").append(bssid, i, i + 2);
        }
        Hub h = hub(gatewayId.toString());
        setOnline(h, true);
        server.log("hub " + h.id + " joined Wi-Fi \"" + ssid + "\"");
        // The answer is text lines. An ESP-Touch device instead replies with a short binary
        // packet: a length byte, then its six BSSID bytes and its four IPv4 address bytes.
        return "bssid=" + bssid + "\nip=" + InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** The hub with that id, made with three sensors the first time it is seen. */
    private Hub hub(String gatewayId) {
        Hub h = hubs.get(gatewayId);
        if (h == null) {
            h = new Hub(gatewayId);
            hubs.put(gatewayId, h);
            String hex = gatewayId.replaceAll("[^A-Za-z0-9]", "");
            for (int i = 1; i <= 3; i++) {
                Sensor s = new Sensor("S" + hex + "-" + i, h, i);
                reset(s);
                h.sensors.add(s);
                sensors.put(s.id, s);
            }
            server.log("hub " + gatewayId + " registered with sensors S" + hex + "-1..3");
        }
        return h;
    }

    /** A hub by its id, or the hub of a sensor id (callers pass either); null if unknown and not created. */
    private Hub hubOf(String id, boolean create) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        id = id.trim();
        if (hubs.containsKey(id)) {
            return hubs.get(id);
        }
        if (sensors.containsKey(id)) {
            return sensors.get(id).hub;
        }
        return create ? hub(id) : null;
    }

    private void setOnline(Hub h, boolean on) {
        if (on && !h.online) {
            // Nothing was measured while the hub was away: running sensors go on from the next slot.
            long now = now();
            for (Sensor s : h.sensors) {
                if (s.run != null && s.nextAt < now) {
                    long rate = rate(s);
                    s.nextAt += (now - s.nextAt + rate - 1) / rate * rate;
                }
            }
        }
        h.online = on;
    }

    private static void reset(Sensor s) {
        s.name = "Sensor " + s.no;
        s.measurePoint = "";
        s.teamId = null;
        s.run = null;
        s.params = defaults();
        s.readings.clear();
    }

    private static JSONObject defaults() {
        JSONObject p = new JSONObject(true);
        p.put("collectRate", 60);
        p.put("vibrateUnit", "01");
        p.put("tmpUnit", "11");
        limits(p, "vibrate", 10.0, 1.0, 8.0, 2.0);
        limits(p, "acceleration", 2.0, 0.0, 1.5, 0.1);
        limits(p, "tmp", 80.0, 0.0, 70.0, 5.0);
        return p;
    }

    private static void limits(JSONObject p, String pre, double high, double low, double up, double lowLimit) {
        p.put(pre + "HighAlarm", high);
        p.put(pre + "LowAlarm", low);
        p.put(pre + "UpLimitAlarm", up);
        p.put(pre + "LowLimitAlarm", lowLimit);
        p.put(pre + "HAlarmEnable", false);
        p.put(pre + "LAlarmEnable", false);
        p.put(pre + "RAlarmEnable", false);
    }

    // ---------------------------------------------------------------- readings and alarms

    private static long rate(Sensor s) {
        return Math.max(1, s.params.getIntValue("collectRate")) * 1000L;
    }

    /** Produces the readings a running sensor on an online hub has taken up to now. */
    private void sync(Sensor s) {
        if (s.run == null || !s.hub.online) {
            return;
        }
        long now = now();
        while (s.nextAt <= now) {
            Reading r = new Reading();
            r.t = s.nextAt;
            r.run = s.run;
            r.v = measure(s.id, r.t);
            s.readings.add(r);
            s.run.dataNum++;
            check(s, r);
            s.nextAt += rate(s);
        }
    }

    /** The sensor's values at time t: slow waves, a little jitter and a short rise about every 90 minutes. */
    private static double[] measure(String id, long t) {
        int seed = id.hashCode();
        long second = t / 1000;
        double sec = t / 1000.0;
        double rise = Math.pow(Math.max(0, Math.sin(2 * Math.PI * sec / 5400 + phase(seed, 5))), 12);
        double[] v = new double[7];
        for (int k = 0; k < 3; k++) {
            double ph = phase(seed, k);
            v[k] = round(1.8 + 0.4 * k + 0.8 * Math.sin(2 * Math.PI * sec / 900 + ph)
                    + 0.3 * Math.sin(2 * Math.PI * sec / 130 + 2 * ph) + 0.15 * noise(seed + k, second) + 6 * rise, 1000);
            v[3 + k] = round(0.15 + 0.05 * k + 0.06 * Math.sin(2 * Math.PI * sec / 600 + ph)
                    + 0.02 * noise(seed + 7 + k, second) + 1.2 * rise, 1000);
        }
        v[6] = round(30 + 6 * Math.sin(2 * Math.PI * sec / 86400 + phase(seed, 3))
                + 1.5 * Math.sin(2 * Math.PI * sec / 2700 + phase(seed, 4)) + 0.2 * noise(seed + 11, second), 100);
        return v;
    }

    private static double phase(int seed, int k) {
        return ((seed >>> (k * 5)) & 0xff) / 256.0 * 2 * Math.PI;
    }

    /** A fixed pseudo-random value in [-1, 1] for (a, b). */
    private static double noise(long a, long b) {
        long z = a * 0x9E3779B97F4A7C15L + b;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (z >>> 11) / (double) (1L << 53) * 2 - 1;
    }

    private static double round(double v, int scale) {
        return Math.round(v * scale) / (double) scale;
    }

    private static String vibrateUnit(Sensor s) {
        String u = s.params.getString("vibrateUnit");
        return u == null || u.isEmpty() ? "01" : u;
    }

    private static String tmpUnit(Sensor s) {
        String u = s.params.getString("tmpUnit");
        return u == null || u.isEmpty() ? "11" : u;
    }

    /** Checks a reading against the enabled limits, in the device's units. */
    private void check(Sensor s, Reading r) {
        String vu = vibrateUnit(s);
        String tu = tmpUnit(s);
        for (int k = 0; k < 3; k++) {
            check(s, r, "vibrate", "Vibration " + AXES[k], "02".equals(vu) ? r.v[k] / 25.4 : r.v[k], vu);
            check(s, r, "acceleration", "Acceleration " + AXES[k], r.v[3 + k], "21");
        }
        check(s, r, "tmp", "Temperature", "12".equals(tu) ? r.v[6] * 9 / 5 + 32 : r.v[6], tu);
    }

    private void check(Sensor s, Reading r, String pre, String type, double v, String unit) {
        JSONObject p = s.params;
        if (p.getBooleanValue(pre + "HAlarmEnable") && v >= p.getDoubleValue(pre + "HighAlarm")) {
            alarm(s, r, type, "High alarm", v, unit);
        }
        if (p.getBooleanValue(pre + "LAlarmEnable") && v <= p.getDoubleValue(pre + "LowAlarm")) {
            alarm(s, r, type, "Low alarm", v, unit);
        }
        if (p.getBooleanValue(pre + "RAlarmEnable") && v >= p.getDoubleValue(pre + "LowLimitAlarm")
                && v <= p.getDoubleValue(pre + "UpLimitAlarm")) {
            alarm(s, r, type, "Range alarm", v, unit);
        }
    }

    private void alarm(Sensor s, Reading r, String type, String alarmType, double v, String unit) {
        Alarm a = new Alarm();
        a.id = nextId++;
        a.sensor = s;
        a.run = r.run;
        a.t = r.t;
        a.type = type;
        a.alarmType = alarmType;
        a.value = String.valueOf(round(v, 1000));
        a.unit = unit;
        alarms.add(a);
        r.run.alarms++;
    }

    private Reading latest(Sensor s) {
        return s.readings.isEmpty() ? null : s.readings.get(s.readings.size() - 1);
    }

    /** Alarms that pass the test, newest first. */
    private List<Alarm> alarmsWhere(Predicate<Alarm> test) {
        List<Alarm> list = new ArrayList<>();
        for (Alarm a : alarms) {
            if (test.test(a)) {
                list.add(a);
            }
        }
        list.sort((a, b) -> a.t != b.t ? Long.compare(b.t, a.t) : Long.compare(b.id, a.id));
        return list;
    }

    private int unread(Sensor s) {
        return alarmsWhere(a -> a.sensor == s && !a.read).size();
    }

    // ---------------------------------------------------------------- HTTP side

    public synchronized StubReply handle(StubRequest r) throws Exception {
        String p = r.path;
        if (p.startsWith("/report/")) {
            byte[] pdf = reports.get(p.substring("/report/".length()));
            return pdf == null ? StubReply.fail("E_0000_0404", "no such report") : StubReply.raw(pdf, "application/pdf");
        }
        String uid = server.userIdForToken(r.param("access_token"));
        if (uid == null) {
            return StubReply.tokenInvalid();
        }
        for (Sensor s : sensors.values()) {
            sync(s);
        }
        try {
            return route(r, p, uid);
        } catch (Refusal e) {
            return e.reply;
        }
    }

    private StubReply route(StubRequest r, String p, String uid) throws Refusal {
        switch (p) {
            case "/v1/devicecontroll/devices/user/hubs":
                return hubList(uid);
            case "/v1/devicecontroll/devices/hub/vibrates":
                return vibrates(r, uid);
            case "/v1/devicecontroll/devices/hub/vibrates/disconnection":
                return disconnect(r);
            case "/v1/devicecontroll/devices/off/hub/status":
                return hubStatus(r);
            case "/v1/measure/history/devices/status":
                return history(r, uid, null);
            case "/v1/measure/history/records/remove":
                return deleteRuns(r, uid);
            case "/v1/alarms/history/alarmsInfo/readed":
                return markRead(r, uid);
            default:
                break;
        }
        Matcher m = Pattern.compile("/v1/measure/latest/teams/([^/]+)/devices/status").matcher(p);
        if (m.matches()) {
            return openStatus(uid, m.group(1));
        }
        m = Pattern.compile("/v1/alarms/history/teams/([^/]+)/devices/alarmsInfo").matcher(p);
        if (m.matches()) {
            return mainAlarms(r, uid, m.group(1));
        }
        m = Pattern.compile("/v1/devicecontroll/devices/([^/]+)/operation/([^/]+)").matcher(p);
        if (m.matches()) {
            return switchDevice(uid, m.group(1), m.group(2));
        }
        m = DEVICE_PATH.matcher(p);
        if (m.matches()) {
            String id = m.group(2);
            switch (m.group(1) + "|" + (m.group(3) == null ? "" : m.group(3))) {
                case "deviceinfo|/changename":
                    return rename(r, uid, id);
                case "deviceinfo|/faultsubmit":
                    return fault(r, uid, id);
                case "deviceinfo/devices|":
                    return add(r, uid, id);
                case "deviceinfo/devices|/parameters":
                    return parameters(uid, id);
                case "deviceinfo/devices|/remove":
                    return remove(uid, id);
                case "deviceinfo/devices|/upgrade":
                    return upgrade(uid, id);
                case "devicecontroll/devices|/seting":
                    return setting(r, uid, id);
                case "devicecontroll/devices|/pilotlamp":
                    return pilotLamp(id);
                case "measure/latest/devices|":
                    return newData(uid, id);
                case "measure/latest/devices|/datas":
                    return datas(r, uid, id);
                case "measure/latest/devices|/battery_level":
                    return battery(uid, id);
                case "measure/history/devices|/datas":
                    return StubReply.ok(day(mine(id, uid), range(r.param("date"), "yyyy/MM/dd", Calendar.DATE)));
                case "measure/history/devices|/report":
                    return report(r, uid, id);
                case "measure/history/devices|/status":
                    return history(r, uid, id);
                case "alarms/latest/devices|/alarmsInfo":
                    return recentAlarms(r, uid, id);
                case "alarms/history/devices|/alarmsInfo":
                    return dayAlarms(r, uid, id);
                case "alarms/history/devices|/alarm/day":
                    return alarmDays(r, uid, id);
                default:
                    break;
            }
        }
        return StubReply.fail("E_0000_0404", "unknown path " + p);
    }

    // ---------------------------------------------------------------- lookups and JSON

    private Sensor known(String id) throws Refusal {
        Sensor s = sensors.get(id);
        if (s == null) {
            throw new Refusal("E_0000_0026", "device not registered: " + id);
        }
        return s;
    }

    /** A sensor added to one of the user's teams. */
    private Sensor mine(String id, String uid) throws Refusal {
        Sensor s = known(id);
        if (s.teamId == null) {
            throw new Refusal("E_0000_0025", "device not added: " + id);
        }
        if (!server.teamIdsOf(uid).contains(s.teamId)) {
            throw new Refusal("E_0000_0403", "device of another team: " + id);
        }
        return s;
    }

    /** The user's sensors: of all the user's teams ("0"), or of one of them. */
    private List<Sensor> sensorsOf(String uid, String teamId) throws Refusal {
        List<String> teams = server.teamIdsOf(uid);
        if (!"0".equals(teamId)) {
            if (!teams.contains(teamId)) {
                throw new Refusal("E_0000_0403", "not in team " + teamId);
            }
            teams = new ArrayList<>();
            teams.add(teamId);
        }
        List<Sensor> list = new ArrayList<>();
        for (Sensor s : sensors.values()) {
            if (s.teamId != null && teams.contains(s.teamId)) {
                list.add(s);
            }
        }
        return list;
    }

    private static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    /** [start, end) of the day or month named by text. */
    private static long[] range(String text, String pattern, int field) throws Refusal {
        if (text == null) {
            throw new Refusal("E_0000_0002", "date missing");
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(text.trim()));
            long from = c.getTimeInMillis();
            c.add(field, 1);
            return new long[]{from, c.getTimeInMillis()};
        } catch (ParseException e) {
            throw new Refusal("E_0000_0400", "bad date " + text);
        }
    }

    private static int intParam(StubRequest r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject ident(Sensor s) {
        JSONObject o = new JSONObject(true);
        o.put("device_id", s.id);
        o.put("device_name", s.name);
        o.put("measurePoint", s.measurePoint);
        o.put("gatewayId", s.hub.id);
        return o;
    }

    private static JSONObject state(Sensor s) {
        JSONObject o = ident(s);
        o.put("device_state", s.run != null ? "WORK" : "STOP");
        o.put("work", s.run != null);
        o.put("onLine", s.hub.online);
        o.put("vibrateUnit", vibrateUnit(s));
        o.put("tmpUnit", tmpUnit(s));
        return o;
    }

    /** Adds a reading's time, values and units to o. */
    private static JSONObject values(Sensor s, Reading r, JSONObject o) {
        o.put("measureTime", fmt(MEASURE_TIME, r.t));
        for (int k = 0; k < 3; k++) {
            o.put("vibrate" + AXES[k], r.v[k]);
            o.put("acceleration" + AXES[k], r.v[3 + k]);
        }
        o.put("tmp", r.v[6]);
        o.put("vibrateUnit", vibrateUnit(s));
        o.put("tmpUnit", tmpUnit(s));
        return o;
    }

    private static JSONObject alarmJson(Alarm a) {
        JSONObject o = ident(a.sensor);
        o.put("id", a.id);
        o.put("type", a.type);
        o.put("alarmType", a.alarmType);
        o.put("alarmTime", fmt(MEASURE_TIME, a.t));
        o.put("alarmValue", a.value);
        o.put("alarmUnit", a.unit);
        o.put("readed", a.read);
        return o;
    }

    private static JSONObject runJson(Run run) {
        JSONObject o = ident(run.sensor);
        o.put("id", run.id);
        o.put("starter", run.starter);
        o.put("runState", run.sensor.run == run ? "WORK" : "STOP");
        o.put("startTime", fmt(RUN_TIME, run.start));
        o.put("stopTime", run.sensor.run == run ? "" : fmt(RUN_TIME, run.stop));
        o.put("dataNum", run.dataNum);
        o.put("alarms", run.alarms);
        return o;
    }

    /** One page (pageNum from 1) of items already in newest-first order. */
    private static <T> JSONObject page(StubRequest r, List<T> all, Function<T, JSONObject> json) {
        int num = Math.max(1, intParam(r, "pageNum", 1));
        int size = Math.max(1, intParam(r, "pageSize", 10));
        int from = (int) Math.min(all.size(), (long) (num - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONArray list = new JSONArray();
        for (T item : all.subList(from, to)) {
            list.add(json.apply(item));
        }
        JSONObject o = new JSONObject(true);
        o.put("pageNum", num);
        o.put("pageSize", size);
        o.put("total", all.size());
        o.put("lastPage", to >= all.size());
        o.put("list", list);
        return o;
    }

    // ---------------------------------------------------------------- hubs and sensors

    private StubReply hubList(String uid) {
        List<String> teams = server.teamIdsOf(uid);
        JSONArray list = new JSONArray();
        for (Hub h : hubs.values()) {
            boolean mine = h.pairedBy.contains(uid);
            for (Sensor s : h.sensors) {
                mine |= s.teamId != null && teams.contains(s.teamId);
            }
            if (mine) {
                JSONObject o = new JSONObject(true);
                o.put("gatewayId", h.id);
                list.add(o);
            }
        }
        return StubReply.ok(list);
    }

    /** The hub's sensors as this user sees them; allow=1 lets the hub connect (and makes an unknown hub). */
    private StubReply vibrates(StubRequest r, String uid) throws Refusal {
        boolean allow = "1".equals(r.param("allow"));
        Hub h = hubOf(r.param("gatewayId"), allow);
        if (h == null) {
            throw new Refusal("E_0005_0730", "hub not registered");
        }
        if (allow) {
            setOnline(h, true);
            h.pairedBy.add(uid);
        }
        List<String> teams = server.teamIdsOf(uid);
        JSONArray list = new JSONArray();
        for (Sensor s : h.sensors) {
            JSONObject o = ident(s);
            boolean added = s.teamId != null && teams.contains(s.teamId);
            o.put("device_set_status", !added ? "NotAdded" : s.run != null ? "Working" : "Added");
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("vibrates", list);
        return StubReply.ok(data);
    }

    private StubReply disconnect(StubRequest r) throws Refusal {
        Hub h = hubOf(r.param("gatewayId"), false);
        if (h == null) {
            throw new Refusal("E_0005_0730", "hub not registered");
        }
        setOnline(h, false);
        server.log("hub " + h.id + " disconnected");
        return StubReply.ok(null);
    }

    private StubReply hubStatus(StubRequest r) throws Refusal {
        Hub h = hubOf(r.param("device_id"), false);
        if (h == null) {
            h = hubOf(r.param("gatewayId"), false);
        }
        if (h == null) {
            throw new Refusal("E_0005_0730", "hub not registered");
        }
        JSONObject o = new JSONObject(true);
        o.put("gatewayId", h.id);
        o.put("gatewayStatus", h.online ? "connected" : "disconnected");
        return StubReply.ok(o);
    }

    private StubReply pilotLamp(String id) throws Refusal {
        Sensor s = known(id);
        if (!s.hub.online) {
            throw new Refusal("E_0000_0053", "device offline");
        }
        server.log("sensor " + s.id + " blinks its LED");
        return StubReply.ok(null);
    }

    private StubReply add(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = known(id);
        if (s.teamId != null) {
            throw server.teamIdsOf(uid).contains(s.teamId) ? new Refusal("E_0004_0717", "device already added")
                    : new Refusal("E_0000_0022", "device bound by another user");
        }
        String team = server.ownTeamOf(uid);
        if (team == null) {
            throw new Refusal("E_0000_0404", "no own team");
        }
        s.teamId = team;
        s.params = defaults();
        if (!empty(r.param("device_name"))) {
            s.name = r.param("device_name").trim();
        }
        try {
            s.lat = Float.parseFloat(r.param("placeLat"));
            s.lon = Float.parseFloat(r.param("placeLon"));
        } catch (RuntimeException e) {
            s.lat = 0;
            s.lon = 0;
        }
        server.log("sensor " + s.id + " added to team " + team + " as \"" + s.name + "\"");
        return StubReply.ok(null);
    }

    private StubReply parameters(String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        JSONObject o = ident(s);
        o.putAll(s.params);
        o.put("deviceVersion", s.version);
        o.put("gatewayVersion", s.hub.version);
        return StubReply.ok(o);
    }

    /** Stores the sent parameters (keys as in the defaults, each converted to the stored type). */
    private StubReply setting(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        JSONObject body = r.json();
        JSONObject next = new JSONObject(true);
        try {
            for (Map.Entry<String, Object> e : s.params.entrySet()) {
                String k = e.getKey();
                Object v = e.getValue();
                if (body.get(k) != null) {
                    v = v instanceof Boolean ? body.getBoolean(k) : v instanceof Integer ? body.getInteger(k)
                            : v instanceof Double ? body.getDouble(k) : body.getString(k);
                }
                next.put(k, v);
            }
        } catch (RuntimeException e) {
            throw new Refusal("E_0000_0400", "bad parameter: " + e.getMessage());
        }
        if (next.getIntValue("collectRate") < 1) {
            throw new Refusal("E_0000_0400", "collectRate must be at least 1 s");
        }
        s.params = next;
        if (s.run != null) {
            Reading last = latest(s);
            s.nextAt = (last != null && last.run == s.run ? last.t : s.run.start) + rate(s);
            sync(s);
        }
        return parameters(uid, id);
    }

    private StubReply rename(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        String name = r.param("device_name");
        String point = r.param("measurePoint");
        if (empty(name) && empty(point)) {
            throw new Refusal("E_0000_0002", "name and measure point missing");
        }
        if (!empty(name)) {
            s.name = name.trim();
        }
        if (!empty(point)) {
            s.measurePoint = point.trim();
        }
        return StubReply.ok(null);
    }

    private StubReply upgrade(String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        JSONObject o = new JSONObject(true);
        o.put("device_id", s.id);
        o.put("deviceVersion", s.version);
        o.put("deviceNew", !s.version.equals(newestSensor));
        o.put("deviceUrl", "/firmware/sensor-" + newestSensor + ".bin");
        o.put("gatewayId", s.hub.id);
        o.put("gatewayVersion", s.hub.version);
        o.put("gatewayNew", !s.hub.version.equals(newestHub));
        o.put("gatewayUrl", "/firmware/hub-" + newestHub + ".bin");
        return StubReply.ok(o);
    }

    /** Gone from every list: the sensor is back to NotAdded, its runs, readings and alarms dropped. */
    private StubReply remove(String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        runs.removeIf(run -> run.sensor == s);
        alarms.removeIf(a -> a.sensor == s);
        reset(s);
        server.log("sensor " + s.id + " removed");
        return StubReply.ok(null);
    }

    private StubReply fault(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        Fault f = new Fault();
        f.deviceId = s.id;
        f.userId = uid;
        f.description = r.param("description");
        f.happenedTime = r.param("happenedTime");
        f.contact = r.param("contact");
        f.images = new LinkedHashMap<>(r.files);
        faults.add(f);
        server.log("fault report " + faults.size() + " on " + s.id + " from " + server.emailOf(uid) + ": \""
                + f.description + "\", happened " + f.happenedTime + ", contact " + f.contact + ", "
                + f.images.size() + " image(s) " + f.images.keySet());
        return StubReply.ok(null);
    }

    private StubReply switchDevice(String uid, String id, String op) throws Refusal {
        Sensor s = mine(id, uid);
        if (!"1".equals(op) && !"0".equals(op)) {
            throw new Refusal("E_0000_0400", "operation must be 1 or 0");
        }
        if (!s.hub.online) {
            throw new Refusal("E_0000_0053", "device offline");
        }
        if ("1".equals(op) && s.run == null) {
            Run run = new Run();
            run.id = nextId++;
            run.sensor = s;
            run.starter = server.emailOf(uid);
            run.start = now() / 1000 * 1000;
            runs.add(run);
            s.run = run;
            s.nextAt = run.start;
            sync(s);
            server.log("sensor " + s.id + " started by " + run.starter);
        } else if ("0".equals(op) && s.run != null) {
            s.run.stop = now();
            s.run = null;
            server.log("sensor " + s.id + " stopped");
        }
        return StubReply.ok(null);
    }

    // ---------------------------------------------------------------- measurements

    private StubReply openStatus(String uid, String teamId) throws Refusal {
        List<Sensor> list = sensorsOf(uid, teamId);
        if (list.isEmpty()) {
            return StubReply.ok(null);
        }
        JSONArray status = new JSONArray();
        int total = 0;
        for (Sensor s : list) {
            JSONObject o = state(s);
            int unread = unread(s);
            total += unread;
            o.put("alarms", unread);
            Reading r = latest(s);
            o.put("latestData", r == null ? null : values(s, r, new JSONObject(true)));
            status.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("alarmTotal", total);
        data.put("deviceStatus", status);
        return StubReply.ok(data);
    }

    private StubReply newData(String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        Reading r = latest(s);
        JSONObject o = state(s);
        return StubReply.ok(r == null ? o : values(s, r, o));
    }

    private StubReply datas(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        long from = now() - intParam(r, "times", 3600) * 1000L;
        JSONArray list = new JSONArray();
        for (int i = s.readings.size() - 1; i >= 0 && s.readings.get(i).t > from; i--) {
            list.add(values(s, s.readings.get(i), state(s)));
        }
        JSONObject o = state(s);
        o.put("alarms", alarmsWhere(a -> a.sensor == s && a.t > from).size());
        o.put("values", list);
        return StubReply.ok(o);
    }

    private StubReply battery(String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        // Drains one percent an hour from 100 to 41, then a fresh battery.
        return StubReply.ok(100 - (int) Math.floorMod(now() / 3600000L + (s.id.hashCode() & 0xff), 60L));
    }

    /** HistoryDayData of [day[0], day[1]). */
    private JSONObject day(Sensor s, long[] day) {
        List<Reading> rs = new ArrayList<>();
        for (Reading r : s.readings) {
            if (r.t >= day[0] && r.t < day[1]) {
                rs.add(r);
            }
        }
        JSONObject d = ident(s);
        d.put("dataNum", rs.size());
        d.put("alarms", alarmsWhere(a -> a.sensor == s && a.t >= day[0] && a.t < day[1]).size());
        for (int f = 0; f < FIGURES.length; f++) {
            int k = FIGURE_INDEX[f];
            Reading max = null;
            Reading min = null;
            double sum = 0;
            for (Reading r : rs) {
                max = max == null || r.v[k] > max.v[k] ? r : max;
                min = min == null || r.v[k] < min.v[k] ? r : min;
                sum += r.v[k];
            }
            d.put("max" + FIGURES[f], max == null ? 0 : max.v[k]);
            d.put("min" + FIGURES[f], min == null ? 0 : min.v[k]);
            d.put("avg" + FIGURES[f], rs.isEmpty() ? 0 : round(sum / rs.size(), 1000));
            d.put("max" + FIGURES[f] + "Time", max == null ? "" : fmt(MEASURE_TIME, max.t));
            d.put("min" + FIGURES[f] + "Time", min == null ? "" : fmt(MEASURE_TIME, min.t));
        }
        JSONArray list = new JSONArray();
        for (int i = rs.size() - 1; i >= 0; i--) {
            list.add(values(s, rs.get(i), state(s)));
        }
        d.put("vibrateXyzTmpDTOList", list);
        return d;
    }

    /** Writes the day's figures as a one-page PDF and answers its path. */
    private StubReply report(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        long[] range = range(r.param("date"), "yyyy/MM/dd", Calendar.DATE);
        JSONObject d = day(s, range);
        List<String> lines = new ArrayList<>();
        lines.add("Device:        " + s.name + "  (" + s.id + ")");
        lines.add("Measure point: " + s.measurePoint);
        lines.add("Hub:           " + s.hub.id);
        lines.add("Day:           " + fmt("yyyy-MM-dd", range[0]));
        lines.add("Readings:      " + d.getIntValue("dataNum") + "    Alarms: " + d.getIntValue("alarms"));
        lines.add("");
        lines.add(String.format("%-20s %10s %9s %10s %9s %10s", "", "Max", "at", "Min", "at", "Avg"));
        for (int f = 0; f < FIGURES.length; f++) {
            String fig = FIGURES[f];
            lines.add(String.format("%-20s %10s %9s %10s %9s %10s", FIGURE_LABELS[f], d.get("max" + fig),
                    clock(d.getString("max" + fig + "Time")), d.get("min" + fig),
                    clock(d.getString("min" + fig + "Time")), d.get("avg" + fig)));
        }
        lines.add("");
        lines.add("Generated " + fmt(RUN_TIME, now()));
        String name = s.id + "_" + fmt("yyyyMMdd", range[0]) + ".pdf";
        reports.put(name, pdf("Daily measurement report", lines));
        server.log("report /report/" + name + " written");
        return StubReply.ok("/report/" + name);
    }

    private static String clock(String time) {
        return time == null || time.indexOf(' ') < 0 ? "-" : time.substring(time.indexOf(' ') + 1);
    }

    /** A one-page A4 PDF: a title in Helvetica, then the lines in Courier. */
    private static byte[] pdf(String title, List<String> lines) {
        StringBuilder c = new StringBuilder();
        c.append("BT /F1 16 Tf 50 790 Td (").append(pdfText(title)).append(") Tj ET\n");
        c.append("0.5 w 50 780 m 545 780 l S\n");
        c.append("BT /F2 9 Tf 50 760 Td 14 TL\n");
        for (String line : lines) {
            c.append('(').append(pdfText(line)).append(") Tj T*\n");
        }
        c.append("ET");
        String[] obj = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R /F2 6 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] at = new int[obj.length];
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < obj.length; i++) {
            at[i] = out.size();
            write(out, (i + 1) + " 0 obj\n" + obj[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (obj.length + 1) + "\n0000000000 65535 f \n");
        for (int a : at) {
            x.append(String.format("%010d 00000 n \n", a));
        }
        x.append("trailer\n<< /Size ").append(obj.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    /** Escapes a PDF string; characters outside Latin-1 become '?', so one character is one byte. */
    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : String.valueOf(s).toCharArray()) {
            if (ch == '\\' || ch == '(' || ch == ')') {
                b.append('\\');
            }
            b.append(ch > 0xff || ch < 0x20 ? '?' : ch);
        }
        return b.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    private StubReply history(StubRequest r, String uid, String deviceId) throws Refusal {
        Sensor only = deviceId == null ? null : mine(deviceId, uid);
        List<String> teams = server.teamIdsOf(uid);
        List<Run> list = new ArrayList<>();
        for (int i = runs.size() - 1; i >= 0; i--) {
            Run run = runs.get(i);
            if (only != null ? run.sensor == only : run.sensor.teamId != null && teams.contains(run.sensor.teamId)) {
                list.add(run);
            }
        }
        return StubReply.ok(page(r, list, DeviceCloud::runJson));
    }

    /** DevDeleteData: the body's "alarmIds" name run records; running ones are kept. */
    private StubReply deleteRuns(StubRequest r, String uid) {
        Set<Long> ids = ids(r);
        List<String> teams = server.teamIdsOf(uid);
        Set<Run> gone = new HashSet<>();
        for (Run run : runs) {
            if (ids.contains(run.id) && run.sensor.run != run && run.sensor.teamId != null
                    && teams.contains(run.sensor.teamId)) {
                gone.add(run);
                run.sensor.readings.removeIf(x -> x.run == run);
            }
        }
        runs.removeAll(gone);
        alarms.removeIf(a -> gone.contains(a.run));
        return StubReply.ok(null);
    }

    private static Set<Long> ids(StubRequest r) {
        Set<Long> ids = new HashSet<>();
        JSONArray arr = r.json().getJSONArray("alarmIds");
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i) != null) {
                    ids.add(arr.getLong(i));
                }
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- alarms

    private StubReply markRead(StubRequest r, String uid) {
        Set<Long> ids = ids(r);
        List<String> teams = server.teamIdsOf(uid);
        for (Alarm a : alarms) {
            if (ids.contains(a.id) && a.sensor.teamId != null && teams.contains(a.sensor.teamId)) {
                a.read = true;
            }
        }
        return StubReply.ok(null);
    }

    private static JSONArray alarmList(List<Alarm> list) {
        JSONArray arr = new JSONArray();
        for (Alarm a : list) {
            arr.add(alarmJson(a));
        }
        return arr;
    }

    private StubReply recentAlarms(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        long from = now() - intParam(r, "times", 3600) * 1000L;
        return StubReply.ok(alarmList(alarmsWhere(a -> a.sensor == s && a.t > from)));
    }

    private StubReply dayAlarms(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        long[] day = range(r.param("date"), "yyyy/MM/dd", Calendar.DATE);
        return StubReply.ok(alarmList(alarmsWhere(a -> a.sensor == s && a.t >= day[0] && a.t < day[1])));
    }

    private StubReply alarmDays(StubRequest r, String uid, String id) throws Refusal {
        Sensor s = mine(id, uid);
        long[] month = range(r.param("date"), "yyyy-MM", Calendar.MONTH);
        TreeSet<String> days = new TreeSet<>();
        for (Alarm a : alarmsWhere(a -> a.sensor == s && a.t >= month[0] && a.t < month[1])) {
            days.add(fmt("yyyy-MM-dd", a.t));
        }
        JSONArray list = new JSONArray();
        for (String day : days) {
            JSONObject o = new JSONObject(true);
            o.put("date", day);
            o.put("hasAlarm", true);
            list.add(o);
        }
        return StubReply.ok(list);
    }

    private StubReply mainAlarms(StubRequest r, String uid, String teamId) throws Refusal {
        List<Sensor> list = sensorsOf(uid, teamId);
        return StubReply.ok(page(r, alarmsWhere(a -> list.contains(a.sensor)), DeviceCloud::alarmJson));
    }
}
