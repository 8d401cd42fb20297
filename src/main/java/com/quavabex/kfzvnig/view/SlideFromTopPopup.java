/*
 * Each bind of a group row creates a fresh OptionAdapter over that group's options. Its tap
 * handler closes over the group, so the choice is filed under the group's Mid. Both adapters read
 * the shared filterMap: a tap writes to it, redraws only its own group's grid, and passes the
 * whole map to the listener. The count bar is built in code and attached as the outer list's
 * footer, so it scrolls after the last group. setTextCount only changes its text.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureBean;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureInfoBean;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectFilter;
import com.quavabex.kfzvnig.utils.DesityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Top-anchored popup with the school conditions: one item_recycle row per condition group
 * (SchoolNatureBean) with its options in a 4-column grid. Each group allows one option, kept in
 * filterMap under the group's Mid; tapping the selected option again clears it. Every tap is
 * reported at once, and the popup stays open showing the matching school count, which the caller
 * updates through setTextCount. The count bar at the bottom closes it.
 */
public class SlideFromTopPopup extends BasePopupWindow {
    /**
     * Holds at most one option per group, keyed by Mid. The listener gets this same map object
     * each time.
     */
    private final Map<Integer, SchoolNatureInfoBean> filterMap = new HashMap<>();
    private final OnSelectFilter onSelectFilter;
    private final GroupAdapter adapter;
    private final TextView tvCount;
    private final int screenWidth;

    public SlideFromTopPopup(Context context, List<SchoolNatureBean> schoolNatureBeans, int screenWidth, int totalCount,
                             OnSelectFilter onSelectFilter) {
        super(context);
        this.screenWidth = screenWidth;
        this.onSelectFilter = onSelectFilter;
        setAlignBackground(true);
        RecyclerView recyclerView = findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GroupAdapter(schoolNatureBeans);
        recyclerView.setAdapter(adapter);
        // Created here rather than inflated, so its whole look is set by the lines below.
        tvCount = new TextView(context);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setBackgroundColor(context.getResources().getColor(R.color.bule3399FF));
        int padding = DesityUtil.dip2px(context, 12);
        tvCount.setPadding(padding, padding, padding, padding);
        tvCount.setOnClickListener(v -> dismiss());
        adapter.addFooterView(tvCount);
        // Fills the bar before the first show, using the count the caller passed in.
        setTextCount(totalCount);
    }

    public void setTextCount(int totalCount) {
        // Example: a count of 12 shows 确定（共12所学校）.
        tvCount.setText("确定（共" + totalCount + "所学校）");
    }

    /**
     * Keeps the selections; a reloaded option with the same Tid in the same group stays selected.
     */
    public void setData(List<SchoolNatureBean> schoolNatureBeans) {
        adapter.setNewData(schoolNatureBeans);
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

    private class GroupAdapter extends BaseQuickAdapter<SchoolNatureBean, BaseViewHolder> {
        GroupAdapter(List<SchoolNatureBean> data) {
            super(R.layout.item_recycle, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolNatureBean group) {
            helper.setText(R.id.tv_text_no_bg, group.getMame());
            RecyclerView recyclerView = helper.getView(R.id.recycle_item);
            FilterPopupStyle.setGrid(recyclerView, mContext);
            // A new adapter is made on each bind, since rows are recycled and each must show the
            // group it is now bound to.
            OptionAdapter optionAdapter = new OptionAdapter(group);
            recyclerView.setAdapter(optionAdapter);
            optionAdapter.setOnItemClickListener((a, view, position) -> {
                SchoolNatureInfoBean bean = optionAdapter.getItem(position);
                SchoolNatureInfoBean selected = filterMap.get(group.getMid());
                // Example: with group Mid 2 holding Tid 5, tapping Tid 5 clears group 2 and
                // tapping Tid 7 replaces it. A tap in group 3 adds a second entry without touching
                // group 2.
                if (selected != null && selected.getTid() == bean.getTid()) {
                    filterMap.remove(group.getMid());
                } else {
                    filterMap.put(group.getMid(), bean);
                }
                // Only this group's grid is redrawn, because a change in one group cannot alter
                // another group's highlight.
                optionAdapter.notifyDataSetChanged();
                onSelectFilter.setOnSelectListener(filterMap);
            });
        }
    }

    private class OptionAdapter extends BaseQuickAdapter<SchoolNatureInfoBean, BaseViewHolder> {
        private final int mid;

        OptionAdapter(SchoolNatureBean group) {
            super(R.layout.item_textview, group.getType());
            // The group's key, kept so each cell can look up its group's choice in filterMap.
            mid = group.getMid();
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolNatureInfoBean item) {
            SchoolNatureInfoBean selected = filterMap.get(mid);
            // A cell is highlighted only when the stored option for this group has the same Tid.
            FilterPopupStyle.bindCell(helper, mContext, screenWidth, item.getTypename(),
                    selected != null && selected.getTid() == item.getTid());
        }
    }
}
