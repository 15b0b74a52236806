// Stands in for the app's server, which can't be had: a small working replacement on JDK's HTTP server.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's POST JSON requests ({@code <prefix><path>}, see {@link Router}) from state in
 * memory loaded from {@code /backend/seed.json}, takes Qiniu-style uploads at {@code POST /upload}
 * and serves them back at {@code GET /files/<key>}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8686;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Router router = new Router();
    private final Store store;
    private final String url;
    private final AtomicInteger requests = new AtomicInteger();
    private final Queue<String[]> failing = new ConcurrentLinkedQueue<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = Store.loadSeed(url);
        registerAreas(router);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Each area's handlers, one file per area; a new area adds its line here. */
    static void registerAreas(Router r) {
        SysHandlers.register(r);
        UserHandlers.register(r);
        WalletHandlers.register(r);
        ShopHandlers.register(r);
        CartHandlers.register(r);
        OrderHandlers.register(r);
        ClothHandlers.register(r);
        QuestionHandlers.register(r);
        NewsHandlers.register(r);
    }

    /** Starts on the port (0 = a free one) of 127.0.0.1. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** How many HTTP requests the server has had. */
    public int requestCount() {
        return requests.get();
    }

    /** The SMS code the server last sent to that phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastSms(phone);
        }
    }

    /** For tests: the next API request whose path ends with this one answers HTTP 503, as a server that is down. */
    public void failNext(String path) {
        failNext(path, "");
    }

    /** For tests: as {@link #failNext(String)}, for the next such request whose body holds bodyPart. */
    public void failNext(String path, String bodyPart) {
        failing.add(new String[] {path, bodyPart});
    }

    /** For tests: inserts the JSON row into the table under the next free id (idKey) and returns that id. */
    public long addRow(String table, String idKey, String json) {
        synchronized (store) {
            return J.l(store.insert(table, idKey, JsonParser.parseString(json).getAsJsonObject()), idKey);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = start(port);
        System.out.println("backend stand-in listening on " + s.url());
        Thread.currentThread().join();
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(ex, URLDecoder.decode(path.substring("/files/".length()), StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && contentType.startsWith("multipart/form-data")
                    && (path.equals("/upload") || path.equals("/"))) {
                upload(ex, contentType, body);
            } else if ("POST".equals(method)) {
                api(ex, path.substring(1), body);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("backend stand-in: POST JSON to "
                        + url + "<prefix><path>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        JsonObject json = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        for (String[] f : failing) {
            if (path.endsWith(f[0]) && text.contains(f[1]) && failing.remove(f)) {
                System.out.println("[backend] " + path + " " + text + " -> HTTP 503 (failNext)");
                send(ex, 503, "text/plain; charset=utf-8", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (!text.isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) {
                    json = parsed.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                sendJson(ex, Router.error(ApiException.BAD_REQUEST, "请求格式错误"));
                return;
            }
        }
        String token = ex.getRequestHeaders().getFirst("token");
        JsonObject reply = router.dispatch(new Call(path, json, token, store, url));
        String shown = text.length() > 300 ? text.substring(0, 300) + "..." : text;
        System.out.println("[backend] " + path + " " + shown + " -> " + J.s(reply, "code") + " " + J.s(reply, "msg"));
        sendJson(ex, reply);
    }

    private void upload(HttpExchange ex, String contentType, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(contentType, body);
        byte[] file = parts.get("file");
        if (file == null) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "file is missing");
            send(ex, 400, "application/json", err.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The hash given back is the hex SHA-1 of the file, unlike Qiniu, whose upload reply
        // carries its own URL-safe Base64 etag as the hash.
        String hash = sha1(file);
        // No token form field is read here, so any multipart POST is stored, unlike Qiniu, which
        // rejects a form upload that lacks a valid upload token.
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        synchronized (store) {
            store.putFile(key, file);
        }
        System.out.println("[backend] upload " + key + " (" + file.length + " bytes)");
        JsonObject reply = new JsonObject();
        reply.addProperty("key", key);
        reply.addProperty("hash", hash);
        ex.getResponseHeaders().add("X-Reqid", store.hex(8));
        send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.file(key);
        }
        if (bytes == null && key.startsWith("seed/")) {
            bytes = key.endsWith(".html")
                    ? ("<html><body><h3>" + key.substring(5) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8)
                    : placeholderPng(key);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".html") ? "text/html; charset=utf-8"
                : lower.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    /** Seed pictures (files/seed/...): a small solid PNG whose colour follows the name. */
    static byte[] placeholderPng(String key) throws IOException {
        int size = 32;
        int rgb = (key.hashCode() & 0x7f7f7f) | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size);
        ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", ihdr.array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The form fields of a multipart body by name (file contents as sent). */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // the CRLF before the boundary
            String name = param(headers, "name");
            if (name != null && contentEnd >= contentStart) {
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                parts.put(name, content);
            }
            pos = next;
        }
        return parts;
    }

    private static String param(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                String t = piece.trim();
                if (t.startsWith(name + "=")) {
                    String v = t.substring(name.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
