/*
 * Binds each HeadLineBean to one of three sub-layouts of item_headline, chosen by newtype. Newtype
 * 1 or 4 gives a single-image row (4 also shows a video icon), 2 gives a three-image row, and 3
 * gives a large image row. Any other newtype changes no visibility, so a recycled view keeps
 * whatever it last showed. Each branch sets the title, grey when read, plus the author name and
 * logo, the date or the pinned marker, and the images, then rebuilds the tag chips through
 * setTextTag.
 */
package com.quavabex.kfzvnig.home.child_fragment.headline.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.quavabex.kfzvnig.view.CenteredImageSpan;

import java.util.List;

public class HeadLineAdapter extends BaseQuickAdapter<HeadLineBean, BaseViewHolder> {
    /**
     * Screen width in pixels; setTextTag uses it as the space budget for tag chips.
     */
    private int screenWidth;
    /**
     * A value of 1 shows each item's date; any other value shows the pinned marker instead.
     */
    private int type;

    public HeadLineAdapter(List<HeadLineBean> data, int screenWidth, int type) {
        super(R.layout.item_headline, data);
        this.screenWidth = screenWidth;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadLineBean item) {


        // BaseViewHolder.setGone(id, true) makes the view visible, so this shows the single-image
        // layout and hides the other two.
        if (item.getNewtype() == 1 || item.getNewtype() == 4) {//普通新闻
            helper.setGone(R.id.layout, true);
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, false);
            // For articletype 2 the first four characters, "icon", are replaced by a centred logo
            // image span; the two spaces after them separate the logo from the title.
            if(item.getArticletype()==2){
                CenteredImageSpan textImage = new CenteredImageSpan(mContext, R.mipmap.icon_small_logo);

                //创建一个 SpannableString对象
                SpannableString sb = new SpannableString("icon  "+item.getTitle());

                sb.setSpan(textImage, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_title, sb);
            }else{
                helper.setText(R.id.tv_title, item.getTitle());
            }

            if (item.isRead()) {
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.grayAAAAAA));

            } else {
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.black000000));

            }

            helper.setText(R.id.tv_name, item.getAdminname());
            if (type == 1) {
                helper.setGone(R.id.tv_time, true);
                helper.setText(R.id.tv_time, item.getDate());
            } else {
                // The pinned marker shows when top is "0" and hides for any other non-empty value.
                // An empty or null top leaves the marker as a recycled view last had it.
                if (!TextUtils.isEmpty(item.getTop())) {
                    if (item.getTop().equals("0")) {
                        helper.setVisible(R.id.tv_hot_top, true);//热点置顶
                    } else {
                        helper.setGone(R.id.tv_hot_top, false);
                    }
                }
            }
            // The video icon shows only for newtype 4, which shares this layout with newtype 1.
            helper.setVisible(R.id.img_video, item.getNewtype() == 4 ? true : false);


            LinearLayout ll_lab = helper.getView(R.id.ll_lab);
            ImageView img = helper.getView(R.id.img_admin_logo);
            ImageUtils.loadCircleImg(img,item.getAdminlogo(), R.mipmap.icon_header,R.mipmap.icon_header);

            ImageView iv_image = helper.getView(R.id.iv_image);
            ImageUtils.loadImg(iv_image, item.getImage());
            DesityUtil.getWidth((View) helper.getView(R.id.iv_image));
            // Old chips are removed first because row views are recycled and setTextTag only adds.
            ll_lab.removeAllViews();
            setTextTag(ll_lab, item.getNewstags());
        } else if (item.getNewtype() == 2) {//三图新闻
            helper.setGone(R.id.layout, false);
            helper.setGone(R.id.layout1, true);
            helper.setGone(R.id.layout2, false);
            helper.setText(R.id.tv_title1, item.getTitle());

            if (item.isRead()) {
                helper.setTextColor(R.id.tv_title1, mContext.getResources().getColor(R.color.grayAAAAAA));
            } else {
                helper.setTextColor(R.id.tv_title1, mContext.getResources().getColor(R.color.black000000));
            }

            helper.setText(R.id.tv_name1, item.getAdminname());
            if (type == 1) {
                helper.setGone(R.id.tv_time1, true);
                helper.setText(R.id.tv_time1, item.getDate());
            } else {
                if (!TextUtils.isEmpty(item.getTop())) {
                    if (item.getTop().equals("0")) {
                        helper.setVisible(R.id.tv_hot_top1, true);//热点置顶
                    } else {
                        helper.setGone(R.id.tv_hot_top1, false);
                    }
                }
            }

            LinearLayout ll_lab = helper.getView(R.id.ll_lab1);
            ImageView img = helper.getView(R.id.img_admin_logo1);
            ImageUtils.loadCircleImg(img,item.getAdminlogo(), R.mipmap.icon_header,R.mipmap.icon_header);

            // Only the first three URLs are loaded. All three image views are cleared first, so
            // unused ones show no earlier picture.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image1));
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image2));
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image3));
            // The loop stops at index 3, so images after the third are ignored.
            if (item.getImgarr() != null && item.getImgarr().size() > 0) {
                for (int i = 0; i < item.getImgarr().size(); i++) {
                    if (i == 0) {
                        ImageView iv_image1 = helper.getView(R.id.iv_image1);
                        ImageUtils.loadImg(iv_image1, item.getImgarr().get(i));
                    } else if (i == 1) {
                        ImageView iv_image2 = helper.getView(R.id.iv_image2);
                        ImageUtils.loadImg(iv_image2, item.getImgarr().get(i));
                    } else if (i == 2) {
                        ImageView iv_image3 = helper.getView(R.id.iv_image3);
                        ImageUtils.loadImg(iv_image3, item.getImgarr().get(i));
                    } else {
                        break;
                    }
                }
            }

            // Same chip rebuild as the single-image branch, here in the three-image row's
            // container.
            ll_lab.removeAllViews();
            setTextTag(ll_lab, item.getNewstags());
        } else if (item.getNewtype() == 3) {//大图视频
            helper.setGone(R.id.layout, false);
            helper.setGone(R.id.layout1, false);
            helper.setGone(R.id.layout2, true);
            helper.setText(R.id.tv_title2, item.getTitle());

            if (item.isRead()) {
                helper.setTextColor(R.id.tv_title2, mContext.getResources().getColor(R.color.grayAAAAAA));
            } else {
                helper.setTextColor(R.id.tv_title2, mContext.getResources().getColor(R.color.black000000));
            }

            helper.setText(R.id.tv_name2, item.getAdminname());
            if (type == 1) {
                helper.setGone(R.id.tv_time2, true);
                helper.setText(R.id.tv_time2, item.getDate());
            } else {
                if (!TextUtils.isEmpty(item.getTop())) {
                    if (item.getTop().equals("0")) {
                        helper.setVisible(R.id.tv_hot_top2, true);//热点置顶
                    } else {
                        helper.setGone(R.id.tv_hot_top2, false);
                    }
                }
            }


            LinearLayout ll_lab = helper.getView(R.id.ll_lab2);
            ImageView img = helper.getView(R.id.img_admin_logo2);
            ImageUtils.loadCircleImg(img,item.getAdminlogo(), R.mipmap.icon_header,R.mipmap.icon_header);

            ImageView iv_image = helper.getView(R.id.iv_image_video);
            ImageUtils.loadImg(iv_image, item.getImage());
            ll_lab.removeAllViews();
            setTextTag(ll_lab, item.getNewstags());
        }


    }

    /**
     * Splits the comma-separated tags and adds one "#"-prefixed chip for each tag while the
     * running width of the chips plus a 45dp margin stays below screenWidth. Example: screenWidth
     * 1080 px, 45dp = 135 px, and chips of 300 px each give totals of 300, 600 and 900; 900 + 135
     * < 1080, so three chips fit and a fourth (1200) is skipped. The running total also includes
     * skipped chips, so once one chip does not fit, no later chip is added.
     */
    private void setTextTag(LinearLayout ll_lab, String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] arr = str.split(",");//多个标签用“,”分割
            // Adds no chips at all unless the screen is wider than the 45dp margin.
            if (!TextUtils.isEmpty(str) && screenWidth > 0 + DesityUtil.dip2px(mContext, 45)) {
                int itemWidth = 0;

                for (String strItem : arr) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(DesityUtil.dip2px(mContext, 6), 0, DesityUtil.dip2px(mContext, 6), 0);
                    TextView textView = new TextView(mContext);

                    SpannableString iask_title = new SpannableString("# " + strItem);
                    // Only the first character, the "#", is coloured.
                    iask_title.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB54C")), 0, 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(iask_title);
                    // Converts 24 px to dp and passes the result to setTextSize, which reads it as
                    // sp.
                    textView.setTextSize(DesityUtil.px2dip(mContext, 24));//设置text字体
                    textView.setBackgroundResource(R.drawable.gray_round_bg);
                    textView.setPadding(DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3));
                    textView.setLayoutParams(layoutParams);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);//超过了截断显示。

                    // Adds the width that DesityUtil.getWidth reports for the new chip to the
                    // running total before the chip is placed.
                    itemWidth += DesityUtil.getWidth(textView);
                    if (screenWidth > itemWidth + DesityUtil.dip2px(mContext, 45)) {
                        ll_lab.addView(textView);
                    }


                }
            }

        }
    }


}
