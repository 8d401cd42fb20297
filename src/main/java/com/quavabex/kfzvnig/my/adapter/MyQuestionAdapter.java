/*
 * Binds each MyQuestionBean to an item_question row. The question target and reply label come from
 * type, followed by the time, logo, title, question text and, when present, the reply block. A
 * click on lila_name is registered as a child click for the adapter's child-click listener.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.MyQuestionBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class MyQuestionAdapter extends BaseQuickAdapter<MyQuestionBean, BaseViewHolder> {

    public MyQuestionAdapter(List<MyQuestionBean> mData) {
        super(R.layout.item_question, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyQuestionBean item) {
        // Type 2 targets a school, 1 an organization and 3 an author; other types leave both
        // labels from the previous row.
        if (item.getType() == 2) {//学校反馈
            helper.setText(R.id.tv_ask, "对院校发起提问");
            helper.setText(R.id.tv_who, "院校回复: ");
        } else if (item.getType() == 1) {
            helper.setText(R.id.tv_ask, "对机构发起提问");
            helper.setText(R.id.tv_who, "机构回复: ");
        }else if(item.getType()==3){
            helper.setText(R.id.tv_ask, "对作者发起提问");
            helper.setText(R.id.tv_who, "作者回复: ");
        }


        //提问时间
        helper.setText(R.id.tv_unsubscribe, item.getAdd_time());

        //机构logo
        ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_logo), item.getLogo(), 5);
        //课程名称
        helper.setText(R.id.tv_name, item.getTitle());
        //反馈内容
        helper.setText(R.id.tv_content, item.getContent());
        //回复内容
        if (TextUtils.isEmpty(item.getReply_content())) {
            helper.setGone(R.id.lila_answ,false);
        } else {
            helper.setVisible(R.id.lila_answ,true);
            helper.setText(R.id.tv_answ, item.getReply_content());
        }
        helper.addOnClickListener(R.id.lila_name);
    }

}
