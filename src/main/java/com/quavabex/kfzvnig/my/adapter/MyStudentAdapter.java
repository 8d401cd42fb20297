/*
 * Binds each MyStudentBean to an item_stu_info row with name, school, grade, record count,
 * circular head photo and a checkbox whose selection is kept in the bean. A checkbox tap flips
 * that flag, redraws the drawable and reports to the listener passed to the constructor. Taps on
 * the head photo and the score area go to the adapter's child-click listener.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.MyStudentBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckMyStudentListener;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class MyStudentAdapter extends BaseQuickAdapter<MyStudentBean, BaseViewHolder> {
    /**
     * Receives the bean and its new selected state after each checkbox tap.
     */
    private OnCheckMyStudentListener onCheckMyStudentListener;

    public MyStudentAdapter(List<MyStudentBean> datas, OnCheckMyStudentListener onCheckMyStudentListener) {
        super(R.layout.item_stu_info, datas);
        this.onCheckMyStudentListener = onCheckMyStudentListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyStudentBean item) {

        // Visibility and checked state are reset from the bean on every bind, so a recycled row
        // never keeps another student's state.
        helper.setGone(R.id.checkbox, item.isShow());
        helper.setChecked(R.id.checkbox, item.isSelect());
        setCheckView(helper, item);
        // The flag is flipped before redrawing and reporting, so both see the new value: an
        // unselected student becomes selected and is reported with true.
        helper.getView(R.id.checkbox).setOnClickListener(view -> {
//            选择逻辑刷新
            item.setSelect(!item.isSelect());
            setCheckView(helper, item);
            onCheckMyStudentListener.setOnCheckPersonListener(item, item.isSelect());
        });
        helper.addOnClickListener(R.id.iv_head);
        ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.iv_head), item.getS_photo(), R.mipmap.icon_photo_result_n, R.mipmap.icon_photo_result_n);
        helper.setText(R.id.tv_name, item.getS_name());
        helper.setText(R.id.tv_sch_name, item.getSchool_name());
        helper.setText(R.id.tv_entry_grade, "查看详情");
        helper.setText(R.id.tv_stu_grade, item.getGrade());
        helper.setText(R.id.tv_recording_nums, item.getScorenum() + "");
        helper.addOnClickListener(R.id.lila_stu_score);

    }

    /**
     * Picks the checked or unchecked drawable from the bean's flag, not from the CheckBox's own
     * state.
     */
    private void setCheckView(BaseViewHolder helper, MyStudentBean item) {
        if (item.isSelect()) {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_p);
        } else {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_n);
        }
    }
}
