/*
 * Binds each HeadLineBean into one item_headline row that holds three alternative sub-layouts,
 * showing exactly one of them according to newtype and hiding the other two. Newtype 1 and 4 use
 * the single-image layout (4 also shows the video icon), 2 uses the three-image layout, and 3 uses
 * the video-image layout. Each branch fills the title, the read-state colour and the date, loads
 * images, then clears that sub-layout's tag container and refills it through setTextTag.
 * setTextTag uses the screenWidth given to the constructor to stop adding tag chips once they
 * would overflow the row.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

/**
 * 作者作品adapter
 */

public class AuthorWorkAdapter extends BaseQuickAdapter<HeadLineBean, BaseViewHolder> {

    /**
     * Compared against pixel values from dip2px in setTextTag, so it must be given in pixels.
     */
    private int screenWidth;
    public AuthorWorkAdapter(List<HeadLineBean> data, int screenWidth, int screenDensity) {
        super(R.layout.item_headline, data);
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadLineBean item) {
        // Any newtype other than 1, 2, 3 or 4 matches no branch, so a recycled row keeps whatever
        // visibility and content its previous item left.
        if (item.getNewtype() == 1 || item.getNewtype() == 4) {
            helper.setGone(R.id.layout, true);
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, false);
            helper.setText(R.id.tv_title, item.getTitle());
            // Both colours are set explicitly because rows are recycled, and an unread item must
            // not inherit the gray of a read one.
            if (item.isRead()) {
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.grayAAAAAA));
            } else {
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.black000000));
            }
            helper.setGone(R.id.tv_name, false);
            helper.setGone(R.id.tv_time, true);
            helper.setText(R.id.tv_time, item.getDate());
            helper.setVisible(R.id.img_video, item.getNewtype() == 4);
            LinearLayout layAuthDetail = helper.getView(R.id.ll_lab);
            helper.setGone(R.id.img_admin_logo, false);
            

            ImageUtils.loadImg((ImageView) helper.getView(R.id.iv_image), item.getImage());

            // Clearing first is required because setTextTag only appends, so a reused row would
            // otherwise pile its new chips onto the old ones.
            layAuthDetail.removeAllViews();
            setTextTag(layAuthDetail, item.getNewstags());
        } else if (item.getNewtype() == 2) {
            helper.setGone(R.id.layout, false);
            helper.setGone(R.id.layout1, true);
            helper.setGone(R.id.layout2, false);
            helper.setText(R.id.tv_title1, item.getTitle());
            helper.setGone(R.id.tv_name1, false);
            helper.setGone(R.id.tv_time1, true);
            helper.setText(R.id.tv_time1, item.getDate());
            if (item.isRead()) {
                helper.setTextColor(R.id.tv_title1, mContext.getResources().getColor(R.color.grayAAAAAA));
            } else {
                helper.setTextColor(R.id.tv_title1, mContext.getResources().getColor(R.color.black000000));
            }
            LinearLayout ll_lab1 = helper.getView(R.id.ll_lab1);
            helper.setGone(R.id.img_admin_logo1, false);
            // All three slots are cleared before loading, so an item with fewer than three URLs
            // leaves the unused slots empty instead of showing a previous item's picture.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image1));
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image2));
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image3));
            if (item.getImgarr() != null && item.getImgarr().size() > 0) {
                // Only indexes 0 to 2 map to an image view; the loop breaks at index 3, so extra
                // URLs are ignored.
                for (int i = 0; i < item.getImgarr().size(); i++) {
                    if (i == 0) {
                        ImageUtils.loadImg((ImageView) helper.getView(R.id.iv_image1), item.getImgarr().get(i));
                    } else if (i == 1) {
                        ImageUtils.loadImg((ImageView) helper.getView(R.id.iv_image2), item.getImgarr().get(i));
                    } else if (i == 2) {
                        ImageUtils.loadImg((ImageView) helper.getView(R.id.iv_image3), item.getImgarr().get(i));
                    } else {
                        break;
                    }
                }

            }
            ll_lab1.removeAllViews();
            setTextTag(ll_lab1, item.getNewstags());
        } else if (item.getNewtype() == 3) {
            helper.setGone(R.id.layout, false);
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, true);
            helper.setText(R.id.tv_title2, item.getTitle());
            helper.setGone(R.id.tv_name2, false);
            helper.setGone(R.id.tv_time2, true);
            helper.setText(R.id.tv_time2, item.getDate());
            if (item.isRead()) {
                helper.setTextColor(R.id.tv_title2, mContext.getResources().getColor(R.color.grayAAAAAA));
            } else {
                helper.setTextColor(R.id.tv_title2, mContext.getResources().getColor(R.color.black000000));
            }
            LinearLayout ll_lab1 = helper.getView(R.id.ll_lab2);
            helper.setGone(R.id.img_admin_logo2, false);

            ImageUtils.loadImg((ImageView) helper.getView(R.id.iv_image_video), item.getImage());

            ll_lab1.removeAllViews();
            setTextTag(ll_lab1, item.getNewstags());
        }
    }



    /**
     * 设置标签
     * @param ll_lab
     * @param newsTags
     */
    private void setTextTag(LinearLayout ll_lab, String newsTags) {

        // A null or empty tag string adds no chips, leaving the container as cleared by the
        // caller.
        if (!TextUtils.isEmpty(newsTags)) {
            // Each comma-separated piece becomes one chip, so "a,b" gives "# a" and "# b"; an
            // empty middle piece, as in "a,,b", still yields a chip reading "# ".
            String[] split = newsTags.split(",");
            int width = 0;
            // Width is still 0 here, so this check only asks whether the screen is wider than
            // 45dp.
            if (!TextUtils.isEmpty(newsTags) && screenWidth > DesityUtil.dip2px(mContext, 45) + width) {
                for (String text : split) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DesityUtil.dip2px(mContext, 6), 0);
                    TextView tv = new TextView(mContext);
                    // The text is prefixed with "# ", and the span below covers only index 0, the
                    // "#".
                    SpannableString ss = new SpannableString("# "+text);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFB54C"));
                    //用ForegroundColorSpan把开头的“#”标成橙色

                    ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv.setText(ss);
                    tv.setTextSize(DesityUtil.px2dip(mContext, 24));
                    tv.setBackgroundResource(R.drawable.gray_round_bg);
                    tv.setPadding(DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3));
                    tv.setLayoutParams(layoutParams);
                    tv.setMaxLines(1);
                    tv.setTextColor(mContext.getResources().getColor(R.color.gray999999));
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    // The running width adds each chip's measured width but not its 6dp right
                    // margin, and it grows even for chips that are not added.
                    width = width + DesityUtil.getWidth(tv);
                    //控制标签在卡片内显示，如一行放不下则不显示
                    if (screenWidth > DesityUtil.dip2px(mContext, 45) + width) {
                        ll_lab.addView(tv);
                    }
                }
            }
        }
    }
}
