/*
 * Lists the files attached to a work detail, showing each file's name, a type icon and its size.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.WorkDetailBean;

import java.util.List;

public class WorkDetailConnectAdapter extends BaseQuickAdapter<WorkDetailBean.Filelist, BaseViewHolder> {

    /**
     * The layout comes from the caller, and it must contain tv_item_datail, img_file_type and
     * tv_item_file_size.
     */
    public WorkDetailConnectAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkDetailBean.Filelist item) {
        helper.setText(R.id.tv_item_datail,item.filename);
        ImageView imageView=helper.getView(R.id.img_file_type);
        // Types "1" to "4" all set the same drawable. Any other type leaves the icon as the
        // recycled row had it.
        if (item.type.equals("1")){
            imageView.setImageResource(R.mipmap.ic_arrow_down);
        }else if (item.type.equals("2")){
            imageView.setImageResource(R.mipmap.ic_arrow_down);
        }else if (item.type.equals("3")){
            imageView.setImageResource(R.mipmap.ic_arrow_down);
        }else if (item.type.equals("4")){
            imageView.setImageResource(R.mipmap.ic_arrow_down);
        }
        helper.setText(R.id.tv_item_file_size,item.filesize);

    }
}
