/*
 * Builds its three child TextViews in code rather than from a layout and stacks them vertically:
 * title, content capped at FOLDED_LINES with an end ellipsis, and the toggle. setText fills title
 * and content, returns the block to its folded state and, once the content has been measured,
 * decides whether the toggle is needed. The toggle's click handler flips expanded and swaps both
 * the line cap and its own label.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.utils.DesityUtil;

/**
 * Titled text block folded to a few lines; "展开" unfolds the whole text and "收起" folds it
 * again. The toggle only shows when the text is longer than the folded block.
 */
public class ShowMoreView extends LinearLayout {
    private static final int FOLDED_LINES = 4;
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvMore;
    /**
     * False while folded. Each toggle tap flips it and setText resets it, so new text always
     * starts folded.
     */
    private boolean expanded;

    public ShowMoreView(Context context) {
        this(context, null);
    }

    public ShowMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(16);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(getResources().getColor(R.color.black33333));
        tvContent = new TextView(context);
        tvContent.setTextSize(14);
        tvContent.setTextColor(getResources().getColor(R.color.black66666));
        tvContent.setPadding(0, DesityUtil.dip2px(context, 8), 0, 0);
        tvContent.setLineSpacing(0, 1.3f);
        // The ellipsis set on the next line only appears when this cap cuts text off, which is
        // what setText later tests for.
        tvContent.setMaxLines(FOLDED_LINES);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        tvMore = new TextView(context);
        tvMore.setTextSize(14);
        tvMore.setTextColor(getResources().getColor(R.color.bule3399FF));
        tvMore.setPadding(0, DesityUtil.dip2px(context, 5), 0, 0);
        tvMore.setText("展开");
        tvMore.setVisibility(GONE);
        tvMore.setOnClickListener(v -> {
            expanded = !expanded;
            // Integer.MAX_VALUE lifts the cap so the whole text shows.
            tvContent.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
            tvMore.setText(expanded ? "收起" : "展开");
        });
        addView(tvTitle);
        addView(tvContent);
        addView(tvMore);
    }

    public void setText(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        expanded = false;
        tvContent.setMaxLines(FOLDED_LINES);
        tvMore.setText("展开");
        // The line count is known only after layout.
        tvContent.post(() -> {
            Layout layout = tvContent.getLayout();
            // Counts as folded when the layout has more than FOLDED_LINES lines or its last line
            // is ellipsized. A text cut at the cap may report only FOLDED_LINES lines, so the
            // ellipsis count on the last line is what catches it. A null or empty layout leaves
            // the toggle hidden.
            boolean folded = layout != null && layout.getLineCount() > 0
                    && (layout.getLineCount() > FOLDED_LINES || layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
            tvMore.setVisibility(folded ? VISIBLE : GONE);
        });
    }
}
