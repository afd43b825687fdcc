package com.valmerel.android.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text label drawn on a ribbon: a band in the ribbon colour whose right end is cut into a V.
 * setBackgroundColor sets the ribbon colour.
 */
public class RibbonView extends TextView {

    private final Paint ribbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ribbonPath = new Path();

    public RibbonView(Context context) {
        this(context, null);
    }

    public RibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ribbonPaint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    @Override
    public void setBackgroundColor(int color) {
        ribbonPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The notch is half the height deep, so a 40 px high ribbon loses a 20 px V at its end.
        float notch = height / 2f;
        ribbonPath.reset();
        ribbonPath.moveTo(0, 0);
        ribbonPath.lineTo(width, 0);
        ribbonPath.lineTo(width - notch, height / 2f);
        ribbonPath.lineTo(width, height);
        ribbonPath.lineTo(0, height);
        ribbonPath.close();
        canvas.drawPath(ribbonPath, ribbonPaint);
        super.onDraw(canvas);
    }
}
