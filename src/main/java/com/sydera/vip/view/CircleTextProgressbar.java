package com.sydera.vip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round text view with a progress ring: a filled inner circle, a thin outline and an arc that
 * grows clockwise from the top as the progress goes from 0 to 100.
 */
public class CircleTextProgressbar extends TextView {

    /**
     * COUNT: the arc shows the progress made so far.
     */
    public enum ProgressType {
        COUNT
    }

    /**
     * The sweep is progress / MAX_PROGRESS of a full turn.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Width of the outline in px.
     */
    private static final int OUT_LINE_WIDTH = 2;

    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressLineColor = Color.BLUE;
    private int progressLineWidth = 8;
    private int progress = 0;

    /**
     * One paint for every shape: each draw sets style, width and colour before use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the text inside the ring.
        setGravity(Gravity.CENTER);
    }

    /**
     * COUNT is the only type, and the one drawn.
     */
    public void setProgressType(ProgressType progressType) {
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressLineColor) {
        this.progressLineColor = progressLineColor;
        invalidate();
    }

    /**
     * Width of the progress arc in px.
     */
    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    /**
     * Percentage from 0 to 100; values outside are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the circle, so it fits a non-square view and is centred in it.
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outRadius = size / 2f;

        // Inner circle, then the outline at the edge
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(inCircleColor);
        // The filled circle stops at the outline's inner edge.
        canvas.drawCircle(cx, cy, outRadius - OUT_LINE_WIDTH, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(OUT_LINE_WIDTH);
        mPaint.setColor(outLineColor);
        // A stroke is centred on its path, so half the width is subtracted to keep it inside the
        // view. Example: a 100 px view gives radius 49.
        canvas.drawCircle(cx, cy, outRadius - OUT_LINE_WIDTH / 2f, mPaint);

        // Progress arc just inside the outline
        float arcInset = OUT_LINE_WIDTH + progressLineWidth / 2f;
        // Example: a 100 px view with arc width 8 gives inset 2 + 4 = 6, so the arc spans 6 to 94.
        mArcRect.set(cx - outRadius + arcInset, cy - outRadius + arcInset,
                cx + outRadius - arcInset, cy + outRadius - arcInset);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setColor(progressLineColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Example: progress 25 gives a 90° sweep. The start angle -90 is the top.
        float sweep = 360f * progress / MAX_PROGRESS;
        canvas.drawArc(mArcRect, -90, sweep, false, mPaint);
        // Resets the cap the arc set, so the next frame starts with the default.
        mPaint.setStrokeCap(Paint.Cap.BUTT);

        // The text is drawn last, on top of the ring.
        super.onDraw(canvas);
    }
}
