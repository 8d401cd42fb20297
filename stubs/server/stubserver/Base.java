// Part of the backend stand-in (see StubServer): routing and the helpers the endpoint handlers share.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

abstract class Base {
    static final int SIZE = 10;
    /** Mark codes: follows, likes, collections. */
    static final List<Integer> FOLLOW = Arrays.asList(11, 121, 61, 62), LIKE = Arrays.asList(3, 811, 813),
            COLLECT = Arrays.asList(1, 2, 812, 814, 81);
    final Store db;
    private final Map<String, Function<Q, Object>> routes = new HashMap<>();

    Base(Store db) {
        this.db = db;
    }

    void on(String path, Function<Q, Object> f) {
        routes.put(path.toLowerCase(), f);
    }

    Object call(String path, Q q) {
        Function<Q, Object> f = routes.get(path.toLowerCase());
        if (f == null) return fail(1, "接口不存在");
        try {
            synchronized (db) {
                return f.apply(q);
            }
        } catch (Q.Done d) {
            return d.reply;
        }
    }

    // ---- replies

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject ok(Object... kv) {
        JSONObject o = o("status", 0, "message", "成功");
        o.putAll(o(kv));
        return o;
    }

    static JSONObject fail(int status, String message) {
        return o("status", status, "message", message);
    }

    static Q.Done done(int status, String message) {
        return new Q.Done(fail(status, message));
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = (page - 1) * size;
        return from >= l.size() ? Collections.<T>emptyList() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static <T> List<T> page(List<T> l, int page) {
        return page(l, page, SIZE);
    }

    static int pages(int n) {
        return (n + SIZE - 1) / SIZE;
    }

    static JSONObject copy(JSONObject r, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, r.get(k));
        return o;
    }

