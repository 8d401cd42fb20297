/*
 * Binds score records to rows and adds a date header above the first row of each run of equal
 * dates. It keeps its own reference to the list given to the base class so onBindViewHolder can
 * compare a row with the one before it. convert fills the row fields and onBindViewHolder adds the
 * header.
 */
package com.quavabex.kfzvnig.student.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.student.bean.StuScoreBean;

import java.util.List;

/**
 * 成绩展示的adapter
 */
public class StuScoreAdapter extends BaseQuickAdapter<StuScoreBean, BaseViewHolder> {
    private List<StuScoreBean> stuScoreBeans;

    public StuScoreAdapter(List<StuScoreBean> data) {
        super(R.layout.item_stu_score, data);
        this.stuScoreBeans=data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions beyond the data, such as the load-more footer, get no date header.
        if(position<stuScoreBeans.size()){
            StuScoreBean stuScoreBean= stuScoreBeans.get(position);
            // The boolean to setGone is visibility, so true shows the header. Dates A, A, B show
            // headers on rows 0 and 2 only.
            if(position==0){
                holder.setGone(R.id.tv_index,true);
                holder.setText(R.id.tv_index,stuScoreBean.getDate());
            }else{
                if(stuScoreBeans.get(position-1).getDate().equals(stuScoreBean.getDate())){
                    holder.setGone(R.id.tv_index,false);
                }else{
                    holder.setGone(R.id.tv_index,true);
                    holder.setText(R.id.tv_index,stuScoreBean.getDate());
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, StuScoreBean item) {
        // Type "8" shows a label, and every other type sets the text empty so recycled rows don't
        // keep an old label.
        if(item.getTest_type().equals("8"))
            helper.setText(R.id.tv_sch_img,"锦鲤");
        else
            helper.setText(R.id.tv_sch_img,"");
        helper.setText(R.id.tv_name,item.getTitle());
        helper.setText(R.id.tv_title_time,"测试时间");
        helper.setText(R.id.tv_time,item.getTest_time());
        helper.setText(R.id.tv_score, item.getTotal_score()+"");
        helper.setText(R.id.tv_all_score,"/"+item.getMaxscore()+"分");
    }
}
