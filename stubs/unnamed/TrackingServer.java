// Stands in for the tracking server, which can't be had here: a JDK HttpServer on 127.0.0.1 at a
// port chosen at start. It issues sessions to whoever plays the Flutter side (issue, then
// startArguments for the tracking channel's "start"), and serves what TrackingService calls:
// POST /me/location (a sample, with the access credential), POST /me/credentials (a rotation,
// with the refresh credential) and DELETE /me/session (the end, with the stop credential or the
// access credential). Anything else is refused. Times here are on this server's wall clock.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class TrackingServer {
    public final HttpServer http;
    /** What the app gets as "start"'s "base". */
    public final String base;
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** While set, renewals are dropped: the connection closes with no reply (a transport failure). */
    public volatile boolean dropRenewals;
    /** Renewals are refused (403), as for an owner no longer allowed to broadcast. */
    public volatile boolean refuseRenewals;

    private TrackingServer(HttpServer http) {
        this.http = http;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static TrackingServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        TrackingServer server = new TrackingServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** A new session for owner: access and refresh credentials for the given times, broadcasting for broadcastMs. */
    public Session issue(String owner, long accessMs, long refreshMs, long broadcastMs) {
        long now = System.currentTimeMillis();
        Session s = new Session(this, owner, accessMs, refreshMs, now + broadcastMs);
        s.rotate(now);
        sessions.put(s.id, s);
        return s;
    }

    public static final class Session {
        public final TrackingServer server;
        public final String id = "s-" + UUID.randomUUID();
        public final String owner;
        public final String stopCredential = "stop-" + UUID.randomUUID();
        public final long accessMs;
        public final long refreshMs;
        public final long broadcastUntil;
        public volatile String accessCredential;
        public volatile String refreshCredential;
        public volatile long accessExpiresAt;
        public volatile long refreshExpiresAt;
        public volatile int rotation = -1;
        /** Accepted samples, in order. */
        public final List<JSONObject> samples = new CopyOnWriteArrayList<>();
        public volatile boolean ended;

        Session(TrackingServer server, String owner, long accessMs, long refreshMs, long broadcastUntil) {
            this.server = server;
            this.owner = owner;
            this.accessMs = accessMs;
            this.refreshMs = refreshMs;
            this.broadcastUntil = broadcastUntil;
        }

        void rotate(long now) {
            accessCredential = "acc-" + UUID.randomUUID();
            refreshCredential = "ref-" + UUID.randomUUID();
            accessExpiresAt = Math.min(now + accessMs, broadcastUntil);
            refreshExpiresAt = now + refreshMs;
            rotation++;
        }

        /** The tracking channel's "start" arguments for this session, with the app's cutoff. */
        public Map<String, Object> startArguments(long cutoffMs) {
            long now = System.currentTimeMillis();
            Map<String, Object> args = new HashMap<>();
            args.put("owner", owner);
            args.put("session", id);
            args.put("accessCredential", accessCredential);
            args.put("refreshCredential", refreshCredential);
            args.put("stopCredential", stopCredential);
            args.put("accessDuration", accessExpiresAt - now);
            args.put("refreshDuration", refreshExpiresAt - now);
            args.put("renewable", broadcastUntil > accessExpiresAt);
            args.put("cutoffDuration", cutoffMs);
            args.put("base", server.base);
            args.put("sequence", 0);
            return args;
        }
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        int code = 404;
        String reply = null;
        try {
            JSONObject request = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Session s = sessions.get(request.optString("session_id"));
            long now = System.currentTimeMillis();
            synchronized (this) {
                if (s == null || s.ended) {
                    code = route.startsWith("POST /me/") || route.equals("DELETE /me/session") ? 401 : 404;
                } else if (route.equals("POST /me/location")) {
                    int last = s.samples.isEmpty() ? Integer.MIN_VALUE : s.samples.get(s.samples.size() - 1).getInt("sequence");
                    if (!("GPS-Access " + s.accessCredential).equals(auth) || now >= s.accessExpiresAt) {
                        code = 401;
                    } else if (request.getInt("sequence") <= last) {
                        code = 409;
                    } else {
                        s.samples.add(request);
                        code = 202;
                    }
                } else if (route.equals("POST /me/credentials")) {
                    if (!("GPS-Refresh " + s.refreshCredential).equals(auth) || now >= s.refreshExpiresAt
                            || request.optString("renewal_request_id").isEmpty()) {
                        code = 401;
                    } else if (dropRenewals) {
                        ex.close();
                        return;
                    } else if (refuseRenewals) {
                        code = 403;
                    } else {
                        s.rotate(now);
                        code = 200;
                        reply = new JSONObject()
                                .put("namespace", "tracking").put("credential_protocol", "ram-v1")
                                .put("session_id", s.id).put("subject", s.owner).put("rotation", s.rotation)
                                .put("access_credential", s.accessCredential).put("refresh_credential", s.refreshCredential)
                                .put("server_time", iso(now)).put("access_expires_at", iso(s.accessExpiresAt))
                                .put("refresh_expires_at", iso(s.refreshExpiresAt)).put("broadcast_until", iso(s.broadcastUntil))
                                .toString();
                    }
                } else if (route.equals("DELETE /me/session")) {
                    if (("GPS-Stop " + s.stopCredential).equals(auth) || ("GPS-Stop " + s.accessCredential).equals(auth)) {
                        s.ended = true;
                        code = 204;
                    } else {
                        code = 401;
                    }
                }
            }
        } catch (Exception e) {
            code = 400;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
