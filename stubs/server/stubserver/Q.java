// Part of the backend stand-in (see StubServer): one request's parameters, uploaded files and user.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class Q {
    final Map<String, String> p;
    final JSONObject user;
    final Map<String, byte[]> files;
    /** A token was sent (a guest sends none). */
    final boolean signed;

    Q(Map<String, String> p, JSONObject user, Map<String, byte[]> files, String token) {
        this.p = p;
        this.user = user;
        this.files = files;
        this.signed = token != null && !token.isEmpty();
    }

    /** A parameter (names are case-insensitive), "" when absent. */
    String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    int i(String k) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int page() {
        return Math.max(1, i("PageIndex"));
    }

    /** The signed-in user; a stale token ends the request with status 2, no token with status 1. */
    JSONObject u() {
        if (user == null) throw new Done(signed ? Api.fail(2, "登录已失效，请重新登录") : Api.fail(1, "请先登录"));
        return user;
    }

    int uid() {
        return user == null ? 0 : user.getIntValue("id");
    }

    /** Ends a request with the given reply. */
    static final class Done extends RuntimeException {
        final JSONObject reply;

        Done(JSONObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
