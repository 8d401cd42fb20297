/*
 * Shows each homework image as a rounded picture, loading the item's URL into img_item_work_detail
 * with radius 5. The layout id comes from the caller and must contain that view.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.WorkDetailBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class MyHomeWorkDetailAdapter extends BaseQuickAdapter<WorkDetailBean.Myhomework.Imgslist, BaseViewHolder> {
    public MyHomeWorkDetailAdapter(int layoutResId, List<WorkDetailBean.Myhomework.Imgslist> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkDetailBean.Myhomework.Imgslist item) {
        ImageView imgLeval=helper.getView(R.id.img_item_work_detail);
        ImageUtils.loadRoundImg(imgLeval,item.getUrl(),5);
    }
}
