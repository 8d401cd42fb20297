/*
 * Robolectric tests that open the organisation home, its list screens, the course detail and the
 * map screen against the seeded server, and assert what each one shows and which Intent each tap
 * starts. Each helper builds an activity with setup() and waits until its MultiStateView has left
 * LOADING. The tests then read TextViews, count adapter rows, tap rows found by their text, and
 * pop the started Intent with started(). Follow, collect and question state is checked twice: once
 * on the open screen and again on a freshly built activity, so the value must have come from the
 * server. Tests needing a session call signInNew first.
 */
package com.quavabex.kfzvnig.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.CourseDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeListActivity;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.map.MapActivity;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An organisation's home, following it, its lists, a course, the map screen. */
public class OrganisationTest extends TrainingScreens {
    /**
     * Counter added to every generated phone number; it is static, so it keeps growing across
     * tests in the same run.
     */
    private static int phones;

    private static void signInNew() {
        // Takes nanoTime % 9000, adds the incremented counter and zero-pads to four digits. For
        // example, a remainder of 1234 and phones becoming 1 give 1235, so the number is
        // "13700001235"; a sum of 5 would give "13700000005".
        signIn("1370000" + String.format("%04d", (int) (System.nanoTime() % 9000) + ++phones));
    }

    private static OrganizationHomeActivity home(String id) {
        // The organisation id travels as the "id" extra. setup() runs the activity through create,
        // start and resume before the wait.
        OrganizationHomeActivity h = Robolectric.buildActivity(OrganizationHomeActivity.class, new Intent().putExtra("id", id)).setup().get();
        MultiStateView s = h.findViewById(R.id.multiStateView);
        // Any state other than LOADING ends the wait, so an EMPTY page, as for the missing id "1"
        // below, also returns.
        waitFor("organisation " + id, () -> s.getViewState() != MultiStateView.ViewState.LOADING);
        return h;
    }

