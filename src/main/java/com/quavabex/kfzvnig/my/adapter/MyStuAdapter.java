/*
 * Binds each StulistBean to an item_stu_info row with the student's round photo, name, school,
 * report count and grade. The photo and lila_stu_score are registered as child clicks for the
 * adapter's child-click listener.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.StulistBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class MyStuAdapter extends BaseQuickAdapter<StulistBean, BaseViewHolder> {
    public MyStuAdapter(List<StulistBean> mData) {
        super(R.layout.item_stu_info, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StulistBean item) {
        helper.addOnClickListener(R.id.iv_item_stu_photo);
        ImageView imageView=helper.getView(R.id.iv_item_stu_photo);
        // icon_photo_result_n is passed for both image fallbacks when the photo cannot be shown.
        ImageUtils.loadCircleImg(imageView, item.getS_photo(),R.mipmap.icon_photo_result_n, R.mipmap.icon_photo_result_n);
        //姓名
        helper.setText(R.id.tv_name, item.getS_name());
        //学校名称
        helper.setText(R.id.tv_sch_name, item.getSchool_name());
        //成绩单数量
        helper.setText(R.id.tv_recording_nums, ""+item.getScorenum());
        //年级
        helper.setText(R.id.tv_desc, item.getGrade());
        helper.addOnClickListener(R.id.lila_stu_score);
    }

}
