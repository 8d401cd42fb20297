/*
 * Draws an ImageSpan's drawable centred vertically on the text line instead of resting on the
 * baseline.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Here y is the baseline, ascent is negative and descent is positive, so the first term is
        // the text's vertical midpoint. For example, with y=100, ascent=-40, descent=10 and a
        // drawable bottom of 30, the midpoint is (200-30)/2 = 85 and transY = 85-15 = 70.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;//算出居中的偏移量
        // save() and restore() keep the translation from shifting whatever the canvas draws after
        // this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
