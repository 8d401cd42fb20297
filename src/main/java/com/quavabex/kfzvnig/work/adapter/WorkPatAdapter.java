/*
 * Binds the picture and video entries of a work being edited to item_add_work cells. Type 1 shows
 * the item's path as the image and hides the play icon. Type 2 shows the cover path and reveals
 * the play icon. Any other type leaves the cell unchanged.
 */
package com.quavabex.kfzvnig.work.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.work.bean.StudentWorkContentBean;

import java.util.List;

/**
 * Describe:编辑作业图文列表适配器
 */

public class WorkPatAdapter extends BaseQuickAdapter<StudentWorkContentBean, BaseViewHolder> {
    public WorkPatAdapter(List<StudentWorkContentBean> mList) {
        super(R.layout.item_add_work,mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentWorkContentBean item) {
      if(item.getType() == 1){
          ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_pic),item.getPath(),R.mipmap.icon_pic_work_bg,R.mipmap.icon_pic_work_bg,5);
          // setGone with false makes the play icon GONE, and with true makes it VISIBLE. This is
          // set in both branches so that a recycled video cell does not keep its icon.
          helper.setGone(R.id.iv_video_play,false);
      }else if (item.getType() == 2){
          // For videos the thumbnail comes from getCoverpath() rather than getPath(). Both
          // branches round the corners with radius 5 and use icon_pic_work_bg as the placeholder.
          ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_pic),item.getCoverpath(),R.mipmap.icon_pic_work_bg,R.mipmap.icon_pic_work_bg,5);
          helper.setGone(R.id.iv_video_play,true);
      }

    }
}
