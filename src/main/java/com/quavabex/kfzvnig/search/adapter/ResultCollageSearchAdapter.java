/*
 * Binds school search results: the name with the search key highlighted, a circular logo, the
 * address, and a tag row holding the school section. The key is read from the hosting
 * SearchActivity's searchKey at every bind. The adapter therefore works only when its context is
 * that activity, and the key must be non-null by then.
 */
package com.quavabex.kfzvnig.search.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.search.SearchActivity;
import com.quavabex.kfzvnig.search.bean.SchoollistBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;

import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultCollageSearchAdapter extends BaseQuickAdapter<SchoollistBean, BaseViewHolder> {

    public ResultCollageSearchAdapter(@Nullable List<SchoollistBean> data) {
        super(R.layout.item_school, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoollistBean item) {

        String showText = item.getName();
        // requireNonNull throws if the adapter has no context yet, and the cast throws
        // ClassCastException for any context other than SearchActivity.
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
        ImageUtils.loadCircleImg(helper.getView(R.id.iv_sch_img), item.getLogo(), R.mipmap.icon_school_logo, R.mipmap.icon_school_logo);
        LinearLayout lila_tags = helper.getView(R.id.lila_tags);
        helper.setText(R.id.tv_sch_region, item.getAddress());

        // View holders are recycled, so tags from the row previously bound to this view must be
        // cleared or they would pile up.
        lila_tags.removeAllViews();//移除所有子view

        // One params object, built per bind, is given to every tag view added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The loop body runs exactly once, so each row gets a single tag showing the school
        // section.
        for (int j = 0; j < 1; j++) {
            TextView tv = new TextView(mContext);
            tv.setText(item.getSchoolSection());
            // Text size is 30 px converted through DesityUtil.px2sp; padding is 11 dp horizontally
            // and 3 dp vertically, converted to pixels.
            tv.setTextSize(DesityUtil.px2sp(mContext, 30));
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setPadding(DesityUtil.dip2px(mContext, 11), DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 11), DesityUtil.dip2px(mContext, 3));

            tv.setLayoutParams(params);
            lila_tags.addView(tv);

        }
    }
}
