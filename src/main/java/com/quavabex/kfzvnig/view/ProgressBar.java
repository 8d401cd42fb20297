package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal bar declared in layouts as com.quavabex.kfzvnig.view.ProgressBar; the score screen
 * sets its max and progress.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
