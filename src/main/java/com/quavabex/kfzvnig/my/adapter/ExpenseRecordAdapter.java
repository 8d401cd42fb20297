/*
 * Binds each ExpenseRecordBean to an item_expense_record row. It labels the kind of spending from
 * the type string and shows a round logo, the price, and the record's name and time.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.ExpenseRecordBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class ExpenseRecordAdapter extends BaseQuickAdapter<ExpenseRecordBean, BaseViewHolder> {

    public ExpenseRecordAdapter(List<ExpenseRecordBean> mData) {
        super(R.layout.item_expense_record, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExpenseRecordBean item) {
       // Type "2" is a course purchase and "1" a trial; other values leave tv_name as the recycled
       // view had it.
       if(item.getType().equals("2")){
           helper.setText(R.id.tv_name,"购课消费");
       }else  if(item.getType().equals("1")){
           helper.setText(R.id.tv_name,"体验消费");
       }


        //logo
        ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.tv_jg_logo), item.getLogo());
        //价格
        if(item.getReal_price()==0.0){
            helper.setText(R.id.tv_price,"免费");
        }else {
            helper.setText(R.id.tv_price, "- ¥ " + item.getReal_price());
        }

        helper.setText(R.id.tv_jg_name, item.getName());
        helper.setText(R.id.tv_unsubscribe, item.getAdd_time());
    }

}
