// Stands in for the app's own backend server (and the Fitbit Web API): in-memory, on the JDK's HTTP server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * The app's server replacement. API calls are POSTs to {@code /api/<path>} carrying the form field (Retrofit) or
 * multipart part (ServerClient) {@code requestData}; every reply is HTTP 200 with
 * {@code {status, errorCode, message, data}}. Also serves {@code /pages/<name>} (plain HTML),
 * {@code /images/<name>} (solid-colour PNG placeholders and uploaded pictures) and {@code /fitbit/...}.
 * Strings in replies may hold {@code {root}}, which is replaced by this server's base URL.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One API operation; returns the reply's {@code data} (a JsonElement or anything Gson can write). */
    interface Handler {
        Object handle(Call call);
    }

    /** A refused call: becomes {@code status:false} with this error code and, when set, a {@code data} text (E109, E113). */
    static class ApiError extends RuntimeException {
        final String code;
        final String data;

        ApiError(String code, String message) {
            this(code, message, null);
        }

        ApiError(String code, String message, String data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** An uploaded file part. */
    static class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One API request: its JSON, text fields, files and the caller. */
    static class Call {
        final Store store;
        final String path;
        final JsonObject req;
        final Map<String, String> fields;
        final Map<String, Part> files;
        final Store.User user;
        final String authError;

        Call(Store store, String path, JsonObject req, Map<String, String> fields, Map<String, Part> files,
             Store.User user, String authError) {
            this.store = store;
            this.path = path;
            this.req = req;
            this.fields = fields;
            this.files = files;
            this.user = user;
            this.authError = authError;
        }

        /** The signed-in caller; E103 for a bad token, E105 for an unknown member. */
        Store.User me() {
            if (user == null) {
                throw new ApiError(authError == null ? "E103" : authError, "Invalid session, please sign in again");
            }
            return user;
        }

        String s(String key) {
            return str(req, key, "");
        }

        long l(String key, long def) {
            return lng(req, key, def);
        }

        boolean b(String key, boolean def) {
            return bool(req, key, def);
        }

        boolean has(String key) {
            return req.has(key) && !req.get(key).isJsonNull();
        }
    }

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();
    private final FitbitApi fitbit;
    private HttpServer http;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.locks.ReentrantReadWriteLock gate = new java.util.concurrent.locks.ReentrantReadWriteLock();

    private StubServer(Store store) {
        this.store = store;
        this.fitbit = new FitbitApi(store);
        AccountApi.register(this);
        CycleApi.register(this);
        CommunityApi.register(this);
        ServicesApi.register(this);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts a server on localhost; port 0 picks a free port. */
    public static StubServer start(int port) {
        String dir = System.getProperty("stubserver.data", "stubs/server/data");
        StubServer server = new StubServer(new Store(dir));
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open port " + port, e);
        }
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Holds every request (for at most 5 s) until release, so that a screen the host is still opening sees no
     * reply before it shows, as on a phone, where no reply is handled before a new screen's first layout.
     */
    public void hold() {
        gate.writeLock().lock();
    }

    public void release() {
        gate.writeLock().unlock();
    }

    /** How many requests are being answered now; a host waits for 0 before reading the screen. */
    public int inFlight() {
        return inFlight.get();
    }

    /** The texts this server "sent by SMS" to a mobile number (OTPs, details), oldest first. */
    public java.util.List<String> smsTo(String mobile) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        synchronized (store) {
            for (String[] sms : store.outbox) {
                if (sms[0].equals(mobile)) {
                    texts.add(sms[1]);
                }
            }
        }
        return texts;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://localhost:" + server.getPort() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            try {
                if (gate.readLock().tryLock(5, java.util.concurrent.TimeUnit.SECONDS)) {
                    gate.readLock().unlock();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String path = ex.getRequestURI().getRawPath();
            String root = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "localhost:" + getPort()) + "/";
            if (path.startsWith("/api/")) {
                send(ex, 200, "application/json; charset=utf-8", api(ex, path.substring(5)).replace("{root}", root));
            } else if (path.startsWith("/images/")) {
                sendImage(ex, path.substring(8));
            } else if (path.startsWith("/pages/")) {
                String name = URLDecoder.decode(path.substring(7), "UTF-8").replaceAll("[^\\w .-]", "");
                send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + name + "</title></head><body><h1>"
                        + name + "</h1><p>This is the " + name + " page.</p></body></html>");
            } else if (path.startsWith("/fitbit/")) {
                FitbitApi.Reply r = fitbit.handle(ex.getRequestMethod(), path.substring(8), query(ex),
                        ex.getRequestHeaders().getFirst("Authorization"), readAll(ex.getRequestBody()), root);
                if (r.location != null) {
                    ex.getResponseHeaders().add("Location", r.location);
                }
                send(ex, r.status, r.type, r.body);
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    private String api(HttpExchange ex, String path) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type, fields, files);
        } else {
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        // Identity: Retrofit sends headers, ServerClient sends body parts (delete_user sends a memberRef field).
        String member = first(fields.get("memberRef"), ex.getRequestHeaders().getFirst("memberRef"));
        String token = first(fields.get("authToken"), ex.getRequestHeaders().getFirst("authToken"));
        JsonObject reply = new JsonObject();
        Handler handler = routes.get(path);
        try {
            if (handler == null) {
                throw new ApiError("E101", "Unknown request " + path);
            }
            JsonObject req = parseRequest(fields.get("requestData"));
            Object data;
            synchronized (store) {
                Store.User user = store.users.get(member);
                String authError = null;
                if (user == null && member != null && !member.isEmpty()) {
                    authError = "E105";
                } else if (user != null && (token == null || !token.equals(user.token))) {
                    user = null;
                }
                data = handler.handle(new Call(store, path, req, fields, files, user, authError));
            }
            reply.addProperty("status", true);
            reply.add("errorCode", null);
            reply.addProperty("message", "");
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (ApiError e) {
            reply.addProperty("status", false);
            reply.addProperty("errorCode", e.code);
            reply.addProperty("message", e.getMessage());
            // Retrofit callers parse data into their model, so a failure carries data only where ServerClient shows it.
            reply.addProperty("data", e.data);
        }
        return GSON.toJson(reply);
    }

    /** requestData is a JSON object; upload_documents sends it JSON-quoted, so a string is decoded again. */
    private static JsonObject parseRequest(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                e = new JsonParser().parse(e.getAsString());
            }
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new ApiError("E101", "Bad requestData");
        }
    }

    private void sendImage(HttpExchange ex, String name) throws IOException {
        byte[] bytes = store.uploads.get(name);
        if (bytes == null) {
            bytes = placeholders.computeIfAbsent(name, StubServer::placeholder);
        }
        send(ex, 200, name.endsWith(".png") || !store.uploads.containsKey(name) ? "image/png" : "image/jpeg", bytes);
    }

    /** A 96x96 PNG of one colour picked from the name. */
    private static byte[] placeholder(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new HashMap<>() : parseForm(q);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Splits a multipart/form-data body into text fields and file parts (parts with a file name). */
    static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Part> files) {
        String b = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    files.put(name, new Part(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), data));
                } else {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    // ---- JSON helpers shared by the handlers ----

    /** Builds an object from key/value pairs; values go through Gson. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(item instanceof JsonElement ? (JsonElement) item : GSON.toJsonTree(item));
        }
        return a;
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String key, long def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        try {
            return (long) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "true".equalsIgnoreCase(p.getAsString());
    }
}
