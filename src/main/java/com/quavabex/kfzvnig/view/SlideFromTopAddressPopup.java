/*
 * The caller supplies the areas, the screen width handed to each grid cell, and a listener;
 * setData can later replace the areas without touching the selection. Each tap updates filterMap,
 * reports it, redraws the cells so only the chosen area is highlighted, and closes the popup. Cell
 * binding and the open and close animations come from the shared FilterPopupStyle helpers, as in
 * the other top popups.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureAddressBean;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectAddressFilter;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Top-anchored popup showing the school areas in a 4-column grid. At most one area is selected,
 * kept in filterMap under ConfigurationUtil.selectAddressKey; tapping it again clears it.
 */
public class SlideFromTopAddressPopup extends BasePopupWindow {
    /**
     * Holds zero or one entry under the single key. The listener receives this same map object on
     * every tap, not a copy.
     */
    private final Map<String, SchoolNatureAddressBean> filterMap = new HashMap<>();
    private final InnerPopupAdapter adapter;
    private final int screenWidth;

    public SlideFromTopAddressPopup(Context context, List<SchoolNatureAddressBean> addressBeans, int screenWidth,
                                    OnSelectAddressFilter onSelectAddressFilter) {
        super(context);
        this.screenWidth = screenWidth;
        setAlignBackground(true);
        RecyclerView recyclerView = findViewById(R.id.recycle_att_change);
        FilterPopupStyle.setGrid(recyclerView, context);
        adapter = new InnerPopupAdapter(addressBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            SchoolNatureAddressBean bean = adapter.getItem(position);
            // Example: with area A selected, tapping A removes it and reports an empty map, while
            // tapping B replaces A with B.
            if (isSelected(bean)) {
                filterMap.remove(ConfigurationUtil.selectAddressKey);
            } else {
                filterMap.put(ConfigurationUtil.selectAddressKey, bean);
            }
            onSelectAddressFilter.setOnSelectAddressListener(filterMap);
            // Rebinds every cell so the grid shows the new choice when the popup is opened again.
            adapter.notifyDataSetChanged();
            dismiss();
        });
    }

    /**
     * Matched by name, so a selection survives a reload of the list.
     */
    private boolean isSelected(SchoolNatureAddressBean bean) {
        SchoolNatureAddressBean selected = filterMap.get(ConfigurationUtil.selectAddressKey);
        // TextUtils.equals is null-safe and treats two null names as equal.
        return selected != null && TextUtils.equals(selected.getDicname(), bean.getDicname());
    }

    public void setData(List<SchoolNatureAddressBean> addressBeans) {
        adapter.setNewData(addressBeans);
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

    /**
     * This is an inner class rather than a static one because binding needs the popup's
     * screenWidth and selection.
     */
    private class InnerPopupAdapter extends BaseQuickAdapter<SchoolNatureAddressBean, BaseViewHolder> {
        InnerPopupAdapter(List<SchoolNatureAddressBean> data) {
            super(R.layout.item_textview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolNatureAddressBean item) {
            FilterPopupStyle.bindCell(helper, mContext, screenWidth, item.getDicname(), isSelected(item));
        }
    }
}
