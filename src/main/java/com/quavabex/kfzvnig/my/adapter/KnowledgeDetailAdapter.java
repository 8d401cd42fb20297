/*
 * Binds each KnowLedgeBean to an item_knowledge row with its date, task name and point value,
 * coloring positive values orange and all others blue.
 */
package com.quavabex.kfzvnig.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.KnowLedgeBean;
import com.quavabex.kfzvnig.utils.StringUtils;

import java.util.List;

public class  KnowledgeDetailAdapter extends BaseQuickAdapter<KnowLedgeBean, BaseViewHolder> {
    public KnowledgeDetailAdapter(List<KnowLedgeBean> mData) {
        super(R.layout.item_knowledge, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final KnowLedgeBean item) {

        helper.setText(R.id.tv_unsubscribe, item.getCreate_date());
        helper.setText(R.id.tv_title, item.getTask_name());
        // Positive values get a "+" added here, so 5 becomes "+" followed by
        // StringUtils.getCount("5"). Zero and negative values go to getCount as plain text, so a
        // negative keeps the minus sign that string conversion gives it.
        if(item.getValue()>0){
            helper.setText(R.id.tv_count,"+"+ StringUtils.getCount(""+item.getValue()));
            helper.setTextColor(R.id.tv_count,mContext.getResources().getColor(R.color.orangeE68A2E));
        }else {
            helper.setText(R.id.tv_count,""+StringUtils.getCount(""+item.getValue()));
            helper.setTextColor(R.id.tv_count,mContext.getResources().getColor(R.color.bule3399FF));
        }
    }
}