    static JSONObject share(String title, String text, String image, String href) {
        return o("ShareHref", href, "ShareTitle", title, "ShareContent", text, "ShareImage", image);
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static boolean has(String commaList, String item) {
        return !item.isEmpty() && Arrays.asList(str(commaList).split(",")).contains(item);
    }

    static String mask(String phone) {
        return phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String png64() {
        return Base64.getEncoder().encodeToString(StubServer.png(7));
    }

    String html(String table, Object id) {
        return db.base + "/html/" + table + "/" + id;
    }

    // ---- marks (follows, likes, collections) and counters

    boolean marked(int uid, int code, Object id) {
        return uid > 0 && db.first("marks", m -> m.getIntValue("userid") == uid && m.getIntValue("type") == code
                && str(m.get("contentid")).equals(str(id))) != null;
    }

    boolean markedAny(int uid, List<Integer> codes, Object id) {
        for (int c : codes) if (marked(uid, c, id)) return true;
        return false;
    }

    int markCount(List<Integer> codes, Object id) {
        return db.find("marks", m -> codes.contains(m.getIntValue("type")) && str(m.get("contentid")).equals(str(id))).size();
    }

    /** Follow code of a publisher: createbytype 1 org, 2 school, 3/4 author. */
    static int followCode(int createbytype) {
        return createbytype == 1 ? 11 : createbytype == 2 ? 121 : createbytype == 4 ? 62 : 61;
    }

    /** createbytype of an article's publisher: source 0 school, 1 org, 2/3 author (type 2 = certified). */
    int createby(JSONObject news) {
        int s = news.getIntValue("source");
        if (s == 0) return 2;
        if (s == 1) return 1;
        JSONObject a = db.get("authors", news.get("authorid"));
        return a != null && a.getIntValue("type") == 2 ? 4 : 3;
    }

    /** The publisher record of a createbytype and id: {name, logo, section, address}. */
    JSONObject publisher(int createbytype, Object id) {
        JSONObject r = db.get(createbytype == 1 ? "orgs" : createbytype == 2 ? "schools" : "authors", id);
        if (r == null) return o("name", "", "logo", "", "section", 0, "address", "");
        return o("name", r.containsKey("schoolname") ? r.get("schoolname") : r.get("name"),
                "logo", r.containsKey("SchBadgePath") ? r.get("SchBadgePath") : r.containsKey("photo") ? r.get("photo") : r.get("logo"),
                "section", r.getIntValue("SchoolSection"), "address", r.containsKey("AddressName") ? r.get("AddressName") : str(r.get("location")));
    }

    static boolean video(JSONObject n) {
        return n.getIntValue("newtype") == 3 || (n.getIntValue("type") == 1 && !str(n.get("remarks")).isEmpty());
    }

    static boolean ongoing(JSONObject act) {
        return str(act.get("endtime")).compareTo(Store.now()) > 0;
    }

    static String days(JSONObject act) {
        if (!ongoing(act)) return "已结束";
        long left = (java.sql.Timestamp.valueOf(act.getString("endtime")).getTime() - System.currentTimeMillis()) / 86400000L;
        return "距结束还剩" + (left + 1) + "天";
    }

    /** A list item of an article (HeadLineBean). */
    JSONObject headline(JSONObject n) {
        JSONObject p = publisher(createby(n), n.get("authorid"));
        return o("id", str(n.get("id")), "articletype", n.getIntValue("articletype"), "newtype", n.getIntValue("newtype"),
                "title", n.get("title"), "adminname", p.get("name"), "adminlogo", p.get("logo"),
                "date", str(n.get("create_date")).substring(0, 10), "create_date", n.get("create_date"), "top", str(n.get("top")),
                "image", n.get("image"), "imgarr", n.get("imgarr"), "newstags", n.get("newstags"));
    }

    /** Articles, newest first (micro-classes included; removed ones, status "del", left out). */
    List<JSONObject> news(java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> l = db.find("news", n -> !"del".equals(n.get("state")) && p.test(n));
        l.sort((a, b) -> str(b.get("create_date")).compareTo(str(a.get("create_date"))));
        return l;
    }

    /** Records a detail read in the user's browsing history (one entry per target, newest first). */
    void view(Q q, int type, Object id, JSONObject fields) {
        if (q.user == null) return;
        int uid = q.uid();
        db.remove("views", v -> v.getIntValue("userid") == uid && v.getIntValue("type") == type && str(v.get("id")).equals(str(id)));
        JSONObject v = o("vid", db.nextId(), "userid", uid, "id", str(id), "type", type, "add_time", Store.now().substring(0, 10));
        v.putAll(fields);
        db.add("views", v);
    }

    // ---- points and tasks

    void points(JSONObject u, String task, int value, String key) {
        u.put("integral", u.getIntValue("integral") + value);
        db.add("ledger", o("userid", u.getIntValue("id"), "create_date", Store.now(), "task_name", task, "value", value, "task_key", key));
    }

    /** Times a task can still be done by the user today (seed task_times minus what the ledger holds for today). */
    int left(JSONObject u, JSONObject task) {
        int done = db.find("ledger", l -> l.getIntValue("userid") == u.getIntValue("id") && task.getString("task_key").equals(l.get("task_key"))
                && str(l.get("create_date")).startsWith(Store.now().substring(0, 10))).size();
        return Math.max(0, task.getIntValue("task_times") - done);
    }

    /** Gives the points of the task with this hreftype if it can still be done: {taskname, integral}. */
    JSONObject award(JSONObject u, int hreftype) {
        JSONObject t = db.first("tasks", x -> x.getIntValue("hreftype") == hreftype);
        if (t == null || left(u, t) == 0) return o("taskname", "", "integral", 0);
        points(u, t.getString("task_name"), t.getIntValue("task_integral"), t.getString("task_key"));
        return o("taskname", t.getString("task_name"), "integral", t.getIntValue("task_integral"));
    }

    static JSONArray arr(List<?> l) {
        return new JSONArray(new ArrayList<Object>(l));
    }
}
