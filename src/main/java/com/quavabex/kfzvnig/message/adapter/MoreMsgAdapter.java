/*
 * Binds each MoreTypeMessageBean to an item_type_msg row, putting its display time, title and
 * content into the row's three text views.
 */
package com.quavabex.kfzvnig.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.message.bean.MoreTypeMessageBean;

import java.util.List;

public class MoreMsgAdapter extends BaseQuickAdapter<MoreTypeMessageBean, BaseViewHolder> {

    private String type;

    public MoreMsgAdapter(List<MoreTypeMessageBean> data) {
        super(R.layout.item_type_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreTypeMessageBean item) {
        // In this library's BaseViewHolder, passing true to setGone makes the view visible rather
        // than gone, so every row shows its title.
        helper.setGone(R.id.tv_name, true);
        helper.setText(R.id.tv_time, item.getShowTime());
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }

    public void setType(String type) {
        this.type = type;
    }
}
