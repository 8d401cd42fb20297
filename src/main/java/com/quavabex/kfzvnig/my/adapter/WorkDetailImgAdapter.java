/*
 * Shows each image attached to a work detail as a rounded picture loaded from its URL, in a layout
 * chosen by the caller.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.WorkDetailBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class WorkDetailImgAdapter extends BaseQuickAdapter<WorkDetailBean.Fileimaglist, BaseViewHolder> {

    public WorkDetailImgAdapter(int layoutResId, List<WorkDetailBean.Fileimaglist> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkDetailBean.Fileimaglist item) {
        // The 5 is passed to ImageUtils.loadRoundImg as its rounding argument, alongside the
        // item's URL.
        ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.img_item_work_detail), item.getUrl(), 5);
    }
}
