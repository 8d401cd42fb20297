/*
 * A TextView that draws a circular progress ring behind its own text and advances it through its
 * own message queue. start posts progressChangeTask, which adds one to progress, redraws, tells
 * the listener and reposts itself until progress reaches 100. stop removes the pending task, and
 * reStart rewinds to 0 before starting. Colour and width setters redraw at once, while a new
 * timeMillis only affects the next step's delay.
 */
package com.quavabex.kfzvnig.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Round countdown: a filled inner circle, an outline ring and a progress arc drawn behind the
 * text. Once started, the progress goes from 0 to 100 in steps of timeMillis / 100 and every step
 * is reported to the listener with its "what".
 */
public class CircleProgressbar extends TextView {

    /**
     * COUNT: the progress counts up from 0 to 100.
     */
    public enum ProgressType {COUNT}

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    /**
     * One anti-aliased Paint is reused for all three shapes, and onDraw resets its style, width
     * and colour before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int outLineColor = Color.LTGRAY;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    /**
     * Stroke widths are in pixels, not dp.
     */
    private int outLineWidth = 2;
    private int progressLineWidth = 2;
    private ProgressType progressType = ProgressType.COUNT;
    /**
     * The total run time: 3000 ms gives 100 steps of 30 ms each.
     */
    private long timeMillis = 3000;
    /**
     * Runs from 0 to 100. It only grows, except that reStart sets it back to 0.
     */
    private int progress;
    private int listenerWhat;
    private OnCountdownProgressListener countdownProgressListener;

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Dropping any other pending copy of this task keeps a single step chain alive, so
            // progress never moves more than one step per delay.
            removeCallbacks(this);
            progress++;
            invalidate();
            // Called on the UI thread after each step, including the last one with progress 100.
            if (countdownProgressListener != null)
                countdownProgressListener.onProgress(listenerWhat, progress);
            // Integer division: a timeMillis below 100 gives a delay of 0, and 1050 gives 10, so
            // the run takes about 1000 ms instead of 1050.
            if (progress < 100)
                postDelayed(this, timeMillis / 100);
        }
    };

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the text inside the ring.
        setGravity(android.view.Gravity.CENTER);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        // A step that is already posted keeps its old delay; the new one applies from the next
        // step.
        this.timeMillis = timeMillis;
    }

    /**
     * what is passed back unchanged, so one listener can tell several bars apart.
     */
    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.countdownProgressListener = listener;
    }

    /**
     * Continues from the current progress; does nothing once 100 is reached.
     */
    public void start() {
        // Calling start twice does not double the speed, because the pending step is removed
        // first.
        stop();
        if (progress < 100)
            postDelayed(progressChangeTask, timeMillis / 100);
    }

    public void reStart() {
        // Redraws the empty ring right away instead of waiting for the first step.
        progress = 0;
        invalidate();
        start();
    }

    public void stop() {
        // Progress is kept, so a later start resumes from the same value.
        removeCallbacks(progressChangeTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The ring fits the shorter side: a 200×100 view gets radius 50, centred at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius - outLineWidth, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        // A stroke is centred on its path, so drawing the outline at radius minus half its width
        // keeps it inside the view. The fill above stops at the outline's inner edge.
        canvas.drawCircle(cx, cy, radius - outLineWidth / 2f, paint);
        float inset = progressLineWidth / 2f;
        // The arc is inset by half its own stroke width, so it also stays inside the bounds.
        arcRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        paint.setStrokeWidth(progressLineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(progressColor);
        // Starts at −90°, which is the top, and sweeps clockwise: progress 25 gives a 90° quarter
        // turn.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);
        // Drawn last, so the text sits over the ring.
        super.onDraw(canvas);
    }
}