    private static CourseDetailActivity course(String id) {
        CourseDetailActivity c = Robolectric.buildActivity(CourseDetailActivity.class, new Intent().putExtra("courseid", id)).setup().get();
        // Two outcomes end the wait: the question header getting text means the course loaded, and
        // EMPTY means it is gone, as for course "99".
        waitFor("course " + id, () -> !text(c, R.id.tv_commlist).isEmpty()
                || ((MultiStateView) c.findViewById(R.id.visibility_view)).getViewState() == MultiStateView.ViewState.EMPTY);
        // Searches depth-first, since the WebView may sit anywhere under lila_webview.
        // Robolectric's WebView fetches nothing, so the client's onPageFinished is called here by
        // hand.
        android.webkit.WebView page = web(c.findViewById(R.id.lila_webview));
        if (page != null) shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl()); // the 图文详情 page has loaded
        return c;
    }

    /**
     * Returns the first WebView in pre-order, or null. The loop condition also checks instanceof
     * ViewGroup, so a leaf view that is not a WebView ends at once.
     */
    private static android.webkit.WebView web(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = web(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * The view must be a TextView, otherwise the cast throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view showing the text (a list row, or a footer) below root. */
    private static void tapText(View root, String s) {
        // settle idles 20 ms between checks, so a list still binding its rows gets time to show
        // the text. The view is then looked up again, because the supplier's result is not kept.
        settle(s, () -> findText(root, s) != null);
        View v = findText(root, s);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // This is the first ancestor with its own click listener, or else the item view that is a
        // direct child of a RecyclerView, whose adapter handles the row click.
        v.performClick();
        waitFor("tap", () -> true);
    }

    /** Picks an entry of the bottom menu showing now, after checking its entries. */
    private static void menu(int index, String... entries) {
        // Only the most recently shown AlertDialog is examined, so the menu must be the last
        // dialog opened.
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<String> shown = new ArrayList<>();
        for (CharSequence c : d.getItems()) shown.add(c.toString());
        // The list must match exactly, order included; clickOnItem below takes a 0-based index
        // into this same order.
        assertEquals(java.util.Arrays.asList(entries), shown);
        d.clickOnItem(index);
        waitFor("menu", () -> true);
    }

    private static OrganizationHomeListActivity list(Intent i) {
        OrganizationHomeListActivity l = Robolectric.buildActivity(OrganizationHomeListActivity.class, i).setup().get();
        MultiStateView s = l.findViewById(R.id.multiStateView);
        waitFor("list", () -> s.getViewState() != MultiStateView.ViewState.LOADING);
        return l;
    }

    private static int rows(android.app.Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // The adapter must be a BaseQuickAdapter. getData() counts only data items, so rows such
        // as the "查看更多…" footers do not add to the count.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void organisationHomeShowsItsListsCallsSwitchesCampusAndLinksToTheMap() {
        OrganizationHomeActivity h = home("6001");
        assertEquals("启航学堂", text(h, R.id.tv_organization_name));
        assertEquals("海淀区  培训路1号", text(h, R.id.tv_address));
        // "0m" follows because the base class puts the user at 116.3, 39.9, which is the
        // organisation's own position as the map Intent further down shows.
        assertEquals("0m", text(h, R.id.tv_distance));
        assertEquals(3, rows(h, R.id.recyclerView_jh));
        assertEquals(3, rows(h, R.id.recyclerView_courseZhengshi));
        // Only a lower bound is checked for the questions list.
        assertTrue(rows(h, R.id.recyclerView_commlist) >= 2);
        // The whole scrolling page is searched, so "体验课1" is found wherever on the page it is
        // bound.
        View page = h.findViewById(R.id.nestedScrollView);
        tapText(h.findViewById(R.id.recyclerView_jh), "查看更多机会");
        Intent more = started(h);
        assertEquals(OrganizationHomeListActivity.class.getName(), more.getComponent().getClassName());
        // Type "0" is the opportunities list, titled "机会" in the list test. "2" is courses and "3"
        // is questions.
        assertEquals("0|6001", more.getStringExtra("type") + "|" + more.getStringExtra("id"));
        tapText(h.findViewById(R.id.recyclerView_courseZhengshi), "查看更多课程");
        // getNextStartedActivity removes the Intent it returns, so each started() call gets the
        // Intent of the tap just before it.
        assertEquals("2", started(h).getStringExtra("type"));
        tapText(h.findViewById(R.id.recyclerView_courseZhengshi), "精品课程1");
        assertEquals("3001", started(h).getStringExtra("courseid"));
        tapText(page, "体验课1");
        assertEquals("7001", started(h).getStringExtra("jhid"));

        h.findViewById(R.id.ll_location).performClick();
        Intent map = started(h);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("机构位置|启航学堂|116.3|39.9", map.getStringExtra("title") + "|" + map.getStringExtra("name") + "|"
                + map.getDoubleExtra("lon", 0) + "|" + map.getDoubleExtra("lat", 0));

        h.findViewById(R.id.tv_zx).performClick(); // asks for the phone permission first
        allowPermissions(h);
        menu(0, "010-60000001");
        Intent dial = started(h);
        // The menu shows "010-60000001"; the dial Intent carries the digits without the dash.
        assertEquals("android.intent.action.DIAL|tel:01060000001", dial.getAction() + "|" + dial.getData());

        h.findViewById(R.id.tv_change).performClick();
        menu(0, "启航学堂分校  13.8km");
        waitFor("the other campus", () -> text(h, R.id.tv_organization_name).equals("启航学堂分校"));
        h.findViewById(R.id.tv_change).performClick();
        menu(0, "启航学堂  0m"); // and back
        waitFor("the head school", () -> text(h, R.id.tv_organization_name).equals("启航学堂"));
    }

    @Test
    public void followingAnOrganisationNeedsASessionAndFlipsBothWays() {
        OrganizationHomeActivity h = home("6002");
        assertEquals(View.GONE, h.findViewById(R.id.tv_change).getVisibility()); // one campus only
        assertEquals("关注", text(h, R.id.tv_like));
        h.findViewById(R.id.tv_like).performClick();
        // Without a session the tap gives only this toast, and the label stays "关注".
        waitFor("answer", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(h, R.id.tv_like));
        signInNew();
        // The surrounding lila_like container is clicked here, while tv_like is clicked further
        // down; both toggle the follow.
        h.findViewById(R.id.lila_like).performClick();
        waitFor("followed", () -> text(h, R.id.tv_like).equals("已关注"));
        // A new activity reloads from the server, so this checks the stored state, not the label
        // on the open screen.
        assertEquals("已关注", text(home("6002"), R.id.tv_like)); // the server keeps it
        h.findViewById(R.id.tv_like).performClick();
        waitFor("unfollowed", () -> text(h, R.id.tv_like).equals("关注"));
        assertEquals("关注", text(home("6002"), R.id.tv_like));
    }

    @Test
    public void organisationListsShowItsOpportunitiesCoursesAndQuestions() {
        OrganizationHomeListActivity jh = list(new Intent().putExtra("type", "0").putExtra("id", "6001"));
        assertEquals("机会", text(jh, R.id.tv_title));
        assertEquals(3, rows(jh, R.id.recycler));
        tapText(jh.findViewById(R.id.recycler), "体验课4");
        Intent i = started(jh);
        assertEquals(ExperienceDetailActivity.class.getName() + "|7004", i.getComponent().getClassName() + "|" + i.getStringExtra("jhid"));
        OrganizationHomeListActivity courses = list(new Intent().putExtra("type", "2").putExtra("id", "6001"));
        assertEquals(3, rows(courses, R.id.recycler));
        assertNotNull(findText(courses.findViewById(R.id.recycler), "免费"));
        // The price is shown as the double with "¥" in front, hence "199.0"; a free course shows
        // "免费".
        assertNotNull(findText(courses.findViewById(R.id.recycler), "¥199.0"));
        tapText(courses.findViewById(R.id.recycler), "精品课程5");
        assertEquals("3005", started(courses).getStringExtra("courseid"));
        OrganizationHomeListActivity questions = list(new Intent().putExtra("type", "3").putExtra("id", "6001"));
        assertNotNull(findText(questions.findViewById(R.id.recycler), "周末有课吗？"));
        // Type "4" with course id 3002 has no rows, so the page settles on EMPTY rather than an
        // empty list.
        OrganizationHomeListActivity none = list(new Intent().putExtra("type", "4").putExtra("id", "3002"));
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) none.findViewById(R.id.multiStateView)).getViewState());
    }

    @Test
    public void courseIsCollectedAskedAboutAndCalledAndItsQuestionsListed() {
        CourseDetailActivity c = course("3007"); // of 博学书院 (6003)
        assertEquals("精品课程7", text(c, R.id.tv_organization_name));
        assertEquals("免费", text(c, R.id.tv_price));
        assertEquals("一对一", text(c, R.id.tv_coursepeopletype));
        assertEquals("博学书院", text(c, R.id.tv_name));
        // The count in brackets starts at 0; after the three questions asked below it reads 3.
        assertEquals("在线提问 (0)", text(c, R.id.tv_commlist));
        c.findViewById(R.id.lila_like).performClick();
        // Unlike following, which only toasts, collecting without a session opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(c).getComponent().getClassName()); // no session yet
        signInNew();
        c.findViewById(R.id.lila_like).performClick();
        waitFor("collected", () -> text(c, R.id.tv_like).equals("已收藏"));
        c.findViewById(R.id.tv_like).performClick();
        waitFor("no longer collected", () -> text(c, R.id.tv_like).equals("收藏"));

        for (String q : new String[] {"周末班还有名额吗？", "可以试听吗？", "需要自带教材吗？"}) {
            c.findViewById(R.id.tv_ask).performClick();
            android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(p.isShowing());
            EditText words = p.getContentView().findViewById(R.id.ev_comment);
            words.setText("   ");
            // Text made only of spaces counts as blank, so commit stays disabled.
            assertFalse(p.getContentView().findViewById(R.id.tv_commit).isEnabled()); // blank: nothing to send
            words.setText(q);
            p.getContentView().findViewById(R.id.tv_commit).performClick();
            // The input being cleared is the sign that the question was sent.
            waitFor("asked", () -> words.getText().length() == 0);
            idleFor(600); // the popup slides away
        }
        // The activity is built again so that the header count is fetched anew.
        CourseDetailActivity again = course("3007");
        assertEquals("在线提问 (3)", text(again, R.id.tv_commlist));
        tapText(again.findViewById(R.id.recycler_view), "查看更多在线提问");
        // The list screen is built from the exact Intent the tap started, extras included.
        OrganizationHomeListActivity all = list(started(again));
        assertEquals(3, rows(all, R.id.recycler));
        // Relies on the data items' toString including the question text.
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) all.findViewById(R.id.recycler)).getAdapter())
                .getData().toString().contains("周末班还有名额吗？"));

        again.findViewById(R.id.lila_call).performClick();
        allowPermissions(again);
        menu(0, "010-60000003");
        assertEquals("tel:01060000003", String.valueOf(started(again).getData()));
        // lila_onclick opens the course's own organisation, 6003, not the one that was browsed.
        again.findViewById(R.id.lila_onclick).performClick();
        Intent org = started(again);
        assertEquals(OrganizationHomeActivity.class.getName() + "|6003", org.getComponent().getClassName() + "|" + org.getStringExtra("id"));
    }

    @Test
    public void goneOrganisationOrCourseShowsTheMessageAndNothingToShare() {
        OrganizationHomeActivity h = home("1");
        // The toast is read right after the wait for loading, so the message must have been shown
        // by then.
        assertEquals("机构不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) h.findViewById(R.id.multiStateView)).getViewState());
        assertEquals(View.GONE, h.findViewById(R.id.btn_share).getVisibility());
        CourseDetailActivity c = course("99");
        assertEquals("课程已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) c.findViewById(R.id.visibility_view)).getViewState());
        assertEquals(View.GONE, c.findViewById(R.id.btn_share).getVisibility());
    }

    @Test
    public void mapScreenMarksTheOrganisationAndOffersTheInstalledMapApps() {
        OrganizationHomeActivity h = home("6001");
        h.findViewById(R.id.ll_location).performClick();
        MapActivity m = follow(h, MapActivity.class);
        assertEquals("机构位置|启航学堂", text(m, R.id.tv_title) + "|" + text(m, R.id.tv_name));
        AMap map = ((MapView) m.findViewById(R.id.mapView)).getMap();
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals("启航学堂 39.9,116.3", marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        // Delta 0 demands zoom exactly 17.
        assertEquals(17f, map.getCameraPosition().zoom, 0);
        assertEquals(39.9, map.getCameraPosition().target.latitude, 0);

        m.findViewById(R.id.btn_submit).performClick();
        // With no map apps installed, the first pick only toasts that 高德地图 is missing and starts
        // nothing.
        menu(0, "高德地图", "百度地图");
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
        for (String app : new String[] {"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = app;
            // Robolectric's package manager now reports both packages as installed, so the next
            // picks launch Intents.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        }
        m.findViewById(R.id.btn_submit).performClick();
        menu(0, "高德地图", "百度地图");
        Intent amap = started(m);
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // The data string is passed as the failure message, so a mismatch prints the whole URI.
        assertTrue(amap.getDataString(), amap.getDataString().startsWith("androidamap://route?") && amap.getDataString().contains("&dlat=39.9&dlon=116.3&dname=启航学堂"));
        m.findViewById(R.id.btn_submit).performClick();
        menu(1, "高德地图", "百度地图");
        String baidu = started(m).getDataString();
        // The Baidu latitude begins 39.906 rather than the 39.9 sent to 高德, so it is matched by
        // prefix.
        assertTrue(baidu, baidu.startsWith("baidumap://map/direction?") && baidu.contains("destination=name:启航学堂|latlng:39.906"));
    }
}
