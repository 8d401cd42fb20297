/*
 * Renders headline items in one of three layouts chosen by newtype. Types 1 and 4 use a single
 * image, with a video mark for 4; type 2 uses up to three images; type 3 uses a video cover. Each
 * branch shows its own layout, hides the other two, fills title, author name and avatar, then
 * rebuilds the tag row through setTextTag. Tags are added only while their summed width stays
 * within screenWidth less a 45dp margin.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.TopicBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    /**
     * Pixel width that bounds how many tags a row gets.
     */
    private int screenWidth;
    private int type;

    public TopicAdapter(List<TopicBean> list, int screenWidth, int type) {
        super(R.layout.item_headline, list);
        this.screenWidth = screenWidth;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicBean item) {
        //普通的1和视频4
        if (item.getNewtype() == 1 || item.getNewtype() == 4) {
            holder.setGone(R.id.layout, true);
            holder.setGone(R.id.layout1, false);
            holder.setGone(R.id.layout2, false);
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_name, item.getAdminname());
            holder.setVisible(R.id.img_video, item.getNewtype() == 4 ? true : false);
            LinearLayout ll = holder.getView(R.id.ll_lab);
            ImageUtils.loadCircleImg((ImageView) holder.getView(R.id.img_admin_logo), item.getAdminlogo(), R.mipmap.icon_header, R.mipmap.icon_header);
            ImageUtils.loadImg((ImageView) holder.getView(R.id.iv_image), item.getImage());
            // Tag views are removed first because setTextTag only appends, and a recycled row
            // would otherwise keep earlier tags.
            ll.removeAllViews();
            setTextTag(ll, item.getNewstags());
        } else if (item.getNewtype() == 2) {
            //组图
            holder.setGone(R.id.layout, false);
            holder.setGone(R.id.layout1, true);
            holder.setGone(R.id.layout2, false);
            holder.setText(R.id.tv_title1, item.getTitle());
            holder.setText(R.id.tv_name1, item.getAdminname());
            LinearLayout ll = holder.getView(R.id.ll_lab1);
            ImageUtils.loadCircleImg((ImageView) holder.getView(R.id.img_admin_logo1), item.getAdminlogo(), R.mipmap.icon_header, R.mipmap.icon_header);
            // Only the first three URLs fill the three image slots, and any further entries are
            // ignored. All three slots are cleared first, so unused ones show no earlier picture.
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_image1));
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_image2));
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_image3));
            // A null or empty list leaves all three slots cleared.
            if (item.getImgarr() != null && item.getImgarr().size() > 0) {
                for (int i = 0; i < item.getImgarr().size(); i++) {

                    if (i == 0) {
                        ImageUtils.loadImg((ImageView) holder.getView(R.id.iv_image1), item.getImgarr().get(i));
                    } else if (i == 1) {
                        ImageUtils.loadImg((ImageView) holder.getView(R.id.iv_image2), item.getImgarr().get(i));
                    } else if (i == 2) {
                        ImageUtils.loadImg((ImageView) holder.getView(R.id.iv_image3), item.getImgarr().get(i));
                        break;
                    } else {
                        break;
                    }

                }
            }
            ll.removeAllViews();
            setTextTag(ll, item.getNewstags());
        } else if (item.getNewtype() == 3) {
            //视频
            holder.setGone(R.id.layout, false);
            holder.setGone(R.id.layout1, false);
            holder.setGone(R.id.layout2, true);
            holder.setText(R.id.tv_title2, item.getTitle());
            holder.setText(R.id.tv_name2, item.getAdminname());
            LinearLayout ll = holder.getView(R.id.ll_lab2);
            ImageUtils.loadCircleImg((ImageView) holder.getView(R.id.img_admin_logo2), item.getAdminlogo(), R.mipmap.icon_header, R.mipmap.icon_header);
            ImageUtils.loadImg((ImageView) holder.getView(R.id.iv_image_video), item.getImage());
            ll.removeAllViews();
            setTextTag(ll, item.getNewstags());
        }
    }

    /**
     * Splits the comma-separated tags and appends a styled TextView for each one that fits; a null
     * or empty string adds nothing.
     */
    private void setTextTag(LinearLayout ll, String findtags) {
        if (TextUtils.isEmpty(findtags)) {
            return;
        }
        String[] tag = findtags.split(",");
        // Rows are skipped entirely when the screen is no wider than the 45dp margin.
        if (!TextUtils.isEmpty(findtags) && screenWidth > 0 + DesityUtil.dip2px(mContext, 45)) {
            int all_tag_length = 0;
            // only tags that still fit in the screen width are added
            for (int i = 0; i < tag.length; i++) {
                String tagStr = tag[i];
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DesityUtil.dip2px(mContext, 6), 0, DesityUtil.dip2px(mContext, 6), 0);
                TextView tv_tag = new TextView(mContext);
                SpannableString spannableString = new SpannableString("# " + tagStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFB54C"));//文本颜色
                // The span covers only index 0, the "#" character, so only that mark is coloured.
                spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_tag.setText(spannableString);
                tv_tag.setTextSize(DesityUtil.px2dip(mContext, 24));
                tv_tag.setBackgroundResource(R.drawable.gray_round_bg);
                tv_tag.setPadding(DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3));
                tv_tag.setLayoutParams(params);
                tv_tag.setMaxLines(1);
                tv_tag.setEllipsize(TextUtils.TruncateAt.END);
                // The width is added for every tag, whether or not it is shown. Once a tag
                // overflows, later tags only fit if the measured widths are zero or negative.
                all_tag_length += DesityUtil.getWidth(tv_tag);
                // Example: with screenWidth 1080 and a margin of 135 px, tags are added while the
                // running total stays under 945.
                if (screenWidth > DesityUtil.dip2px(mContext, 45) + all_tag_length) {
                    ll.addView(tv_tag);
                }
            }
        }
    }

}
