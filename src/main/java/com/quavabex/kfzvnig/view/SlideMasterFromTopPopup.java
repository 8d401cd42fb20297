/*
 * The outer CategoryAdapter binds one row per category and, on every bind, builds a fresh
 * EntryAdapter over that category's entries. Both adapters read the one filterMap through
 * isSelected. An entry tap updates the map, reports it to the listener, rebinds the categories and
 * closes the popup. The caller passes the screen width once, and each entry cell receives it when
 * bound. The category list is fixed at construction.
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
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCategoryBean;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterFilter;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Top-anchored popup listing the teacher categories by title, each with a 4-column grid of its
 * entries (item_recycle rows). One entry across all categories is selected, kept in filterMap
 * under ConfigurationUtil.selectMasterKey; tapping it again clears it.
 */
public class SlideMasterFromTopPopup extends BasePopupWindow {
    /**
     * Holds zero or one entry under the single key. The listener is given this same map object,
     * not a copy.
     */
    private final Map<String, MasterFilterCDBean> filterMap = new HashMap<>();
    private final OnSelectMasterFilter onSelectMasterFilter;
    private final int screenWidth;

    public SlideMasterFromTopPopup(Context context, List<MasterFilterCategoryBean> categoryBeans, int screenWidth,
                                   OnSelectMasterFilter onSelectMasterFilter) {
        super(context);
        this.screenWidth = screenWidth;
        this.onSelectMasterFilter = onSelectMasterFilter;
        setAlignBackground(true);
        RecyclerView recyclerView = findViewById(R.id.recycle_att_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is not kept in a field; refreshes come from within CategoryAdapter itself.
        recyclerView.setAdapter(new CategoryAdapter(categoryBeans));
    }

    /**
     * Matched by name, as in SlideMasterFromTopStagesPopup.
     */
    private boolean isSelected(MasterFilterCDBean bean) {
        // Returns false while nothing is stored. TextUtils.equals is null-safe and treats two null
        // names as equal. Same-named entries in different categories are all highlighted.
        MasterFilterCDBean selected = filterMap.get(ConfigurationUtil.selectMasterKey);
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

    private class CategoryAdapter extends BaseQuickAdapter<MasterFilterCategoryBean, BaseViewHolder> {
        CategoryAdapter(List<MasterFilterCategoryBean> data) {
            super(R.layout.item_recycle, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MasterFilterCategoryBean item) {
            helper.setText(R.id.tv_text_no_bg, item.getTitle());
            RecyclerView recyclerView = helper.getView(R.id.recycle_item);
            FilterPopupStyle.setGrid(recyclerView, mContext);
            // A new adapter is made on each bind, so a recycled row always lists the entries of
            // the category now bound to it.
            EntryAdapter entryAdapter = new EntryAdapter(item.getDictlist());
            recyclerView.setAdapter(entryAdapter);
            entryAdapter.setOnItemClickListener((a, view, position) -> {
                MasterFilterCDBean bean = entryAdapter.getItem(position);
                // Example: with entry X of one category selected, tapping Y in another category
                // replaces X, and tapping X again leaves the map empty.
                if (isSelected(bean)) {
                    filterMap.remove(ConfigurationUtil.selectMasterKey);
                } else {
                    filterMap.put(ConfigurationUtil.selectMasterKey, bean);
                }
                // Reported before the redraw and the dismiss, so the listener already sees the
                // updated map.
                onSelectMasterFilter.setOnSelectMasterListener(filterMap);
                // Redraws every category so an entry selected in another one loses its highlight.
                notifyDataSetChanged();
                dismiss();
            });
        }
    }

    private class EntryAdapter extends BaseQuickAdapter<MasterFilterCDBean, BaseViewHolder> {
        EntryAdapter(List<MasterFilterCDBean> data) {
            super(R.layout.item_textview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MasterFilterCDBean item) {
            // Highlighted when isSelected matches this entry's Dicname to the stored one.
            FilterPopupStyle.bindCell(helper, mContext, screenWidth, item.getDicname(), isSelected(item));
        }
    }
}
