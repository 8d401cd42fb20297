/*
 * Checks the school comparison basket. Rows of a stage list and a school's detail screen add
 * schools to it, the app database stores them by SchoolSection, and a badge and a dialog show and
 * edit the stored set. The first test fills the junior stage past its limit of five, removes
 * schools from a row, from the dialog and by clearing, and starts a comparison. The second adds
 * one high school from its detail screen and removes it again. Assertions read the database
 * directly through stored, so the UI and storage are checked against each other.
 */
package com.quavabex.kfzvnig.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.collage.CollageFragment;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/** The comparison list of a stage, kept in the app's database, filled from rows and from a detail screen. */
public class CompareTest extends Schools {

    /**
     * Reads the stored CollageBean rows of one section through the xUtils database. A null result
     * from findAll is turned into an empty list, so callers can call size().
     */
    static List<CollageBean> stored(int section) throws Exception {
        List<CollageBean> l = x.getDb(SoftApplication.getInstance().getDbConfig()).selector(CollageBean.class).where("SchoolSection", "=", section).findAll();
        return l == null ? new ArrayList<>() : l;
    }

    static void tapCompare(RecyclerView rv, int position) {
        // findViewByPosition only returns attached views, so the row is scrolled in first;
        // otherwise a row beyond the screen gives null.
        rv.scrollToPosition(position);
        // The condition is always true, so this call matters only for what waitFor does before it
        // checks.
        waitFor("idle", () -> true);
        rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.lila_compared).performClick();
        waitFor("idle", () -> true);
    }

    static View dialogView(int id) {
        // Each call reads the latest dialog again, so after a dialog is reopened the lookups hit
        // the new one.
        Dialog d = ShadowDialog.getLatestDialog();
        return d.findViewById(id);
    }

    @Test
    public void fiveRowsAtMostThenRemoveCompareAndClear() throws Exception {
        CollageFragment tab = openSchoolsTab();
        Fragment junior = page(tab, 0);
        RecyclerView rv = junior.getView().findViewById(R.id.recycle_att_change);
        TextView badge = tab.getView().findViewById(R.id.tv_compared_num);
        // Rows 0 to 5 are tapped. The sixth tap is over the limit of five: it toasts "at most 5
        // schools can be compared" and leaves row 5 unselected, with the badge and database at 5.
        for (int i = 0; i < 6; i++) tapCompare(rv, i);
        assertEquals("对比院校最多添加5个!", ShadowToast.getTextOfLatestToast());
        assertEquals("5", badge.getText().toString());
        assertEquals(5, stored(1).size());
        assertTrue(list(junior).getData().get(4).isSelect());
        assertTrue(!list(junior).getData().get(5).isSelect());
        // a second tap on a chosen row takes it out again
        tapCompare(rv, 4);
        assertEquals("4", badge.getText().toString());
        assertEquals(4, stored(1).size());

        tab.getView().findViewById(R.id.rela_compared).performClick();
        waitFor("compare dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The title ends with the stored count over the limit, here 4 of 5.
        assertTrue(((TextView) dialogView(R.id.tv_title)).getText().toString().endsWith("(4/5)"));
        // Slot 2 shows row 1's school, so the slots follow the order in which rows 0 to 3 were
        // added.
        assertEquals(list(junior).getData().get(1).getSchoolname(), ((TextView) dialogView(R.id.tv_school_name2)).getText().toString());
        // Deleting slot 2 also deselects row 1 in the list, leaving 3 stored.
        dialogView(R.id.tv_del2).performClick();
        waitFor("idle", () -> true);
        assertEquals(3, stored(1).size());
        assertEquals("3", badge.getText().toString());
        assertTrue(!list(junior).getData().get(1).isSelect());

        dialogView(R.id.tv_start_compare).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The ids left, in row order, are joined with commas into the href, and schoolType is "1"
        // for this junior stage.
        assertEquals("https://m.school-compare.example/Contrast-Middle?Id=5001,5003,5004", web.getStringExtra("href"));
        assertEquals("1", web.getStringExtra("schoolType"));

        tab.getView().findViewById(R.id.rela_compared).performClick();
        waitFor("compare dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        dialogView(R.id.tv_clear).performClick();
        waitFor("idle", () -> true);
        assertEquals(0, stored(1).size());
        // After clearing, the badge is hidden rather than showing 0.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // an empty slot leads back to the stage's list
        tab.getView().findViewById(R.id.rela_compared).performClick();
        waitFor("compare dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        dialogView(R.id.tv_start_compare).performClick(); // fewer than two: nothing starts
        assertNull(shadowOf(main).getNextStartedActivity());
        // An empty slot opens MainActivity at position 3 with schoolSection 0, although junior
        // rows are stored under SchoolSection 1.
        dialogView(R.id.tv_school_name1).performClick();
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("position", -1));
        assertEquals(0, back.getIntExtra("schoolSection", -1));
    }

    @Test
    public void detailScreenAddsAndRemovesItsSchool() throws Exception {
        // A detail of type 2 stores its school under SchoolSection 2, as stored(2) shows below.
        Intent open = new Intent().putExtra("type", 2).putExtra("id", "5022");
        CollageDetailActivity detail = Robolectric.buildActivity(CollageDetailActivity.class, open.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), CollageDetailActivity.class)).setup().get();
        waitFor("detail", () -> "第2高级中学".contentEquals(((TextView) detail.findViewById(R.id.tv_collage_name)).getText()));
        // Adding turns the label to "comparing" and sets the badge to 1.
        detail.findViewById(R.id.lila_add).performClick();
        assertEquals("对比中", ((TextView) detail.findViewById(R.id.tv_add)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_compared_num)).getText().toString());
        assertEquals("第2高级中学", stored(2).get(0).getSchoolname());

        detail.findViewById(R.id.rela_compared).performClick();
        waitFor("compare dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("第2高级中学", ((TextView) dialogView(R.id.tv_school_name1)).getText().toString());
        // Deleting slot 1 in the dialog also resets the detail's label to "compare" and hides its
        // badge.
        dialogView(R.id.tv_del1).performClick();
        waitFor("idle", () -> true);
        assertEquals("对比", ((TextView) detail.findViewById(R.id.tv_add)).getText().toString());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_compared_num).getVisibility());
        assertEquals(0, stored(2).size());
    }
}
