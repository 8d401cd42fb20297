/*
 * Binds each MasterBean to a card with a rounded logo, name, location, distance and heat value. It
 * also builds a row of tag labels limited by the screen width and a nested list of TrainTagBean
 * items. The tag row is emptied and rebuilt on every bind because row views are recycled. The
 * nested list is set up only when the bean has entries, and the recycle_tags view is toggled
 * otherwise.
 */
package com.quavabex.kfzvnig.masterlocation.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.masterlocation.bean.MasterBean;
import com.quavabex.kfzvnig.training.bean.TrainTagBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class Master_Adapter extends BaseQuickAdapter<MasterBean, BaseViewHolder> {
    private final int screenWidth;

    public Master_Adapter(List<MasterBean> data, int screenWidth) {
        super(R.layout.item_training, data);
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterBean item) {
        ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def, 5);
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_region, item.getLocation());
        helper.setText(R.id.tv_distance," | 距您 " + item.getDistance());
        // Heat degree is rounded to the nearest whole number before display.
        helper.setText(R.id.tv_hot_count, Math.round(item.getHeatDegree()) + " ");
        LinearLayout lilaTags = helper.getView(R.id.lila_tags);
        int imageWidth = DesityUtil.getWidth((ImageView) helper.getView(R.id.iv_img));
        // A null or empty tag string yields no tags; otherwise the tags are split on commas.
        String[] split = TextUtils.isEmpty(item.getTags()) ? new String[0] : item.getTags().split(",");
        lilaTags.removeAllViews();
        int tagwidths = 0;
        // Since tagwidths is still 0 here, this only checks that the image width plus 45dp leaves
        // room on the screen.
        if (!TextUtils.isEmpty(item.getTags()) && screenWidth > tagwidths + imageWidth + DesityUtil.dip2px(mContext, 45)) {
            for (int i = 0; i < split.length; i++) {
                LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rlParams.setMargins(DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6));
                TextView tag = new TextView(mContext);
                tag.setText(split[i]);
                tag.setTextSize(DesityUtil.px2sp(mContext, 30));
                tag.setBackgroundResource(R.drawable.tag_bg);
                tag.setPadding(DesityUtil.dip2px(mContext, 8), DesityUtil.dip2px(mContext, 1), DesityUtil.dip2px(mContext, 8), DesityUtil.dip2px(mContext, 1));
                tag.setLayoutParams(rlParams);
                tag.setMaxLines(1);
                tag.setEllipsize(TextUtils.TruncateAt.END);
                // Each tag's width is added to the running total even when it is not placed. For
                // example, with screenWidth 1080, image 300 and 45dp = 135, tags of 200, 250 and
                // 220 give totals 200, 450 and 670. Only the first two stay under the 645 left
                // over, so only those are added.
                tagwidths = tagwidths + DesityUtil.getWidth(tag);
                // only add tags that still fit in the row
                if (screenWidth > tagwidths + imageWidth + DesityUtil.dip2px(mContext, 45)) {
                    lilaTags.addView(tag);
                }
            }
        }

        // The nested list is built only when the bean has at least one entry; a null or empty list
        // takes the else branch.
        if (item.getList() != null && item.getList().size() > 0) {
            helper.setGone(R.id.recycle_tags, true);
            RecyclerView recyclerView = helper.getView(R.id.recycle_tags);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(new TrainRVTagsAdapter(item.getList()));
        } else {
            helper.setGone(R.id.recycle_tags, false);
        }
    }

    /**
     * Draws one line per TrainTagBean. Types 1, 2 and 3 each pick their own icon, and any other
     * type sets no image. The text is the price, two spaces, then the title.
     */
    static class TrainRVTagsAdapter extends BaseQuickAdapter<TrainTagBean, BaseViewHolder> {
        public TrainRVTagsAdapter(List<TrainTagBean> data) {
            super(R.layout.item_train_tags, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrainTagBean item) {
            if (item.getType() == 1) {//培训
                helper.setImageResource(R.id.iv_tag, R.mipmap.icon_train_ti);
            } else if (item.getType() == 2) {//拼团
                helper.setImageResource(R.id.iv_tag, R.mipmap.icon_train_group);
            } else if (item.getType() == 3) {//课程
                helper.setImageResource(R.id.iv_tag, R.mipmap.icon_train_course);
            }
            helper.setText(R.id.tv_content, item.getPrices() + "  " + item.getTitle());
        }
    }
}
