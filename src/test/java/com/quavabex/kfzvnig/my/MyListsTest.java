/*
 * Robolectric tests that drive the My section's list screens: follows, sign-ups, spending records,
 * collections, questions, an author page and the mall link. Each test signs a phone in and seeds
 * data through api calls. It then opens a screen from the My tab with myTab and tap, or builds the
 * screen directly, and waits until the adapter holds the expected rows before tapping. Each check
 * compares the screen with the server's state read back through api. The helpers page, rows and
 * selectTab find a pager page by its fragment's "type" argument, count that page's loaded items
 * and switch tabs. Pages are found by argument rather than by tab position.
 */
package com.quavabex.kfzvnig.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.details.experience.CourseDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceResultDetailActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.details.group.GroupSignResultDetailActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.*;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Follows, sign-ups, collections, questions, spending, an author's page, the mall. */
public class MyListsTest extends MyBase {

    /** The view of the pager's page whose "type" argument is given. */
    static View page(FragmentActivity a, String type) {
        // Scans the fragments attached to the activity and returns the view of the first one whose
        // arguments carry this "type" string. A fragment with no arguments is skipped, and so is
        // one whose view is not created yet. The result is therefore null until the page is built,
        // which is why callers check for null inside the waitFor condition before counting rows.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type")) && f.getView() != null) return f.getView();
        // No attached fragment matched, or none had a view yet.
        return null;
    }

    /**
     * Counts the items in the data list of the adapter behind the page's R.id.rv list. This is
     * loaded data, not the rows laid out on screen, so it can be larger than the number of visible
     * rows.
     */
    static int rows(View page) {
        return adapter(page, R.id.rv).getData().size();
    }

