/*
 * Binds ExpericenceRecommendBean items to the item_recommend layout as a rounded image, title,
 * days line, participant count and price. A zero price shows a fixed label. Any other value shows
 * the currency sign followed by the double's default text, with only the sign set to 12 dip, so
 * 9.9 becomes "¥9.9".
 */
package com.quavabex.kfzvnig.details.experience;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.details.experience.bean.ExpericenceRecommendBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<ExpericenceRecommendBean, BaseViewHolder> {

    public RecommendAdapter(List<ExpericenceRecommendBean> data) {
        super(R.layout.item_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpericenceRecommendBean item) {
        ImageView imageView = helper.getView(R.id.img_logo);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_subtitle = helper.getView(R.id.tv_subtitle);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_tag = helper.getView(R.id.tv_join_num);
        ImageUtils.loadRoundImg(imageView, item.getImgs(), 5);
        tv_title.setText(item.getTitle());
        tv_subtitle.setText(item.getDays());
        // Unlike the type-0 list in OrganizationHomeListActivity, no space separates the count
        // from the suffix.
        tv_tag.setText(item.getJoinnumber() + "参与");
        double price = item.getPrice();
        if (price != 0.0) {

            SpannableString spannableString = new SpannableString("¥"+price);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_price.setText(spannableString);
        }else {
            tv_price.setText("免费");
        }
    }
}
