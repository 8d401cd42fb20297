/*
 * Binds StudentWork items to the item_work_list row. The layout of the status line depends on the
 * status value fixed at construction. In the not-submitted mode (1) it shows the end time or
 * "已结束". In the submitted mode (2) it shows a grading state and may show a "good" badge. Clicks on
 * the logo and on the name are registered as child clicks, so the adapter's child-click listener
 * receives them.
 */
package com.quavabex.kfzvnig.work.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.work.bean.StudentWork;

import java.util.List;

/**
 * 学员作品 列表适配器
 */
public class WorkInfoAdapter extends BaseQuickAdapter<StudentWork, BaseViewHolder> {
    private final int STUDENT_NOT_SUBMIT = 1;
    private final int STUDENT_SUBMITTED = 2;
    /**
     * Chosen once per adapter. Any value other than 1 or 2 leaves tv_work_status and img_good as
     * the layout or a recycled row left them.
     */
    private int status;
    public WorkInfoAdapter(List<StudentWork> data, int status) {
        super(R.layout.item_work_list, data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentWork item) {
        helper.setText(R.id.tv_work_title,item.getTitle())
                .setText(R.id.tv_class_or_publish_date, item.getClassname())
                .setText(R.id.tv_organization_name, item.getName());
        ImageView imageView = (ImageView) helper.getView(R.id.img_head);
        ImageUtils.loadRoundImg(imageView,item.getLogo(),R.mipmap.ic_default,R.mipmap.ic_default,0);
        // These ids only report clicks through BaseQuickAdapter's item-child click listener;
        // without this call, taps on them would not reach that listener.
        helper.addOnClickListener(R.id.img_head).addOnClickListener(R.id.tv_organization_name);

        if(status == STUDENT_NOT_SUBMIT){
            int totalSeconds = item.getTotalSeconds();
            if(totalSeconds == 0){
                helper.setTextColor(R.id.tv_work_status,Color.LTGRAY);
                helper.setText(R.id.tv_work_status,"已结束");
            }else{
                TextView textView = helper.getView(R.id.tv_work_status);
                textView.setTextColor(Color.LTGRAY);
                setSpannableText(textView,"距结束还有 " + item.getEndtime_postil());
            }
        }else if(status == STUDENT_SUBMITTED){
            // A getIscorrect() value of 0 means not yet graded, so the row shows "批改中..." in
            // orange. Any other value is treated as graded.
            if(item.getIscorrect() == 0){
                helper.setTextColor(R.id.tv_work_status,0xFFFF6619);
                helper.setText(R.id.tv_work_status,"批改中...");
                // img_good is set explicitly in every submitted-mode branch because rows are
                // recycled. A badge left visible by an earlier item would otherwise stay on this
                // one.
                helper.setVisible(R.id.img_good, false);
            }else{
                helper.setTextColor(R.id.tv_work_status,0xFF4CD964);
                helper.setText(R.id.tv_work_status,"已批改");
                // The badge appears only when getIsgood() is exactly 1.
                if(item.getIsgood() == 1){
                    helper.setVisible(R.id.img_good, true);
                }else{
                    helper.setVisible(R.id.img_good, false);
                }
            }
        }
    }

    private void setSpannableText(TextView textView, String str){
        int totalStrLength = str.length();
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF6619"));
        // Index 6 skips the six-character prefix "距结束还有 ". With a suffix of "3小时", only characters
        // 6 through 8 are coloured.
        ss.setSpan(span,6,totalStrLength,0);
        textView.setText(ss);
    }
}
