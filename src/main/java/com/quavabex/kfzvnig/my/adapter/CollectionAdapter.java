/*
 * Binds each CollectionBean to one item_collection row and picks which of two layout blocks to
 * fill from the list type string set through setType. convert first syncs the checkbox visibility
 * and checked state from the bean. It then wires a click that flips the bean's select flag and
 * redraws the checkbox drawable through setCheckView, so the bean holds the selection rather than
 * the view. Types "1" and "3" fill the first block. Type "2" fills the second block and builds a
 * row of tag views from a comma-separated string, so setType has to run before any row binds.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.CollectionBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckCollectionListener;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {
    private OnCheckCollectionListener onCheckCollectionListener;
    /**
     * Width budget in pixels for the tag row; tags are only laid out when this is above zero.
     */
    private int screenWidth;
    /**
     * Only "1", "2" and "3" are handled; with any other value convert sets nothing beyond the
     * checkbox.
     */
    private String type;//区分是什么类型的列表

    public CollectionAdapter(List<CollectionBean> mData, int screenWidth, OnCheckCollectionListener onCheckCollectionListener) {
        super(R.layout.item_collection, mData);
        this.screenWidth = screenWidth;
        this.onCheckCollectionListener = onCheckCollectionListener;
    }

    /**
     * Must be called before the first row binds, because convert calls equals on this value and a
     * null type throws.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionBean item) {
        // With setGone, true shows the view and false hides it, so isShow decides whether the
        // checkbox appears at all.
        helper.setGone(R.id.checkbox, item.isShow());
        helper.setChecked(R.id.checkbox, item.isSelect());
        setCheckView(helper, item);
        // The listener is replaced on every bind, so a recycled view always toggles the bean it
        // currently shows.
        helper.getView(R.id.checkbox).setOnClickListener(view -> {
            item.setSelect(!item.isSelect());
            setCheckView(helper, item);
        });

        if (type.equals("1")) {//课程列表
            helper.setGone(R.id.lila_type1, true);
            helper.setGone(R.id.lila_type2, false);
            //机构logo
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), 5);
            //课程名称
            helper.setText(R.id.tv_title, item.getTitle());

            // ic_collage_def is passed for both image fallbacks of the organization logo.
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.tv_jg_logo), item.getJglogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);

            helper.setText(R.id.tv_jg_name, item.getJgname());
            // The follow time is only used by type "3", so it is hidden in this branch.
            helper.setGone(R.id.tv_unsubscribe, false);
        } else if (type.equals("2")) {//分校列表
            helper.setGone(R.id.lila_type1, false);
            helper.setGone(R.id.lila_type2, true);
            //logo
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img2), item.getLogo(), 5);
            //title
            helper.setText(R.id.tv_title2, item.getTitle());
            //所属机构
            helper.setText(R.id.tv_ftitle2, item.getJgname());
            // The iv_type marker shows only when firstType is 2, and the else branch hides it
            // again on recycled rows.
            if (item.getFirstType() == 2) {
                helper.setGone(R.id.iv_type, true);
            } else {
                helper.setGone(R.id.iv_type, false);
            }

            if (!TextUtils.isEmpty(item.getTags())) {//有标签的时候
                helper.setGone(R.id.lila_tags, true);
                // Splitting "a,b,c" gives three tags; empty pieces such as the middle of "a,,b"
                // are skipped below.
                final String[] tags = item.getTags().split(",");

                LinearLayout linearTag = helper.getView(R.id.lila_tags);
                // Clearing first keeps tags from a row bound earlier out of this recycled layout.
                linearTag.removeAllViews();

                // Running sum of measured tag widths. The check runs before each add, so the tag
                // that crosses the width is still added and later ones are dropped. For example,
                // with screenWidth 300 and widths of 120 each, the third tag is added (sum 360)
                // and a fourth is skipped.
                int tempWidth = 0;
                if (screenWidth > 0 && !TextUtils.isEmpty(item.getTags())) {
                    for (int i = 0; i < tags.length; i++) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6), DesityUtil.dip2px(mContext, 3), 0);

                        TextView tvTag = new TextView(mContext);
                        tvTag.setText(tags[i]);
                        // The size is 30 px converted to sp through DesityUtil.
                        tvTag.setTextSize(DesityUtil.px2sp(mContext, 30));
                        tvTag.setBackgroundResource(R.drawable.tag_bg);
                        tvTag.setPadding(DesityUtil.dip2px(mContext, 11), DesityUtil.dip2px(mContext, 5), DesityUtil.dip2px(mContext, 11), DesityUtil.dip2px(mContext, 5));
                        tvTag.setLayoutParams(layoutParams);
                        tvTag.setMaxLines(1);
                        tvTag.setEllipsize(TextUtils.TruncateAt.END);
                        // Measured before the view is attached, using the text and padding set
                        // above.
                        int textWidth = DesityUtil.getWidth(tvTag);
                        if (screenWidth > tempWidth && !TextUtils.isEmpty(tags[i])) {
                            linearTag.addView(tvTag);
                            tempWidth += textWidth;
                        }
                    }
                }
            } else {//没有标签的时候
                helper.setGone(R.id.lila_tags, false);
            }
        } else if (type.equals("3")) {//关注列表
            helper.setGone(R.id.lila_type1, true);
            helper.setGone(R.id.lila_type2, false);
            //机构logo
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), 5);
            //课程名称
            helper.setText(R.id.tv_title, item.getTitle());

            // In the follow list, firstType 1 and 2 both show a round logo and the follow time in
            // tv_unsubscribe, differing only in the fallback image. Any other value hides both and
            // puts the follow time in tv_jg_name instead.
            if (item.getFirstType() == 1) {//机构
                helper.setGone(R.id.tv_jg_logo, true);
                ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.tv_jg_logo), item.getJglogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);

                helper.setGone(R.id.tv_unsubscribe, true);

                helper.setText(R.id.tv_unsubscribe, item.getConcerned_time());
                // An empty name blanks the whole line, so jgname is never shown on its own.
                helper.setText(R.id.tv_jg_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName() + " | " + item.getJgname());
            } else if (item.getFirstType() == 2) {//学校
                helper.setGone(R.id.tv_jg_logo, true);
                //logo
                ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.tv_jg_logo), item.getJglogo(), R.mipmap.icon_school_logo, R.mipmap.icon_school_logo);
                //所属机构
                helper.setText(R.id.tv_jg_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName() + " | " + item.getJgname());
                helper.setGone(R.id.tv_unsubscribe, true);
                helper.setText(R.id.tv_unsubscribe, item.getConcerned_time());
            } else {
                helper.setGone(R.id.tv_jg_logo, false);
                helper.setGone(R.id.tv_unsubscribe, false);
                helper.setText(R.id.tv_jg_name, item.getConcerned_time());
            }
        }
    }

    /**
     * Chooses the CheckBox button drawable from the bean's select flag, so the drawn image follows
     * the bean each time the row is redrawn.
     */
    private void setCheckView(BaseViewHolder helper, final CollectionBean item) {
        if (item.isSelect()) {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_p);
        } else {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_n);
        }
    }
}
