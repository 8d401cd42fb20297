/*
 * Rows are plain text, one per sort order, bound by the shared FilterPopupStyle row helper with a
 * selected flag. Each tap updates filterMap, reports it, redraws the list so the highlight follows
 * the choice, and closes the popup. The list is fixed at construction because there is no setData.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolSortBean;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectSortFilter;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Top-anchored popup listing the school sort orders one per row. At most one is selected, kept in
 * filterMap under ConfigurationUtil.selectSortKey; tapping it again clears it.
 */
public class SlideFromTopSortPopup extends BasePopupWindow {
    /**
     * Holds zero or one entry under the single key. The listener receives this same map object
     * rather than a copy.
     */
    private final Map<String, SchoolSortBean> filterMap = new HashMap<>();
    private final InnerPopupAdapter adapter;

    public SlideFromTopSortPopup(Context context, List<SchoolSortBean> sortBeans, OnSelectSortFilter onSelectSortFilter) {
        super(context);
        setAlignBackground(true);
        RecyclerView recyclerView = findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerPopupAdapter(sortBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            SchoolSortBean bean = adapter.getItem(position);
            // Example: with the order of id 3 selected, tapping it again clears the map, while
            // tapping id 1 replaces it.
            if (isSelected(bean)) {
                filterMap.remove(ConfigurationUtil.selectSortKey);
            } else {
                filterMap.put(ConfigurationUtil.selectSortKey, bean);
            }
            onSelectSortFilter.setOnSelectSortListener(filterMap);
            // Redraws the rows so the new choice shows when the popup opens again.
            adapter.notifyDataSetChanged();
            dismiss();
        });
    }

    private boolean isSelected(SchoolSortBean bean) {
        SchoolSortBean selected = filterMap.get(ConfigurationUtil.selectSortKey);
        // Matching is by id, so a different object with the same id counts as selected. Nothing is
        // selected while the map is empty.
        return selected != null && selected.getId() == bean.getId();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return FilterPopupStyle.slideIn(getContext());
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return FilterPopupStyle.slideOut(getContext());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.frament_pop);
    }

    private class InnerPopupAdapter extends BaseQuickAdapter<SchoolSortBean, BaseViewHolder> {
        InnerPopupAdapter(List<SchoolSortBean> data) {
            // Uses the no-background row layout, unlike the grid cells of the area and condition
            // popups.
            super(R.layout.item_textview_nobg, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolSortBean item) {
            FilterPopupStyle.bindRow(helper, mContext, item.getSortName(), isSelected(item));
        }
    }
}
