/*
 * Fills a triangle over the whole view: its base runs along the top edge and its tip sits at the
 * bottom centre, in the colour given to setCustomeBackgroundColor.
 */
package com.prilavex.galrevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small filled triangle beside a message bubble, pointing up from the bubble's top corner.
 */
public class MessageTriangle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public MessageTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomeBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size, so a resize needs nothing more;
        // reset clears the previous triangle first.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() / 2f, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
