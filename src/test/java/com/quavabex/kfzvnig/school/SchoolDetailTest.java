/*
 * Opens the school detail screen with each type extra from 1 to 5, the way a list row would, and
 * checks the tabs and content chosen for that type. Types 1 and 2 get four tabs and type 3 adds
 * score lines with a province, batch and branch picker. Type 4 gets three tabs without the tool
 * bar, and type 5 hides the tab bar. An id of the wrong type must leave the screen loading.
 * openDetail is also used by FollowAndAskTest, and the other static helpers read tabs, adapters
 * and view trees.
 */
package com.quavabex.kfzvnig.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.AppTest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.home.adapter.MyPagerAdapter;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A school's detail for each type, with the tabs of its type, as a list row opens it. */
public class SchoolDetailTest extends AppTest {

    /**
     * Builds the detail through setup and waits until tv_collage_name shows the expected name, the
     * sign that the data arrived. A wrong id or type therefore fails here.
     */
    static CollageDetailActivity openDetail(int type, String id, String name) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CollageDetailActivity.class).putExtra("type", type).putExtra("id", id);
        CollageDetailActivity a = Robolectric.buildActivity(CollageDetailActivity.class, open).setup().get();
        waitFor(name, () -> name.contentEquals(((TextView) a.findViewById(R.id.tv_collage_name)).getText()));
        return a;
    }

    static View tab(CollageDetailActivity a, int position) {
        // Takes the fragment at that position from the ViewPager's MyPagerAdapter and returns its
        // root view.
        return ((MyPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(position).getView();
    }

    static List<String> titles(CollageDetailActivity a) {
        TabLayout t = a.findViewById(R.id.tabLayout);
        List<String> l = new ArrayList<>();
        // Tab texts are read in order, and String.valueOf turns a null text into "null".
        for (int i = 0; i < t.getTabCount(); i++) l.add(String.valueOf(t.getTabAt(i).getText()));
        return l;
    }

    static int count(View root, String text) {
        // Counts depth-first every TextView whose whole text equals the given text, so it can
        // prove a text appears exactly once.
        int n = root instanceof TextView && ((TextView) root).getText().toString().equals(text) ? 1 : 0;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), text);
        return n;
    }

    @Test
    public void juniorAndHighSchoolTabs() {
        CollageDetailActivity junior = openDetail(1, "5001", "第1实验中学");
        assertEquals("[简介, 招生, 特色, 名校说]", titles(junior).toString());
        assertEquals("海淀区-学府路1号", ((TextView) junior.findViewById(R.id.tv_collage_address)).getText().toString());
        assertNotNull(findText(tab(junior, 0), "一所注重全面发展的初级中学。"));
        assertNotNull(findText(tab(junior, 1), "网上报名-审核-派位"));
        assertNotNull(findText(tab(junior, 2), "小班化教学"));
        // 名校说: the articles this school published, and only those
        RecyclerView news = tab(junior, 3).findViewById(R.id.rv);
        // The wait ends as soon as five rows are there, and the exact count of 5 is checked after.
        waitFor("school news", () -> news.getAdapter().getItemCount() >= 5);
        List<String> published = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) news.getAdapter()).getData()) published.add(((HeadLineBean) o).getTitle());
        assertEquals(5, published.size());
        assertTrue(published.contains("名校说：校园开放日1"));
        // Articles of other schools, such as open day 2, must not appear among this school's
        // articles.
        assertTrue(!published.contains("名校说：校园开放日2"));
        // a related school of the same area opens as the same type
        RecyclerView related = tab(junior, 0).findViewById(R.id.recyclerView_Related);
        // Related row 0 opens the same detail type 1 with id 5004.
        related.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(junior).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("5004", next.getStringExtra("id"));

        CollageDetailActivity high = openDetail(2, "5022", "第2高级中学");
        assertEquals("[简介, 招生, 特色, 名校说]", titles(high).toString());
        // data reads the adapter, so rows that are not laid out are still checked; the admission
        // tab must hold an AvgScore of 560.
        assertTrue(data(tab(high, 1).findViewById(R.id.recyclerView_info)).contains("\"AvgScore\":\"560\""));
        assertNotNull(findText(tab(high, 2), "导师制"));
    }

    @Test
    public void universityScoreLinesByBatchAndBranch() {
        CollageDetailActivity uni = openDetail(3, "5041", "第1理工大学");
        assertEquals("[简介, 分数线, 招生, 专业]", titles(uni).toString());
        View score = tab(uni, 1);
        RecyclerView lines = score.findViewById(R.id.recyclerView_info);
        // 本科一批/文科 first: the 2023 and 2022 lines
        waitFor("score lines", () -> avgScores(lines).equals("[640, 636]"));
        // the picker: 河南省/本科二批/理科
        score.findViewById(R.id.rela_select).performClick();
        waitFor("idle", () -> true);
        // The first NumberPicker in the window is set to 3, shown below as Henan/second
        // undergraduate batch/science. Confirm is searched from the picker's grandparent so the
        // picker's own button is pressed.
        NumberPicker wheel = find(uni.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(3);
        findText((View) wheel.getParent().getParent(), "确定").performClick();
        waitFor("二批理科", () -> avgScores(lines).equals("[600, 598]"));
        assertEquals("河南省/本科二批/理科", ((TextView) score.findViewById(R.id.tv_text)).getText().toString());
        assertTrue(data(tab(uni, 3).findViewById(R.id.recyclerView1)).contains("计算机科学与技术"));
        assertTrue(data(tab(uni, 3).findViewById(R.id.recyclerView2)).contains("软件技术"));
    }

    @Test
    public void overseasJapanAndUnknownSchool() {
        CollageDetailActivity ov = openDetail(4, "5061", "海景大学1");
        assertEquals("[简介, 本科生申请, 本科生专业]", titles(ov).toString());
        // Exactly one copy of the intro text is expected, which count checks.
        assertEquals(1, count(tab(ov, 0), "建校一百余年"));
        assertNotNull(findText(tab(ov, 1), "6万美元/年"));
        assertNotNull(findText(tab(ov, 2), "工学院"));
        // Overseas schools hide the tool row.
        assertEquals(View.GONE, ov.findViewById(R.id.rela_tool).getVisibility());

        CollageDetailActivity jp = openDetail(5, "5071", "樱丘大学1");
        // For type 5 the tab bar is gone and tab 0 holds the intro.
        assertEquals(View.GONE, jp.findViewById(R.id.tabLayout).getVisibility());
        assertNotNull(findText(tab(jp, 0), "一所历史悠久的大学。"));
        assertEquals("关注", ((TextView) jp.findViewById(R.id.tv_japan_att)).getText().toString());

        // a junior-school id asked as a university: the server answers status 3 and the screen keeps loading
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CollageDetailActivity.class).putExtra("type", 3).putExtra("id", "5001");
        CollageDetailActivity wrong = Robolectric.buildActivity(CollageDetailActivity.class, open).setup().get();
        // After the replies are in, status 3 must leave the screen in LOADING and not switch it to
        // content.
        waitForReplies();
        assertEquals(MultiStateView.ViewState.LOADING, ((MultiStateView) wrong.findViewById(R.id.multiStateView)).getViewState());
    }

    /** What a list's adapter holds, as JSON (rows off screen are not laid out here). */
    static String data(RecyclerView list) {
        // Serializes the adapter's whole data list with fastjson, so the checks use contains on
        // the JSON text.
        return com.alibaba.fastjson.JSON.toJSONString(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
    }

    static String avgScores(RecyclerView lines) {
        List<String> l = new ArrayList<>();
        // Each item is a JSONObject. The AvgScore strings are collected and List.toString joins
        // them as "[640, 636]".
        for (Object o : ((BaseQuickAdapter<?, ?>) lines.getAdapter()).getData()) l.add(((com.alibaba.fastjson.JSONObject) o).getString("AvgScore"));
        return l.toString();
    }

    /**
     * Returns the root itself if it is of the type, else the first match depth-first in child
     * order, or null when none matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
