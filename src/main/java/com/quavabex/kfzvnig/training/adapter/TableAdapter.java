/*
 * Binds each TableBean to an item_tablelayout row, showing a circular image in iv_img and the
 * dicname text in tv_name; BaseQuickAdapter calls convert once for each row it binds.
 */
package com.quavabex.kfzvnig.training.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.training.bean.TableBean;
import com.quavabex.kfzvnig.utils.GlideCircleTransform;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class TableAdapter extends BaseQuickAdapter<TableBean, BaseViewHolder> {

    public TableAdapter(List<TableBean> data) {
        super(R.layout.item_tablelayout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TableBean item) {
        // TextUtils.isEmpty treats null and "" alike, so a row with no image URL shows the bundled
        // icon, cropped to a circle so it matches the remote images.
        if (TextUtils.isEmpty(item.getImgurl())) {
            Glide.with(mContext).load(R.mipmap.icon_train_all).placeholder(R.mipmap.ic_default)
                    .transform(new GlideCircleTransform(mContext)).into((ImageView) helper.getView(R.id.iv_img));
        } else {
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.iv_img), item.getImgurl());
        }
        helper.setText(R.id.tv_name, item.getDicname());
    }
}
