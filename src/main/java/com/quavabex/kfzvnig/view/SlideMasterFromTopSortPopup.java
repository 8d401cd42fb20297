/*
 * A single-level list like the school sort popup, but selection is matched by Dicname rather than
 * by id. Each tap updates filterMap, passes it to the listener, redraws the rows and closes the
 * popup. The list cannot be replaced after construction. Row text and highlight come from the
 * shared FilterPopupStyle row binder.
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
import com.quavabex.kfzvnig.masterlocation.bean.MasterSortBean;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterSortFilter;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Top-anchored popup listing the teacher sort orders one per row. At most one is selected, kept in
 * filterMap under ConfigurationUtil.selectMasterSortKey; tapping it again clears it.
 */
public class SlideMasterFromTopSortPopup extends BasePopupWindow {
    /**
     * Holds zero or one sort order under the single key. The listener receives this same map
     * object each time.
     */
    private final Map<String, MasterSortBean> filterMap = new HashMap<>();
    private final InnerPopupAdapter adapter;

    public SlideMasterFromTopSortPopup(Context context, List<MasterSortBean> sortBeans,
                                       OnSelectMasterSortFilter onSelectMasterSortFilter) {
        super(context);
        setAlignBackground(true);
        RecyclerView recyclerView = findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InnerPopupAdapter(sortBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            MasterSortBean bean = adapter.getItem(position);
            // Example: with the order named A selected, tapping A clears the map and tapping B
            // replaces A.
            if (isSelected(bean)) {
                filterMap.remove(ConfigurationUtil.selectMasterSortKey);
            } else {
                filterMap.put(ConfigurationUtil.selectMasterSortKey, bean);
            }
            onSelectMasterSortFilter.setOnSelectMasterSortListener(filterMap);
            // Redraws every row so only the new choice is highlighted when the popup opens again.
            adapter.notifyDataSetChanged();
            dismiss();
        });
    }

    private boolean isSelected(MasterSortBean bean) {
        MasterSortBean selected = filterMap.get(ConfigurationUtil.selectMasterSortKey);
        // An empty map means nothing is selected. TextUtils.equals is null-safe, so two orders
        // with null names match each other.
        return selected != null && TextUtils.equals(selected.getDicname(), bean.getDicname());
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

    private class InnerPopupAdapter extends BaseQuickAdapter<MasterSortBean, BaseViewHolder> {
        InnerPopupAdapter(List<MasterSortBean> data) {
            super(R.layout.item_textview_nobg, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MasterSortBean item) {
            // The label shown and the key used for matching are the same Dicname.
            FilterPopupStyle.bindRow(helper, mContext, item.getDicname(), isSelected(item));
        }
    }
}
