/*
 * Stand-in for the UPNS push server, which can't be had: the HTTP "receiver server" (*.ctl
 * endpoints, form POSTs answered with {"HEADER":{RESULT_CODE,RESULT_BODY},"BODY":...}) and the
 * MQTT 3.1.1 broker that delivers pushes, in one process, on 127.0.0.1 only. It hands out auth
 * keys and PSIDs, keeps registrations, users and groups, publishes a sent message at QoS 1 to the
 * topic of every PSID registered for the target CUID (kept for offline persistent sessions), and
 * records delivery (MQTT PUBACK), delivery receipts and read receipts.
 */
package upns.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UpnsServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One registered device. */
    public static class Registration {
        public String psid, appId, deviceId, pnsid, cuid, cname;
    }

    private final Set<String> authKeys = Collections.synchronizedSet(new HashSet<String>());
    /** PSID to registration. */
    public final Map<String, Registration> registrations = Collections.synchronizedMap(new LinkedHashMap<String, Registration>());
    /** Group sequence to member CUIDs. */
    public final Map<String, Set<String>> groups = Collections.synchronizedMap(new HashMap<String, Set<String>>());
    /** Receipts as "STATUS_KIND:SEQNO", in arrival order. */
    public final List<String> receipts = Collections.synchronizedList(new ArrayList<String>());
    /** SEQNOs whose MQTT delivery the device acknowledged. */
    public final List<String> acked = Collections.synchronizedList(new ArrayList<String>());
    /** MQTT client ids, once per SUBSCRIBE received. */
    public final List<String> subscribes = Collections.synchronizedList(new ArrayList<String>());

    /** What rcv_comm_configuration.ctl answers: periods in minutes, "Y" to stop the service. */
    public volatile long reconnectPeriod = 1, keepAlivePeriod = 1;
    public volatile String serviceStop = "N";

    private HttpServer http;
    private ServerSocket broker;
    private int seq = 0;
    private final Map<String, Session> sessions = new HashMap<String, Session>();

    public void start() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring(1);
                byte[] reply = handleCall(name, readForm(ex.getRequestBody())).toString().getBytes(UTF8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        http.start();
        broker = new ServerSocket(0, 50, lo);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "upns broker");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        http.stop(0);
        try {
            broker.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (sessions) {
            for (Session s : sessions.values()) {
                s.close();
            }
        }
    }

    /** Base URL of the receiver server, ending in "/". */
    public String receiverUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** URI of the MQTT broker. */
    public String mqttUrl() {
        return "tcp://127.0.0.1:" + broker.getLocalPort();
    }

    /** Whether a client with this id is connected and subscribed to its own topic. */
    public boolean isSubscribed(String clientId) {
        synchronized (sessions) {
            Session s = sessions.get(clientId);
            return s != null && s.socket != null && s.topics.contains(clientId);
        }
    }

    /** Drops the client's connection, as a network loss would; its session stays. */
    public void kick(String clientId) {
        synchronized (sessions) {
            Session s = sessions.get(clientId);
            if (s != null) {
                s.close();
            }
        }
    }

    // ---- receiver server ----

    private JsonObject handleCall(String name, Map<String, String> p) {
        if (name.equals("asking_authorization.ctl")) {
            String key = UUID.randomUUID().toString();
            authKeys.add(key);
            return reply(one("AUTHKEY", key));
        }
        if (name.equals("rcv_register_sent_ack.ctl") || name.equals("rcv_register_send_result.ctl")) {
            receipts.add(p.get("STATUS_KIND") + ":" + p.get("SEQNO"));
            return reply(null);
        }
        if (!authKeys.contains(p.get("AUTHKEY"))) {
            return header("40100", "invalid auth key");
        }
        if (name.equals("rcv_register_service.ctl") || name.equals("rcv_register_service_and_user.ctl")) {
            Registration r = new Registration();
            r.appId = p.get("APP_ID");
            r.deviceId = p.get("DEVICE_ID");
            r.pnsid = p.get("PNSID");
            r.psid = "GCM".equals(r.pnsid) ? p.get("PSID") : psidOf(r.appId, r.deviceId);
            r.cuid = decode(p.get("CUID"));
            r.cname = decode(p.get("CNAME"));
            registrations.put(r.psid, r);
            JsonObject body = one("AUTHKEY", p.get("AUTHKEY"));
            body.addProperty("PSID", r.psid);
            return reply(body);
        }
        if (name.equals("rcv_get_service.ctl")) {
            return reply(one("ISREGISTERED", registrations.containsKey(p.get("PSID")) ? "Y" : "N"));
        }
        if (name.equals("rcv_comm_configuration.ctl")) {
            JsonObject body = new JsonObject();
            body.addProperty("RECONNECT_PERIOD", reconnectPeriod);
            body.addProperty("KEEPALIVE_PERIOD", keepAlivePeriod);
            body.addProperty("SERVICE_STOP", serviceStop);
            JsonObject o = header("0000", "SUCCESS");
            o.add("BODY", body);
            return o;
        }
        if (name.equals("rcv_register_usergroup_user.ctl") || name.equals("rcv_delete_usergroup_user.ctl")) {
            synchronized (groups) {
                Set<String> members = groups.get(p.get("GROUPSEQ"));
                if (members == null) {
                    groups.put(p.get("GROUPSEQ"), members = new HashSet<String>());
                }
                if (name.startsWith("rcv_register")) {
                    members.add(p.get("CUID"));
                } else {
                    members.remove(p.get("CUID"));
                }
            }
            return reply(null);
        }
        Registration r = registrations.get(p.get("PSID"));
        if (name.equals("rcv_register_message.ctl")) {
            return sendMessage(p, r);
        }
        if (r == null) {
            return header("E404", "unknown PSID");
        }
        if (name.equals("rcv_delete_service.ctl")) {
            registrations.remove(r.psid);
        } else if (name.equals("rcv_register_user.ctl")) {
            r.cuid = decode(p.get("CUID"));
            if (p.containsKey("CNAME")) {
                r.cname = decode(p.get("CNAME"));
            }
        } else {
            return header("E404", "unknown endpoint " + name);
        }
        return reply(null);
    }

    private JsonObject sendMessage(Map<String, String> p, Registration sender) {
        String target = decode(p.get("CUID"));
        String seqNo;
        synchronized (this) {
            seqNo = String.valueOf(++seq);
        }
        int sent = 0;
        for (Registration r : new ArrayList<Registration>(registrations.values())) {
            if (!r.cuid.equals(target) || "GCM".equals(r.pnsid)) {
                continue;
            }
            JsonObject push = new JsonObject();
            push.addProperty("CUID", r.cuid);
            push.addProperty("PSID", r.psid);
            push.addProperty("MESSAGEID", seqNo);
            push.addProperty("SEQNO", seqNo);
            push.addProperty("SENDERCODE", p.get("SENDERCODE"));
            push.addProperty("SENDDATE", p.get("RESERVEDDATE"));
            push.addProperty("DB_IN", p.get("DB_IN"));
            push.addProperty("MESSAGE", decode(p.get("MESSAGE")));
            push.addProperty("EXT", p.get("EXT"));
            push.addProperty("SENDER", sender == null ? "" : sender.cuid);
            publish(r.psid, seqNo, push.toString().getBytes(UTF8));
            sent++;
        }
        return sent == 0 ? header("E404", "no device for " + target) : reply(null);
    }

    private String psidOf(String appId, String deviceId) {
        for (Registration r : registrations.values()) {
            if (r.appId.equals(appId) && r.deviceId.equals(deviceId) && !"GCM".equals(r.pnsid)) {
                return r.psid;
            }
        }
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    private static String decode(String s) {
        try {
            return s == null ? "" : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject one(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject header(String code, String text) {
        JsonObject h = new JsonObject();
        h.addProperty("RESULT_CODE", code);
        h.addProperty("RESULT_BODY", text);
        JsonObject o = new JsonObject();
        o.add("HEADER", h);
        o.add("BODY", new JsonArray());
        return o;
    }

    private static JsonObject reply(JsonObject body) {
        JsonObject o = header("0000", "SUCCESS");
        if (body != null) {
            o.getAsJsonArray("BODY").add(body);
        }
        return o;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    // ---- MQTT broker ----

    /** A client's persistent session: its subscriptions and unacknowledged QoS 1 messages. */
    private static class Session {
        final Set<String> topics = new HashSet<String>();
        final Map<Integer, Object[]> inflight = new LinkedHashMap<Integer, Object[]>();
        int nextId = 1;
        Socket socket;
        OutputStream out;

        void write(int first, byte[] body) {
            if (out == null) {
                return;
            }
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            p.write(first);
            int len = body.length;
            do {
                int b = len & 0x7f;
                len >>>= 7;
                p.write(len > 0 ? b | 0x80 : b);
            } while (len > 0);
            p.write(body, 0, body.length);
            try {
                out.write(p.toByteArray());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // already gone
            }
            socket = null;
            out = null;
        }
    }

    private void publish(String topic, String seqNo, byte[] payload) {
        synchronized (sessions) {
            for (Session s : sessions.values()) {
                if (s.topics.contains(topic)) {
                    int id = s.nextId++;
                    s.inflight.put(id, new Object[] {topic, seqNo, payload});
                    s.write(0x32, publishBody(topic, id, payload));
                }
            }
        }
    }

    private static byte[] publishBody(String topic, int id, byte[] payload) {
        byte[] t = topic.getBytes(UTF8);
        byte[] body = new byte[2 + t.length + 2 + payload.length];
        body[0] = (byte) (t.length >> 8);
        body[1] = (byte) t.length;
        System.arraycopy(t, 0, body, 2, t.length);
        body[2 + t.length] = (byte) (id >> 8);
        body[3 + t.length] = (byte) id;
        System.arraycopy(payload, 0, body, 4 + t.length, payload.length);
        return body;
    }

    private void acceptLoop() {
        while (!broker.isClosed()) {
            try {
                final Socket socket = broker.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "upns broker client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        String clientId = null;
        boolean clean = true;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int first = in.readUnsignedByte();
                byte[] body = readBody(in);
                int type = first >> 4;
                if (type == 1) { // CONNECT
                    int nameLen = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                    int pos = 2 + nameLen + 1;
                    clean = (body[pos] & 2) != 0;
                    int keepAlive = ((body[pos + 1] & 0xff) << 8) | (body[pos + 2] & 0xff);
                    // A client silent for 1.5 keep-alive intervals is dropped (MQTT 3.1.1, 3.1.2.10).
                    socket.setSoTimeout(keepAlive * 1500);
                    pos += 3;
                    int idLen = ((body[pos] & 0xff) << 8) | (body[pos + 1] & 0xff);
                    clientId = new String(body, pos + 2, idLen, UTF8);
                    synchronized (sessions) {
                        session = clean ? null : sessions.get(clientId);
                        if (session != null) {
                            session.close();
                        } else {
                            Session old = sessions.get(clientId);
                            if (old != null) {
                                old.close();
                            }
                            session = new Session();
                            sessions.put(clientId, session);
                        }
                        session.socket = socket;
                        session.out = socket.getOutputStream();
                        session.write(0x20, new byte[] {0, 0});
                        for (Map.Entry<Integer, Object[]> e : session.inflight.entrySet()) {
                            Object[] m = e.getValue();
                            session.write(0x3a, publishBody((String) m[0], e.getKey(), (byte[]) m[2]));
                        }
                    }
                } else if (session == null) {
                    break;
                } else if (type == 8) { // SUBSCRIBE
                    int pos = 2;
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(body, 0, 2);
                    while (pos < body.length) {
                        int len = ((body[pos] & 0xff) << 8) | (body[pos + 1] & 0xff);
                        String topic = new String(body, pos + 2, len, UTF8);
                        int qos = body[pos + 2 + len];
                        pos += 3 + len;
                        synchronized (sessions) {
                            session.topics.add(topic);
                        }
                        ack.write(Math.min(qos, 1));
                    }
                    synchronized (sessions) {
                        session.write(0x90, ack.toByteArray());
                    }
                    subscribes.add(clientId);
                } else if (type == 4) { // PUBACK
                    int id = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                    synchronized (sessions) {
                        Object[] m = session.inflight.remove(id);
                        if (m != null) {
                            acked.add((String) m[1]);
                        }
                    }
                } else if (type == 12) { // PINGREQ
                    synchronized (sessions) {
                        session.write(0xd0, new byte[0]);
                    }
                } else if (type == 14) { // DISCONNECT
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
        synchronized (sessions) {
            if (session != null && session.socket == socket) {
                session.close();
                if (clean) {
                    sessions.remove(clientId);
                }
            }
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static byte[] readBody(DataInputStream in) throws IOException {
        int len = 0;
        int shift = 0;
        int b;
        do {
            b = in.readUnsignedByte();
            len |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        byte[] body = new byte[len];
        in.readFully(body);
        return body;
    }
}
