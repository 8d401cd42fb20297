/*
 * Binds each AttentionBean to one row of item_att_change and picks which widgets appear from the
 * item's ctype. Each bind first hides the type badge, video mark and tag area. The ctype branch
 * then shows and fills the price, reminder or tag views, and shared steps after the branch set the
 * action line, image and title. Only the logo is registered for child clicks, which sends its taps
 * to the list's item-child listener.
 */
package com.quavabex.kfzvnig.home.child_fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class AttentionAdapter extends BaseQuickAdapter<AttentionBean, BaseViewHolder> {

    private int screenWidth;

    public AttentionAdapter(List<AttentionBean> data, int screenWidth) {
        super(R.layout.item_att_change, data);
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionBean item) {
        helper.addOnClickListener(R.id.iv_logo);
        ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.iv_logo), item.getLogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);

        helper.setText(R.id.tv_name, item.getName());

        // Rows are recycled, so these views are reset to hidden on every bind; false passed to
        // setGone hides a view and true shows it.
        helper.setGone(R.id.iv_type, false);
        helper.setGone(R.id.iv_video, false);
        helper.setGone(R.id.lila_tags, false);
        String typeTxt = "";
        // A ctype other than 1 to 4 skips every branch, leaving typeTxt empty, so the action line
        // reads "发布了 · " plus the time.
        if (item.getCtype().equals("1")){
            typeTxt = "报名活动";

            helper.setGone(R.id.tv_ftitle, true);

            String priceTxt = item.getPrice();
            // Drops a ".00" fraction by keeping the text before the first dot, e.g. "120.00"
            // becomes "120" and "0.00" becomes "0", which then shows as 免费; "12.50" is left as it
            // is.
            if (priceTxt.contains(".00")){
                priceTxt = priceTxt.split("\\.")[0];
            }

            if (priceTxt.equals("0")){
                helper.setText(R.id.tv_ftitle, "免费");

            }else {
                SpannableString ss1 = new SpannableString("¥"+priceTxt);
                // Shrinks only the ¥ sign at index 0 to 60% size, so "¥120" keeps its digits at
                // full size.
                ss1.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_ftitle, ss1);
            }

            helper.setGone(R.id.tv_tags, false);
            helper.setBackgroundColor(R.id.tv_ftitle, mContext.getResources().getColor(R.color.transparent));

            helper.setGone(R.id.lila_tags, false);

            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(),5);

            // The reminder is hidden only when isend is not "0" and days is non-empty; otherwise
            // it is shown with days as its text, even when days is empty.
            if (!item.getIsend().equals("0") && !TextUtils.isEmpty(item.getDays())){
                helper.setGone(R.id.tv_reminder, false);
            }else {
                helper.setGone(R.id.tv_reminder, true);
                helper.setText(R.id.tv_reminder, item.getDays());
            }
        }else if (item.getCtype().equals("2")){
            typeTxt = "团报活动";
            // Differs from ctype 1 by showing the iv_type badge and by not loading the logo into
            // iv_img.
            helper.setGone(R.id.iv_type, true);

            helper.setGone(R.id.tv_ftitle, true);
            helper.setGone(R.id.tv_tags, false);

            String priceTxt = item.getPrice();
            if (priceTxt.contains(".00")){
                priceTxt = priceTxt.split("\\.")[0];
            }

            if (priceTxt.equals("0")){
                helper.setText(R.id.tv_ftitle, "免费");

            }else {
                SpannableString ss1 = new SpannableString("¥"+priceTxt);
                ss1.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_ftitle, ss1);
            }

            helper.setBackgroundColor(R.id.tv_ftitle, mContext.getResources().getColor(R.color.transparent));

            helper.setGone(R.id.lila_tags, false);

            if (!item.getIsend().equals("0") && !TextUtils.isEmpty(item.getDays())){
                helper.setGone(R.id.tv_reminder, false);
            }else {
                helper.setGone(R.id.tv_reminder, true);
                helper.setText(R.id.tv_reminder, item.getDays());
            }
        }else if (item.getCtype().equals("3")){
            typeTxt = "文章";

            helper.setGone(R.id.tv_ftitle, false);
            helper.setGone(R.id.tv_reminder, false);
            // Articles and videos hide price and reminder and show the tags with a "# " prefix
            // whose "#" alone is colored #FFB54C, e.g. tags "留学" gives "# 留学"; empty tags hide the
            // tag view.
            if (!TextUtils.isEmpty(item.getTags())) {
                helper.setGone(R.id.tv_tags, true);

                SpannableString ss1 = new SpannableString("# " + item.getTags());
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FFB54C"));
                ss1.setSpan(colorSpan1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 部分文字颜色
                helper.setText(R.id.tv_tags, ss1);
            } else {
                helper.setGone(R.id.tv_tags, false);
            }
        }else if (item.getCtype().equals("4")){
            typeTxt = "视频";

            // Video rows use the article layout plus the iv_video mark.
            helper.setGone(R.id.iv_video, true);

            helper.setGone(R.id.tv_ftitle, false);
            helper.setGone(R.id.tv_reminder, false);
            if (!TextUtils.isEmpty(item.getTags())) {
                helper.setGone(R.id.tv_tags, true);

                SpannableString ss1 = new SpannableString("# " + item.getTags());
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FFB54C"));
                ss1.setSpan(colorSpan1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 部分文字颜色
                helper.setText(R.id.tv_tags, ss1);
            } else {
                helper.setGone(R.id.tv_tags, false);
            }
        }

        //1:报名活动 2：团报活动 3:文章 4:视频
        helper.setText(R.id.tv_action, "发布了" + typeTxt + " · "+ item.getAdd_time());

        // The ib_att view is hidden on every row, whatever its type.
        helper.setGone(R.id.ib_att, false);

        // Runs after the type branch on every row, so for ctype 1 this load of imgs is requested
        // after the logo load on the same iv_img.
        ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getImgs(),5);

        helper.setText(R.id.tv_title, item.getName()+"-"+ item.getTitle());
    }
}
