/*
 * Exercises the training tab's category grid, banner and its two paged lists, the full category
 * screen, and MasterActivity's filters and sort, against replies from the test server. Lists are
 * reached through their adapters: the tab's child ListFragments are told apart by their "type"
 * argument, and MasterActivity's list by its adapter's data ids. A filter is used by tapping its
 * bar, waiting until its popup shows the wanted entry and the list has left its loading state,
 * then tapping that entry's row. Changing SoftApplication's coordinates and PoiName stands for the
 * user choosing another place. Expected results are checked as ordered lists of organisation ids.
 */
package com.quavabex.kfzvnig.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.masterlocation.CategoryAllActivity;
import com.quavabex.kfzvnig.masterlocation.LocationAddressActivity;
import com.quavabex.kfzvnig.masterlocation.MasterActivity;
import com.quavabex.kfzvnig.masterlocation.adapter.Master_Adapter;
import com.quavabex.kfzvnig.training.adapter.TableAdapter;
import com.quavabex.kfzvnig.training.adapter.TrainRecycleViewAdapter;
import com.quavabex.kfzvnig.training.bean.TableBean;
import com.quavabex.kfzvnig.training.bean.TrainBean;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The 机构 tab, the full category list, filtering and sorting the organisation list. */
public class OrganisationListTest extends TrainingScreens {

    /**
     * Type 1 is the nearby list and type 2 the hot list; the lookup fails the test if neither
     * child fragment has the type.
     */
    private static RecyclerView list(TrainingFragment t, int type) {
        for (androidx.fragment.app.Fragment f : t.getChildFragmentManager().getFragments()) {
            if (f instanceof ListFragment && f.getArguments().getInt("type") == type) return f.getView().findViewById(R.id.recycle_att_change);
        }
        throw new AssertionError("no list of type " + type);
    }

    /**
     * Keeps the order of the beans, so the asserts compare both membership and order.
     */
    private static List<String> ids(List<? extends TrainBean> l) {
        List<String> r = new ArrayList<>();
        for (TrainBean b : l) r.add(b.getId());
        return r;
    }

    @Test
    public void trainingTabShowsBannerCategoriesPagedHotAndNearbyListsAndFollowsTheLocation() {
        TrainingFragment t = trainingTab();
        View v = t.getView();
        TableAdapter grid = (TableAdapter) ((RecyclerView) v.findViewById(R.id.recycle_table)).getAdapter();
        // Six categories from the server plus a last cell with id "all" that stands for the full
        // list.
        waitFor("categories", () -> grid.getData().size() == 7);
        assertEquals("语文", grid.getData().get(0).getDicname());
        assertEquals("all", grid.getData().get(6).getId());
        assertEquals("全部分类", grid.getData().get(6).getDicname());
        ViewPager pages = (ViewPager) ((Banner) v.findViewById(R.id.banner)).getChildAt(0);
        waitFor("banner", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        TextView label = v.findViewById(R.id.tv_location);
        // Before any place has been chosen, the label reads 未知位置.
        assertEquals("未知位置", label.getText().toString());

        RecyclerView hotRv = list(t, 2);
        TrainRecycleViewAdapter hot = (TrainRecycleViewAdapter) hotRv.getAdapter(), near = (TrainRecycleViewAdapter) list(t, 1).getAdapter();
        waitFor("first pages", () -> hot.getData().size() == 10 && near.getData().size() == 10);
        // The hot list is checked to be sorted by heat degree, highest first.
        for (int i = 1; i < 10; i++) assertTrue(hot.getData().get(i - 1).getHeatDegree() >= hot.getData().get(i).getHeatDegree());
        // The nearest organisation, 6001, sits at the phone's position, at 0m.
        assertEquals("6001", near.getData().get(0).getId()); // where the phone is
        assertEquals("0m", near.getData().get(0).getDistance());
        // Reaching row 10 (the load-more row) asks for page 2, which brings 3 more, for 13 in all.
        row(hotRv, 10);
        waitFor("second page", () -> hot.getData().size() == 13);

        // another place chosen: the label and both lists follow it
        SoftApplication.Longitude = 116.46;
        SoftApplication.Latitude = 39.92;
        SoftApplication.PoiName.setValue("朝阳公园");
        waitFor("reloaded", () -> label.getText().toString().equals("朝阳公园") && "6101".equals(near.getData().get(0).getId()));

        row(hotRv, 0).performClick();
        Intent org = started(t.getActivity());
        assertEquals(OrganizationHomeActivity.class.getName(), org.getComponent().getClassName());
        // A hot row opens the organisation's home page with that organisation's id.
        assertEquals(hot.getData().get(0).getId(), org.getStringExtra("id"));
        RecyclerView gridRv = v.findViewById(R.id.recycle_table);
        row(gridRv, 1).performClick();
        Intent master = started(t.getActivity());
        assertEquals(MasterActivity.class.getName(), master.getComponent().getClassName());
        // A category cell opens the organisation list with its TableBean; cell 1 holds category
        // 102.
        assertEquals("102", ((TableBean) master.getSerializableExtra("tableId")).getId());
        row(gridRv, 6).performClick();
        // The last cell, "all", opens the full category list instead.
        assertEquals(CategoryAllActivity.class.getName(), started(t.getActivity()).getComponent().getClassName());
    }

    private static MasterActivity master(String id, String name) {
        TableBean b = new TableBean();
        b.setId(id);
        b.setDicname(name);
        // MasterActivity needs the category as a serialized TableBean under "tableId"; the name is
        // what its category label shows.
        return Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("tableId", b)).setup().get();
    }

