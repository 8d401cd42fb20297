/*
 * Binds search-suggestion rows by showing each item's name in one text view, with every literal
 * occurrence of the key set through setKeyEdit colored. Unlike the result adapters, this adapter
 * keeps the key itself. setKeyEdit must therefore be called before rows bind, because
 * Pattern.quote throws on a null key.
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
import com.quavabex.kfzvnig.search.bean.EdSearchResultBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EdSearchAdapter extends BaseQuickAdapter<EdSearchResultBean, BaseViewHolder> {

    /**
     * Key to highlight. It is read again at every bind, so rows bound after a change use the new
     * value.
     */
    private String keyEdit;

    public void setKeyEdit(String keyEdit) {
        this.keyEdit = keyEdit;
    }

    public EdSearchAdapter(@Nullable List<EdSearchResultBean> data) {
        super(R.layout.item_textview_nobg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EdSearchResultBean item) {

        String showText = item.getName();
        String regex = keyEdit;
        Pattern.quote("" + showText);
        // 关键字按原文匹配
        Pattern p = Pattern.compile(Pattern.quote(regex));
        Matcher m = p.matcher(showText);
        SpannableString spannableString = new SpannableString(showText);
        // 开启正则搜索，获取符合正则表达式的字符串
        while (m.find()) {
            // 获取搜索字符所在的开始位置
            int start = m.start();
            // 获取搜索字符所在的结束位置
            int end = m.end();
            // 通过搜索到的开始位置和结束位置设置需要属性的文字
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bule3399FF)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_es_name, spannableString);
    }
}
