/*
 * Stand-in for the app's own backend (the real server can't be had): a small HTTP server on the JDK's
 * com.sun.net.httpserver at 127.0.0.1:6442 with in-memory state seeded from stubs/server/seed.json.
 * It answers the app's numbered-field requests on /posp-proxy/request.app and /lly-posp-proxy/request.app
 * (GET query and form POST, merged), checks the MAC of field 64, and serves the plain pages the app
 * opens. Payments are billing: orders stay unpaid; only a test's own call to markPaid(orderId) pays one.
 * No android classes, so tests may start it inside Robolectric's class loader.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int PORT = 6442;
    public static final String MAC_KEY = "YOUR_MAC_KEY";
    private static final String KEY = "backend.BackendServer.instance";
    private static BackendServer instance;

    private final HttpServer http;
    private Ops ops;

    private BackendServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
        http.start();
    }

    /** Starts the server once per JVM and returns it; later calls return the same running instance. */
    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        Object other = System.getProperties().get(KEY);
        if (other != null) { // started from another class loader (e.g. a second Robolectric sandbox): take the port over
            try { other.getClass().getMethod("halt").invoke(other); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
        try { instance = new BackendServer(); } catch (IOException e) { throw new IllegalStateException("backend: port " + PORT, e); }
        System.getProperties().put(KEY, instance);
        return instance;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (instance != null) instance.halt();
    }

    public synchronized void halt() {
        http.stop(0);
        System.getProperties().remove(KEY);
        if (instance == this) instance = null;
    }

    /** Reloads the seed: every change made since is dropped. */
    public synchronized void reset() {
        File f = new File(System.getProperty("backend.seed", "stubs/server/seed.json"));
        for (File d = new File("").getAbsoluteFile(); !f.isFile() && d != null; d = d.getParentFile())
            f = new File(d, "stubs/server/seed.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            ops = new Ops(State.load(in));
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read seed " + f, e);
        }
    }

    /** Tests only: marks an unpaid order (upgrade, promoter, activation, top-up, collection) paid and applies it. */
    public synchronized boolean markPaid(String orderId) { return ops.markPaid(orderId); }

    /** "UNPAID", "PAID", or null for an unknown order. */
    public synchronized String orderStatus(String orderId) {
        State.Order o = ops.s.order(orderId);
        return o == null ? null : o.status;
    }

    /** The SMS code sent with a challenge serial (490007 field 31, 690024 field 35); it is also printed. */
    public synchronized String smsCode(String serial) {
        State.Sms m = ops.s.sms(serial);
        return m == null ? null : m.code;
    }

    /** The code of the latest SMS sent (the runner's {sms} text). */
    public synchronized String lastSmsCode() {
        return ops.s.sms.isEmpty() ? null : ops.s.sms.get(ops.s.sms.size() - 1).code;
    }

    /** Runs plan items and settles withdrawals due at the given time (the server does so at each request). */
    public synchronized void runDue(long nowMillis) { ops.settle(nowMillis); }

    /** The sign-in profile of the merchant with this phone (same as processing code 999001), or null. */
    public synchronized Map<String, String> profile(String phone) {
        State.Customer c = ops.s.byPhone(phone);
        return c == null ? null : ops.profile(c);
    }

    /** The MAC of field 64: lowercase hex MD5 of the other fields' values in ascending field order, then the key. */
    public static String mac(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> e : numeric(fields).entrySet())
            if (e.getKey() != 64) sb.append(e.getValue() == null ? "" : e.getValue());
        return md5(sb.append(MAC_KEY).toString());
    }

    static TreeMap<Integer, String> numeric(Map<String, String> fields) {
        TreeMap<Integer, String> t = new TreeMap<>();
        for (Map.Entry<String, String> e : fields.entrySet())
            if (e.getKey().matches("\\d{1,3}")) t.put(Integer.parseInt(e.getKey()), e.getValue());
        return t;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend] listening on http://127.0.0.1:" + PORT + "/posp-proxy/request.app");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange x) throws IOException {
        try {
            Map<String, String> q = new TreeMap<>();
            parse(x.getRequestURI().getRawQuery(), q);
            if ("POST".equals(x.getRequestMethod()))
                parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            String path = x.getRequestURI().getPath();
            String page = path.startsWith("/posp-proxy/") ? path.substring(12) : path.startsWith("/lly-posp-proxy/") ? path.substring(16) : "";
            if (page.equals("request.app")) send(x, 200, "application/json;charset=UTF-8", request(q).getBytes(StandardCharsets.UTF_8));
            else if (page.startsWith("img/")) send(x, 200, "image/png", png(page));
            else {
                String html;
                synchronized (this) { html = Pages.page(ops, page, q); }
                if (html == null) send(x, 404, "text/html;charset=UTF-8", Pages.html("未找到", "页面不存在").getBytes(StandardCharsets.UTF_8));
                else send(x, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 200, "application/json;charset=UTF-8", "{\"39\":\"96\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private synchronized String request(Map<String, String> q) {
        Map<String, String> r;
        String mac = q.get("64");
        if (mac == null || !mac.equalsIgnoreCase(mac(q))) r = Ops.reply("A0");
        else {
            ops.settle(System.currentTimeMillis());
            Map<String, String> fields = new TreeMap<>();
            for (Map.Entry<Integer, String> e : numeric(q).entrySet()) fields.put(String.valueOf(e.getKey()), e.getValue());
            r = ops.handle(fields);
        }
        return Ops.json(r);
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    /** Banner and photo URLs of the seed point here: one solid colour per name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
