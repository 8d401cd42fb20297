/*
 * Binds master search results into the same item_school layout as the school adapter: a rounded
 * logo, the address, and the name with every literal occurrence of SearchActivity's searchKey
 * colored. Unlike the school adapter, this one never touches lila_tags, so that row shows only
 * what the layout itself holds.
 */
package com.quavabex.kfzvnig.search.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.search.SearchActivity;
import com.quavabex.kfzvnig.search.bean.MasterlistBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultMasterSearchAdapter extends BaseQuickAdapter<MasterlistBean, BaseViewHolder> {

    public ResultMasterSearchAdapter(@Nullable List<MasterlistBean> data) {
        super(R.layout.item_school, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterlistBean item) {
        ImageUtils.loadRoundImg(helper.getView(R.id.iv_sch_img), item.getLogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def, 5);
        helper.setText(R.id.tv_sch_region, item.getAddress());
        String showText = item.getName();
        // requireNonNull throws on a null context, and the cast requires SearchActivity, otherwise
        // ClassCastException.
        String regex = ((SearchActivity) Objects.requireNonNull(mContext)).searchKey;
        // 创建Pattern对象（关键字按原文匹配）
        Pattern pattern = Pattern.compile(Pattern.quote(regex));
        //创建Matcher对象
        Matcher matcher = pattern.matcher(showText);
        // 创建一个新的SpannableString对象
        SpannableString spannableString = new SpannableString(showText);
        // 将样式应用到符合条件的字符串
        while (matcher.find()) {
            // 获取搜索字符所在的开始位置
            int start = matcher.start();
            // 获取搜索字符所在的结束位置
            int end = matcher.end();
            // 通过搜索到的开始位置和结束位置设置需要属性的文字
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bule3399FF)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_sch_name, spannableString);
    }
}
