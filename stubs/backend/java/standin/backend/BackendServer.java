/*
 * Stand-in for the measurement back end and its test servers, which cannot be had here. It replaces
 * the remote API that melnenix.Webservices.ServiceGenerator talks to (sign-in, scenarios, servers,
 * IP geolocation, monitoring sessions) and the remote targets the tests run against. A small HTTP
 * server on the JDK's com.sun.net.httpserver at 127.0.0.1, on the port of api_base_url in
 * src/main/res/values/settings.xml. Every answer is computed from the request and from what it holds
 * in memory (issued tokens, monitoring sessions and their points).
 *
 *   POST auth                              {"login","password"} -> {"content":"<fresh token>"}; 401 if one is empty
 *   GET  scenarios, servers, geoip          scenarios of each type with targets on this server; the servers;
 *                                           the caller's address looked up in a small table
 *   POST monitoringsession                  opens a session -> {"content":{"id":n}}
 *   POST monitoringsession/{id}/points      adds a point {latitude,longitude,techno,operator,signalQuality}
 *   GET  monitoringsession/{id}/clusters    the session's points grouped by 0.01 degree cell; 404 if unknown
 *   GET  monitoringsession/{id}/statistics  counts per techno, operator and signal quality; 404 if unknown
 *   testfiles/...                           open: "<N>[KB|MB].<ext>" gives N bytes (Range served), upload
 *                                           counts the bytes it receives (both at about 4 MB/s), latency answers
 *                                           at once, web/ a page and the video site, streams and post service
 *                                           of MediaSite
 *   ranking/..., geocoding/...              the operators' ranking and their logos (Ranking); the place
 *                                           search's geocoding (Gazetteer)
 * The API paths need "Authorization: Bearer <token>" (401 otherwise); testfiles/, ranking/ and geocoding/ are open.
 *
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=standin.backend.BackendServer -Dexec.classpathScope=test
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Gson GSON = new Gson();
    private static final Pattern SIZED_FILE = Pattern.compile("(\\d+)(KB|MB|GB)?\\.(\\w+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Scenarios: type, name, then the types of their actions. One per type, as the test tab runs the
     * first of each type, so that every action type is run from there.
     */
    private static final String[][] SCENARIOS = {
            {"standard", "Speed", "latency", "download", "uploadGenerated"},
            {"drive", "Drive", "download", "call", "sms", "request", "web", "ping", "stream"},
            {"monitoring", "Monitoring", "streaming", "youtube", "wait", "tvLive", "audioLive", "uploadEmbedded", "twitterPost"},
    };
    /** prefix of the caller's address, isp, countryName, countryCode, county, city, postalCode, latitude, longitude */
    private static final String[][] GEOIP = {
            {"127.", "Loopback", "Local network", "ZZ", "Localhost", "Localhost", "00000", "0.0", "0.0"},
            {"0:0:0:0:0:0:0:1", "Loopback", "Local network", "ZZ", "Localhost", "Localhost", "00000", "0.0", "0.0"},
            {"10.", "Private network", "Private network", "ZZ", "Intranet", "Intranet", "00010", "0.0", "0.0"},
            {"192.168.", "Private network", "Private network", "ZZ", "Intranet", "Intranet", "00192", "0.0", "0.0"},
            {"", "Unknown", "Unknown", "ZZ", "Unknown", "Unknown", "", "0.0", "0.0"},
    };

    private static HttpServer server;
    private static boolean started;
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<Long, List<JsonObject>> sessions = new ConcurrentHashMap<>();
    private static final AtomicLong lastSessionId = new AtomicLong();

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        int port = start();
        if (server == null) System.exit(1);
        System.out.println("back-end stand-in on http://127.0.0.1:" + port + "/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per process on the settings' port. While another process serves the port
     * (tests beside a running stand-in), that one answers.
     */
    public static synchronized int start() throws IOException {
        String settings = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("api_base_url[^>]*>http://127\\.0\\.0\\.1:(\\d+)/").matcher(settings);
        if (!m.find()) throw new IOException("no api_base_url on 127.0.0.1 in settings.xml");
        int port = Integer.parseInt(m.group(1));
        if (!started && !bind(port)) System.out.println("port " + port + " is already served: that server answers");
        started = true;
        return port;
    }

    private static boolean bind(int port) throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return false;
        }
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            List<String> path = new ArrayList<>(Arrays.asList(ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+")));
            String method = ex.getRequestMethod();
            if (path.get(0).equals("testfiles")) {
                testFile(ex, path.subList(1, path.size()), method);
            } else if (path.get(0).equals("auth") && method.equals("POST")) {
                JsonObject credentials = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                String login = credentials.has("login") ? credentials.get("login").getAsString() : "";
                String password = credentials.has("password") ? credentials.get("password").getAsString() : "";
                if (login.isEmpty() || password.isEmpty()) {
                    json(ex, 401, "wrong login or password");
                    return;
                }
                byte[] raw = new byte[16];
                RANDOM.nextBytes(raw);
                StringBuilder token = new StringBuilder();
                for (byte b : raw) token.append(String.format("%02x", b));
                tokens.put(token.toString(), login);
                json(ex, 200, token.toString());
            } else if (path.get(0).equals("ranking")) {
                Ranking.serve(ex, path, method);
            } else if (path.get(0).equals("geocoding")) {
                Gazetteer.search(ex, path);
            } else if (!tokens.containsKey(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""))) {
                json(ex, 401, "a valid token is needed");
            } else if (path.get(0).equals("scenarios")) {
                json(ex, 200, scenarios(ex));
            } else if (path.get(0).equals("servers")) {
                json(ex, 200, List.of(map("id", 1, "name", "stand-in " + host(ex), "url", "http://" + host(ex) + "/testfiles/")));
            } else if (path.get(0).equals("geoip")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                String[] row = Arrays.stream(GEOIP).filter(r -> ip.startsWith(r[0])).findFirst().get();
                json(ex, 200, map("externalIP", ip, "isp", row[1], "countryName", row[2], "countryCode", row[3], "county", row[4],
                        "city", row[5], "postalCode", row[6], "latitude", Double.valueOf(row[7]), "longitude", Double.valueOf(row[8])));
            } else if (path.get(0).equals("monitoringsession")) {
                monitoring(ex, path, method);
            } else {
                json(ex, 404, "no such path");
            }
        } catch (RuntimeException e) {
            json(ex, 400, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void monitoring(HttpExchange ex, List<String> path, String method) throws IOException {
        if (path.size() == 1 && method.equals("POST")) {
            long id = lastSessionId.incrementAndGet();
            sessions.put(id, new ArrayList<>());
            json(ex, 200, map("id", id));
            return;
        }
        List<JsonObject> points = path.size() == 3 ? sessions.get(Long.parseLong(path.get(1))) : null;
        if (points == null) {
            json(ex, 404, "unknown monitoring session");
            return;
        }
        synchronized (points) {
            if (path.get(2).equals("points") && method.equals("POST")) {
                points.add(JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
                json(ex, 200, map("count", points.size()));
            } else if (path.get(2).equals("clusters")) {
                // points grouped by cell of 0.01 degree; a cluster is at the mean of its points
                Map<String, double[]> cells = new LinkedHashMap<>();
                for (JsonObject p : points) {
                    double lat = p.get("latitude").getAsDouble(), lon = p.get("longitude").getAsDouble();
                    double[] c = cells.computeIfAbsent(Math.round(lat * 100) + ":" + Math.round(lon * 100), k -> new double[3]);
                    c[0] += lat;
                    c[1] += lon;
                    c[2]++;
                }
                List<Object> clusters = new ArrayList<>();
                for (double[] c : cells.values()) clusters.add(map("latitude", c[0] / c[2], "longitude", c[1] / c[2], "count", (int) c[2]));
                json(ex, 200, clusters);
            } else if (path.get(2).equals("statistics")) {
                json(ex, 200, map("count", points.size(), "technos", countBy(points, "techno"),
                        "operators", countBy(points, "operator"), "signalQualities", countBy(points, "signalQuality")));
            } else {
                json(ex, 404, "no such path");
            }
        }
    }

    private static Map<String, Integer> countBy(List<JsonObject> points, String key) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject p : points) counts.merge(p.has(key) ? p.get(key).getAsString() : "unknown", 1, Integer::sum);
        return counts;
    }

    /** One scenario per type; an action's id is its scenario's id times 10 plus its rank, a configuration's that times 10. */
    private static List<Object> scenarios(HttpExchange ex) {
        String files = "http://" + host(ex) + "/testfiles/";
        List<Object> scenarios = new ArrayList<>();
        for (int s = 0; s < SCENARIOS.length; s++) {
            long scenarioId = s + 1;
            List<Object> actions = new ArrayList<>();
            for (int a = 2; a < SCENARIOS[s].length; a++) {
                String type = SCENARIOS[s][a];
                long actionId = scenarioId * 10 + a;
                Object extra = null;
                // the actions that last their whole timeout get a short one
                int timeout = type.matches("wait|tvLive|audioLive|call") ? 5 : 30;
                String resource = files + type + "/2MB.mp4";
                switch (type) {
                    case "download":
                        resource = "download";
                        extra = map("filename", "1MB", "fileExtension", ".bin");
                        break;
                    case "request":
                        resource = "request/";
                        extra = map("filename", "100KB", "fileExtension", ".bin");
                        break;
                    case "uploadGenerated":
                        resource = "upload";
                        extra = map("sendingMode", "STREAM", "fileSize", 500000, "fileExtension", ".bin");
                        break;
                    case "uploadEmbedded":
                        resource = "upload";
                        extra = map("sendingMode", "FILE", "filename", "500KB", "fileExtension", ".bin", "url", files + "download/500KB.bin");
                        break;
                    case "latency":
                        resource = "latency";
                        break;
                    case "ping":
                        resource = ex.getLocalAddress().getAddress().getHostAddress();
                        extra = map("count", 5);
                        break;
                    case "web":
                        resource = files + "web/index.html";
                        break;
                    case "wait":
                        resource = "";
                        break;
                    case "call":
                        extra = map("mode", "standard");
                        // and the number an sms has
                    case "sms":
                        resource = "0000";
                        break;
                    case "youtube":
                        resource = files + "watch?v=20s";
                        extra = map("quality", "18");
                        break;
                    case "stream":
                        resource = files + "video/20s.mp4";
                        break;
                    case "streaming":
                        resource = files + "hls/20s.m3u8";
                        break;
                    case "tvLive":
                        resource = files + "live/tv.m3u8";
                        break;
                    case "audioLive":
                        resource = files + "live/audio.mp3";
                        break;
                    case "twitterPost":
                        resource = files + "post";
                        break;
                }
                actions.add(map("id", actionId, "type", type, "resource", resource, "configurations", List.of(
                        map("id", actionId * 10, "techno", "unknownFamily", "isDefault", true, "timeout", timeout,
                                "waitDuration", 1, "endlessMode", false, "extra", extra))));
            }
            scenarios.add(map("id", scenarioId, "name", SCENARIOS[s][1], "type", SCENARIOS[s][0],
                    "configuration", map("id", scenarioId), "timeoutGroups", List.of(map("id", scenarioId, "timeout", 120)),
                    "actions", actions));
        }
        return scenarios;
    }

    private static void testFile(HttpExchange ex, List<String> path, String method) throws IOException {
        String name = path.isEmpty() ? "" : path.get(path.size() - 1);
        Matcher sized = SIZED_FILE.matcher(name);
        if (name.equals("upload") && method.equals("POST")) {
            long received = 0;
            byte[] buffer = new byte[65536];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buffer)) > 0; pace(n)) received += n;
            json(ex, 200, map("received", received));
        } else if (name.equals("latency")) {
            ex.sendResponseHeaders(200, -1);
        } else if (name.equals("index.html")) {
            byte[] page = ("<!DOCTYPE html><html><head><title>Test page on " + host(ex) + "</title>"
                    + "<link rel=\"stylesheet\" href=\"20KB.css\"><script src=\"30KB.js\"></script></head>"
                    + "<body><h1>Test page</h1><img src=\"100KB.png\"><img src=\"50KB.jpg\"></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, method.equals("HEAD") ? -1 : page.length);
            ex.getResponseBody().write(page);
        } else if (sized.matches()) {
            long size = Long.parseLong(sized.group(1)) << (sized.group(2) == null ? 0 : 10 * ("KMG".indexOf(sized.group(2).charAt(0)) + 1));
            String ext = sized.group(3);
            boolean text = ext.equals("css") || ext.equals("js") || ext.equals("html");
            long from = 0, to = size - 1;
            Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            if (range.matches()) {
                from = Long.parseLong(range.group(1));
                if (!range.group(2).isEmpty()) to = Math.min(to, Long.parseLong(range.group(2)));
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
            }
            ex.getResponseHeaders().set("Content-Type", text ? "text/" + (ext.equals("js") ? "javascript" : ext) : "application/octet-stream");
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.sendResponseHeaders(range.matches() ? 206 : 200, method.equals("HEAD") ? -1 : to - from + 1);
            if (method.equals("HEAD")) return;
            byte[] buffer = new byte[65536];
            if (text) Arrays.fill(buffer, (byte) ' ');
            else new Random(size).nextBytes(buffer);
            OutputStream out = ex.getResponseBody();
            for (long left = to - from + 1; left > 0; left -= buffer.length) {
                out.write(buffer, 0, (int) Math.min(left, buffer.length));
                pace(Math.min(left, buffer.length));
            }
        } else if (!MediaSite.serve(ex, path, method, host(ex))) {
            json(ex, 404, "no such test file");
        }
    }

    /** Holds a transfer to about 4 MB/s, as a network link would, so that it outlasts the app's 100 ms update tick. */
    private static void pace(long bytes) throws IOException {
        try {
            Thread.sleep(bytes / 4000);
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    private static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    /** Answers {"content": value}; value is the message for an error code. */
    static void json(HttpExchange ex, int code, Object content) throws IOException {
        sendJson(ex, code, code < 300 ? map("content", content) : map("error", content));
    }

    /** Answers the value as JSON. */
    static void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** The request's query parameters, decoded; the first of a repeated one. */
    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.putIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
