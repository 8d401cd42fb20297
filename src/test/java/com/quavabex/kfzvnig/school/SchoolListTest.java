package com.quavabex.kfzvnig.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.collage.CollageFragment;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.view.MultiStateView;

import org.junit.Test;

/** The schools tab lists each stage, filters by condition and area, sorts, pages, and opens a school. */
public class SchoolListTest extends Schools {
    /** The filter popup's count bar (its list's footer, below the groups); the list then goes back to its top. */
    static TextView countBar() {
        RecyclerView groups = popup().findViewById(R.id.recycle_att_change);
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        waitFor("idle", () -> true);
        TextView bar = findText(groups, "所学校");
        groups.scrollToPosition(0);
        waitFor("idle", () -> true);
        return bar;
    }

    @Test
    public void juniorSchoolsFilterSortPageAndOpen() {
        CollageFragment tab = openSchoolsTab();
        Fragment junior = page(tab, 0);
        View v = junior.getView();
        View banner = tab.getView().findViewById(R.id.banner); // shown before its reply; the reply gives it its pages
        waitFor("banner", () -> banner.getVisibility() == View.VISIBLE && ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter() != null);
        assertEquals(10, list(junior).getData().size());

        // the next page comes when the list is scrolled to its end
        RecyclerView rv = v.findViewById(R.id.recycle_att_change);
        rv.scrollToPosition(list(junior).getItemCount() - 1);
        waitFor("page 2", () -> list(junior).getData().size() == 12);

        // 筛选: the dictionary loads, the popup shows the count; 民办 narrows the list
        v.findViewById(R.id.tv_condition).performClick();
        waitFor("filter popup", () -> inPopup("民办") != null);
        assertEquals("确定（共12所学校）", countBar().getText().toString());
        tapRow(popup(), "民办");
        waitFor("民办 schools", () -> list(junior).getData().size() == 4);
        for (CollageBean b : list(junior).getData()) assertEquals("民办", b.getSchoolType());
        TextView bar = countBar();
        assertEquals("确定（共4所学校）", bar.getText().toString());
        assertEquals("民办", ((TextView) v.findViewById(R.id.tv_condition)).getText().toString());
        bar.performClick();

        // 地区: 西城区 has no 民办 school, so the page shows its empty state; 朝阳区 has all four
        v.findViewById(R.id.tv_select).performClick();
        waitFor("area popup", () -> inPopup("西城区") != null);
        tapRow(popup(), "西城区");
        waitFor("empty", () -> ((MultiStateView) v.findViewById(R.id.multiStateView)).getViewState() == MultiStateView.ViewState.EMPTY);
        v.findViewById(R.id.tv_select).performClick();
        waitFor("area popup", () -> inPopup("朝阳区") != null);
        tapRow(popup(), "朝阳区");
        waitFor("朝阳区", () -> ((MultiStateView) v.findViewById(R.id.multiStateView)).getViewState() == MultiStateView.ViewState.CONTENT);
        assertEquals(4, list(junior).getData().size());
        for (CollageBean b : list(junior).getData()) assertEquals("朝阳区", b.getAddressName());

        // 排序 by popularity: most viewed first
        v.findViewById(R.id.tv_sort).performClick();
        String more = main.getString(R.string.collage_sortmore);
        waitFor("sort popup", () -> inPopup(more) != null);
        tapRow(popup(), more);
        waitFor("sorted", () -> list(junior).getData().get(0).getSchoolID().equals("5008"));
        int prev = Integer.MAX_VALUE;
        for (CollageBean b : list(junior).getData()) {
            assertTrue(Integer.parseInt(b.getBrowseCount()) <= prev);
            prev = Integer.parseInt(b.getBrowseCount());
        }

        // a row opens the school's detail with type 1 and its id
        CollageBean first = list(junior).getData().get(0);
        tapRow(rv, first.getSchoolname());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CollageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("type", 0));
        assertEquals(first.getSchoolID(), detail.getStringExtra("id"));
    }

    @Test
    public void overseasJapanUsesItsOwnFiltersAndOpensType5() {
        CollageFragment tab = openSchoolsTab();
        ((androidx.viewpager.widget.ViewPager) tab.getView().findViewById(R.id.viewpager_collage)).setCurrentItem(3);
        Fragment overseas = page(tab, 3);
        View v = overseas.getView();
        waitFor("overseas list", () -> list(overseas).getData().size() == 10);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.rela_tool).getVisibility());

        v.findViewById(R.id.tv_select).performClick();
        waitFor("area popup", () -> inPopup("日本") != null);
        tapRow(popup(), "日本");
        waitFor("japanese schools", () -> list(overseas).getData().size() == 5 && "日本".equals(list(overseas).getData().get(0).getAddressName()));
        RecyclerView rv = v.findViewById(R.id.recycle_att_change);
        View row = rv.getLayoutManager().findViewByPosition(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.lila_compared).getVisibility());

        // the condition popup of Japan is the type-5 dictionary (国立/私立)
        v.findViewById(R.id.tv_condition).performClick();
        waitFor("japan filters", () -> inPopup("国立") != null);
        tapRow(popup(), "私立");
        waitFor("私立", () -> list(overseas).getData().size() == 2);
        countBar().performClick();

        CollageBean jp = list(overseas).getData().get(1);
        rv.scrollToPosition(1);
        tapRow(rv, jp.getSchoolname());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(5, detail.getIntExtra("type", 0));
        assertEquals(jp.getSchoolID(), detail.getStringExtra("id"));
    }
}
