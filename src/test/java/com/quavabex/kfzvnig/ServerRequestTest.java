package com.quavabex.kfzvnig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.home.bean.CollectInfo;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.LiveDataBus;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

/** Requests go from the app's XUtilsUtil to the backend stand-in and back (the setting that points the app at it). */
public class ServerRequestTest extends AppTest {

    /** Collects the one answer a request gets. */
    static class Answer implements XUtilsUtil.GetDataCallback {
        /**
         * Stays null unless success ran, so a null json with done set means failed or cancel was
         * called.
         */
        JSONObject json;
        boolean done;
        public void success(String result) { json = JSON.parseObject(result); done = true; }
        public void failed(String... msg) { done = true; }
        public void cancel(Callback.CancelledException e) { done = true; }
    }

    static JSONObject get(String url, Map<String, ?> params) {
        Answer a = new Answer();
        XUtilsUtil.get(url, params, a);
        // waitFor idles the main looper, where the client delivers its callbacks, and fails the
        // test after 15 s if none arrives.
        waitFor(url, () -> a.done);
        return a.json;
    }

    @Test
    public void listPagesByTen() {
        Map<String, String> p = new HashMap<>();
        p.put("PageIndex", "1");
        // The same map is reused with only PageIndex changed, so a different first id on page 2
        // shows the page number reaches the server.
        JSONObject first = get("https://webapi.example/api/MasterInfo/GetMasterList", p);
        p.put("PageIndex", "2");
        JSONObject second = get("https://webapi.example/api/MasterInfo/GetMasterList", p);
        assertEquals(10, first.getJSONArray("masterModel").size());
        assertTrue(second.getJSONArray("masterModel").size() > 0);
        assertFalse(second.getJSONArray("masterModel").getJSONObject(0).get("id")
                .equals(first.getJSONArray("masterModel").getJSONObject(0).get("id")));
    }

    @Test
    public void smsCodeLogsInAndAFollowIsReadBackWithItsEvent() {
        Map<String, String> p = new HashMap<>();
        p.put("phone", "13912345678");
        assertEquals(0, get("https://webapi.example/api/Login/SendMsgCode", p).getIntValue("status"));
        // Picks a code that surely differs from the real one: if the server holds 000000 the test
        // sends 111111, otherwise 000000, so this login must fail with a non-zero status.
        p.put("code", "000000".equals(server.code("13912345678")) ? "111111" : "000000");
        assertTrue(get("https://webapi.example/api/Login/LogionCode", p).getIntValue("status") != 0);
        p.put("code", server.code("13912345678"));
        JSONObject login = get("https://webapi.example/api/Login/LogionCode", p);
        assertEquals(0, login.getIntValue("status"));
        // The token from the successful login becomes the app's session for the follow request
        // below.
        ConfigurationUtil.sign = login.getString("token");

        String org = get("https://webapi.example/api/MasterInfo/GetMasterList", null)
                .getJSONArray("masterModel").getJSONObject(0).getString("id");
        List<CollectInfo> events = new ArrayList<>();
        // The observer is registered before the post so the collect_update event cannot be missed;
        // observeForever needs no lifecycle owner.
        LiveDataBus.get().with("collect_update", CollectInfo.class).observeForever(events::add);
        List<KeyValue> body = new ArrayList<>();
        body.add(new KeyValue("contentid", org));
        body.add(new KeyValue("concernedtype", "11"));
        Answer added = new Answer();
        XUtilsUtil.post("https://api.example/api/Collection/AddCollection", body, added);
        waitFor("follow", () -> added.done);
        assertEquals(0, added.json.getIntValue("status"));
        // Passing needs the LiveDataBus event carrying the followed id, not only a status 0 reply
        // to the post.
        waitFor("collect_update of " + org, () -> events.stream().anyMatch(e -> org.equals(e.getId())));

        Map<String, String> list = new HashMap<>();
        list.put("type", "3");
        list.put("PageIndex", "1");
        // The check is a substring match over the whole reply text, so the id may sit anywhere in
        // the list.
        assertTrue(get("https://webapi.example/api/Collection/GetMyAllFollowList", list).toJSONString().contains(org));
    }

    @Test
    public void aReplyThatIsNoJsonEndsInFailed() {
        Answer a = new Answer();
        // This path serves a page rather than JSON, so the client must end in failed and json
        // stays null.
        XUtilsUtil.get("https://webapi.example/html/page/rules", null, a);
        waitFor("the page's answer", () -> a.done);
        assertNull(a.json);
    }

    @Test
    public void staleTokenEndsTheSession() {
        // The login screen is expected to be started from an open Activity, so the test opens one
        // first.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new android.content.Intent().putExtra("href", server.url() + "/html/rules")).setup().get();
        ConfigurationUtil.sign = "stale-token";
        Answer a = new Answer();
        XUtilsUtil.get("https://webapi.example/api/UserInfo/GetMyMessage", null, a);
        // peekNextStartedActivity leaves the intent in place for the follow call below to check.
        waitFor("the login screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNull("success() is not called on status 2", a.json);
        // The reply's status must have cleared the in-memory sign to the empty string.
        assertEquals("", ConfigurationUtil.sign);
        assertNotNull(follow(screen, com.quavabex.kfzvnig.login.LoginActivity.class));
    }
}
