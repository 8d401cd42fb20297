// Part of the backend stand-in (see StubServer): the in-memory records, one list per collection, filled from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    final String base;
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final JSONObject objects;
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Random random = new Random();
    private int seq = 100000;
    private final long now = System.currentTimeMillis();
    private int made;
    private static final Pattern DATE = Pattern.compile("\\$D([+-]\\d+)");

    /**
     * seed.json: {"tables": {name: [record…]}, "objects": {…}}. In every string "$H" becomes the server URL and
     * "$D-3" the date three days ago ("yyyy-MM-dd HH:mm:ss"). A record with "_n": n stands for n records: copy i
     * (1-based) gets id + i - 1, "#" in its strings replaced by i, and each "_cycle" field the (i-1)th value (mod length).
     */
    Store(String base) {
        this.base = base;
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        objects = (JSONObject) fill(seed.getJSONObject("objects"), 0);
        for (Map.Entry<String, Object> t : seed.getJSONObject("tables").entrySet()) {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : (JSONArray) t.getValue()) {
                JSONObject r = (JSONObject) o;
                int n = r.getIntValue("_n") > 0 ? r.getIntValue("_n") : 1;
                for (int i = 1; i <= n; i++) {
                    JSONObject c = (JSONObject) fill(r, r.containsKey("_n") ? i : 0);
                    JSONObject cycle = r.getJSONObject("_cycle");
                    if (cycle != null) for (String k : cycle.keySet()) {
                        JSONArray vals = cycle.getJSONArray(k);
                        c.put(k, fill(vals.get((i - 1) % vals.size()), i));
                    }
                    c.remove("_n");
                    c.remove("_cycle");
                    if (c.containsKey("id")) c.put("id", c.getIntValue("id") + (i - 1));
                    list.add(c);
                }
            }
            tables.put(t.getKey(), list);
        }
    }

    private Object fill(Object v, int i) {
        if (v instanceof String) {
            String s = ((String) v).replace("$H", base);
            if (i > 0) s = s.replace("#", String.valueOf(i));
            Matcher m = DATE.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, fmt(new Date(now + Long.parseLong(m.group(1)) * 86400000L - (made++) * 60000L)));
            m.appendTail(sb);
            return sb.toString();
        }
        if (v instanceof JSONObject) {
            JSONObject o = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
                if (!e.getKey().equals("_cycle")) o.put(e.getKey(), fill(e.getValue(), i));
            }
            return o;
        }
        if (v instanceof JSONArray) {
            JSONArray a = new JSONArray();
            for (Object x : (JSONArray) v) a.add(fill(x, i));
            return a;
        }
        return v;
    }

    static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    static String now() {
        return fmt(new Date());
    }

    synchronized int nextId() {
        return ++seq;
    }

    List<JSONObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JSONObject> find(String table, Predicate<JSONObject> p) {
        synchronized (this) {
            return all(table).stream().filter(p).collect(Collectors.toList());
        }
    }

    JSONObject get(String table, Object id) {
        return first(table, r -> String.valueOf(r.get("id")).equals(String.valueOf(id)));
    }

    JSONObject first(String table, Predicate<JSONObject> p) {
        List<JSONObject> l = find(table, p);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a record at the front (newest first), giving it an id when it has none. */
    synchronized JSONObject add(String table, JSONObject r) {
        if (!r.containsKey("id")) r.put("id", nextId());
        all(table).add(0, r);
        return r;
    }

    synchronized int remove(String table, Predicate<JSONObject> p) {
        List<JSONObject> l = all(table);
        int n = l.size();
        l.removeIf(p);
        return n - l.size();
    }

    JSONObject obj(String name) {
        return objects.getJSONObject(name);
    }

    /** The user a token names, or null. */
    JSONObject session(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : get("users", id);
    }

    String login(JSONObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, user.getIntValue("id"));
        return token;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
