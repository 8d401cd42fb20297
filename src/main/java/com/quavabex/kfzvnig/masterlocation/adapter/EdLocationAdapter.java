/*
 * Lists AMap input-tip suggestions in a plain text row, showing only each Tip's name.
 */
package com.quavabex.kfzvnig.masterlocation.adapter;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;

import java.util.List;

public class EdLocationAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {
    public EdLocationAdapter(List<Tip> data) {
        super(R.layout.item_textview_nobg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.tv_text, item.getName());
    }
}
