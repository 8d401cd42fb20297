/*
 * Covers the two home feeds built on AttentionAdapter. The following feed starts empty for a new
 * user and reloads whenever a follow is made through the API. The opportunities feed can be paged
 * to its end by a guest. Both page at ten rows, and the row after the last data row is the
 * load-more footer, so scrolling to it asks for the next page. Taps are checked by the class and
 * extra of the next started activity, chosen by a row's ctype or createbytype. The last test calls
 * the adapter's child-click listener directly with the hidden follow button, then checks that both
 * feeds reload.
 */
package com.quavabex.kfzvnig.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.home.child_fragment.AttentionAdapter;
import com.quavabex.kfzvnig.home.child_fragment.AttentionBean;
import com.quavabex.kfzvnig.home.child_fragment.attention.H_AttentionFragment;
import com.quavabex.kfzvnig.home.child_fragment.change.H_ChangeFragment;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.AuthorActivity;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The 关注 feed, the 机会 feed, following a publisher from a feed row. */
public class FeedsTest extends HomeScreensTest {

    /**
     * Returns the first position whose row matches; if no row matches, the test fails with an
     * assertion error instead of returning an index.
     */
    private static int find(AttentionAdapter a, Predicate<AttentionBean> p) {
        for (int i = 0; i < a.getData().size(); i++) if (p.test(a.getData().get(i))) return i;
        throw new AssertionError("no such row");
    }

    /** Taps a row (or its view with the given id). */
    private static MainActivity tap(MainActivity main, RecyclerView rv, int pos, int viewId) {
        View row = row(rv, pos);
        click(viewId == 0 ? row : row.findViewById(viewId));
        return main;
    }

    @Test
    public void followingFeedListsFollowedPublishersReloadsOnFollowAndPages() {
        signInNew();
        MainActivity main = main();
        H_AttentionFragment att = page(main, H_AttentionFragment.class, 0);
        MultiStateView state = att.getView().findViewById(R.id.multistateview);
        // A new user follows nobody, so the feed first settles empty.
        waitFor("empty feed", () -> state.getViewState() == MultiStateView.ViewState.EMPTY);
        waitForReplies(); // a follow made by an earlier test loads it twice (collect_update keeps its last value)
        RecyclerView rv = att.getView().findViewById(R.id.recycle_att_change);
        AttentionAdapter a = (AttentionAdapter) rv.getAdapter();
        // following elsewhere posts collect_update; the feed reloads with the publishers' posts
        assertEquals(0, call("Collection/AddCollection", "contentid", "6001", "concernedtype", "11").getIntValue("status"));
        waitFor("6001's posts", () -> state.getViewState() == MultiStateView.ViewState.CONTENT); // before the next follow reloads it again
        call("Collection/AddCollection", "contentid", "603", "concernedtype", "62");
        // each follow reloads the feed; the page shows once the last reload has answered
        waitFor("first page", () -> a.getData().size() == 10 && state.getViewState() == MultiStateView.ViewState.CONTENT);
        row(rv, 10); // the load-more row
        // Thirteen rows: ten on page one and three on page two, from both followed publishers
        // together.
        waitFor("second page", () -> a.getData().size() == 13);
        // Every row must come from one of the two followed publishers, 6001 or 603.
        for (AttentionBean b : a.getData()) assertTrue(b.getMasteruserid().equals("6001") || b.getMasteruserid().equals("603"));
        // A ctype 1 row opens ExperienceDetailActivity with its jhid; a ctype 3 row opens the
        // headline detail with its jhid as id.
        assertEquals("ExperienceDetailActivity:" + a.getData().get(find(a, b -> b.getCtype().equals("1"))).getJhid(),
                opened(tap(main, rv, find(a, b -> b.getCtype().equals("1")), 0), "jhid"));
        int article = find(a, b -> b.getCtype().equals("3"));
        assertEquals("HeadLineDetailActivity:" + a.getData().get(article).getJhid(), opened(tap(main, rv, article, 0), "id"));
        // The logo of a createbytype 1 row opens the organisation's home, and of a createbytype 4
        // row the author's page.
        assertEquals("OrganizationHomeActivity:6001", opened(tap(main, rv, find(a, b -> b.getCreatebytype().equals("1")), R.id.iv_logo), "id"));
        assertEquals("AuthorActivity:603", opened(tap(main, rv, find(a, b -> b.getCreatebytype().equals("4")), R.id.iv_logo), "id"));
    }

