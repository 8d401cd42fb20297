/*
 * The popup holds no adapter field. The outer GroupAdapter, created once in the constructor, binds
 * one row per group and builds a RegionAdapter for that group's children on every bind. Both
 * adapters check the single shared filterMap through isSelected. A region tap updates the map,
 * reports it, asks the outer adapter to rebind all groups, and closes the popup. The group list
 * cannot be replaced after construction.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterAddressBean;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterAddressFilter;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Top-anchored popup listing the region groups by name, each with a 4-column grid of its
 * regions (item_recycle rows). One region across all groups is selected, kept in filterMap under
 * ConfigurationUtil.selectMasterAddressKey; tapping it again clears it.
 */
public class SlideMasterFromTopAddressPopup extends BasePopupWindow {
    /**
     * Holds zero or one region under the single key, whichever group it came from. It is passed to
     * the listener as this same map object.
     */
    private final Map<String, MasterFilterAddressBean.ChildrenDictBean> filterMap = new HashMap<>();
    private final OnSelectMasterAddressFilter onSelectMasterAddressFilter;
    private final int screenWidth;

    public SlideMasterFromTopAddressPopup(Context context, List<MasterFilterAddressBean> addressBeans, int screenWidth,
                                          OnSelectMasterAddressFilter onSelectMasterAddressFilter) {
        super(context);
        this.screenWidth = screenWidth;
        this.onSelectMasterAddressFilter = onSelectMasterAddressFilter;
        setAlignBackground(true);
        RecyclerView recyclerView = findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new GroupAdapter(addressBeans));
    }

    private boolean isSelected(MasterFilterAddressBean.ChildrenDictBean bean) {
        MasterFilterAddressBean.ChildrenDictBean selected = filterMap.get(ConfigurationUtil.selectMasterAddressKey);
        // Compares names only, across all groups, so any region whose Dictname equals the stored
        // one is drawn as selected. TextUtils.equals also treats two nulls as equal.
        return selected != null && TextUtils.equals(selected.getDictname(), bean.getDictname());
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

    private class GroupAdapter extends BaseQuickAdapter<MasterFilterAddressBean, BaseViewHolder> {
        GroupAdapter(List<MasterFilterAddressBean> data) {
            super(R.layout.item_recycle, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MasterFilterAddressBean item) {
            helper.setText(R.id.tv_text_no_bg, item.getDictname());
            RecyclerView recyclerView = helper.getView(R.id.recycle_item);
            FilterPopupStyle.setGrid(recyclerView, mContext);
            // Each bind makes a new adapter, so a recycled row always shows the children of the
            // group now bound to it.
            RegionAdapter regionAdapter = new RegionAdapter(item.getChildrenDict());
            recyclerView.setAdapter(regionAdapter);
            regionAdapter.setOnItemClickListener((a, view, position) -> {
                MasterFilterAddressBean.ChildrenDictBean bean = regionAdapter.getItem(position);
                // Example: with region A of group 1 selected, tapping B in group 2 replaces A, and
                // tapping A again clears the map.
                if (isSelected(bean)) {
                    filterMap.remove(ConfigurationUtil.selectMasterAddressKey);
                } else {
                    filterMap.put(ConfigurationUtil.selectMasterAddressKey, bean);
                }
                onSelectMasterAddressFilter.setOnSelectMasterAddressListener(filterMap);
                // Called on the outer adapter, so every group's grid is rebuilt and a region
                // picked in one group can drop the highlight in another.
                notifyDataSetChanged();
                dismiss();
            });
        }
    }

    private class RegionAdapter extends BaseQuickAdapter<MasterFilterAddressBean.ChildrenDictBean, BaseViewHolder> {
        RegionAdapter(List<MasterFilterAddressBean.ChildrenDictBean> data) {
            super(R.layout.item_textview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MasterFilterAddressBean.ChildrenDictBean item) {
            // screenWidth comes from the constructor and goes to the shared binder with each cell.
            FilterPopupStyle.bindCell(helper, mContext, screenWidth, item.getDictname(), isSelected(item));
        }
    }
}
