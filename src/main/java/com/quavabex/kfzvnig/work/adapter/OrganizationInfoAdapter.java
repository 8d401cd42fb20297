/*
 * Binds OrganizationWork items to the item_work_list row: title, assignment time, name and a round
 * image. It fills the status line from the remaining time. When getTotalSeconds() is 0 the row
 * shows the ended label "已结束"; otherwise it shows a countdown whose trailing part is coloured.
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
import com.quavabex.kfzvnig.work.bean.OrganizationWork;

import java.util.List;

/**
 * 学员作品 列表适配器
 */
public class OrganizationInfoAdapter extends BaseQuickAdapter<OrganizationWork, BaseViewHolder> {
    public OrganizationInfoAdapter(List<OrganizationWork> data) {
        super(R.layout.item_work_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganizationWork item) {
        helper.setText(R.id.tv_work_title,item.getTitle())
                .setText(R.id.tv_class_or_publish_date, item.getAssignTime())
                .setText(R.id.tv_organization_name, item.getName());
        ImageView imageView = (ImageView) helper.getView(R.id.img_head);
        // The corner radius argument is 0 here. R.mipmap.ic_default is passed both as the
        // placeholder and as the error image.
        ImageUtils.loadRoundImg(imageView,item.getPhoto(),R.mipmap.ic_default,R.mipmap.ic_default,0);

        int totalSeconds = item.getTotalSeconds();
        // Only exactly 0 counts as ended. Any other value, including a negative one, takes the
        // countdown branch.
        if(totalSeconds == 0){
            helper.setTextColor(R.id.tv_work_status,Color.LTGRAY);
            helper.setText(R.id.tv_work_status,"已结束");
        }else{
            TextView textView = helper.getView(R.id.tv_work_status);
            textView.setTextColor(Color.LTGRAY);
            setSpannableText(textView,"距结束还有 " + item.getEndtime_postil());
        }
    }

    private void setSpannableText(TextView textView, String str){
        int totalStrLength = str.length();
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF6619"));
        // Colouring starts at index 6 because the prefix "距结束还有 " is five characters plus a space.
        // For example, a suffix of "2天" gives a length of 8, so characters 6–7 get the #FF6619
        // colour and the prefix stays grey. A string shorter than 6 characters would make setSpan
        // throw.
        ss.setSpan(span,6,totalStrLength,0);
        textView.setText(ss);
    }
}
