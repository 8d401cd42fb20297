/*
 * Drives SearchActivity and checks its hot words, its typing suggestions, its per-tab result
 * counts, paging, the screens each kind of result opens, and its search history in the xUtils
 * database. The helpers find a tab's result page by the fragment's "search" argument, read the tab
 * titles that carry the counts, and run a search by typing and then sending the IME search action.
 * The first test enters from the home screen. The second starts the screen directly and reopens it
 * to use the stored history. Both tests first clear the database tables they count.
 */
package com.quavabex.kfzvnig.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.article.Steps;
import com.quavabex.kfzvnig.home.HomeFragment;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.search.bean.HistorySearchEditBean;
import com.quavabex.kfzvnig.search.bean.HotSearchBean;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

/** Search with hot words, suggestions while typing, results per tab with counts and paging, history. */
public class SearchTest extends Steps {

    /**
     * Each call opens the app's xUtils database with its own DbConfig; the tests use it to clear
     * and count stored searches.
     */
    private static DbManager db() throws Exception {
        return x.getDb(SoftApplication.getInstance().getDbConfig());
    }

    /** The result page of a tab: "1" schools, "2" organisations, "3" courses, "4" articles. */
    private static View tab(SearchActivity s, String type) {
        // Waits for all four result fragments, then returns the view of the one whose "search"
        // argument equals the type.
        settle("tabs", () -> s.getSupportFragmentManager().getFragments().size() == 4);
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("search"))) return f.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    private static RecyclerView results(SearchActivity s, String type) {
        return tab(s, type).findViewById(R.id.recycle_search);
    }

    /**
     * Joins the tab texts with single spaces, e.g. "学校(1) 机构(0) 课程(0) 文章(0)"; before any count
     * arrives, the titles have no brackets.
     */
    private static String titles(SearchActivity s) {
        TabLayout t = s.findViewById(R.id.tablayout);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.getTabCount(); i++) b.append(t.getTabAt(i).getText()).append(' ');
        return b.toString().trim();
    }

    private static void search(SearchActivity s, String key) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(key);
        // The editor action is sent only after the suggestion overlay has appeared for the typed
        // key.
        waitFor("suggestions", () -> s.findViewById(R.id.activity_multistateview).getVisibility() == View.VISIBLE);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int count(RecyclerView rv) {
        // Counts the adapter's data and not its rows, so the load-more row is left out: with 10
        // articles, row 10 is that row.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void searchFromHomeSuggestsCountsPagesAndOpensEachKind() throws Exception {
        db().delete(HistorySearchEditBean.class);
        db().delete(HotSearchBean.class); // words an earlier search stored would show before the reply
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "isFirstKey", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = f.getView();
        click(home.findViewById(R.id.lila_search));
        SearchActivity s = follow(main, SearchActivity.class);
        // Entering from the home search box passes position 0.
        assertEquals(0, s.getIntent().getIntExtra("position", -1));
        waitFor("hot words", () -> ((com.zhy.view.flowlayout.TagFlowLayout) tab(s, "1").findViewById(R.id.flowlayout_hot)).getChildCount() == 2);
        // After the reply, the table holds eight hot words, while the first tab's flow shows two
        // of them.
        assertEquals(8, db().findAll(HotSearchBean.class).size());
        assertNotNull(findText(tab(s, "2").findViewById(R.id.flowlayout_hot), "编程"));
        ((EditText) s.findViewById(R.id.et_search)).setText("学"); // typing: suggestions over the tabs
        View overlay = s.findViewById(R.id.activity_multistateview);
        RecyclerView suggestions = s.findViewById(R.id.rv_search);
        waitFor("suggestions", () -> overlay.getVisibility() == View.VISIBLE && suggestions.getAdapter().getItemCount() == 10);
        assertNotNull(findText(row(suggestions, 0), "第1实验中学"));
        click(row(suggestions, 0)); // the first suggestion is searched
        waitFor("counts", () -> titles(s).contains("("));
        // Searching the suggestion 第1实验中学 finds one school and nothing else, and the overlay is
        // hidden again.
        assertEquals("学校(1) 机构(0) 课程(0) 文章(0)", titles(s));
        assertEquals(View.GONE, overlay.getVisibility());
        search(s, "学");
        waitFor("counts", () -> titles(s).equals("学校(47) 机构(3) 课程(0) 文章(19)"));
        RecyclerView news = results(s, "4");
        assertEquals(View.GONE, tab(s, "4").findViewById(R.id.lila_flow).getVisibility());
        // The first page holds 10 articles; asking for page 2 brings the other 9, reaching the 19
        // in the tab title.
        assertEquals(10, count(news));
        row(news, 10); // the load-more row asks for page 2
        waitFor("second page", () -> count(news) == 19);
        click(row(news, 18));
        Intent open = org.robolectric.Shadows.shadowOf(s).getNextStartedActivity();
        // An article opens HeadLineDetailActivity with an id of 1 followed by three digits.
        assertTrue(open.getComponent().getClassName().endsWith("HeadLineDetailActivity") && open.getStringExtra("id").matches("1\\d{3}"));
        click(row(results(s, "2"), 0));
        assertEquals("OrganizationHomeActivity:6001", opened(s, "id"));
        // A guest tapping a school is sent to LoginActivity with type 1; after signInNew, the same
        // row opens the school detail.
        click(row(results(s, "1"), 0)); // a school needs a login
        assertEquals("LoginActivity:1", opened(s, "type"));
        signInNew();
        click(row(results(s, "1"), 0));
        assertTrue(opened(s, "id").matches("CollageDetailActivity:50\\d\\d"));
        List<HistorySearchEditBean> history = db().findAll(HistorySearchEditBean.class);
        // Both keys searched in this test are stored: 第1实验中学 first and 学 second, in the order
        // findAll returns them.
        assertEquals("第1实验中学 学", history.get(0).getName() + " " + history.get(1).getName());
    }

    @Test
    public void historyIsKeptSearchedAgainAndCleared() throws Exception {
        db().delete(HistorySearchEditBean.class);
        // Started with position 2 and no other extras.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("position", 2)).setup().get();
        EditText et = s.findViewById(R.id.et_search);
        // With the bracket, the titles stay without counts and the suggestion overlay stays
        // hidden.
        et.setText("精品(");  // a bracket blanks the key: no suggestions, plain titles
        assertEquals("学校 机构 课程 文章", titles(s));
        assertEquals(View.GONE, s.findViewById(R.id.activity_multistateview).getVisibility());
        search(s, "精品");
        waitFor("courses", () -> titles(s).contains("课程(12)"));
        click(row(results(s, "3"), 1));
        // Course rows pass their id as "courseid"; row 1 of this result is course 3002.
        assertEquals("CourseDetailActivity:3002", opened(s, "courseid"));
        // A new screen with no extras shows the history saved by the search above.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View panel = tab(again, "1");
        waitFor("history", () -> ((com.zhy.view.flowlayout.TagFlowLayout) panel.findViewById(R.id.flowlayout_history)).getChildCount() == 1);
        // Tapping the stored word puts it back into the search box and runs the search again.
        click(((android.view.ViewGroup) panel.findViewById(R.id.flowlayout_history)).getChildAt(0));
        waitFor("searched again", () -> titles(again).contains("课程(12)"));
        assertEquals("精品", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        assertEquals(1, db().findAll(HistorySearchEditBean.class).size()); // searched twice, kept once
        // Clearing hides the history panel and deletes every stored entry.
        click(panel.findViewById(R.id.tv_search_clear));
        assertEquals(View.GONE, panel.findViewById(R.id.lila_history).getVisibility());
        assertEquals(0, db().findAll(HistorySearchEditBean.class).size());
    }
}