    @Test
    public void opportunitiesFeedPagesToItsEndAndOpensEachType() {
        MainActivity main = main(); // a guest
        H_ChangeFragment ch = page(main, H_ChangeFragment.class, 0);
        RecyclerView rv = ch.getView().findViewById(R.id.recycle_att_change);
        AttentionAdapter a = (AttentionAdapter) rv.getAdapter();
        waitFor("first page", () -> a.getData().size() == 10);
        waitForReplies(); // a follow made by an earlier test loads it twice
        row(rv, 10); // the load-more row
        waitFor("second page", () -> a.getData().size() > 10);
        int size = a.getData().size();
        // Position size is the footer after the last row; on the last page the footer reads as the
        // no-more-data text.
        assertEquals("没有更多数据", ((TextView) row(rv, size)).getText().toString());
        idleFor(500);
        waitFor("no further pages", () -> true);
        // Idling gives any stray request time to append rows; an unchanged size shows the end is
        // final.
        assertEquals(size, a.getData().size());
        int group = find(a, b -> b.getCtype().equals("2"));
        assertEquals("GroupSignDetailActivity:" + a.getData().get(group).getJhid(), opened(tap(main, rv, group, 0), "jhid"));
        // A createbytype 2 row is a school.
        int school = find(a, b -> b.getCreatebytype().equals("2"));
        // the publisher's logo needs a login here
        assertEquals("LoginActivity", opened(tap(main, rv, school, R.id.iv_logo), "type").split(":")[0]);
        signInNew();
        tap(main, rv, school, R.id.iv_logo);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(CollageDetailActivity.class.getName(), i.getComponent().getClassName());
        // CollageDetailActivity gets the row's school section as the int type extra and its
        // publisher id as the id extra.
        assertEquals(a.getData().get(school).getSchoolSection(), i.getIntExtra("type", -1));
        assertEquals(a.getData().get(school).getMasteruserid(), i.getStringExtra("id"));
    }

    /** The adapter hides ib_att on every row, so this drives the fragment's registered handler with that view. */
    @Test
    public void followButtonHandlerFollowsAndUnfollowsThePublisher() {
        signInNew();
        MainActivity main = main();
        H_ChangeFragment ch = page(main, H_ChangeFragment.class, 0);
        RecyclerView rv = ch.getView().findViewById(R.id.recycle_att_change);
        AttentionAdapter a = (AttentionAdapter) rv.getAdapter();
        waitFor("feed", () -> a.getData().size() == 10);
        waitForReplies(); // a follow made by an earlier test loads it twice
        // Matches every row of publisher 6002, since one publisher can have several rows and all
        // of them must flip together.
        Predicate<AttentionBean> star = b -> b.getMasteruserid().equals("6002");
        int pos = find(a, star);
        View ib = row(rv, pos).findViewById(R.id.ib_att);
        assertEquals(View.GONE, ib.getVisibility());
        // Calls the handler with the view and position directly, since a hidden button cannot be
        // tapped.
        a.getOnItemChildClickListener().onItemChildClick(a, ib, pos);
        waitFor("followed", () -> a.getData().stream().filter(star).allMatch(b -> b.getIsguanzhu() == 1));
        // The follow toast shows a view of its own, so its text is searched inside that view.
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "关注"));
        H_AttentionFragment att = page(main, H_AttentionFragment.class, 0);
        AttentionAdapter followed = (AttentionAdapter) ((RecyclerView) att.getView().findViewById(R.id.recycle_att_change)).getAdapter();
        waitFor("following feed reloaded", () -> followed.getData().stream().anyMatch(star));
        // The opportunities feed reloads too; waiting for CONTENT lets its rows be replaced before
        // positions are looked up again.
        waitFor("feed reloaded", () -> ((MultiStateView) ch.getView().findViewById(R.id.multiple_view)).getViewState() == MultiStateView.ViewState.CONTENT);
        // Looked up again because the reload replaced the rows, so the old position may point
        // elsewhere.
        pos = find(a, star);
        a.getOnItemChildClickListener().onItemChildClick(a, row(rv, pos).findViewById(R.id.ib_att), pos);
        waitFor("unfollowed", () -> a.getData().stream().filter(star).allMatch(b -> b.getIsguanzhu() == 0));
        waitFor("following feed emptied", () -> followed.getData().stream().noneMatch(star));
    }
}
