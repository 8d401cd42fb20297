/*
 * Binds TaskListBean items to item_task rows with title, description, button text and points. An
 * icon is picked from hreftype, and the task_times value decides whether the button is active.
 */
package com.quavabex.kfzvnig.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.TaskListBean;

import java.util.List;

public class TaskCenterAdapter extends BaseQuickAdapter<TaskListBean, BaseViewHolder> {


    public TaskCenterAdapter(List<TaskListBean> data) {
        super(R.layout.item_task, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TaskListBean item) {
        helper.setText(R.id.tv_title, item.getTask_name());
        helper.setText(R.id.tv_ftitle, item.getTask_describe());
        helper.setText(R.id.tv_sign, item.getButtonesc());
        helper.setText(R.id.tv_count, item.getTask_integral());
        // Each listed hreftype (1, 2 and 4 to 11) maps to its own icon. Any other value, such as
        // 3, leaves iv_pic as the recycled row had it.
        if (item.getHreftype() == 1) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_sign);
        } else if (item.getHreftype() == 2) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_invite);
        } else if (item.getHreftype() == 4) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_add_student);
        } else if (item.getHreftype() == 5) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_course);
        } else if (item.getHreftype() == 6) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_new_person);
        } else if (item.getHreftype() == 7) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_share);
        } else if (item.getHreftype() == 8) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_dianzan);
        } else if (item.getHreftype() == 9) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_att);
        } else if (item.getHreftype() == 10) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_question);
        } else if (item.getHreftype() == 11) {
            helper.setImageResource(R.id.iv_pic,R.mipmap.icon_task_read);
        }

        // When task_times is "0", the button gets the grey background and any click listener is cleared.
        // Any other value makes tv_sign report through the child-click listener and gives it the
        // blue background.
        if(item.getTask_times().equals("0")){
            // The grey background marks the button as inactive.
            helper.setBackgroundRes(R.id.tv_sign,R.drawable.search_bg);
            // Clearing the listener removes a click handler left by an earlier bind of this
            // recycled row.
            helper.getView(R.id.tv_sign).setOnClickListener(null);
        }else{
            // Clicks on tv_sign are then reported to the adapter's child-click listener, which
            // tells the tasks apart by position.
            helper.addOnClickListener(R.id.tv_sign);
            helper.setBackgroundRes(R.id.tv_sign,R.drawable.blue_start_end);
        }
    }


}
