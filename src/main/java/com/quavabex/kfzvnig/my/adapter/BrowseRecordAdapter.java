/*
 * Lists browse-history rows grouped under index headers, each with a checkbox for selection.
 * onBindViewHolder lets the base class bind the row through convert, then shows the header and
 * divider only where an item's index differs from the previous item's. convert chooses the
 * thumbnail style and status text by type, shows the tag and school tag, and wires the checkbox. A
 * checkbox click flips the bean's select flag, redraws the check icon, and reports the bean and
 * its new state to the listener passed to the constructor.
 */
package com.quavabex.kfzvnig.my.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.my.bean.BrowseRecordBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckBrowseRecordListener;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;

/**
 * 浏览记录adapter
 */

public class BrowseRecordAdapter extends BaseQuickAdapter<BrowseRecordBean, BaseViewHolder> {

    /**
     * Holds the list reference passed to the constructor, which is also handed to the base
     * adapter; header decisions read positions from it.
     */
    private List<BrowseRecordBean> browseRecordBeans;
    private OnCheckBrowseRecordListener onCheckBrowseRecordListener;

    public BrowseRecordAdapter(List<BrowseRecordBean> data,OnCheckBrowseRecordListener listener) {
        super(R.layout.item_browse_record, data);
        browseRecordBeans = data;
        onCheckBrowseRecordListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position) {
        super.onBindViewHolder(helper,position);
        // Positions at or past the list's end are skipped, so get(position) cannot run out of
        // range.
        if (position < browseRecordBeans.size()){
            BrowseRecordBean item = browseRecordBeans.get(position);
            // For example, with indexes A, A, B the header appears at position 0, is hidden at 1
            // and reappears at 2, so consecutive equal indexes share one header.
            if (position != 0 && browseRecordBeans.get(position-1).getIndex().equals(item.getIndex())) {
                helper.setGone(R.id.tv_index,false);
                helper.setGone(R.id.view_line,false);
            } else {
                helper.setGone(R.id.tv_index,true);
                helper.setGone(R.id.view_line,true);
                helper.setText(R.id.tv_index,item.getIndex());
            }
        }


}

    @Override
    protected void convert(BaseViewHolder helper, BrowseRecordBean item) {

        // Both views are reset on every bind because rows are recycled; only type 5 turns the
        // video icon back on, and only types 6 and 7 turn the reminder back on.
        helper.setGone(R.id.iv_video,false);
        helper.setGone(R.id.tv_reminder,false);
        helper.addOnClickListener(R.id.lila_index);
        // Type 1 loads a circular image with the school placeholder, type 2 a radius-5 rounded
        // image with the collage placeholder, and every other type a radius-5 rounded image
        // without placeholders.
        if (item.getType() == 1){//校
            ImageUtils.loadCircleImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), R.mipmap.icon_school_logo,R.mipmap.icon_school_logo);
        }else if (item.getType() == 2){//图集
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def,5);
        }else if (item.getType() == 3){
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), 5);
        }else if (item.getType() == 5){//视频
            helper.setVisible(R.id.iv_video,true);
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), 5);
        }else if (item.getType() == 6 || item.getType() == 7){//投票  问卷
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(), 5);
            helper.setGone(R.id.tv_reminder,true);
            // Isend 1 shows the ongoing label in yellow and 0 the ended label in gray; any other
            // value leaves the reminder visible with whatever text the recycled view last had.
            if (item.getIsend() == 1){
                helper.setText(R.id.tv_reminder,"进行中");
                helper.setTextColor(R.id.tv_reminder, mContext.getResources().getColor(R.color.yellowFFB54C));
            }else if (item.getIsend() == 0){
                helper.setText(R.id.tv_reminder,"已结束");
                helper.setTextColor(R.id.tv_reminder, mContext.getResources().getColor(R.color.grayCCCCCC));
            }
        }else {
            ImageUtils.loadRoundImg((ImageView) helper.getView(R.id.iv_img), item.getLogo(),5);
        }

        // The whole tag string is shown as one "# ..." line with the "#" coloured, unlike the
        // split chips used in the headline adapter.
        if (!TextUtils.isEmpty(item.getNewstags())){
            helper.setGone(R.id.tv_content,true);
            SpannableString ss = new SpannableString("# "+item.getNewstags());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFB54C"));
            //用ForegroundColorSpan把开头的“#”标成橙色

            ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_content, ss);
        }else {
            helper.setGone(R.id.tv_content,false);
        }

        if (!TextUtils.isEmpty(item.getSchooltag())){
            helper.setGone(R.id.tv_title_tag,true);
            helper.setText(R.id.tv_title_tag,item.getSchooltag());
        }else {
            // setVisible(false) makes the view invisible but keeps its space, unlike setGone used
            // in the other branch.
            helper.setVisible(R.id.tv_title_tag,false);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_name, item.getName());
        helper.setGone(R.id.checkbox,item.isShow());
        helper.setChecked(R.id.checkbox,item.isSelect());
        setCheckView(helper, item);
        // The listener is replaced on each bind, so the click always acts on the item currently
        // bound to this row.
        helper.getView(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                setCheckView(helper, item);
                onCheckBrowseRecordListener.setOnCheckBrowseRecordListener(item,item.isSelect());
            }
        });
    }

    /**
     * The button drawable follows the bean's select flag rather than the CheckBox's own checked
     * state, so the bean is the source of truth for the icon.
     */
    private void setCheckView(BaseViewHolder helper, BrowseRecordBean item) {
        if (item.isSelect()) {
            ((CheckBox)helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_p);
        } else {
            ((CheckBox)helper.getView(R.id.checkbox)).setButtonDrawable(R.mipmap.icon_check_n);
        }
    }
}
