/*
 * Draws a rounded bar inside the padding: a full-width track and, over it, a filled part whose
 * width is the progress percentage.
 */
package com.sylevo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向下载进度条(0-100)
 */
public class LoadingProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public LoadingProgress(Context context) {
        this(context, null);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#BDBDBD"));
        progressPaint.setColor(Color.parseColor("#FF7A1A"));
    }

    public void setProgress(int progress) {
        // Clamped, so -5 becomes 0 and 130 becomes 100; invalidate then asks for a redraw with the
        // new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Using half the inner height as the corner radius gives fully round ends.
        float radius = (bottom - top) / 2;
        rect.set(getPaddingLeft(), top, getPaddingLeft() + width, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0) {
            // Reuses rect and moves only its right edge: with a 200 px inner width, 0 left padding
            // and progress 25, the filled part ends at 0 + 200 * 25 / 100 = 50 px.
            rect.right = getPaddingLeft() + width * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
