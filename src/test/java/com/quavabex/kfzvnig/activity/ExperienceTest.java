/*
 * Tests the experience activity detail screen and provides static helpers that other sign-up tests
 * reuse. The helpers open an activity with one string extra and tap views with a pause that clears
 * the click debounce. They also read and type text, lay out lists so their rows exist, pick rows
 * from popups and choose a platform on the share board. The tests load details by jhid from the
 * test server. They check collect, follow, share, call, join and recommendation navigation, and
 * the behaviour for removed, ended and guest cases.
 */
package com.quavabex.kfzvnig.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavabex.kfzvnig.AppTest;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceSignFormDetailActivity;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.view.MultiStateView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An experience activity's detail (and the helpers the other sign-up tests share). */
public class ExperienceTest extends AppTest {

    /**
     * Builds the activity with a single string extra and runs it to resumed, returning the live
     * instance.
     */
    static <T extends Activity> T open(Class<T> c, String key, String value) {
        return Robolectric.buildActivity(c, new Intent().putExtra(key, value)).setup().get();
    }

    /** Taps a view bound with xUtils @Event (it ignores a tap within 300 ms of the previous one). */
    static void tap(Activity a, int id) {
        // 320 ms is just over the 300 ms window, so back-to-back taps are not dropped.
        try { Thread.sleep(320); } catch (InterruptedException e) { throw new RuntimeException(e); }
        View v = a.findViewById(id);
        assertNotNull(v);
        // Clearing toasts first means a later toast check sees only what this tap produced.
        ShadowToast.reset();
        v.performClick();
        waitFor("idle", () -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void toast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays a view out on a 720 px wide screen (a list shows its rows only once laid out). */
    static View layout(View root) {
        // Exactly 720 px wide, and up to 4000 px high so a long list can measure all its rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        return root;
    }

    /** Taps the row showing this text in the popup list that is open now (waits for the list to show it). */
    static void pick(String row) {
        View[] v = new View[1];
        waitFor("a popup row " + row, () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The assignment inside the condition keeps the matched view for after the wait.
            return p != null && p.isShowing() && (v[0] = findText(layout(p.getContentView()), row)) != null;
        });
        while (!(v[0].getParent() instanceof RecyclerView)) v[0] = (View) v[0].getParent();
        v[0].performClick();
        waitFor("idle", () -> true);
    }

    static int followIcon(Activity a) {
        // The resource id the follow icon's drawable was created from, compared with
        // R.mipmap.icon_att_p to tell followed from not.
        return shadowOf(((ImageView) a.findViewById(R.id.ib_att)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the share board the screen built, and taps the given platform. */
    static void share(Activity a, int id, String platform) {
        tap(a, id);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no share board", board != null && board.isShowing());
        ListView items = board.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their toString, so the platform name must equal the board's
            // label exactly.
            if (platform.equals(items.getAdapter().getItem(i).toString())) {
                // No row view is passed; position and id are both the item index.
                items.performItemClick(null, i, i);
                waitFor("idle", () -> true);
                return;
            }
        }
        // Reached only when the board lists no item with that name.
        throw new AssertionError("no " + platform + " on the share board");
    }

    @Test
    public void detailShowsActivityCollectsFollowsSharesCallsAndJoins() {
        signIn("13915001001");
        ExperienceDetailActivity a = open(ExperienceDetailActivity.class, "jhid", "7002");
        waitFor("detail", () -> text(a, R.id.tv_big_title).length() > 0);
        assertEquals("体验课2：趣味科学", text(a, R.id.tv_big_title));
        assertEquals("¥99", text(a, R.id.tv_price));
        assertEquals("30人参与", text(a, R.id.tv_join_people));
        assertEquals("立即报名", text(a, R.id.tv_join_group));
        assertTrue(a.findViewById(R.id.lila_join_group).isClickable());
        // the countdown runs from the reply's Seconds
        idleFor(1000);
        // After a second the countdown shows at least ten days, taken from the reply's Seconds.
        assertTrue(Integer.parseInt(text(a, R.id.tv_day)) >= 10);
        // four recommendations of the same kind, and a "more" footer that opens the main screen's tab 2
        RecyclerView rec = a.findViewById(R.id.rv_recommend);
        // 5 = four recommendations plus the footer row.
        assertEquals(5, rec.getAdapter().getItemCount());
        ((View) findText(layout(rec), "查看更多相关推荐").getParent()).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(2, more.getIntExtra("position", 0));

        tap(a, R.id.tv_collection);
        waitFor("collected", () -> text(a, R.id.tv_collection).equals("已收藏"));
        tap(a, R.id.ib_att);
        waitFor("followed", () -> followIcon(a) == R.mipmap.icon_att_p);
        // both are read back by the next load
        ExperienceDetailActivity again = open(ExperienceDetailActivity.class, "jhid", "7002");
        waitFor("detail", () -> text(again, R.id.tv_collection).equals("已收藏"));
        assertEquals(R.mipmap.icon_att_p, followIcon(again));
        // Uncollecting on the second instance leaves the stored state as it was before the test's
        // collect.
        tap(again, R.id.tv_collection);
        waitFor("uncollected", () -> text(again, R.id.tv_collection).equals("收藏"));

        share(a, R.id.ib_share, "复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        tap(a, R.id.lila_call);
        // The dial intent is only checked after the permission is granted.
        allowPermissions(a);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01060000001", dial.getDataString());

        tap(a, R.id.lila_join_group);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExperienceSignFormDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7002", next.getStringExtra("jhid"));

        // a recommendation opens its own detail in place of this one
        View row = findText(layout(rec), "体验课1：趣味科学");
        while (row.getParent() != rec) row = (View) row.getParent();
        row.performClick();
        assertEquals("7001", shadowOf(a).getNextStartedActivity().getStringExtra("jhid"));
        // Opening a recommendation finishes this detail rather than stacking a new one on it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void goneEndedAndGuest() {
        // jhid 9999 gives the removed-activity reply: a toast, no share button and an empty state.
        ExperienceDetailActivity gone = open(ExperienceDetailActivity.class, "jhid", "9999");
        toast("活动已下架");
        assertEquals(View.GONE, gone.findViewById(R.id.ib_share).getVisibility());
        assertEquals(MultiStateView.ViewState.EMPTY, ((MultiStateView) gone.findViewById(R.id.multiStateView)).getViewState());

        ExperienceDetailActivity ended = open(ExperienceDetailActivity.class, "jhid", "7201");
        waitFor("detail", () -> text(ended, R.id.tv_big_title).length() > 0);
        assertEquals("免费", text(ended, R.id.tv_price));
        // An ended activity keeps the join row but makes it not clickable.
        assertFalse(ended.findViewById(R.id.lila_join_group).isClickable());

        // a guest who taps collect or join is sent to sign in
        ExperienceDetailActivity a = open(ExperienceDetailActivity.class, "jhid", "7001");
        waitFor("detail", () -> text(a, R.id.tv_big_title).length() > 0);
        tap(a, R.id.lila_join_group);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.tv_collection);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The label stays unchanged, so a guest's tap changed nothing but starting login.
        assertEquals("收藏", text(a, R.id.tv_collection));

        // signed in, collect and follow on the removed activity do nothing
        signIn("13800000001");
        // Collect and follow are tapped on the removed detail after signing in; the label stays
        // the same and no activity starts.
        String collect = text(gone, R.id.tv_collection);
        tap(gone, R.id.tv_collection);
        tap(gone, R.id.ib_att);
        assertEquals(collect, text(gone, R.id.tv_collection));
        assertNull(shadowOf(gone).getNextStartedActivity());
    }
}
