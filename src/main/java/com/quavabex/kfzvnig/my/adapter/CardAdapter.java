/*
 * Renders coupon cards whose colours depend on a list-wide status set through setType ("0", "1" or
 * "2", as documented there) and whose label and price text depend on each item's ctype (1, 2 or
 * 3). setType must be called before rows bind, because convert calls equals on the stored status.
 * Status "0" gives coloured backgrounds with white text, while "1" and "2" share
 * applyInactiveStyle with dark text and a coloured type badge. The face amount loses a ".0"
 * fraction before being formatted as a SpannableString in the style chosen by ctype.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.CardBean;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<CardBean,BaseViewHolder> {
    /**
     * Status code as a string, compared with equals in convert; it stays null until setType is
     * called.
     */
    private String type;

    public CardAdapter(List<CardBean> data) {
        super(R.layout.item_card, data);
    }

    /**
     * 0 可用
     * 1已使用
     * 2 已过期
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean item) {
        // A status other than "0", "1" or "2" skips the styling block, leaving a recycled row's
        // colours and use-button visibility unchanged.
        if (type.equals("0")){
            if (item.getCtype()== 1){//满减券
                helper.setBackgroundRes(R.id.lila_vouchers_cost,R.mipmap.icon_full_minus_result);
                helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.redFF4C4C));
            }else if (item.getCtype() == 2){//折扣券
                helper.setBackgroundRes(R.id.lila_vouchers_cost,R.mipmap.icon_coupon_result);
                helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.green47B36B));
            }else if (item.getCtype() == 3){//代金券
                helper.setBackgroundRes(R.id.lila_vouchers_cost,R.mipmap.icon_vouchers_result);
                helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.orangeFAAC3E));
            }
            helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.whiteFFFFFF));
            helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.whiteFFFFFF));
            helper.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.whiteFFFFFF));
            helper.setBackgroundRes(R.id.tv_type,R.drawable.white_bg);
            // The use button appears only for available cards. applyInactiveStyle() hides it for
            // used and expired ones.
            helper.setGone(R.id.tv_use,true);
        }else if (type.equals("1")){
            helper.setBackgroundRes(R.id.lila_vouchers_cost,R.mipmap.icon_overuse_result);
            applyInactiveStyle(helper, item);
        }else if (type.equals("2")){
            helper.setBackgroundRes(R.id.lila_vouchers_cost,R.mipmap.icon_overdue_result);
            applyInactiveStyle(helper, item);
        }

        String amount = item.getFace_amount();
        // Only an exact ".0" fraction is dropped: "50.0" becomes "50", while "9.5" and "50.00"
        // stay as they are.
        if (amount.contains(".")){
            String[] split = item.getFace_amount().split("\\.");
            if (split[1].equals("0")){
                amount = split[0];
            }
        }

        if (item.getCtype()== 1){//满减券

            // The limit amount is cast to int, which truncates it, so 100.9 shows as 100.
            helper.setText(R.id.tv_type, "满 "+(int)item.getMax_limit_amount()+" 立减");
            SpannableString ss = new SpannableString("¥"+amount);
            RelativeSizeSpan span = new RelativeSizeSpan(0.5f);
            SuperscriptSpan superspan = new SuperscriptSpan();
            // Only the leading "¥" is shrunk to half size, so "¥50" renders with a small currency
            // sign before a full-size 50.
            ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_price, ss);
        }else if (item.getCtype() == 2){//折扣券
            helper.setText(R.id.tv_type, "折扣券");
            SpannableString ss = new SpannableString(amount+"折");
            RelativeSizeSpan span = new RelativeSizeSpan(0.5f);
            SubscriptSpan superspan = new SubscriptSpan();
            // The span covers the last character, so for "8.5折" only the trailing suffix character
            // is half size.
            ss.setSpan(span, ss.length()-1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_price, ss);
        }else if (item.getCtype() == 3){//代金券
            helper.setText(R.id.tv_type, "代金券");
            SpannableString ss = new SpannableString("¥"+amount);
            SuperscriptSpan superspan = new SuperscriptSpan();
            RelativeSizeSpan span = new RelativeSizeSpan(0.5f);
            // The "¥" gets an absolute size of 12dp and is raised as superscript, unlike the
            // relative half size used for ctype 1.
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(superspan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_price, ss);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        // The end time string is shown as given, with a suffix appended.
        helper.setText(R.id.tv_time, item.getEndTime()+"前有效");
    }

    /**
     * Shared by the used and expired statuses, which differ only in the card background set by the
     * caller; it hides the use button, darkens the text, and gives the type badge a background
     * coloured by ctype with white text.
     */
    private void applyInactiveStyle(BaseViewHolder helper, CardBean item) {
        helper.setGone(R.id.tv_use,false);
        helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.black000000));
        helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.black33333));
        helper.setTextColor(R.id.tv_time,mContext.getResources().getColor(R.color.gray999999));
        helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.whiteFFFFFF));
        if (item.getCtype() == 1) {//满减券
            helper.setBackgroundRes(R.id.tv_type,R.drawable.red_bg);
        }else if (item.getCtype() == 2){//折扣券
            helper.setBackgroundRes(R.id.tv_type,R.drawable.green_round_bg);
        }else if (item.getCtype() == 3){//代金券
            helper.setBackgroundRes(R.id.tv_type,R.drawable.orange_bg);
        }
    }
}
