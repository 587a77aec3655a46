package com.solriza.sdey.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the hospital's servers, which can't be had here: one server on this machine's
 * loopback (:443 with TLS, :80 plain) answering every host name in stubs/server/hosts. It routes by
 * the {@code api=} query of the toservice.ashx gateways or by the path's tail, checks the Bearer
 * token and the request signature, and works on the data of {@link Store}. Each area adds its calls
 * in a class like {@link StartRoutes}, registered in {@link #routes()}.
 */
public final class StubServer {

    /** Key store of the server; the same file is the client's trust store. */
    public static final String KEY_STORE = "stubs/server/server.p12";
    public static final String KEY_PASSWORD = "changeit";
    public static final String OK = "00000000";

    /** A call: reads the request, answers with a JSON value (or a raw {@link Reply}). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a route to answer with an HTTP error status. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A raw answer (an image, a file). */
    public static class Reply {
        final String type;
        final byte[] body;

        public Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    // The servers of every class loader (Robolectric gives each sandbox its own) are kept where
    // all loaders see them, so a new start() first stops an older one.
    private static final String RUNNING = "stubserver.running";
    private static Store store;
    private static Map<String, Route> routes;
    private static HttpServer[] servers;

    private StubServer() {
    }

    /** Starts the server with fresh seed data; a second call while it runs does nothing. */
    public static synchronized void start() throws Exception {
        if (servers != null && servers == System.getProperties().get(RUNNING)) {
            return;
        }
        stopOthers();
        store = new Store();
        EMClient.serverReset();
        ChatRoutes.syncChatGroups();
        CaRoutes.noticeSignJobs();
        routes = routes();
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", StubServer::exchange);
            s.setExecutor(Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        servers = new HttpServer[]{https, http};
        System.getProperties().put(RUNNING, servers);
    }

    /** Runs the server on its own until the process ends (run from the project's root). */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on :443 and :80");
        Thread.currentThread().join();
    }

    public static synchronized void stop() {
        stopOthers();
        servers = null;
    }

    /** The server's data, e.g. for a test to read the SMS code it "sent". */
    public static Store store() {
        return store;
    }

    private static void stopOthers() {
        Object running = System.getProperties().remove(RUNNING);
        if (running instanceof HttpServer[]) {
            for (HttpServer s : (HttpServer[]) running) {
                s.stop(0);
            }
        }
    }

    private static Map<String, Route> routes() {
        Map<String, Route> r = new HashMap<>();
        StartRoutes.register(r);
        MainRoutes.register(r);
        UserRoutes.register(r);
        ChatRoutes.register(r);
        ChatCareRoutes.register(r);
        WebRoutes.register(r);
        WorkRoutes.register(r);
        CaRoutes.register(r);
        return r;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(KEY_STORE)) {
            ks.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * The route of a request: {@code api=X} on a toservice.ashx gateway, else the longest tail of
     * the path that is a route (".../auth/authapi/Auth/DoctorLogin" and
     * ".../authapi/Auth/DoctorLogin" both find "authapi/Auth/DoctorLogin"); "api=/ca/X" is "api=ca/X".
     */
    static Route find(Req req) {
        String api = req.query.get("api");
        if (api != null && req.path.toLowerCase().endsWith(".ashx") && req.path.toLowerCase().contains("toservice")) {
            return routes.get("api=" + api.replaceFirst("^/", ""));
        }
        String p = req.path.replaceFirst("^/", "");
        while (true) {
            Route r = routes.get(p);
            int slash = p.indexOf('/');
            if (r != null || slash < 0) {
                return r;
            }
            p = p.substring(slash + 1);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req req = new Req(ex);
            Route route = find(req);
            if (route == null) {
                Reply kept = keptFile(req.path.replaceFirst("^/", ""));
                if (kept == null) {
                    throw new HttpError(404, "no such call: " + ex.getRequestURI());
                }
                route = r -> kept;
            }
            Object out;
            synchronized (store) {
                out = route.handle(req);
            }
            if (out instanceof Reply) {
                type = ((Reply) out).type;
                body = ((Reply) out).body;
            } else {
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            body = GSON.toJson(fail(String.valueOf(e.status), e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (Boolean.getBoolean("stubserver.log")) {
            System.err.println("stub-server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status
                    + (type.startsWith("application/json") ? " " + new String(body, StandardCharsets.UTF_8) : ""));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The answer most calls give: {"errorcode":"00000000","message":"...","data":...}. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorcode", OK);
        o.addProperty("message", "操作成功");
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String errorcode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorcode", errorcode);
        o.addProperty("message", message);
        o.add("data", null);
        return o;
    }

    /** A row's field as text; null when the row or the field is missing. */
    static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A row's field as text; "" when the row or the field is missing. */
    static String s(JsonObject row, String field) {
        String v = str(row, field);
        return v == null ? "" : v;
    }

    /** A time as the servers write it: yyyy-MM-dd HH:mm:ss. */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** One page of rows: page number (from 1, default 1) and size (default 10) are the named fields. */
    static List<JsonObject> page(List<JsonObject> rows, Req req, String index, String size) {
        int p = Math.max(1, Integer.parseInt(req.get(index) == null ? "1" : req.get(index)));
        int n = Math.max(1, Integer.parseInt(req.get(size) == null ? "10" : req.get(size)));
        return new ArrayList<>(rows.subList(Math.min(rows.size(), (p - 1) * n), Math.min(rows.size(), p * n)));
    }

    /** {Total, Rows}: the count of all rows and one page of them (see {@link #page}). */
    static JsonObject paged(List<JsonObject> rows, Req req, String index, String size) {
        JsonObject data = new JsonObject();
        data.addProperty("Total", rows.size());
        data.add("Rows", GSON.toJsonTree(page(rows, req, index, size)));
        return data;
    }

    /** A plain square PNG of one colour, the placeholder for a photo that was never uploaded. */
    static byte[] png(int size, int rgb) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Base64 text (line breaks allowed) as bytes; null when it is no Base64. */
    static byte[] base64(String text) {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Keeps a file in the table "files" ({Name, Type, Data as Base64}). */
    static void keepFile(String name, String type, byte[] data) {
        JsonObject row = new JsonObject();
        row.addProperty("Name", name);
        row.addProperty("Type", type);
        row.addProperty("Data", Base64.getEncoder().encodeToString(data));
        store().insert("files", row);
    }

    /** Keeps an uploaded image (PNG or JPEG) under folder + a new name; the name. */
    static String keepImage(String folder, String type, byte[] data) {
        String name = folder + UUID.randomUUID().toString().replace("-", "") + (type.endsWith("png") ? ".png" : ".jpg");
        keepFile(name, type, data);
        return name;
    }

    /** A kept file as it is served; null when there is none of that name. */
    static Reply keptFile(String name) {
        JsonObject f = store().find("files", "Name", name);
        return f == null ? null : new Reply(str(f, "Type"), Base64.getDecoder().decode(str(f, "Data")));
    }

    /** One request: query, form and JSON body fields, looked up by name regardless of case. */
    public static final class Req {
        public final String method;
        public final String path;
        public final String host;
        public final String authorization;
        public final String body;
        /** The body's bytes as sent (a multipart upload's files) and its Content-Type. */
        public final byte[] raw;
        public final String contentType;
        /** Query then body fields in the order sent (a signature covers that order). */
        public final Map<String, String> ordered = new LinkedHashMap<>();
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(bytes);
            body = bytes.toString(StandardCharsets.UTF_8.name());
            raw = bytes.toByteArray();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject j = null;
            if (body.trim().startsWith("{")) {
                j = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : j.entrySet()) {
                    String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
                            : e.getValue().isJsonNull() ? null : e.getValue().toString();
                    fields.put(e.getKey(), v);
                    ordered.put(e.getKey(), v);
                }
            } else if (type.contains("x-www-form-urlencoded") || !body.isEmpty() && !type.contains("multipart")) {
                parseForm(body, fields);
            }
            json = j;
        }

        private void parseForm(String raw, Map<String, String> into) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
                ordered.put(k, v);
            }
        }

        /** A field of the query, the form or the JSON body; null when absent. */
        public String get(String name) {
            String v = fields.get(name);
            return v != null ? v : query.get(name);
        }

        /** A field the call can't do without: answers 400 when it is missing. */
        public String need(String name) {
            String v = get(name);
            if (v == null || v.isEmpty()) {
                throw new HttpError(400, "缺少参数 " + name);
            }
            return v;
        }

        /** The doctor the Bearer token was issued to; answers 401 for a missing or dead token. */
        public JsonObject doctor() {
            String token = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring(7).trim() : "";
            JsonObject d = store.doctorOfToken(token);
            if (d == null) {
                throw new HttpError(401, "token无效或已过期");
            }
            return d;
        }

        /** The doctor of a live Bearer token, or null when there is none (no 401). */
        public JsonObject optionalDoctor() {
            String token = authorization != null && authorization.startsWith("Bearer ")
                    ? authorization.substring(7).trim() : "";
            return store.doctorOfToken(token);
        }

        /** Checks the signature fields; answers 403 when they are missing or wrong. */
        public void signed() {
            if (!Signature.valid(this)) {
                throw new HttpError(403, "签名错误");
            }
        }

        /** Checks the signature only when the caller sent one (calls signed by some callers). */
        public void signedIfPresent() {
            if (get("signature") != null) {
                signed();
            }
        }
    }
}
