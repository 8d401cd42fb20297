/*
 * Drives the more-news list from two entry points: the more button on an article's detail screen
 * and the dynamics footer on an organisation's home screen. The first test pages the list with the
 * shared row helper. It then checks that paging stops after the last page, that row ids stay
 * distinct, and which extras a tap starts the detail screen with. The second test climbs from the
 * footer text to the view that handles its click. It checks that every dynamic has one publisher,
 * then builds the list for an organisation without articles to reach the empty state.
 */
package com.quavabex.kfzvnig.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.MoreNewsListActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** More news related to an article (paged), and an organisation's dynamics. */
public class MoreNewsTest extends Steps {

    /**
     * Reads the adapter's backing list on every call, so each call sees rows that later pages
     * appended; the cast assumes the recycler holds a BaseQuickAdapter of HeadLineBean.
     */
    @SuppressWarnings("unchecked")
    private static List<HeadLineBean> items(MoreNewsListActivity m) {
        return ((BaseQuickAdapter<HeadLineBean, ?>) ((RecyclerView) m.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    @Test
    public void relatedNewsOfAnArticlePageToTheEndAndOpen() {
        HeadLineDetailActivity a = article("1001"); // category 1, topics 升学,中考
        click(a, R.id.tv_more);
        MoreNewsListActivity more = follow(a, MoreNewsListActivity.class);
        // Page one holds ten rows, so position 10 in the next step is the load-more row after
        // them.
        waitFor("first page", () -> items(more).size() == 10);
        RecyclerView rv = more.findViewById(R.id.recyclerView);
        row(rv, 10); // the load-more row asks for page 2 (of 2)
        waitFor("second page", () -> items(more).size() > 10);
        int all = items(more).size();
        // The distinct-id count equals the size only if page two appended no row that page one
        // already held.
        assertEquals(all, items(more).stream().map(HeadLineBean::getId).distinct().count());
        row(rv, all); // past the last page: nothing more is asked
        idleFor(200);
        assertEquals(all, items(more).size());
        // After the loop, micro holds the last micro-class row (articletype 2) and plain holds the
        // last other row; both start at 0.
        int micro = 0, plain = 0;
        for (int i = 0; i < all; i++) {
            if (items(more).get(i).getArticletype() == 2) micro = i; else plain = i;
        }
        click(row(rv, plain));
        // The plain article is started without a ctype extra, so opened reports null for it.
        assertEquals("HeadLineDetailActivity:null", opened(more, "ctype"));
        click(row(rv, micro)); // a micro-class opens as one
        Intent i = shadowOf(more).getNextStartedActivity();
        assertEquals(items(more).get(micro).getId() + "/4", i.getStringExtra("id") + "/" + i.getStringExtra("ctype"));
    }

    @Test
    public void anOrganisationsDynamicsOpenFromItsHome() {
        OrganizationHomeActivity org = Robolectric.buildActivity(OrganizationHomeActivity.class, new Intent().putExtra("id", "6001")).setup().get();
        RecyclerView articles = org.findViewById(R.id.recyclerView_articlelist);
        waitFor("its articles", () -> articles.getAdapter().getItemCount() > 3);
        View footer = findText(row(articles, 3), "查看更多动态");
        while (!footer.hasOnClickListeners()) footer = (View) footer.getParent();
        click(footer);
        MoreNewsListActivity more = follow(org, MoreNewsListActivity.class);
        waitFor("dynamics", () -> items(more).size() == 3);
        assertTrue(items(more).stream().allMatch(h -> h.getAdminname().equals("启航学堂")));
        MoreNewsListActivity none = Robolectric.buildActivity(MoreNewsListActivity.class,
                new Intent().putExtra("type", "1").putExtra("id", "6012")).setup().get(); // an organisation with no articles
        MultiStateView state = none.findViewById(R.id.multiStateView);
        waitFor("empty", () -> state.getViewState() == MultiStateView.ViewState.EMPTY);
    }
}
