/*
 * Draws two circles with a shared centre behind the text: the outline paint fills the full radius,
 * then the fill paint covers a radius smaller by the stroke width, so a ring in the stroke colour
 * shows at the edge. Each setter changes a paint or the width and redraws.
 */
package com.prilavex.galrevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A text view drawn on a filled circle with an optional outline.
 */
public class CircularTextView extends CustomTextview {
    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels; at 0 the fill covers the outline completely.
     */
    private int strokeWidth;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSolidColor(int color) {
        solidPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, strokePaint);
        // In a 100 by 60 view with stroke width 4, the outer circle has radius 30 and the fill 26;
        // the text is drawn last, on top of both.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, solidPaint);
        super.onDraw(canvas);
    }
}
