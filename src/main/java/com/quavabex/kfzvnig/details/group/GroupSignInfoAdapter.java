/*
 * Binds each NewStuBean to an item_personinfo cell, showing its avatar and name; the activity's
 * member grid uses it.
 */
package com.quavabex.kfzvnig.details.group;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.group.bean.NewStuBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class GroupSignInfoAdapter extends BaseQuickAdapter<NewStuBean, BaseViewHolder> {
    public GroupSignInfoAdapter(List<NewStuBean> data) {
        super(R.layout.item_personinfo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewStuBean item) {
        if (!TextUtils.isEmpty(item.getAvatar())){
            // The avatar value "0" marks an empty group slot and shows the filled placeholder
            // icon. An empty value shows the other icon, and any other value is loaded as a
            // circular image with that icon as fallback.
            if (item.getAvatar().equals("0")){
                helper.setImageResource(R.id.iv_image,R.mipmap.icon_photo_result);
            }else {
                ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.iv_image),
                        item.getAvatar(),R.mipmap.icon_photo_result_n,R.mipmap.icon_photo_result_n);
            }
        }else{
            helper.setImageResource(R.id.iv_image,R.mipmap.icon_photo_result_n);
        }
        helper.setText(R.id.tv_name, item.getName());
    }
}