    /**
     * TabLayout.getTabAt returns null for an index past the last tab, so an out-of-range i throws
     * a NullPointerException here instead of doing nothing.
     */
    static void selectTab(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).select();
    }

    @Test
    public void follows() {
        // Four follows are seeded, one for each concernedtype value used, and each must be
        // accepted with status 0. The "all" page must then list exactly these four.
        signIn("13907200063");
        for (String f : new String[]{"601&concernedtype=61", "603&concernedtype=62", "6001&concernedtype=11", "5001&concernedtype=121"})
            assertEquals(0, api("Collection/AddCollection?contentid=" + f).getIntValue("status"));
        MainActivity main = myTab("13907200063");
        MyAttentionActivity att = tap(main, R.id.tv_attention, MyAttentionActivity.class);
        // Both parts are needed: page returns null until the pager has built the fragment's view,
        // and the count guards against reading a page that is still empty.
        waitFor("all follows", () -> page(att, "0") != null && rows(page(att, "0")) == 4);
        // Tab index 3 shows the page whose type argument is "3". The server's follow list is
        // queried below with the same type=3.
        selectTab(att, 3);
        View orgs = page(att, "3");
        waitFor("organisations", () -> rows(orgs) == 1);
        settle();
        assertEquals("启航学堂", text(row(orgs, R.id.rv, 0), R.id.tv_title));
        // The row's bean is kept so that waitFor can poll its follow flag directly after each tap
        // on the icon, whatever the icon shows.
        com.quavabex.kfzvnig.my.bean.AttentionNewBean org = (com.quavabex.kfzvnig.my.bean.AttentionNewBean) adapter(orgs, R.id.rv).getData().get(0);
        // The first tap on the follow icon clears the flag and empties the server's type=3 list.
        // The second tap restores exactly one entry, so the icon toggles in both directions on the
        // server.
        row(orgs, R.id.rv, 0).findViewById(R.id.iv_att).performClick();
        waitFor("unfollowed", () -> !org.isAtt());
        assertTrue(api("Collection/GetMyAllFollowList?type=3").getJSONArray("list").isEmpty());
        row(orgs, R.id.rv, 0).findViewById(R.id.iv_att).performClick();
        waitFor("followed again", org::isAtt);
        assertEquals(1, api("Collection/GetMyAllFollowList?type=3").getJSONArray("list").size());
        // A tap on the row body, not on the icon, opens the organisation. The started intent's
        // "id" extra is the contentid "6001" seeded above.
        row(orgs, R.id.rv, 0).performClick();
        assertEquals("6001", shadowOf(att).getNextStartedActivity().getStringExtra("id"));
        selectTab(att, 2);
        View teachers = page(att, "2");
        waitFor("teachers", () -> rows(teachers) == 1);
        // The teacher row opens AuthorActivity with id "603", which is the content seeded with
        // concernedtype=62.
        row(teachers, R.id.rv, 0).performClick();
        Intent author = shadowOf(att).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("603", author.getStringExtra("id"));
    }

    /** Signs the user up to a trial class and a group class (free ones) as the sign-up form does. */
    static void signUps(String phone) {
        // Each Jhid gets a fresh SMS code request and then an order placed with the code that
        // server.code reports for this phone. The name parameter is sent already percent-encoded.
        signIn(phone);
        for (String jh : new String[]{"7001", "7102"}) {
            api("Activity/SendMsgCode?phone=" + phone);
            // Status 0 is required for both orders, so later tests can count on exactly two
            // sign-ups or records for this phone.
            assertEquals(0, api("Order/Add_Order?Jhid=" + jh + "&name=%E5%B0%8F%E5%86%9B&phone=" + phone + "&code=" + server.code(phone)).getIntValue("status"));
        }
    }

    @Test
    public void mySignUps() {
        signUps("13907200064");
        MainActivity main = myTab("13907200064");
        MyChangeActivity change = tap(main, R.id.tv_change, MyChangeActivity.class);
        // The list is read from the window's decor view because the sign-ups sit directly in the
        // activity, not in a pager page.
        waitFor("sign-ups", () -> adapter(change.getWindow().getDecorView(), R.id.rv_msg).getData().size() == 2);
        View root = change.getWindow().getDecorView();
        assertEquals("团报活动", text(row(root, R.id.rv_msg, 0), R.id.tv_name));
        // Row 0 opens the group result screen and row 1 the trial result screen, so the list order
        // is fixed by the server's data.
        row(root, R.id.rv_msg, 0).performClick();
        Intent group = shadowOf(change).getNextStartedActivity();
        assertEquals(GroupSignResultDetailActivity.class.getName(), group.getComponent().getClassName());
        row(root, R.id.rv_msg, 1).performClick();
        Intent trial = shadowOf(change).getNextStartedActivity();
        assertEquals(ExperienceResultDetailActivity.class.getName(), trial.getComponent().getClassName());
        JSONArray mine = api("Activity/MyActivitySign").getJSONArray("list");
        // The trial row's orderno extra must equal the second entry of the server's own
        // MyActivitySign list, so the screen passes on the order number it was given.
        assertEquals(mine.getJSONObject(1).getString("orderno"), trial.getStringExtra("orderno"));
    }

    @Test
    public void spendingRecords() {
        // The two orders placed by signUps also produce the two spending records this screen
        // lists.
        signUps("13907200067");
        MainActivity main = myTab("13907200067");
        ExpenseRecordActivity records = tap(main, R.id.tv_recording, ExpenseRecordActivity.class);
        View root = records.getWindow().getDecorView();
        waitFor("records", () -> adapter(root, R.id.rv_msg).getData().size() == 2);
        row(root, R.id.rv_msg, 1).performClick();
        ExpenseRecordDetailActivity detail = follow(records, ExpenseRecordDetailActivity.class);
        // Index 1 of the server's ConsumptionRecord list must match row 1 on screen. Waiting on
        // tv_order ensures the detail has loaded before the other fields are read.
        String orderno = api("Order/ConsumptionRecord").getJSONArray("list").getJSONObject(1).getString("orderno");
        waitFor("detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_order).equals(orderno));
        assertEquals("启航学堂", text(detail.getWindow().getDecorView(), R.id.tv_name));
        // The phone is masked to its first three and last four digits: "13907200067" shows as
        // "139****0067".
        assertEquals("139****0067", text(detail.getWindow().getDecorView(), R.id.tv_phone));
        // The organisation name on the detail screen opens OrganizationHomeActivity for
        // organisation "6001".
        detail.findViewById(R.id.tv_name).performClick();
        Intent org = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrganizationHomeActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("6001", org.getStringExtra("id"));
    }

    @Test
    public void collections() {
        signIn("13907200065");
        // Five collections are seeded across three concernedtype values. Unlike in follows, the
        // replies here are not checked.
        for (String c : new String[]{"1001&concernedtype=812", "1041&concernedtype=812", "3001&concernedtype=1", "7001&concernedtype=81", "7002&concernedtype=81"})
            api("Collection/AddCollection?contentid=" + c);
        MainActivity main = myTab("13907200065");
        MyCollectionActivity col = tap(main, R.id.tv_collection, MyCollectionActivity.class);
        waitFor("all", () -> page(col, "0") != null && rows(page(col, "0")) == 5);
        View all = page(col, "0");
        // a tap outside edit mode opens the course
        int course = -1;
        // The course row is found by its title because its position in the "all" list is not
        // fixed.
        for (int i = 0; i < 5; i++) if ("精品课程1".equals(text(row(all, R.id.rv, i), R.id.tv_title))) course = i;
        row(all, R.id.rv, course).performClick();
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(col).getNextStartedActivity().getComponent().getClassName());
        // click waits past the debounce window. The editor button's label changes when edit mode
        // starts and changes back after the deletion, as checked below.
        click(col.findViewById(R.id.tv_editor));
        assertEquals("完成", text(col.getWindow().getDecorView(), R.id.tv_editor));
        waitFor("edit mode", () -> all.findViewById(R.id.lila_cancle).isShown());
        // nothing selected yet: nothing is sent
        all.findViewById(R.id.tv_cancle_att).performClick();
        // In edit mode a row tap selects the row instead of opening it, and the delete button's
        // label counts the selection: two taps give "(2)".
        row(all, R.id.rv, 0).performClick();
        row(all, R.id.rv, course).performClick();
        assertEquals("取消收藏(2)", text(all, R.id.tv_cancle_att));
        all.findViewById(R.id.tv_cancle_att).performClick();
        // Removing two of the five leaves three, both on screen and in the server's type=0 list.
        waitFor("two removed", () -> rows(all) == 3);
        assertEquals(3, api("Collection/GetMyCollection?type=0").getJSONArray("list").size());
        assertEquals("编辑", text(col.getWindow().getDecorView(), R.id.tv_editor));
        assertEquals(0, api("Collection/GetMyCollection?type=3").getJSONArray("list").size());
        // clear the activities tab
        selectTab(col, 4);
        View acts = page(col, "4");
        waitFor("activities", () -> rows(acts) > 0);
        // settle runs before edit mode is entered, once the rows have arrived.
        settle();
        click(col.findViewById(R.id.tv_editor));
        waitFor("edit mode", () -> acts.findViewById(R.id.lila_cancle).isShown());
        acts.findViewById(R.id.tv_clear_all).performClick();
        // Clearing all is confirmed through the alert's positive button. After that, both the page
        // and the server's type=4 list must be empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cleared", () -> rows(acts) == 0);
        assertTrue(api("Collection/GetMyCollection?type=4").getJSONArray("list").isEmpty());
        // clearing an empty tab is refused
        click(col.findViewById(R.id.tv_editor));
        acts.findViewById(R.id.tv_clear_all).performClick();
        assertEquals("没有数据，不需要取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionsAndReplies() {
        // This account already holds five questions on the server, so no seeding is needed.
        MainActivity main = myTab("13800000003");
        MyQuestionActivity q = tap(main, R.id.tv_question, MyQuestionActivity.class);
        View root = q.getWindow().getDecorView();
        waitFor("questions", () -> adapter(root, R.id.rv_msg).getData().size() == 5);
        int course = -1, article = -1;
        // Rows are located by content rather than by position. The course question is matched
        // exactly and the article question by its prefix.
        for (int i = 0; i < 5; i++) {
            View r = row(root, R.id.rv_msg, i);
            if (text(r, R.id.tv_content).equals("这个课程适合几年级？")) course = i;
            if (text(r, R.id.tv_content).startsWith("很有帮助")) article = i;
        }
        assertEquals("适合三到六年级。", text(row(root, R.id.rv_msg, course), R.id.tv_answ));
        // The article question has no reply, so its answer block is hidden. The course question's
        // answer text is shown.
        assertFalse(row(root, R.id.rv_msg, article).findViewById(R.id.lila_answ).isShown());
        // Tapping the name area opens the question's target: a course opens CourseDetailActivity
        // with a "courseid" extra, and an article opens HeadLineDetailActivity.
        row(root, R.id.rv_msg, course).findViewById(R.id.lila_name).performClick();
        Intent c = shadowOf(q).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), c.getComponent().getClassName());
        assertEquals("3001", c.getStringExtra("courseid"));
        row(root, R.id.rv_msg, article).findViewById(R.id.lila_name).performClick();
        assertEquals(HeadLineDetailActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authorPageAndFollow() {
        signIn("13907200073");
        // The author screen is built directly with an "id" extra instead of being reached through
        // the My tab.
        AuthorActivity a = Robolectric.buildActivity(AuthorActivity.class, new Intent().putExtra("id", "603")).setup().get();
        View root = a.getWindow().getDecorView();
        waitFor("author", () -> text(root, R.id.tv_name).equals("李名师"));
        // The fan count goes 88, then 89 after a follow, then back to 88 after an unfollow. The
        // server's isguanzhu value follows along as "1" and then "0".
        assertEquals("88", text(root, R.id.tv_fans));
        waitFor("works", () -> page(a, "0") != null && rows(page(a, "0")) == 7);
        row(page(a, "0"), R.id.rv, 0).performClick();
        assertEquals(HeadLineDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findViewById(R.id.iv_att));
        waitFor("followed", () -> text(root, R.id.tv_fans).equals("89"));
        assertEquals("1", api("Author/GetAuthorDetail?id=603").getJSONObject("model").getString("isguanzhu"));
        click(a.findViewById(R.id.iv_att));
        waitFor("unfollowed", () -> text(root, R.id.tv_fans).equals("88"));
        assertEquals("0", api("Author/GetAuthorDetail?id=603").getJSONObject("model").getString("isguanzhu"));
        // a guest's follow is refused by the server
        com.quavabex.kfzvnig.utils.ConfigurationUtil.sign = "";
        click(a.findViewById(R.id.iv_att));
        waitFor("refused", () -> "数据异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mall() {
        MainActivity main = myTab("13800000001");
        // The wait ends once the app has fetched the web addresses and its mall address equals the
        // server's base URL plus the mall path, so the tap below uses the fetched value.
        waitFor("web addresses", () -> (server.url() + "/html/page/mall").equals(SoftApplication.mHtmlUrl.getMalldomin()));
        my(main).findViewById(R.id.tv_mall).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The WebViewActivity href extra must equal the malldomin value the server returns.
        assertEquals(api("Activity/GetDominUrl").getString("malldomin"), web.getStringExtra("href"));
    }
}
