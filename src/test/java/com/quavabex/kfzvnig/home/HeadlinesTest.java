/*
 * Tests the headline fragments the main screen hosts, chosen by page index: the first headline
 * page with its stage tabs, topic chips and read marking, the teachers page, and the schools
 * page's tab count. It also tests TopicActivity opened for a tag. Rows are opened by tapping and
 * checked through the started intent's id and ctype, where micro-class rows (articletype 2) open
 * with ctype 4. Read marks set by a tap survive a new main screen, and a topic's header count is
 * checked against the total the topic list API returns.
 */
package com.quavabex.kfzvnig.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.home.child_fragment.headline.H_HeadLineFragment;
import com.quavabex.kfzvnig.home.child_fragment.headline.adapter.HeadLineAdapter;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.TopicActivity;
import com.quavabex.kfzvnig.my.adapter.TopicAdapter;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Headlines by stage with the topic strip, a topic's list. */
public class HeadlinesTest extends HomeScreensTest {

    /**
     * Every headline page keeps its list under the same id, so one lookup serves all pages.
     */
    private static RecyclerView list(H_HeadLineFragment f) {
        return f.getView().findViewById(R.id.recycle_att_change);
    }

    @Test
    public void headlinesPageByDateFilterByStageAndGreyWhatWasRead() {
        MainActivity main = main(); // a guest; 头条 is the page shown first
        H_HeadLineFragment top = page(main, H_HeadLineFragment.class, 1);
        RecyclerView rv = list(top), tags = top.getView().findViewById(R.id.recycle_tags);
        HeadLineAdapter a = (HeadLineAdapter) rv.getAdapter();
        waitFor("first page", () -> a.getData().size() == 10);
        assertEquals(5, tags.getAdapter().getItemCount());
        row(rv, 10);
        // Fifteen rows: ten, then five more after the last date of page one.
        waitFor("page after the last date", () -> a.getData().size() == 15);
        HashSet<String> ids = new HashSet<>();
        // HashSet.add returns false on a duplicate, so any id repeated across pages fails here.
        for (HeadLineBean b : a.getData()) assertTrue(ids.add(b.getId()));
        // 初中: only that stage's articles
        TabLayout stages = top.getView().findViewById(R.id.tablayout_att);
        assertEquals(5, stages.getTabCount());
        // Tab 2 filters to one stage; its three rows must be among the rows the unfiltered list
        // already showed.
        stages.getTabAt(2).select();
        waitFor("初中 list", () -> a.getData().size() == 3);
        String id = a.getData().get(0).getId();
        assertTrue(ids.contains(id));
        click(row(rv, 0));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HeadLineDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id + "/1", open.getStringExtra("id") + "/" + open.getStringExtra("ctype"));
        // Tapping marks the bean read before its title is checked.
        assertTrue(a.getData().get(0).isRead());
        // The title view depends on the row layout: newtype 2 uses tv_title1, all others tv_title.
        TextView title = row(rv, 0).findViewById(a.getData().get(0).getNewtype() == 2 ? R.id.tv_title1 : R.id.tv_title);
        assertEquals(main.getResources().getColor(R.color.grayAAAAAA), title.getCurrentTextColor());
        assertFalse(a.getData().get(1).isRead());
        // read marks are kept: a new start shows the article greyed
        MainActivity again = main();
        HeadLineAdapter b = (HeadLineAdapter) list(page(again, H_HeadLineFragment.class, 1)).getAdapter();
        waitFor("reloaded", () -> b.getData().size() == 10);
        assertTrue(b.getData().stream().filter(x -> x.getId().equals(id)).allMatch(HeadLineBean::isRead));
        // Exactly one row is read, so marking did not spread to other rows.
        assertEquals(1, b.getData().stream().filter(HeadLineBean::isRead).count());
        // a topic chip opens its list
        click(row(tags, 1));
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName() + " 中考", topic.getComponent().getClassName() + " " + topic.getStringExtra("id"));
    }

    @Test
    public void teachersPageOpensAMicroClassAsCourseAndSchoolsPageHasNoOverseasTab() {
        MainActivity main = main();
        H_HeadLineFragment teachers = page(main, H_HeadLineFragment.class, 2);
        HeadLineAdapter a = (HeadLineAdapter) list(teachers).getAdapter();
        waitFor("名师说", () -> a.getData().size() > 3);
        int micro = 0;
        while (a.getData().get(micro).getArticletype() != 2) micro++;
        click(row(list(teachers), micro));
        assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra("ctype"));
        H_HeadLineFragment schools = page(main, H_HeadLineFragment.class, 3);
        // The schools page has four stage tabs where the first page has five.
        assertEquals(4, ((TabLayout) schools.getView().findViewById(R.id.tablayout_att)).getTabCount());
    }

    /**
     * Returns once the state leaves LOADING, whether it shows content or empty.
     */
    private static TopicActivity topic(String tag) {
        TopicActivity t = Robolectric.buildActivity(TopicActivity.class, new Intent().putExtra("id", tag)).setup().get();
        MultiStateView state = t.findViewById(R.id.multiStateView);
        waitFor("topic " + tag, () -> state.getViewState() != MultiStateView.ViewState.LOADING);
        return t;
    }

    @Test
    public void topicListsItsArticlesWithTheirCountAndOpensThem() {
        // Asks the topic list API for the total, which the header must then show.
        int total = call("FirstNews/GetTopicList", "tag", "中考", "PageIndex", 1).getIntValue("ToatlNum");
        assertTrue(total > 3);
        TopicActivity t = topic("中考");
        assertEquals("共 " + total + " 条相关资讯", ((TextView) t.findViewById(R.id.tv_topic_num)).getText().toString());
        RecyclerView rv = t.findViewById(R.id.recyclerView);
        TopicAdapter a = (TopicAdapter) rv.getAdapter();
        // The first page holds at most ten rows, so a total above ten shows only ten.
        assertEquals(Math.min(total, 10), a.getData().size());
        for (HeadLineBean b : a.getData()) assertTrue(b.getNewstags().contains("中考"));
        int micro = 0;
        while (a.getData().get(micro).getArticletype() != 2) micro++;
        click(row(rv, micro));
        Intent open = shadowOf(t).getNextStartedActivity();
        assertEquals(a.getData().get(micro).getId() + "/4", open.getStringExtra("id") + "/" + open.getStringExtra("ctype"));
        // a topic nobody wrote about
        TopicActivity none = topic("没有这个话题");
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) none.findViewById(R.id.multiStateView)).getViewState());
        assertEquals("共 0 条相关资讯", ((TextView) none.findViewById(R.id.tv_topic_num)).getText().toString());
    }
}
