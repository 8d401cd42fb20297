// Stand-in for the app's backend (the app's /api/ endpoints): a small HTTP server on 127.0.0.1
// that answers from seed.json and keeps what is written in memory. Started in-process by tests or alone from main.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StubServer {
    private final HttpServer http;
    private final String url;
    final Store db;
    private final Api api;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        db = new Store(url);
        api = new Api(db);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts a server on the given port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for the system property kfzvnig.server. */
    public String url() {
        return url;
    }

    /** The last SMS code issued to a phone (what a phone would receive), or null. */
    public String code(String phone) {
        return db.codes.get(phone);
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                form(ex.getRequestURI().getRawQuery(), p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, byte[]> files = new TreeMap<>();
                if (type != null && type.startsWith("multipart/")) {
                    multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), p);
                }
                String token = ex.getRequestHeaders().getFirst("Authorization");
                Object reply = api.call(path.substring(5), new Q(p, db.session(token), files, token));
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/upload/") && db.files.containsKey(path.substring(8))) {
                String name = path.substring(8);
                send(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "image/jpeg", db.files.get(name));
            } else if (path.startsWith("/html/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A web page for /html/<table>/<id> (a record's title and text) or /html/page/<name> (seed "pages"). */
    private String page(String rest) {
        String[] a = rest.split("/");
        JSONObject r = a.length < 2 ? null : a[0].equals("page") ? db.obj("pages").getJSONObject(a[1]) : db.get(a[0], a[1]);
        if (r == null) return "<html><body>页面不存在</body></html>";
        String title = r.getString(r.containsKey("title") ? "title" : "name");
        String text = r.getString(r.containsKey("body") ? "body" : r.containsKey("description") ? "description" : "introduction");
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3><p>" + (text == null ? "" : text) + "</p></body></html>";
    }

    /** A small PNG whose colour follows the seed number. */
    static byte[] png(int seed) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int c = Color.HSBtoRGB((seed & 0xff) / 255f, 0.4f, 0.9f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits a multipart/form-data body: text parts go to p, file parts to files (a repeated name gets #n). */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) files.put(name + "#" + files.size(), value);
            else p.put(name, new String(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
