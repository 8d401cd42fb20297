/*
 * Lists AMap PoiItem results in a plain text row, showing each item's title, with no click
 * handling or selection state of its own.
 */
package com.quavabex.kfzvnig.masterlocation.adapter;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;

import java.util.List;

public class RefreshLocationAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    public RefreshLocationAdapter(List<PoiItem> poiItems) {
        super(R.layout.item_textview_nobg,poiItems);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_text,item.getTitle());
    }
}
