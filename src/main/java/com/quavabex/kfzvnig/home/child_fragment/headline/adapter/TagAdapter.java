/*
 * Binds each TagBean to item_topic_textview as "# " followed by the tag name, for the fragment's
 * horizontal tag strip.
 */
package com.quavabex.kfzvnig.home.child_fragment.headline.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.TagBean;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    public TagAdapter(List<TagBean> data) {
        super(R.layout.item_topic_textview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagBean item) {
        // The colour span covers only index 0, so just the "#" is tinted and the name keeps the
        // layout's text colour.
        SpannableString iask_title = new SpannableString("# " + item.getName());
        iask_title.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB54C")), 0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_topic, iask_title);

    }

}
