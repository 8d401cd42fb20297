/*
 * Binds each CollectionNewBean to an item_new_collection row: checkbox, rounded cover, title,
 * name, an optional tag line, a status label and a video marker. Tapping the checkbox flips the
 * bean's select flag and redraws the drawable through setCheckView. It then reports the bean and
 * its new state to the OnCheckCollectionListener given to the constructor, so the caller can track
 * which items are selected.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.CollectionNewBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckCollectionListener;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

/**
 * 改版后的收藏列表
 */
public class CollectionNewAdapter extends BaseQuickAdapter<CollectionNewBean, BaseViewHolder> {
    /**
     * Receives every checkbox toggle; the click handler calls it directly, so it must not be null.
     */
    private OnCheckCollectionListener onCheckCollectionListener;

    public CollectionNewAdapter(List<CollectionNewBean> mData, OnCheckCollectionListener onCheckCollectionListener) {
        super(R.layout.item_new_collection, mData);
        this.onCheckCollectionListener = onCheckCollectionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionNewBean item) {
        helper.setGone(R.id.checkbox, item.isShow());
        helper.setChecked(R.id.checkbox, item.isSelect());
        setCheckView(helper, item);
        // The flag is flipped before the listener is called, so the listener receives the new
        // state.
        helper.getView(R.id.checkbox).setOnClickListener(view -> {
            item.setSelect(!item.isSelect());
            setCheckView(helper, item);
            onCheckCollectionListener.setOnCheckPersonListener(item, item.isSelect());
        });
        //课程图片
        ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), 7);
        //课程名称
        helper.setText(R.id.tv_title, item.getTitle());
        //机构/学校名称
        helper.setText(R.id.tv_name, item.getName());
        //标签，首个 # 着色
        if (!TextUtils.isEmpty(item.getNewstags())) {
            helper.setGone(R.id.tv_desc, true);
            // The "# " prefix puts the marker at index 0, and the span from 0 to 1 colors only
            // that character; for example, "# art" colors just the "#".
            SpannableString ss = new SpannableString("# " + item.getNewstags());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFB54C"));
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_desc, ss);
        } else {
            helper.setGone(R.id.tv_desc, false);
        }

        // The status label appears only for ctype 3 or 4. isend 1 shows the in-progress text in
        // yellow and isend 0 shows the ended text in gray. Any other isend keeps the text and
        // color of the last row bound to this view.
        if (item.getCtype() == 3 || item.getCtype() == 4) {
            helper.setGone(R.id.tv_reminder, true);
            if (item.getIsend() == 1) {//进行中
                helper.setText(R.id.tv_reminder, "进行中");
                helper.setTextColor(R.id.tv_reminder, mContext.getResources().getColor(R.color.yellowFFB54C));
            } else if (item.getIsend() == 0) {//已结束
                helper.setText(R.id.tv_reminder, "已结束");
                helper.setTextColor(R.id.tv_reminder, mContext.getResources().getColor(R.color.grayCCCCCC));
            }
        } else {
            helper.setGone(R.id.tv_reminder, false);
        }

        if (item.getType() == 1) {
            // Type 1 shows the video marker; every other type removes it from the layout with
            // setGone.
            helper.setVisible(R.id.iv_video, true);
        } else {
            helper.setGone(R.id.iv_video, false);
        }
    }

    private void setCheckView(BaseViewHolder helper, final CollectionNewBean item) {
        if (item.isSelect()) {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_p);
        } else {
            ((CheckBox) helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_n);
        }
    }
}
