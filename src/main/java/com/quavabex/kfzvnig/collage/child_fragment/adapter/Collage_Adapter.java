/*
 * Binds each CollageBean to an item_collage row: a title, a "country-city" region line, a round
 * badge image, a row of tag chips built from several bean fields, and a compare button whose look
 * follows the bean's isSelect flag. Rows whose address name is "日本" hide the compare area and fall
 * back to img_url when the badge path is empty. All other rows show the compare area and register
 * it as a child click, so taps reach whoever listens on the adapter. Tags are added one by one
 * while their running width still fits within screenWidth.
 */
package com.quavabex.kfzvnig.collage.child_fragment.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for the school list
 */
public class Collage_Adapter extends BaseQuickAdapter<CollageBean, BaseViewHolder> {

    /**
     * Width budget for the tag row; a value of zero or less turns tags off entirely.
     */
    private final int screenWidth;

    /**
     * The list is handed to BaseQuickAdapter, which uses it as the data source.
     */
    public Collage_Adapter(List<CollageBean> dataList, int screenWidth) {
        super(R.layout.item_collage, dataList);
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder holder, CollageBean detailBean) {
        holder.setText(R.id.tv_title, detailBean.getSchoolname());

        // A null part concatenates as the text "null", e.g. a missing city gives "Tokyo-null".
        holder.setText(R.id.tv_region, detailBean.getAddressName() + "-" + detailBean.getAddressDetail());

        // isEmpty runs first, so a null address name never reaches equals.
        if (!TextUtils.isEmpty(detailBean.getAddressName()) && detailBean.getAddressName().equals("日本")) {
            if (TextUtils.isEmpty(detailBean.getSchBadgePath())) {
                ImageUtils.loadCircleImg(((ImageView) holder.getView(R.id.iv_img)),
                        detailBean.getImg_url(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);
            } else {
                ImageUtils.loadCircleImg(((ImageView) holder.getView(R.id.iv_img)),
                        detailBean.getSchBadgePath(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);
            }
            //日本学校不显示对比按钮
            holder.setVisible(R.id.lila_compared, false);
        } else {
            ImageUtils.loadCircleImg(((ImageView) holder.getView(R.id.iv_img)),
                    detailBean.getSchBadgePath(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);
            holder.setVisible(R.id.lila_compared, true);
            // Visibility is set in both branches because rows are recycled, and a reused row must
            // not keep the previous bean's state.
            holder.addOnClickListener(R.id.lila_compared);
        }
        LinearLayout linear = (LinearLayout) holder.getView(R.id.lila_tags);
        RelativeLayout rela = (RelativeLayout) holder.getView(R.id.rela_img);
        // The width of the image block is part of the space reserved in the tag fit check below.
        int width = DesityUtil.getWidth(rela);
        // Recycled rows still hold the chips of the bean they showed before; without this, tags
        // would pile up.
        linear.removeAllViews();
        List<String> list = new ArrayList<>();

        //添加标签数据
        if (!TextUtils.isEmpty(detailBean.getIsAll())) {
            list.add(detailBean.getIsAll());
        }
        if (!TextUtils.isEmpty(detailBean.getSchoolProperty())) {
            list.add(detailBean.getSchoolProperty());
        }
        if (!TextUtils.isEmpty(detailBean.getSchoolType())) {
            list.add(detailBean.getSchoolType());
        }
        if (!TextUtils.isEmpty(detailBean.getSchoolLevel())) {
            // Each comma-separated level becomes its own chip, so "A,B" gives two tags.
            Collections.addAll(list, detailBean.getSchoolLevel().split(","));
        }
        if (!TextUtils.isEmpty(detailBean.getCountryRank())) {
            list.add("国内排名" + detailBean.getCountryRank());
        }
        if (!TextUtils.isEmpty(detailBean.getTotalAcceptanceRate())) {
            list.add("录取率" + detailBean.getTotalAcceptanceRate());
        }
        // A tag i is added only while screenWidth > (widths of tags 0..i) + image width + 45dp +
        // 3dp*i. At density 3 with screenWidth 1080, an image width of 200 and tags of 150, 160
        // and 170: 485, then 654 (310+200+135+9), then 833 (480+200+135+18), so all three fit.
        if (screenWidth > 0 && list.size() > 0) {
            int totalWidth = 0;
            for (int i = 0; i < list.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6),
                        DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6));
                TextView view = new TextView(mContext);
                view.setText(list.get(i));
                view.setTextSize(DesityUtil.px2sp(mContext, 30));
                view.setBackgroundResource(R.drawable.tag_bg);
                view.setPadding(DesityUtil.dip2px(mContext, 11), DesityUtil.dip2px(mContext, 3),
                        DesityUtil.dip2px(mContext, 11), DesityUtil.dip2px(mContext, 3));
                view.setLayoutParams(lp);
                // Limits a chip to one line and ends long text with an ellipsis.
                view.setMaxLines(1);
                view.setEllipsize(TextUtils.TruncateAt.END);
                // The width is added even when the tag is then skipped, so with non-negative
                // widths, every tag after the first one that fails also fails.
                totalWidth = totalWidth + DesityUtil.getWidth(view);
                if (screenWidth > (totalWidth + width + DesityUtil.dip2px(mContext, 45) + DesityUtil.dip2px(mContext, 3) * i)) {
                    linear.addView(view);
                }
            }
        }

        // Selected rows show white text on blue_bg; other rows show dark text on the same tag_bg
        // as the chips.
        if (detailBean.isSelect()) {
            //对比中
            holder.setText(R.id.tv_compared, "对比中");
            holder.setTextColor(R.id.tv_compared, mContext.getResources().getColor(android.R.color.white));
            holder.setBackgroundRes(R.id.tv_compared, R.drawable.blue_bg);
        } else {
            holder.setText(R.id.tv_compared, "+ 对比");
            holder.setTextColor(R.id.tv_compared, mContext.getResources().getColor(R.color.black33333));
            holder.setBackgroundRes(R.id.tv_compared, R.drawable.tag_bg);
        }

    }
}
