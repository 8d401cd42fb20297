package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.utils.DesityUtil;

/**
 * Motion and option cells shared by the filter popups, the same as in
 * SlideMasterFromTopStagesPopup: the panel drops 350 dp from above, options sit in a 4-column
 * grid of item_textview cells, and a selected option is blue on a stroked grey background.
 */
final class FilterPopupStyle {

    private FilterPopupStyle() {
    }

    static Animation slideIn(Context context) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, -DesityUtil.dip2px(context, 350), 0);
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(1f));
        return animation;
    }

    static Animation slideOut(Context context) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -DesityUtil.dip2px(context, 350));
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(-4f));
        return animation;
    }

    static void setGrid(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Rows are recycled, so the offsets are added only once.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new ItemOffsetDecoration(context, R.dimen.margin3));
    }

    /**
     * Grid cell (item_textview, R.id.text), a quarter of the screen width less 75 dp.
     */
    static void bindCell(BaseViewHolder helper, Context context, int screenWidth, String text, boolean checked) {
        TextView textView = helper.getView(R.id.text);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = (screenWidth - DesityUtil.dip2px(context, 75)) / 4;
        textView.setLayoutParams(layoutParams);
        helper.setTextColor(R.id.text, context.getResources().getColor(checked ? R.color.bule3399FF : R.color.black66666));
        helper.setBackgroundRes(R.id.text, checked ? R.drawable.bluestroke_graybg : R.drawable.white_bg);
        helper.setText(R.id.text, text);
    }

    /**
     * List row (item_textview_nobg, R.id.tv_text), blue when selected.
     */
    static void bindRow(BaseViewHolder helper, Context context, String text, boolean checked) {
        helper.setTextColor(R.id.tv_text, context.getResources().getColor(checked ? R.color.bule3399FF : R.color.black33333));
        helper.setText(R.id.tv_text, text);
    }
}
