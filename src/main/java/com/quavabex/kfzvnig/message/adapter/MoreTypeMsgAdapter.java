package com.quavabex.kfzvnig.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.message.bean.MoreTypeMessageBean;

import java.util.List;

/**
 * Builds one row per message category, with a label and icon chosen by the item's type code.
 */
public class MoreTypeMsgAdapter extends BaseQuickAdapter<MoreTypeMessageBean, BaseViewHolder> {

    // Kept across rows: an unknown type reuses the last icon
    private int iconRes;
    private String titleText;

    public MoreTypeMsgAdapter(List<MoreTypeMessageBean> data) {
        super(R.layout.item_more_type_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MoreTypeMessageBean item) {
        switch (item.getType()) {
            case 1:
                titleText = "系统通知";
                iconRes = R.mipmap.icon_msg_system;
                break;
            case 4:
                titleText = "积分通知";
                iconRes = R.mipmap.icon_msg_integration;
                break;
            case 6:
            // Types 6 and 7 share the same label and icon.
            case 7:
                titleText = "机构消息";
                iconRes = R.mipmap.icon_msg_institution;
                break;
            case 10:
                titleText = "评论评价通知";
                iconRes = R.mipmap.icon_msg_comment;
                break;
            case 11:
                titleText = "院校消息";
                iconRes = R.mipmap.icon_msg_collage;
                break;
            case 12:
                titleText = "订单通知";
                iconRes = R.mipmap.icon_msg_order;
                break;
            // An unrecognised type gets an empty title. Before any known type has been seen,
            // iconRes is still 0.
            default:
                titleText = "";
                break;
        }
        holder.setImageResource(R.id.iv_photo, iconRes);
        holder.setText(R.id.tv_title, titleText);
        // is_read 0 shows the red dot, and any other value hides it.
        if (item.getIs_read() == 0) {
            holder.setGone(R.id.iv_red, true);
        } else {
            holder.setGone(R.id.iv_red, false);
        }
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_title2, item.getShowTime());
    }
}
