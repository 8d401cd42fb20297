/*
 * Binds a list of BeInviteBean records into item_beinvite_detail rows. Each row shows a round
 * avatar, a title, a date and a points figure.
 */
package com.quavabex.kfzvnig.setting.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.setting.bean.BeInviteBean;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.StringUtils;

import java.util.List;

public class BeInviteDetailAdapter extends BaseQuickAdapter<BeInviteBean, BaseViewHolder> {

    public BeInviteDetailAdapter(List<BeInviteBean> data) {
        super(R.layout.item_beinvite_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeInviteBean item) {
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        // The same header drawable is passed for both fallback images of the round avatar.
        ImageUtils.loadCircleImg(iv_pic, item.getAvatar(), R.mipmap.icon_header, R.mipmap.icon_header);

        // isEmpty is also true for null, so a missing nickname falls back to the mobile number,
        // passed through hideMobile.
        if (TextUtils.isEmpty(item.getNick_name())) {
            TextView view = helper.getView(R.id.tv_title);
            StringUtils.hideMobile(view, item.getMobile() );
        } else {
            helper.setText(R.id.tv_title, item.getNick_name());
        }
        helper.setText(R.id.tv_count_date, item.getCreate_date());
        // Only positive points are written. For example, 5 shows as "+5", with the plus at half
        // size because the span covers index 0 to 1. For 0 or less, tv_count is cleared.
        if (item.getInvite_integral() > 0) {
            SpannableString spannableString = new SpannableString("+" + item.getInvite_integral());
            spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_count, spannableString);
            // Only this branch sets a color; the empty branch leaves the view's color as it was.
            helper.setTextColor(R.id.tv_count, mContext.getResources().getColor(R.color.orangeE68A2E));
        } else {
            helper.setText(R.id.tv_count, "");
        }

    }
}
