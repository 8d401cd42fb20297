/*
 * Fills item_stu_sco_ana rows with a subject name and that subject's score as a rounded percentage
 * of its count.
 */
package com.quavabex.kfzvnig.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.StuScoSubBean;

import java.util.List;

public class MyStudentScoreAnalyzeAdapter extends BaseQuickAdapter<StuScoSubBean, BaseViewHolder> {

    public MyStudentScoreAnalyzeAdapter(List<StuScoSubBean> data) {
        super(R.layout.item_stu_sco_ana, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuScoSubBean item) {
        helper.setText(R.id.tv_sub, item.getName());
        // Score times 100 over count, rounded, with a percent sign: score 3 and count 4 give 300 /
        // 4 = 75, shown as "75%".
        helper.setText(R.id.tv_max, Math.round(item.getScore() * 100 / item.getCount()) + "%");

    }
}