    /** Taps the row of a list (below root) that shows the text. */
    private static void pick(View root, String text) {
        View v = findText(root, text);
        assertTrue("no " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        waitFor("picked", () -> true);
    }

    /** Opens a filter popup of the organisation list and picks one of its entries. */
    private static void choose(MasterActivity m, int filter, String entry) {
        tap(m.findViewById(filter));
        PopupWindow[] p = new PopupWindow[1]; // the first tap's popup opens only once the filters arrive
        // Waits until the popup shows and its content holds the entry, which is only there once
        // the filter data has arrived.
        settle("popup", () -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && p[0].isShowing() && findText(p[0].getContentView(), entry) != null);
        MultiStateView list = m.findViewById(R.id.multiStateView); // a user picks once the list the popup's arrival loads is there
        settle("list", () -> list.getViewState() != MultiStateView.ViewState.LOADING);
        // Picking the entry triggers the reload that the callers then wait for.
        pick(p[0].getContentView(), entry);
        idleFor(500); // the popup slides away
    }

    @Test
    public void categoryListOpensTheOrganisationListOfTheChosenCategory() {
        TableBean all = new TableBean();
        all.setId("all");
        // Opened with the "all" category, this screen shows every group of categories.
        CategoryAllActivity c = Robolectric.buildActivity(CategoryAllActivity.class, new Intent().putExtra("tableId", all)).setup().get();
        RecyclerView groups = c.findViewById(R.id.recycle_category);
        waitFor("groups", () -> groups.getAdapter().getItemCount() == 2);
        // Group row 1 has the heading 素质拓展, and 美术 is one of its entries.
        assertEquals("素质拓展", ((TextView) row(groups, 1).findViewById(R.id.tv_text_no_bg)).getText().toString());
        pick(row(groups, 1), "美术");
        Intent i = started(c);
        // Choosing a category starts the organisation list and closes this screen.
        assertTrue(c.isFinishing());
        MasterActivity m = Robolectric.buildActivity(MasterActivity.class, i).setup().get();
        Master_Adapter a = (Master_Adapter) ((RecyclerView) m.findViewById(R.id.recycle_master)).getAdapter();
        // The list that intent opens holds only the 美术 organisations, and its label names the
        // category.
        waitFor("美术 organisations", () -> ids(a.getData()).equals(java.util.Arrays.asList("6004", "6010")));
        assertEquals("美术", ((TextView) m.findViewById(R.id.tv_category)).getText().toString());
    }

    @Test
    public void eachFilterAndTheSortReloadTheOrganisationListWithTheirParameter() {
        MasterActivity m = master("101", "语文");
        Master_Adapter a = (Master_Adapter) ((RecyclerView) m.findViewById(R.id.recycle_master)).getAdapter();
        MultiStateView state = m.findViewById(R.id.multiStateView);
        // tapped before the filters have arrived: the popup opens once they are there
        choose(m, R.id.lila_region, "500m");
        // Within 500m only 6001 and 6007 remain, while the category label keeps 语文.
        waitFor("within 500 m", () -> ids(a.getData()).equals(java.util.Arrays.asList("6001", "6007")));
        assertEquals("语文", ((TextView) m.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("500m", ((TextView) m.findViewById(R.id.tv_region)).getText().toString());
        choose(m, R.id.lila_stage, "高中");
        waitFor("no 高中 organisation", () -> state.getViewState() == MultiStateView.ViewState.EMPTY);
        // Picking the stage that is already chosen clears it, so the bar returns to 学段 and the two
        // organisations come back.
        choose(m, R.id.lila_stage, "高中"); // the chosen stage again: cleared
        waitFor("any stage", () -> state.getViewState() == MultiStateView.ViewState.CONTENT && a.getData().size() == 2);
        assertEquals("学段", ((TextView) m.findViewById(R.id.tv_stage)).getText().toString());
        choose(m, R.id.lila_region, "不限");
        // With 不限, 6101 joins; it was left out before because it is further than 500m away.
        waitFor("any distance", () -> ids(a.getData()).equals(java.util.Arrays.asList("6001", "6007", "6101")));
        // Moving the phone near 6101 makes it the nearest once the sort by distance runs.
        SoftApplication.Longitude = 116.46;
        SoftApplication.Latitude = 39.92;
        choose(m, R.id.lila_sort, "距离最近");
        waitFor("nearest first", () -> ids(a.getData()).equals(java.util.Arrays.asList("6101", "6001", "6007")));
        choose(m, R.id.lila_category, "美术");
        // Changing the category replaces the list with 6004 and 6010 in any order.
        waitFor("美术", () -> ids(a.getData()).containsAll(java.util.Arrays.asList("6004", "6010")) && a.getData().size() == 2);
        row((RecyclerView) m.findViewById(R.id.recycle_master), 0).performClick();
        assertEquals(a.getData().get(0).getId(), started(m).getStringExtra("id"));
        // Choosing another place opens the place screen with this list's category (101) and
        // finishes this list.
        tap(m.findViewById(R.id.lila_search)); // another place: this list is replaced
        Intent place = started(m);
        assertEquals(LocationAddressActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("101", ((TableBean) place.getSerializableExtra("tableId")).getId());
        assertTrue(m.isFinishing());
    }
}
