/*
 * Binds FirstNewBean result rows: a rounded logo, mName, the date, and the name with every literal
 * occurrence of SearchActivity's searchKey colored. The key is fetched from the activity at each
 * bind. Rows bound after it changes therefore use the new key, and the adapter needs
 * SearchActivity as its context and a non-null key.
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
import com.quavabex.kfzvnig.search.bean.FirstNewBean;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultFirstSearchAdapter extends BaseQuickAdapter<FirstNewBean, BaseViewHolder> {

    public ResultFirstSearchAdapter(@Nullable List<FirstNewBean> data) {
        super(R.layout.item_first, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FirstNewBean item) {
        ImageUtils.loadRoundImg(helper.getView(R.id.iv_sch_img),item.getLogo(),5);

        // These plain fields each target their own view, so setting them before the highlighted
        // name has no effect on the result.
        helper.setText(R.id.tv_sch_region, item.getMName());
        helper.setText(R.id.tv_sch_time, item.getDate());
        String showText = item.getName();
        // requireNonNull throws on a null context, and the cast throws ClassCastException for a
        // context that is not SearchActivity.
        String regex = ((SearchActivity)Objects.requireNonNull(mContext)).searchKey;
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
