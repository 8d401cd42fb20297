// Stand-in for MarqueeView (com.xj.marqueeview), written from this app's calls; not the library's code.
package com.xj.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.xj.marqueeview.base.CommonAdapter;

/** Shows the adapter's rows one at a time; after startFlip() the next row slides up every 3 s, round and round. */
public class MarqueeView extends FrameLayout {
    private static final long INTERVAL_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;
    private boolean flipping;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                View out = getChildAt(current);
                current = (current + 1) % getChildCount();
                View in = getChildAt(current);
                out.startAnimation(slide(0f, -1f));
                out.setVisibility(GONE);
                in.setVisibility(VISIBLE);
                in.startAnimation(slide(1f, 0f));
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(CommonAdapter<?> adapter) {
        removeAllViews();
        current = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = adapter.createRow(this, i).getConvertView();
            row.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(row);
        }
    }

    public void startFlip() {
        handler.removeCallbacks(flip);
        flipping = true;
        handler.postDelayed(flip, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flipping) startFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
