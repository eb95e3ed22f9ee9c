/*
 * An ImageView that fills its whole canvas with foreColor after the image is drawn. foreColor
 * starts at 0, which is fully transparent, so nothing shows over the image until setForeColor is
 * called.
 */
package com.elnolor.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws a colour over its image (e.g. a dark veil on unselected items).
 */
public class ForeGroundImageview extends ImageView {
    private int foreColor;

    public ForeGroundImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param colorResId a colour resource, e.g. R.color.black_55 */
    public void setForeColor(int colorResId) {
        // The resource is resolved to an ARGB value here, and invalidate forces a redraw so the
        // new veil appears at once.
        foreColor = getResources().getColor(colorResId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawColor covers the padding too and blends over the image, so a translucent colour
        // tints it and an opaque one hides it.
        canvas.drawColor(foreColor);
    }
}
