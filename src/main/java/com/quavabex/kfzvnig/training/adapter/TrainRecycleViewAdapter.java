/*
 * Renders training entries as item_training rows: title, location, rounded heat value, a partly
 * coloured distance line, a rounded logo, a row of tag chips split from a comma-separated string,
 * and a nested list of TrainTagBean lines. The screen width given to the constructor limits how
 * many chips fit. Because rows are recycled, convert rebuilds the chips and the nested adapter on
 * every bind.
 */
package com.quavabex.kfzvnig.training.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.training.bean.TrainBean;
import com.quavabex.kfzvnig.training.bean.TrainTagBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class TrainRecycleViewAdapter extends BaseQuickAdapter<TrainBean, BaseViewHolder> {
    /**
     * Width budget for the chip row, compared against the logo width plus the chip widths plus
     * dip2px(45), so it must be in the same unit as those values.
     */
    private int screenWidth;

    public TrainRecycleViewAdapter(@Nullable List<TrainBean> data, int screenWidth) {
        super(R.layout.item_training, data);
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_region, item.getLocation());
        // Appending " " turns the rounded heat into a String, so setText shows it as text instead
        // of treating the number as a resource id; for example, 12.6 shows as "13 ".
        helper.setText(R.id.tv_hot_count, Math.round(item.getHeatDegree()) + " ");

        SpannableString msp = new SpannableString(" |  距您 "+item.getDistance());
        // The prefix " |  距您 " is seven characters long, so index 6 is its trailing space; the
        // colour runs from that space to the end of the distance value and leaves the separator
        // and label uncoloured.
        msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black33333)), 6, msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_distance, msp);
        LinearLayout lila_tags = helper.getView(R.id.lila_tags);
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageUtils.loadRoundImg(iv_img, item.getLogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def,
                5);
        int imgWidth = DesityUtil.getWidth(iv_img);
        int tempWidth = 0;
        // Chips from the row's previous binding are removed first, because a recycled view keeps
        // its child views.
        lila_tags.removeAllViews();
        if (!TextUtils.isEmpty(item.getTags())) {
            String[] tags = item.getTags().split(",");
            if (!TextUtils.isEmpty(item.getTags()) && screenWidth > tempWidth + imgWidth + DesityUtil.dip2px(mContext,
                    45)) {
                for (int k = 0; k < tags.length; k++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6),
                            DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6));
                    TextView textView = new TextView(mContext);
                    textView.setText(tags[k]);
                    textView.setTextSize(DesityUtil.px2sp(mContext, 30));
                    textView.setBackgroundResource(R.drawable.tag_bg);
                    textView.setPadding(DesityUtil.dip2px(mContext, 8), DesityUtil.dip2px(mContext, 1),
                            DesityUtil.dip2px(mContext, 8), DesityUtil.dip2px(mContext, 1));
                    textView.setLayoutParams(params);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // The running total grows for every tag, whether or not it is added; a chip is
                    // added only while screenWidth still exceeds the logo width plus that total
                    // plus 45dp.
                    tempWidth += DesityUtil.getWidth(textView);
                    if (screenWidth > tempWidth + imgWidth + DesityUtil.dip2px(mContext, 45)) {
                        lila_tags.addView(textView);
                    }
                }
            }
        }

        // A non-empty list shows recycle_tags with a new TrainRVTagsAdapter; a null or empty list
        // hides the view, so a recycled row never shows stale entries.
        if (item.getList() != null && item.getList().size() > 0) {
            helper.setGone(R.id.recycle_tags, true);
            RecyclerView recycler_tags = helper.getView(R.id.recycle_tags);
            recycler_tags.setHasFixedSize(true);
            recycler_tags.setLayoutManager(new LinearLayoutManager(mContext));
            TrainRVTagsAdapter madapter = new TrainRVTagsAdapter(item.getList());
            recycler_tags.setAdapter(madapter);
        }else {
            helper.setGone(R.id.recycle_tags, false);
        }

    }

    /**
     * Nested adapter for one training's TrainTagBean entries: each line gets an icon chosen by
     * type, then the price, two spaces and the title.
     */
    static class TrainRVTagsAdapter extends BaseQuickAdapter<TrainTagBean, BaseViewHolder> {

        public TrainRVTagsAdapter(@Nullable List<TrainTagBean> data) {
            super(R.layout.item_train_tags, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrainTagBean item) {
            // Only types 1 to 3 set an icon; any other type clears iv_tag.
            if (item.getType() == 1) {
                helper.setImageResource(R.id.iv_tag, R.mipmap.icon_train_ti);
            } else if (item.getType() == 2) {
                helper.setImageResource(R.id.iv_tag, R.mipmap.icon_train_group);
            } else if (item.getType() == 3) {
                helper.setImageResource(R.id.iv_tag, R.mipmap.icon_train_course);
            } else {
                ((ImageView) helper.getView(R.id.iv_tag)).setImageDrawable(null);
            }
            helper.setText(R.id.tv_content, item.getPrices() + "  " + item.getTitle());
        }
    }
}
